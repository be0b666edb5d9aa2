/*
 * A ViewPager whose swipe paging can be switched off. While the flag is false it neither
 * intercepts nor handles touches, so child views receive every event and the page can change only
 * through code.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手势翻页的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager behaves like a plain ViewPager until setPagerEnabled(false)
     * is called.
     */
    private boolean mPagerEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerEnabled(boolean enabled) {
        mPagerEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagerEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPagerEnabled && super.onInterceptTouchEvent(ev);
    }
}
