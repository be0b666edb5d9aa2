/*
 * Keeps at most one TrtcFloatView inside the activity's content layer and offers chained calls to
 * create, show, hide, reposition and detach it. add must come first. Until it runs, getView
 * returns null, isVisible is false, and visibility and switchParms do nothing. remove clears the
 * field, so a later add builds a fresh view.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 会议页白板模式下的视频小窗：把 TrtcFloatView 加到页面内容层右上角，
 * 加入后先隐藏，由页面按模式显示或隐藏。
 */
public class TrtcFloatingManage implements TrtcIFloatingView {
    private final Activity mActivity;
    private TrtcFloatView mFloatView;

    public TrtcFloatingManage(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean isVisible() {
        return mFloatView != null && mFloatView.getVisibility() == View.VISIBLE;
    }

    @Override
    public TrtcFloatView getView() {
        return mFloatView;
    }

    /** 小窗不显示提示文字 */
    @Override
    public TrtcFloatingManage toast(String text) {
        return this;
    }

    /** 小窗不显示图标 */
    @Override
    public TrtcFloatingManage icon(int id) {
        return this;
    }

    @Override
    public TrtcFloatingManage add() {
        // Repeated add calls reuse the existing view instead of stacking a second one.
        if (mFloatView == null) {
            mFloatView = new TrtcFloatView(mActivity);
            // The view starts GONE, so the window appears only once visibility is called with
            // VISIBLE.
            mFloatView.setVisibility(View.GONE);
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(mFloatView, params(false));
        }
        return this;
    }

    @Override
    public TrtcFloatingManage remove() {
        if (mFloatView != null && mFloatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        // The field is cleared even when the view had no parent, so the next add always creates
        // and attaches a new view.
        mFloatView = null;
        return this;
    }

    @Override
    public TrtcFloatingManage visibility(int visibility) {
        if (mFloatView != null) {
            mFloatView.setVisibility(visibility);
        }
        return this;
    }

    /** 横竖屏切换时调整小窗位置 */
    public void switchParms(boolean landscape) {
        if (mFloatView != null) {
            mFloatView.setLayoutParams(params(landscape));
        }
    }

    private FrameLayout.LayoutParams params(boolean landscape) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // Margins are given in dp and converted to pixels. With density 2, portrait gives
        // topMargin 200 px and rightMargin 20 px, and landscape gives 120 px and 140 px.
        params.topMargin = (int) ((landscape ? 60 : 100) * density);
        params.rightMargin = (int) ((landscape ? 70 : 10) * density);
        return params;
    }
}
