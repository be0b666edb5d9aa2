/*
 * Draggable container that moves itself by changing its translation. ACTION_DOWN records the
 * finger's screen position and the current translation; ACTION_MOVE starts a drag once the finger
 * passes the touch slop on either axis, then places the view at the down-time translation plus the
 * total finger offset, clamped to the parent; ACTION_UP without a drag calls dealClickEvent, which
 * subclasses override to reach their own listener overload.
 */
package com.solnevia.miatable.biz.doodle.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.solnevia.miatable.biz.doodle.floatingview.listener.FloatClickListener;

/**
 * 可拖动的悬浮框容器. 按下后移动超过系统滑动阈值即为拖动 (不出父布局), 否则抬起时算一次点击.
 */
public class FloatRootView extends FrameLayout {
    protected FloatClickListener mClickListener;
    private final int mTouchSlop;
    /**
     * Screen coordinates are used because view-relative ones would shift as the view itself moves.
     */
    private float mDownRawX;
    private float mDownRawY;
    private float mDownTranslationX;
    private float mDownTranslationY;
    private boolean mIsDragging;

    public FloatRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setFloatClickListener(FloatClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 点击时回调; 子类按自己的类型回调对应的方法
     */
    protected void dealClickEvent() {
        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownTranslationX = getTranslationX();
                mDownTranslationY = getTranslationY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // With a slop of 8 px a 5 px move is ignored, while an 8 px move starts the drag
                // and shifts the view the full 8 px at once.
                if (!mIsDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    break;
                }
                mIsDragging = true;
                moveTo(mDownTranslationX + dx, mDownTranslationY + dy);
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsDragging) {
                    dealClickEvent();
                }
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
            default:
                break;
        }
        // Every action, DOWN included, is consumed, so MOVE and UP keep arriving at this view.
        return true;
    }

    /**
     * 平移到给定位置, 限制在父布局内
     */
    private void moveTo(float translationX, float translationY) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // With left 100, right 300 and parent width 1000, translationX is held between -100
            // and 700, keeping both edges inside the parent.
            translationX = Math.max(-getLeft(), Math.min(translationX, parent.getWidth() - getRight()));
            translationY = Math.max(-getTop(), Math.min(translationY, parent.getHeight() - getBottom()));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
