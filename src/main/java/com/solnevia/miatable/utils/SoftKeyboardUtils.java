/*
 * Shows the soft keyboard for an EditText, guesses whether it is visible from the window's visible
 * frame, and parses "yyyy-MM-dd HH:mm:ss" text through DateUtils.
 */
package com.solnevia.miatable.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘。
 */
public class SoftKeyboardUtils {

    /**
     * 输入框获得焦点并弹出软键盘
     */
    public static void setEditTextState(EditText editText) {
        // Focusability is forced on first, since requestFocus has no effect on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 可见区域比窗口矮出三分之一以上时认为软键盘在显示
     */
    public static boolean isSoftShowing(Activity activity) {
        int height = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: a decor height of 2400 gives a threshold of 1600, so a visible bottom of 1400
        // counts as showing.
        return height * 2 / 3 > rect.bottom;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → 毫秒
     */
    public static long getDateTolong(String time) {
        // Returns 0 for null or unparseable text, as DateUtils.parse does.
        return DateUtils.getStringToDate(time, "yyyy-MM-dd HH:mm:ss");
    }
}
