/*
 * Gives a selectable doodle item a selection frame drawn above the canvas, plus a delete marker
 * whose drawn position and touch area are both pushed back inside the doodle area. doDrawAtTheTop
 * cancels the doodle scale and pads the item bounds by four unit sizes on each side. It then fills
 * and outlines that box and stores its corners in photoCornersSrc, which drawBoard and drawMarks
 * read. isInMarkRect repeats the same edge clamping in item coordinates to hit-test a touch and
 * records 2 in type on a hit.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.utils.DrawUtil;

/**
 * Rotatable Item is a SelectableITem that can be rotated.
 */
public abstract class DoodleRotatableItemBase extends DoodleSelectableItemBase {

    private static final String TAG = "DoodleRotatableItemBase";
    public IDoodle mdoodle;
    private Rect mRectTemp = new Rect();
    private boolean mIsRotating = false;
    public Matrix matrix;
    public int type = -1;//2 删除
    private Paint mPaint = new Paint();

    /**
     * The marker rectangles take their sizes from static bitmaps in field initialisers, so those
     * bitmaps must already be loaded when any item is constructed.
     */
    public RectF markerCopyRect = new RectF(0, 0, NewTRTCMainActivity.editMarkBM.getWidth(), NewTRTCMainActivity.editMarkBM.getHeight());

    public RectF markerDeleteRect = new RectF(0, 0, NewTRTCMainActivity.deleteMarkBM.getWidth(), NewTRTCMainActivity.deleteMarkBM.getHeight());

    public RectF markerRotateRect = new RectF(0, 0, NewTRTCMainActivity.rotateMarkBM.getWidth(), NewTRTCMainActivity.rotateMarkBM.getHeight());

    public RectF markerResetRect = new RectF(0, 0, NewTRTCMainActivity.resetMarkBM.getWidth(), NewTRTCMainActivity.resetMarkBM.getHeight());


    public DoodleRotatableItemBase(IDoodle doodle, int itemRotate, float x, float y) {
        super(doodle, itemRotate, x, y);
        this.mdoodle = doodle;
        matrix = new Matrix();
        // The matrix starts as a translation to the item's initial location; doDrawAtTheTop maps
        // the frame corners through it.
        matrix.postTranslate(x, y);
    }

    /**
     * draw the delete mark at the top-right corner of the selection box,
     * shifted so that it stays inside the doodle area
     * called by {@link #doDrawAtTheTop(Canvas)}
     *
     * @param canvas a Canvas
     */
    public void drawMarks(Canvas canvas, float[] corners) {

        // delBar is how far, in screen pixels, the marker would extend past the doodle's right
        // edge. Example: scale 2, x 300, width 200, centre width 450, marker width 40 gives 1020 >
        // 900, so delBar = 2*50+20 = 120 and the marker shifts left by 120.
        float a = mdoodle != null ? mdoodle.getDoodleScale() : 1.0f;
        float offset = 0f;
        float delBar = 0f;
        if (mdoodle != null && ((a * (getLocation().x + getBounds().width())) + markerDeleteRect.width() / 2) > (a * (mdoodle.getCenterWidth()))) {
            delBar = a * ((getLocation().x + getBounds().width()) - mdoodle.getCenterWidth()) + markerDeleteRect.width() / 2;
        }
        // offset goes negative when the marker would rise above the top, and subtracting it moves
        // the marker down. Example: scale 1, y 10, marker height 40 gives offset -10, so the top
        // becomes corners[3]-20+10.
        if ((a * getLocation().y) - markerDeleteRect.height() / 2 < 0) {
            offset = (a * getLocation().y) - markerDeleteRect.height() / 2;
        }

        //deleteBitmap
        markerDeleteRect.offsetTo(corners[2] - markerDeleteRect.width() / 2 - delBar, corners[3] - markerDeleteRect.height() / 2 - offset);
        // Indices 2 and 3 are the top-right corner. markerDeleteRect is moved to the drawn
        // position as well, but isInMarkRect builds its own rectangle.
        canvas.drawBitmap(NewTRTCMainActivity.deleteMarkBM, corners[2] - markerDeleteRect.width() / 2 - delBar, corners[3] - markerDeleteRect.height() / 2 - offset, null);

    }

    /**
     * Edges count as inside: any point in [0, centre width] by [0, centre height] returns true.
     */
    public boolean pointInView(float x, float y) {
        if (x < 0) return false;
        if (x > mdoodle.getCenterWidth()) return false;
        if (y < 0) return false;
        if (y > mdoodle.getCenterHeight()) return false;
        return true;
    }


