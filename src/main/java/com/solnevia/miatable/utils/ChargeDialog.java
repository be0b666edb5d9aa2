/*
 * Tip dialog without a cancel button whose confirm button stays disabled while a countdown runs.
 * Callers call setTitle(int) with the seconds left on each tick.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.view.View;

/**
 * 计费提示框：确定按钮倒计时结束后才可点击。
 */
public class ChargeDialog extends TipDialog {

    public ChargeDialog(Context context) {
        super(context);
        hideCancel();
    }

    /**
     * @param seconds 剩余秒数，0 表示可以确定
     */
    public void setTitle(int seconds) {
        // Example: 5 gives a disabled button reading "我知道了(5)". Both 0 and negative values enable
        // it and drop the number.
        confirm.setEnabled(seconds <= 0);
        confirm.setText(seconds > 0 ? "我知道了(" + seconds + ")" : "我知道了");
    }

    public interface OnClickListener {
        void onClickConfirm(View v);
    }
}
