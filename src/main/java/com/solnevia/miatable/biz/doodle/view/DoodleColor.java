/*
 * Immutable solid color value; copy returns a new DoodleColor with the same ARGB int, and saveLine
 * reads it through getColor.
 */
package com.solnevia.miatable.biz.doodle.view;

import com.solnevia.miatable.biz.doodle.view.core.IDoodleColor;

/**
 * 纯色画笔颜色（ARGB）
 */
public class DoodleColor implements IDoodleColor {

    private final int mColor;

    public DoodleColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    public IDoodleColor copy() {
        return new DoodleColor(mColor);
    }
}
