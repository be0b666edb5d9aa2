/*
 * Draws a stroke-only path as a selectable item, either a freehand line or a shape built from
 * corner or end points. Every update method builds a fresh Path in doodle coordinates and hands it
 * to updatePath, which records the top-left of the path's bounds as the origin. Moving the item
 * later changes only the location, and doDraw shifts the canvas back by the origin. Hit testing
 * uses the sampled points when setPoint was called, and the base rectangle test otherwise.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.miatable.biz.doodle.view.core.IDoodle;

import java.util.ArrayList;
import java.util.List;

/**
 * 手绘线条，或悬浮窗里的空心图形。路径为涂鸦坐标；location 起初为路径范围的左上角，
 * 之后移动 location 即平移整条路径。
 */
public class DoodlePath extends DoodleRotatableItemBase {

    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    /** 路径范围左上角，即 updatePath 时的 location */
    private final PointF mOrigin = new PointF();
    /** 手绘采样点（涂鸦坐标，随路径不随 location），用于点选 */
    private final List<PointF> mPoints = new ArrayList<>();
    private PointF mOffset = new PointF();
    private int mAlphas = 0;

    public DoodlePath(String id, IDoodle doodle) {
        super(doodle, 0, 0, 0);
        setId(id);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * 荧光笔透明度，0 为不透明
     */
    public void setAlphas(int alpha) {
        mAlphas = alpha;
    }

    /**
     * 设置路径（涂鸦坐标），location 移到路径范围的左上角
     */
    public void updatePath(Path path) {
        // Path.set copies the contents, so later changes to the caller's Path don't reach this
        // item. Bounds are exact (computeBounds with true) and the size is rounded up, e.g. a 10.2
        // × 3.5 path gives an mRect of 11 × 4.
        mPath.set(path);
        RectF r = new RectF();
        mPath.computeBounds(r, true);
        mOrigin.set(r.left, r.top);
        mRect.set(0, 0, (int) Math.ceil(r.width()), (int) Math.ceil(r.height()));
        // Origin and location become equal here, so getMoveOffset restarts at (0,0) on every
        // updatePath; setLocation also shifts the pivot and redraws.
        setLocation(r.left, r.top);
    }

    /**
     * 记录一个采样点（涂鸦坐标）
     */
    public void setPoint(float x, float y) {
        mPoints.add(new PointF(x, y));
    }

    public void setmOffset(PointF offset) {
        mOffset = offset;
    }

    /**
     * 自创建以来的移动量（涂鸦坐标，y 向下）
     */
    public PointF getMoveOffset() {
        return new PointF(getLocation().x - mOrigin.x, getLocation().y - mOrigin.y);
    }

    /** 矩形、椭圆：两角；直线、箭头：起点、终点 */
    public void updateXY(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        if (getShape() == DoodleShape.LINE || getShape() == DoodleShape.ARROW) {
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            if (getShape() == DoodleShape.ARROW) {
                // 箭头两翼，长为线宽的 5 倍（至少 10）
                double len = Math.max(10, getSize() * 5);
                // Example: a line from (0,0) to (100,0) with size 4 gives len 20 and a = 0, so the
                // wings run from (82.7, 10) to the tip to (82.7, −10), each 30° off the line.
                double a = Math.atan2(y2 - y1, x2 - x1);
                path.moveTo((float) (x2 - len * Math.cos(a - Math.PI / 6)), (float) (y2 - len * Math.sin(a - Math.PI / 6)));
                path.lineTo(x2, y2);
                path.lineTo((float) (x2 - len * Math.cos(a + Math.PI / 6)), (float) (y2 - len * Math.sin(a + Math.PI / 6)));
            }
        } else {
            RectF r = new RectF(x1, y1, x2, y2);
            r.sort();
            if (getShape() == DoodleShape.ELLIPSE) {
                path.addOval(r, Path.Direction.CW);
            } else {
                path.addRect(r, Path.Direction.CW);
            }
        }
        updatePath(path);
    }

    /** 圆心 (cx, cy)，半径 rx、ry */
    public void updateCirclePathTo(float cx, float cy, float rx, float ry) {
        Path path = new Path();
        path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
        updatePath(path);
    }

    public void updateTriangleRectPath(float x1, float y1, float x2, float y2, float x3, float y3) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        updatePath(path);
    }

    public void updateRhombusPath(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.close();
        updatePath(path);
    }

    @Override
    protected void doDraw(Canvas canvas) {
        mPaint.setStrokeWidth(getSize());
        // Colors that are not a DoodleColor fall back to opaque black. setColor also resets the
        // alpha, so the highlighter alpha has to be applied after it on every draw.
        mPaint.setColor(getColor() instanceof DoodleColor ? ((DoodleColor) getColor()).getColor() : 0xFF000000);
        if (mAlphas != 0) {
            mPaint.setAlpha(mAlphas);
        }
        // The base draw has already translated to the location, so the net shift is location minus
        // origin, e.g. origin (100, 50) and location (130, 60) draw the path 30 right and 10 down.
        canvas.translate(-mOrigin.x, -mOrigin.y);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void resetBounds(Rect rect) {
    }

    /**
     * 手绘线：离某个采样点不超过半个线宽加 8 个单位；其他按范围
     */
    @Override
    public boolean contains(float x, float y) {
        if (mPoints.isEmpty()) {
            return super.contains(x, y);
        }
        IDoodle doodle = getDoodle();
        // The radius is half the stroke plus 8 units kept constant on screen, e.g. size 6, unit 2
        // and scale 1 give 3 + 16 = 19.
        float r = getSize() / 2 + 8 * doodle.getUnitSize() / doodle.getDoodleScale();
        // Subtracting the move offset puts the touch in the coordinates of the stored points; item
        // rotation is not applied here.
        float px = x - getLocation().x + mOrigin.x;
        float py = y - getLocation().y + mOrigin.y;
        for (PointF p : mPoints) {
            if ((p.x - px) * (p.x - px) + (p.y - py) * (p.y - py) <= r * r) {
                return true;
            }
        }
        return false;
    }
}