    /**
     * The clamping matches drawMarks but is unscaled, because the touch point and currentRect are
     * in item coordinates. A miss leaves type unchanged.
     */
    public boolean isInMarkRect(float x, float y) {
        float offset = 0f;
        float delBar = 0f;
        if (isSelected()) {
            PointF p = translatePoint(x, y);
            RectF rect = currentRect();  //有缩放
            RectF markDeleteRect = new RectF();
            if (mdoodle != null && (getLocation().x + getBounds().width()) + markerDeleteRect.width() / 2 > (mdoodle.getCenterWidth())) {
                delBar = ((getLocation().x + getBounds().width()) - mdoodle.getCenterWidth()) + markerDeleteRect.width() / 2;
            }
            if ((getLocation().y) - markerDeleteRect.height() / 2 < 0) {
                offset = (getLocation().y) - markerDeleteRect.height() / 2;
            }
            markDeleteRect.left = rect.right - markerDeleteRect.width() / 2 - delBar;
            markDeleteRect.right = rect.right + markerDeleteRect.width() / 2 - delBar;
            markDeleteRect.top = rect.top - markerDeleteRect.height() / 2 - offset;
            markDeleteRect.bottom = rect.top + markerDeleteRect.height() / 2 - offset;
            if (markDeleteRect.contains(p.x, p.y)) {
                type = 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the four corner pairs into a quadrilateral, using whatever style mPaint was last
     * given by the caller.
     */
    public void drawBoard(Canvas canvas, float[] corners) {
        Path path = new Path();
        path.moveTo(corners[0], corners[1]); // used for first point
        path.lineTo(corners[2], corners[3]);
        path.lineTo(corners[4], corners[5]);
        path.lineTo(corners[6], corners[7]);
        path.lineTo(corners[0], corners[1]);
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void doDrawAtTheTop(Canvas canvas) {
        if (isSelected()) {
            // Each redraw of a selected item clears the last click type.
            type = -1;
            int sc = canvas.save();
            // Inverse doodle scale about the pivot keeps the padding and stroke widths below in
            // screen units.
            canvas.scale(1f / getDoodle().getDoodleScale(), 1f / getDoodle().getDoodleScale(),
                    getPivotX() - getLocation().x,
                    getPivotY() - getLocation().y);
            mRectTemp.set(getBounds());
            DrawUtil.scaleRect(mRectTemp, getDoodle().getDoodleScale(),
                    getPivotX() - getLocation().x,
                    getPivotY() - getLocation().y);
            float unitSize = getDoodle().getUnitSize();
            mRectTemp.left -= 4.0f * unitSize;
            mRectTemp.right += 4.0f * unitSize;
            // The box may be vertically inverted, so padding is applied outward in either
            // orientation.
            if (mRectTemp.top < mRectTemp.bottom) {
                mRectTemp.top -= 4.0f * unitSize;
                mRectTemp.bottom += 4.0f * unitSize;
            } else {
                mRectTemp.top += 4.0f * unitSize;
                mRectTemp.bottom -= 4.0f * unitSize;
            }
            mPaint.setShader(null);
            mPaint.setColor(0x888888);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(1);
            canvas.drawRect(mRectTemp, mPaint);
            // Corners in order: top-left, top-right, bottom-right, bottom-left, then centre.
            photoCornersSrc[0] = mRectTemp.left;
            photoCornersSrc[1] = mRectTemp.top;
            photoCornersSrc[2] = mRectTemp.right;
            photoCornersSrc[3] = mRectTemp.top;
            photoCornersSrc[4] = mRectTemp.right;
            photoCornersSrc[5] = mRectTemp.bottom;
            photoCornersSrc[6] = mRectTemp.left;
            photoCornersSrc[7] = mRectTemp.bottom;
            photoCornersSrc[8] = mRectTemp.centerX();
            photoCornersSrc[9] = mRectTemp.centerY();

            mPaint.setColor(Color.argb(136, 255, 255, 255));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2.0f * unitSize);
            canvas.drawRect(mRectTemp, mPaint);

            mPaint.setColor(Color.argb(255, 0, 122, 255));
            mPaint.setStrokeWidth(2.0f * unitSize);
            canvas.drawRect(mRectTemp, mPaint);
            // photoCorners gets the matrix-mapped corners; the frame and marker are drawn from the
            // unmapped box.
            matrix.mapPoints(photoCorners, photoCornersSrc);
            drawBoard(canvas, photoCornersSrc);
            drawMarks(canvas, photoCornersSrc);
            canvas.restore();
            canvas.restoreToCount(sc);
        }
    }

    /**
     * Returns -1 after a selected redraw, or 2 after a delete-marker hit.
     */
    public int getRectClickType() {
        return type;
    }

    public void setRectClickType(int type) {
        this.type = type;
    }

    public boolean isRotating() {
        return mIsRotating;
    }

    public void setIsRotating(boolean isRotating) {
        mIsRotating = isRotating;
    }
}
