/*
 * Sets the window's fullscreen flag so the status bar is hidden for that activity.
 */
package com.solnevia.miatable.biz.doodle.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 屏幕显示设置
 */
public class ScreenUtil {

    /**
     * 全屏, 隐藏状态栏 (在 setContentView 之前调用)
     */
    public static void hideStatusBar(Activity activity) {
        // The mask limits the change to FLAG_FULLSCREEN and the value turns it on.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
