package com.solnevia.miatable.biz.doodle.view.core;

/**
 * 画笔种类
 */
public interface IDoodlePen {
}
