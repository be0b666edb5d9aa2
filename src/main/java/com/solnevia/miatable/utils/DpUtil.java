/*
 * Converts between dp and pixels using the display density, and reads screen and status-bar sizes
 * from the context's resources.
 */
package com.solnevia.miatable.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕尺寸。
 */
public class DpUtil {

    public static float dp2px(Context context, float dp) {
        // Example: at density 2.75, 10dp gives 27.5px. The result is a float, so callers round or
        // cast it.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenSizeWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenSizeHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimension by name. It gives 0 when that resource
        // is not found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
