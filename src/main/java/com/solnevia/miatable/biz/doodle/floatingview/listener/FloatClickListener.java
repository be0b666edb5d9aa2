/*
 * Click callback with one overload per floating view class; the compiler picks the overload from
 * the caller's static type, not the runtime object.
 */
package com.solnevia.miatable.biz.doodle.floatingview.listener;

import com.solnevia.miatable.biz.doodle.floatingview.FloatRootView;
import com.solnevia.miatable.biz.doodle.floatingview.FloatRootView2;

/**
 * 悬浮框点击回调: 每种悬浮框回调自己的那个方法
 */
public interface FloatClickListener {
    void onClick(FloatRootView magnetView);

    void onClick(FloatRootView2 magnetView);
}
