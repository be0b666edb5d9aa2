/*
 * The object the doodle board hands its MotionEvents to, one event per call.
 */
package com.solnevia.miatable.biz.doodle.view.core;

import android.view.MotionEvent;

/**
 * 处理画板的触摸事件
 */
public interface IDoodleTouchDetector {

    boolean onTouchEvent(MotionEvent event);
}
