/*
 * Turns raw MotionEvents into one gesture at a time for DoodleOnTouchGestureListener. Every event
 * goes first to the ScaleGestureDetector, and then a small state machine decides between a tap and
 * a single-finger drag. A drag begins only after the finger leaves the touch slop. A second finger
 * ends any drag and blocks both drag and tap until the next ACTION_DOWN. Lifting the finger ends
 * the drag or reports a tap.
 */
package com.solnevia.miatable.biz.doodle.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.solnevia.miatable.biz.doodle.view.core.IDoodleTouchDetector;

/**
 * 把触摸事件分成点按、单指拖动（开始、移动、结束）和双指缩放，交给 DoodleOnTouchGestureListener。
 * 坐标为 View 内坐标。
 */
public class DoodleTouchDetector implements IDoodleTouchDetector {

    private final DoodleOnTouchGestureListener mListener;
    private final ScaleGestureDetector mScaleGestureDetector;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mIsScrolling;
    private boolean mIsMultiTouch;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
        mScaleGestureDetector = new ScaleGestureDetector(context, listener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector is fed before the switch so that pinch gestures see every event,
        // including moves that are ignored below.
        mScaleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mIsScrolling = false;
                mIsMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二根手指按下：结束正在画的笔画，之后只缩放、平移
                if (mIsScrolling) {
                    mIsScrolling = false;
                    mListener.onScrollEnd(event.getX(), event.getY());
                }
                mIsMultiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMultiTouch) {
                    break;
                }
                // Example: with slop 16, a move of (10, 12) is 15.6 away and can still be a tap,
                // while (12, 12) is 17 away and starts the drag at the down point, not the current
                // one.
                if (!mIsScrolling && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mIsScrolling = true;
                    mListener.onScrollBegin(mDownX, mDownY);
                }
                if (mIsScrolling) {
                    mListener.onScroll(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsScrolling) {
                    mListener.onScrollEnd(event.getX(), event.getY());
                } else if (!mIsMultiTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mListener.onSingleTapUp(event.getX(), event.getY());
                }
                mIsScrolling = false;
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
