/*
 * Board image item: the constructor turns the given center and size into a top-left location and a
 * local w by h rectangle, and doDraw scales the whole bitmap into that rectangle.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.miatable.biz.doodle.view.core.IDoodle;

/**
 * 插入的图片，画成 w×h，中心在 (centerX, centerY)（涂鸦坐标）。
 */
public class DoodleBitmap extends DoodleRotatableItemBase {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DoodleBitmap(String id, IDoodle doodle, float doodleScale, Bitmap bitmap, float w, float h,
                        float centerX, float centerY, boolean isNew) {
        // Example: w 200, h 100 and center (500, 300) give location (400, 250) and mRect (0, 0,
        // 200, 100); sizes are rounded, so 100.6 becomes 101.
        super(doodle, 0, centerX - w / 2, centerY - h / 2);
        setId(id);
        setPen(DoodlePen.BITMAP);
        mBitmap = bitmap;
        mRect.set(0, 0, Math.round(w), Math.round(h));
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    protected void doDraw(Canvas canvas) {
        // Recycled bitmaps are skipped because drawing one throws.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, new RectF(mRect), mPaint);
        }
    }

    @Override
    protected void resetBounds(Rect rect) {
    }
}
