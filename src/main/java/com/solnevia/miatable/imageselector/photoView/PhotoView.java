/*
 * Zooms and pans an image by changing the view's own scaleX, scaleY and translation properties
 * rather than an image matrix. Every touch goes to a ScaleGestureDetector for pinch and to a
 * GestureDetector for double-tap and drag. Both listeners read and write that shared scale and
 * translation state. reset returns everything to identity.
 */
package com.solnevia.miatable.imageselector.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：双指缩放（1~4 倍）、放大后拖动、双击还原；单击仍交给点击监听。
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current scale times the pinch factor, clamped to
                // 1..MAX_SCALE. For example, a current scale of 3.5 with a factor of 1.5 gives
                // 5.25, which is clamped to 4. A pinch-in from 1.2 with a factor of 0.5 gives 0.6,
                // which is clamped to 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Reaching 1 also clears the pan offset, so the image returns to its centred
                // position.
                if (scale == 1f) reset();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At normal size the drag is not consumed, which leaves the gesture to the parent.
                if (getScaleX() <= 1f) return false;
                // The pan limit is half the extra size that scaling adds around the default centre
                // pivot. For a 1000 px wide view at 3x, maxX is 1000 * 2 / 2 = 1000, so the scaled
                // edge never moves inside the view's bounds.
                float maxX = getWidth() * (getScaleX() - 1) / 2;
                float maxY = getHeight() * (getScaleY() - 1) / 2;
                // dx is subtracted because GestureDetector reports scroll distance as the previous
                // position minus the current one, so the image follows the finger.
                setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                return true;
            }
        });
    }

    private void reset() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时不让外层翻页
        if (getScaleX() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // super still handles the event, so a single tap still reaches the click listener.
        // Returning true always keeps the rest of each gesture coming to this view.
        super.onTouchEvent(event);
        return true;
    }
}
