/*
 * Adds no behaviour to ViewPager and only exposes its two standard constructors. The AttributeSet
 * constructor lets the view be inflated from XML.
 */
package com.solnevia.miatable.imageselector.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用的 ViewPager。
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
