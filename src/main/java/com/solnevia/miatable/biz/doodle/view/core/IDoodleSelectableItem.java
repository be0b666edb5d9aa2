/*
 * An item the user can select and move; its bounds are relative to its location, while hit tests
 * take doodle coordinates.
 */
package com.solnevia.miatable.biz.doodle.view.core;

import android.graphics.Rect;

/**
 * 可选中、可移动的元素。
 */
public interface IDoodleSelectableItem extends IDoodleItem {

    boolean isSelected();

    void setSelected(boolean isSelected);

    /** 元素自身坐标下的范围，(0,0) 为 location */
    Rect getBounds();

    /** (x, y) 为涂鸦坐标 */
    boolean contains(float x, float y);
}
