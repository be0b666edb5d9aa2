/*
 * Laser-pointer dot drawn as a translucent red halo with a solid red core, both centered on the
 * item's origin.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solnevia.miatable.biz.doodle.view.core.IDoodle;

/**
 * 激光笔光点，圆心在 (x, y)（涂鸦坐标），屏幕上大小不随缩放变化；不可选中。
 */
public class DoodleCursor extends DoodleSelectableItemBase {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleCursor(String id, IDoodle doodle, float x, float y) {
        super(doodle, 0, x, y);
        setId(id);
        setPen(DoodlePen.COPY);
    }

    @Override
    protected void doDraw(Canvas canvas) {
        // Dividing by the board scale keeps the screen size fixed: with unit size 2, r is 12 at
        // scale 1 and 6 at scale 2, both 12 px on screen.
        float r = 6 * getDoodle().getUnitSize() / getDoodle().getDoodleScale();
        mPaint.setColor(Color.argb(90, 255, 0, 0));
        canvas.drawCircle(0, 0, r * 1.6f, mPaint);
        // The core is drawn after the halo so it sits on top; the shared Paint is recolored before
        // each circle.
        mPaint.setColor(Color.RED);
        canvas.drawCircle(0, 0, r, mPaint);
    }

    @Override
    protected void resetBounds(Rect rect) {
    }
}
