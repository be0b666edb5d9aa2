/*
 * Plain holder of initial board settings with no behavior of its own; its scale limits default to
 * 1 and 5, the same as DoodleView's.
 */
package com.solnevia.miatable.biz.doodle.view;

/**
 * 画板的初始参数
 */
public class DoodleParams {

    public boolean mIsFullScreen;
    /** 画笔大小，以 IDoodle.getUnitSize() 为单位；不大于 0 时用 mPaintPixelSize */
    public float mPaintUnitSize;
    public float mPaintPixelSize = -1;
    public int mPaintColor;
    /** 双指缩放选中的元素 */
    public boolean mSupportScaleItem;
    public float mZoomerScale;
    public float mMinScale = 1f;
    public float mMaxScale = 5f;
}
