/*
 * A process-wide registry that maps user ids to TrtcVideoView objects, created on demand with the
 * activity stored by initView. initView detaches every cached view from its container and empties
 * the map. Until initView has run, mActivity is null, and addViewToSmall would build views with
 * that null context.
 */
package com.solnevia.miatable.widget.newvideolayout;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按用户 id 缓存视频画面，会议页面在 onCreate 时 initView。
 */
public class TRTCVideoManager {
    private static TRTCVideoManager sInstance;
    private final Map<String, TrtcVideoView> mViews = new HashMap<>();
    private Activity mActivity;

    public static synchronized TRTCVideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new TRTCVideoManager();
        }
        return sInstance;
    }

    /** 换了会议页面，旧页面的画面全部丢弃 */
    public void initView(Activity activity) {
        mActivity = activity;
        for (TrtcVideoView view : mViews.values()) {
            view.detach();
        }
        mViews.clear();
    }

    /** 取用户的画面，没有则新建 */
    public TrtcVideoView addViewToSmall(String userId) {
        TrtcVideoView view = mViews.get(userId);
        if (view == null) {
            view = new TrtcVideoView(mActivity);
            mViews.put(userId, view);
        }
        return view;
    }

    public TrtcVideoView findCloudViewView(String userId) {
        return mViews.get(userId);
    }

    public void removeView(String userId) {
        // Only drops the map entry; the view stays in whatever container holds it.
        mViews.remove(userId);
    }
}
