/*
 * Sets the status bar to be transparent with content drawn under it and/or to use dark icons,
 * through the decor view's system UI flags.
 */
package com.solnevia.miatable.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * 状态栏。
 */
public class StatusBarUtil {

    /**
     * @param translucent 内容延伸到透明的状态栏下
     * @param darkText    状态栏使用深色文字
     */
    public static void setStatusBar(Activity activity, boolean translucent, boolean darkText) {
        // All flags are rebuilt from zero and set together, so passing false clears a flag set by
        // an earlier call.
        int flags = 0;
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Only the translucent case changes the bar colour. A later call with false leaves it
            // transparent.
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
