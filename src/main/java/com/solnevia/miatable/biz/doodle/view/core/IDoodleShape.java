package com.solnevia.miatable.biz.doodle.view.core;

/**
 * 图形种类
 */
public interface IDoodleShape {
}
