/*
 * FloatRootView variant that reports clicks through the FloatRootView2 listener overload and can
 * drop its drag offset.
 */
package com.solnevia.miatable.biz.doodle.floatingview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频小窗用的悬浮框: 与 FloatRootView 一样可拖动, 点击回调 onClick(FloatRootView2), 可回到初始位置.
 */
public class FloatRootView2 extends FloatRootView {

    public FloatRootView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dealClickEvent() {
        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
    }

    /**
     * 回到布局给定的初始位置 (如横竖屏切换后)
     */
    public void moveToInit() {
        setTranslationX(0);
        setTranslationY(0);
    }
}
