/*
 * Toast style that keeps BaseToastStyle's behaviour and overrides only sizes and colours: sizes
 * are converted from dp or sp to pixels, and colours are fixed ARGB ints.
 */
package com.solnevia.miatable.utils;

import android.content.Context;

import com.hjq.toast.style.BaseToastStyle;

public class MiaToastBlackStyle extends BaseToastStyle {
    public MiaToastBlackStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }

    @Override
    public int getBackgroundColor() {
        return 0xB2000000;
    }

    @Override
    public int getTextColor() {
        return 0xEEFFFFFF;
    }
}
