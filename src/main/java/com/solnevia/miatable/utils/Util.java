/*
 * Small shared helpers: grouping a room code with dashes, reporting the device model, throttling
 * repeated clicks with process-wide state, and hiding the soft keyboard.
 */
package com.solnevia.miatable.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

/**
 * 杂项工具。
 */
public class Util {
    /**
     * Time of the most recent isFastDoubleClick call, shared by every caller in the process.
     */
    private static long lastClickTime;

    /**
     * 房间号按 3 位一组、以 "-" 分隔显示，如 123456789 → 123-456-789（加入时去掉 "-"）。
     */
    public static String formatCode(String code) {
        if (code == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            // A dash goes before every character whose index is a positive multiple of 3. Example:
            // "1234" gives "123-4", and an empty code gives "".
            if (i > 0 && i % 3 == 0) {
                sb.append('-');
            }
            sb.append(code.charAt(i));
        }
        return sb.toString();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 500 毫秒内的第二次点击返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        // Updated on every call, so taps 400ms apart after the first all return true. The very
        // first call returns false.
        lastClickTime = now;
        return fast;
    }

    /**
     * 收起软键盘
     */
    public static void autoInputmethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it hides the keyboard whichever view in the
        // window has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
