/*
 * Tool kinds for items and the view; DoodleView starts with BRUSH and DoodleText marks itself
 * TEXT.
 */
package com.solnevia.miatable.biz.doodle.view;

import com.solnevia.miatable.biz.doodle.view.core.IDoodlePen;

/**
 * 画笔
 */
public enum DoodlePen implements IDoodlePen {

    BRUSH, // 画笔：手绘线条，或 DoodleView.drawType > 0 时的图形
    TEXT, // 文字
    ERASER, // 橡皮擦：点到的线条被删除
    COPY, // 激光笔
    DRAW, // DoodleDraw 图形
    DIALOG, // 操作者提示 DoodlePrompt
    BITMAP // 图片
}
