/*
 * Opens the soft keyboard for whichever view currently holds focus in the activity.
 */
package com.solnevia.miatable.biz.doodle.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class SoftInputUtils {

    /**
     * 弹出软键盘, 给当前获得焦点的输入框 (如刚显示的输入对话框)
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null manager means nothing is shown, rather than a crash.
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
