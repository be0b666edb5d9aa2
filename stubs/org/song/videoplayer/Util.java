// Stand-in for QSVideoPlayer's Util (not served here): time text, dp conversion and the full-screen window flag.
package org.song.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.util.Locale;

public class Util {

    /** 毫秒转 "mm:ss"，超过一小时为 "h:mm:ss" */
    public static String stringForTime(int timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 退出全屏：显示状态栏 */
    public static void CLEAR_FULL(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 进入全屏：隐藏状态栏 */
    public static void SET_FULL(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
