/*
 * Shape kinds; DoodlePath.updateXY draws LINE and ARROW as segments, ELLIPSE as an oval and the
 * others as rectangles.
 */
package com.solnevia.miatable.biz.doodle.view;

import com.solnevia.miatable.biz.doodle.view.core.IDoodleShape;

/**
 * 图形
 */
public enum DoodleShape implements IDoodleShape {

    HAND_WRITE, // 手绘
    HOLLOW_RECT, // 空心矩形
    HOLLOW_CIRCLE, // 空心圆
    ELLIPSE, // 椭圆
    TRIANGLE, // 三角形
    RHOMBUS, // 菱形
    LINE, // 直线
    ARROW // 箭头
}
