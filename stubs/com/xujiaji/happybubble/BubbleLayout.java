// Stand-in for HappyBubble's BubbleLayout (not served here): a FrameLayout drawn as a white bubble with an arrow on its bottom edge.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 气泡背景：白色圆角矩形，底边有一个朝下的箭头，箭头尖的横坐标由 setLookPosition 给出（默认居中）。
 * 底部内边距让出箭头的高度。
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int lookLength;
    private final int lookWidth;
    private final int radius;
    private int lookPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        lookLength = (int) (8 * density);
        lookWidth = (int) (14 * density);
        radius = (int) (6 * density);
        // Here the bubble is always white with its arrow on the bottom edge, while the library's
        // BubbleLayout lets callers set the bubble color and which side the arrow points from.
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + lookLength);
    }

    /** 箭头尖相对本视图左边的横坐标（px） */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight() - lookLength;
        rect.set(0, 0, w, h);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int tip = lookPosition < 0 ? w / 2 : lookPosition;
        tip = Math.max(radius + lookWidth / 2, Math.min(w - radius - lookWidth / 2, tip));
        path.moveTo(tip - lookWidth / 2f, h);
        path.lineTo(tip, h + lookLength);
        path.lineTo(tip + lookWidth / 2f, h);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
