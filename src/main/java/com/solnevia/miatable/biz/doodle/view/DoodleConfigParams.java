/*
 * Mutable holder of pen, shape, color, size and alpha with public fields, defaulting to the brush
 * pen and hand-written shape.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Color;

import com.solnevia.miatable.biz.doodle.view.core.IDoodlePen;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleShape;

/**
 * 当前画笔设置，翻页和重建画板时重新应用
 */
public class DoodleConfigParams {

    public IDoodlePen mPen = DoodlePen.BRUSH;
    public IDoodleShape mShape = DoodleShape.HAND_WRITE;
    public int mColor = Color.parseColor("#303033");
    /** 画笔粗细，以 960dp 宽的白板为准 */
    public float mPaintSize = 2;
    /** 0 为铅笔，非 0 为荧光笔的透明度 */
    public int mAlpha = 0;
}
