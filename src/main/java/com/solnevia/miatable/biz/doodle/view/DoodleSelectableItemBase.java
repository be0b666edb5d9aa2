/*
 * Base for items that keep a location, a pivot and a fixed rotation, and that draw themselves in
 * their own coordinates. draw and drawAtTheTop save the canvas, translate to the location, rotate
 * about the pivot, call the subclass hook and restore. contains runs the reverse mapping through
 * translatePoint before testing the bounds rectangle. Subclasses supply doDraw and resetBounds;
 * setSize calls resetBounds so mRect follows the size, and setters that change appearance call
 * refresh on the owning doodle.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleColor;
import com.solnevia.miatable.biz.doodle.view.core.IDoodlePen;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleShape;

/**
 * 可选中的元素。mLocation 为元素左上角的涂鸦坐标，mRect 为元素自身坐标下的范围 (0,0,w,h)，
 * 元素以 pivot 为中心旋转 itemRotate 度。
 * 构造方法只保存参数，不调用子类可重写的方法。
 */
public abstract class DoodleSelectableItemBase implements IDoodleSelectableItem {

    /**
     * Always in item coordinates with its top-left at (0,0). getBounds hands out this same object,
     * so a caller that changes it changes the item's bounds.
     */
    protected Rect mRect = new Rect();
    protected PointF mLocation = new PointF();
    /** 选中框的四角和中心，见 DoodleRotatableItemBase */
    protected float[] photoCornersSrc = new float[10];
    protected float[] photoCorners = new float[10];

    private final IDoodle mDoodle;
    private int mItemRotate;
    /**
     * The pivot is in doodle coordinates, starts at the constructor's (x, y) and travels with
     * setLocation; it is the center of rotation for both drawing and translatePoint.
     */
    private float mPivotX, mPivotY;
    private String mId;
    private IDoodlePen mPen;
    private IDoodleShape mShape;
    private float mSize;
    private IDoodleColor mColor;
    private boolean mIsSelected;

    public DoodleSelectableItemBase(IDoodle doodle, int itemRotate, float x, float y) {
        mDoodle = doodle;
        mItemRotate = itemRotate;
        mLocation.set(x, y);
        mPivotX = x;
        mPivotY = y;
    }

    @Override
    public IDoodle getDoodle() {
        return mDoodle;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    @Override
    public IDoodleShape getShape() {
        return mShape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        // Bounds are recomputed before the redraw so that it uses the new size; for DoodleText
        // this is the step that measures the text.
        resetBounds(mRect);
        refresh();
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
        refresh();
    }

    @Override
    public PointF getLocation() {
        return mLocation;
    }

    /**
     * 移动元素，pivot 随之移动
     */
    @Override
    public void setLocation(float x, float y) {
        // Shifting the pivot by the same delta keeps it at the same spot relative to the item, so
        // a move does not change how the item is rotated.
        mPivotX += x - mLocation.x;
        mPivotY += y - mLocation.y;
        mLocation.set(x, y);
        refresh();
    }

    @Override
    public float getPivotX() {
        return mPivotX;
    }

    @Override
    public float getPivotY() {
        return mPivotY;
    }

    @Override
    public void setPivotX(float pivotX) {
        mPivotX = pivotX;
    }

    @Override
    public void setPivotY(float pivotY) {
        mPivotY = pivotY;
    }

    public int getItemRotate() {
        return mItemRotate;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
    }

    @Override
    public Rect getBounds() {
        return mRect;
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
        refresh();
    }

    /**
     * 涂鸦坐标转为元素自身坐标
     */
    public PointF translatePoint(float x, float y) {
        float px = x - mLocation.x;
        float py = y - mLocation.y;
        // Undoes the rotation around the pivot. Example: rotation 90, location and pivot (0,0),
        // point (0,5) gives a = −90° and the result (5,0); canvas.rotate(90) maps (5,0) back to
        // (0,5).
        if (mItemRotate != 0) {
            double a = Math.toRadians(-mItemRotate);
            float cx = mPivotX - mLocation.x, cy = mPivotY - mLocation.y;
            float dx = px - cx, dy = py - cy;
            px = (float) (cx + dx * Math.cos(a) - dy * Math.sin(a));
            py = (float) (cy + dx * Math.sin(a) + dy * Math.cos(a));
        }
        return new PointF(px, py);
    }

    /**
     * 元素自身坐标下的范围
     */
    public RectF currentRect() {
        return new RectF(mRect);
    }

    /**
     * 点 (x, y)（涂鸦坐标）是否落在范围内，四周留出 4 个单位（屏幕上不变）；范围为空时不可选中
     */
    @Override
    public boolean contains(float x, float y) {
        // Only a rect that is empty in both directions is unselectable; a flat horizontal or
        // vertical rect can still be hit through the padding.
        if (mRect.width() == 0 && mRect.height() == 0) {
            return false;
        }
        PointF p = translatePoint(x, y);
        RectF r = currentRect();
        r.sort();
        // Dividing by the scale keeps the padding at 4 units on screen, e.g. unit 2 and scale 2
        // give 4 doodle pixels, which are drawn as 8 screen pixels.
        float pad = mDoodle == null ? 0 : 4 * mDoodle.getUnitSize() / mDoodle.getDoodleScale();
        r.inset(-pad, -pad);
        return r.contains(p.x, p.y);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = transform(canvas);
        doDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void drawAtTheTop(Canvas canvas) {
        int count = transform(canvas);
        doDrawAtTheTop(canvas);
        canvas.restoreToCount(count);
    }

    private int transform(Canvas canvas) {
        // The saved count lets restoreToCount also undo the subclass's own canvas changes, such as
        // DoodlePath's extra translate.
        int count = canvas.save();
        canvas.translate(mLocation.x, mLocation.y);
        if (mItemRotate != 0) {
            canvas.rotate(mItemRotate, mPivotX - mLocation.x, mPivotY - mLocation.y);
        }
        return count;
    }

    /**
     * With a null doodle the redraw is skipped instead of failing.
     */
    protected void refresh() {
        if (mDoodle != null) {
            mDoodle.refresh();
        }
    }

    /**
     * 在元素自身坐标下绘制
     */
    protected abstract void doDraw(Canvas canvas);

    protected void doDrawAtTheTop(Canvas canvas) {
    }

    /**
     * 按当前内容重算范围
     */
    protected abstract void resetBounds(Rect rect);

    protected void resetBoundsScaled(Rect rect) {
    }
}
