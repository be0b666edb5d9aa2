/*
 * A pen color value, with copy() for duplicating it.
 */
package com.solnevia.miatable.biz.doodle.view.core;

/**
 * 画笔颜色
 */
public interface IDoodleColor {

    IDoodleColor copy();
}
