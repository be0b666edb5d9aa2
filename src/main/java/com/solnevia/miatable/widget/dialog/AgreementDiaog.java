/*
 * Shows a non-cancelable agreement dialog until the user accepts. The accepted flag lives in a
 * private preference file and is written only by agreeing. Declining finishes the activity without
 * writing the flag, so the dialog returns on the next call. The message is a span-linked sentence
 * whose three character ranges open the matching agreement pages.
 */
package com.solnevia.miatable.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * 首次进入时的用户协议弹窗，同意后不再显示；不同意则关闭页面。
 */
public class AgreementDiaog {
    private static final String PREF_NAME = "agreement";
    private static final String KEY_AGREED = "agreed";

    public static void firstIn(final Activity activity) {
        final SharedPreferences sp = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_AGREED, false)) {
            return;
        }
        // 与登录页相同的文字与链接位置
        SpannableStringBuilder text = new SpannableStringBuilder("请先阅读并同意《用户协议》《隐私政策》和《儿童隐私政策》");
        // The offsets are UTF-16 indices into the fixed sentence, with exclusive ends; changing
        // the wording means recomputing all three ranges.
        text.setSpan(new AgreeClickSpan(activity, 0), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AgreeClickSpan(activity, 1), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AgreeClickSpan(activity, 2), 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView message = new TextView(activity);
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad / 2, pad, 0);
        message.setText(text);
        // LinkMovementMethod routes touches to the spans; without it they are drawn but never
        // clicked.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        // setCancelable(false) blocks back-press and outside-touch dismissal, so one of the two
        // buttons must be chosen.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> sp.edit().putBoolean(KEY_AGREED, true).apply())
                .setNegativeButton("不同意", (dialog, which) -> activity.finish())
                .show();
    }
}
