/*
 * Wraps one TXCloudVideoView per user, and both the preview and playback getters return that same
 * instance. The view can be detached and added to any ViewGroup, and its layout params and alpha
 * are set on it directly.
 */
package com.solnevia.miatable.widget.newvideolayout;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 一个用户的视频画面：本地预览和远端播放用同一个 TXCloudVideoView，
 * 可在各个容器之间挪动。
 */
public class TrtcVideoView {
    private final TXCloudVideoView mVideoView;

    public TrtcVideoView(Context context) {
        mVideoView = new TXCloudVideoView(context);
    }

    /** 本地摄像头预览用的画面 */
    public TXCloudVideoView getLocalPreviewView() {
        return mVideoView;
    }

    /** 远端视频播放用的画面 */
    public TXCloudVideoView getPlayVideoView() {
        return mVideoView;
    }

    public ViewParent getViewParent() {
        return mVideoView.getParent();
    }

    /** 从当前容器移除 */
    public void detach() {
        ViewParent parent = mVideoView.getParent();
        // Only ViewGroup parents are handled; a view with no parent is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mVideoView);
        }
    }

    public void addViewToViewGroup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Android's addView throws IllegalStateException if the view still has a parent, so
            // detach must run before the view moves to another container.
            viewGroup.addView(mVideoView);
        }
    }

    public void changeLayoutParams(ViewGroup.LayoutParams params) {
        mVideoView.setLayoutParams(params);
    }

    public void changeAlpha(float alpha) {
        mVideoView.setAlpha(alpha);
    }

    public float getViewAlpha() {
        return mVideoView.getAlpha();
    }
}
