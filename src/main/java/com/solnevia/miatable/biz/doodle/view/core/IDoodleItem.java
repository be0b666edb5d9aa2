/*
 * One element on the doodle board. It carries an id that the board uses to replace items, its
 * owning board, pen, shape, size, color, and location and pivot in doodle coordinates. It draws in
 * two passes: a normal pass and a top-most pass.
 */
package com.solnevia.miatable.biz.doodle.view.core;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * 画板上的一个元素，坐标为涂鸦坐标。
 */
public interface IDoodleItem {

    String getId();

    void setId(String id);

    IDoodle getDoodle();

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleShape getShape();

    void setShape(IDoodleShape shape);

    float getSize();

    void setSize(float size);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    PointF getLocation();

    void setLocation(float x, float y);

    float getPivotX();

    float getPivotY();

    void setPivotX(float pivotX);

    void setPivotY(float pivotY);

    int getBackgroundColor();

    void setBackgroundColor(int backgroundColor);

    /** 画到已按涂鸦坐标变换好的画布上 */
    void draw(Canvas canvas);

    /** 在所有 item 之后绘制（选中框） */
    void drawAtTheTop(Canvas canvas);
}
