/*
 * Builds and shows the app's dialogs through static helpers: one-off tip and text-input dialogs, a
 * notice dialog and a web-page dialog that are cached and reused, a confirm/cancel dialog kept in
 * one shared field, and a charge notice whose title counts down. Every helper first returns
 * without doing anything when the given Context is an Activity that is finishing. Helpers wrap the
 * caller's listener, so the caller's confirm handler runs first and the helper then dismisses the
 * dialog. The cached dialogs, their contexts, the shared tip dialog and the countdown timer are
 * static, so each new call takes over or rebuilds what an earlier call left.
 */
package com.solnevia.miatable.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.solnevia.libs.util.MiaLog;

public class DialogUtils {

    /**
     * This is the charge dialog built most recently by showChargeDialog. The timer reads it on
     * every tick, so the timer updates whichever charge dialog was assigned last.
     */
    private static ChargeDialog mChargeDialog;
    /**
     * This is the cached notice dialog. mNoticeContext records the Context it was built for, so
     * showNoticeDialog can decide whether to reuse it.
     */
    private static NoticeDialog mNoticeDialog;
    /**
     * mJsContext and mJsCode record the Context and code that mJsDialog was built with, so
     * showJSDialog can decide whether to reuse it.
     */
    private static JSDialog mJsDialog;
    private static Context mNoticeContext;
    private static Context mJsContext;
    private static int mJsCode;
    /**
     * This TipDialog is shared by showDialog3 and showDialog2. Each call dismisses the previous
     * one when it is still attached, then replaces it.
     */
    private static TipDialog dialog;
    /**
     * The timer is created once, when the class loads, so the countdown length comes from the
     * update config at that moment. It runs notifyCountdown seconds times 1000 (10 gives 10000
     * ms), or 5000 ms when there is no config bean, and ticks every 1000 ms.
     */
    private static CountDownTimer timer = new CountDownTimer(ConfigUtil.getInstance().getmUpdateBean() != null ? ConfigUtil.getInstance().getmUpdateBean().getNotifyCountdown() * 1000 : 5 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4500 ms left shows as 4.
            int secondsLeft = (int) (millisUntilFinished / 1000);
            if (mChargeDialog != null)
                mChargeDialog.setTitle(secondsLeft);
        }

        @Override
        public void onFinish() {
            // The title is set to 0 at the end, so the count always finishes at zero even if no
            // tick lands on the last second.
            if (mChargeDialog != null)
                mChargeDialog.setTitle(0);
        }
    };
    private static boolean isShow = false;
    /**
     * This flag is set by the first notice shown and is never reset in this class. Its only use is
     * in showNoticeDialog's early-return check.
     */
    private static boolean isNoticeShow = false;

    /**
     * Shows a tip with only a confirm button, because passing a null listener makes the
     * four-argument overload hide cancel.
     */
    public static void showDialog(Context context, String title, String msg) {

        showDialog(context, title, msg, null);

    }

    /**
     * Cancel is always hidden. Confirm runs the caller's listener first, then dismisses this local
     * TipDialog, not the shared field.
     */
    public static void showDialog1(Context context, String title, String msg, TipDialog.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        final TipDialog dialog = new TipDialog(context);

        dialog.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
        dialog.setMessage(msg);
        dialog.hideCancel();

        dialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(View v) {
                if (listener != null)
                    listener.onClickConfirm(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showNoticeDialog(Context context, int code, String title, String msg, NoticeDialog.OnClickListener onClickListener) {

        // This returns early only when the Activity is finishing and a notice has already been
        // shown. On the first call it goes on even for a finishing Activity.
        if (context instanceof Activity && ((Activity) context).isFinishing() && isNoticeShow)
            return;

        // Reused while the caller's context stays the same; rebuilt for a different context.
        if (mNoticeDialog == null || mNoticeContext != context) {
            mNoticeDialog = new NoticeDialog(context);
            mNoticeContext = context;
        }
        // The content is set on every call, so a reused dialog shows the newest code, title and
        // message.
        mNoticeDialog.setMsgShow(code, title, msg);

        // The listener is replaced on each call, so only the latest caller's onDismiss receives
        // the code.
        mNoticeDialog.setOnClickListener(new NoticeDialog.OnClickListener() {

            @Override
            public void onDismiss(int code) {
                if (onClickListener != null)
                    onClickListener.onDismiss(code);
            }
        });
        isNoticeShow = true;
        mNoticeDialog.show();

    }

    public static void showJSDialog(Context context, int code, String url, JSDialog.OnClickListener
            onClickListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        // Reused while the context and code stay the same; rebuilt when either differs.
        if (mJsDialog == null || mJsContext != context || mJsCode != code) {
            mJsDialog = new JSDialog(context, code);
            mJsContext = context;
            mJsCode = code;
        }
        // The url is loaded before the listener is swapped and before show, so a reused dialog
        // displays the new page.
        mJsDialog.showUrl(url, false);
        mJsDialog.setOnClickListener(new JSDialog.OnClickListener() {
            @Override
            public void onDismiss(int code) {
                MiaLog.logi("TAG", "关闭了弹窗" + code);
                if (onClickListener != null)
                    onClickListener.onDismiss(code);
            }
        });
        mJsDialog.show();

    }


    /**
     * Shows a text-input dialog with a default name-editing title. EditextDialog's confirm button
     * only reports the trimmed text, so this wrapper dismisses the dialog after the listener runs.
     */
    public static void showDialogInput(Context context, String title, String msg, EditextDialog.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        final EditextDialog dialog = new EditextDialog(context);
        dialog.setTitle(TextUtils.isEmpty(title) ? "修改姓名" : title);
        dialog.setMessage(msg);

        dialog.setOnClickListener(new EditextDialog.OnClickListener() {
            @Override
            public void onClickConfirm(String message) {
                if (listener != null)
                    listener.onClickConfirm(message);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Follows the same flow as showDialogInput and differs only in its default title.
     */
    public static void showDialogInput2(Context context, String title, String msg, EditextDialog.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        final EditextDialog dialog = new EditextDialog(context);
        dialog.setTitle(TextUtils.isEmpty(title) ? "重命名" : title);
        dialog.setMessage(msg);

        dialog.setOnClickListener(new EditextDialog.OnClickListener() {
            @Override
            public void onClickConfirm(String message) {
                if (listener != null)
                    listener.onClickConfirm(message);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With a null listener, the dialog gets no click listener and no cancel button. With a
     * listener, confirm runs it and then dismisses.
     */
    public static void showDialog(Context context, String title, String msg, TipDialog.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        final TipDialog dialog = new TipDialog(context);
        dialog.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
        dialog.setMessage(msg);
        if (listener == null) {
            dialog.hideCancel();
        } else {
            dialog.setOnClickListener(new TipDialog.OnClickListener() {
                @Override
                public void onClickConfirm(View v) {
                    if (listener != null)
                        listener.onClickConfirm(v);
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }


    /**
     * Nothing happens unless the Activity is live, and in that case the previous shared dialog is
     * left untouched. Cancel is hidden when the listener is null, and both buttons forward to the
     * listener before dismissing.
     */
    public static void showDialog3(Activity activity, String title, String msg, final TipDialog.OnTwoClickListener listener) {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null) {
                // Only a dialog still on screen is dismissed; one whose Activity is gone has no
                // window left.
                if (dialog.dialog != null && dialog.dialog.getWindow().getDecorView().isAttachedToWindow())
                    dialog.dismiss();
                // The reference is dropped even when dismiss was skipped, so an old dialog tied to
                // a finished Activity is no longer held.
                dialog = null;
            }
            dialog = new TipDialog(activity);
            title = TextUtils.isEmpty(title) ? "提示" : title;
            dialog.setTitle(title);
            dialog.setMessage(msg);
            if (listener == null) {
                dialog.hideCancel();
            }
            dialog.setOnTwoClickListener(new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View v) {
                    if (listener != null)
                        listener.onClickConfirm(v);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClickConfirm(View v) {
                    if (listener != null)
                        listener.onCancelClickConfirm(v);
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

    }

    /**
     * Works like showDialog3 but accepts any Context and custom button texts, and passes
     * confirmColorRes straight to setConfirmText. The old shared dialog is dismissed before the
     * finishing check, so it closes even when no new dialog follows.
     */
    public static void showDialog2(Context context, String confirm, int confirmColorRes, String canle, String title, String msg, TipDialog.OnTwoClickListener listener) {
        // The previous shared TipDialog is dismissed only while it is still on screen, before the
        // field is overwritten.
        if (dialog != null && dialog.dialog != null && dialog.dialog.getWindow().getDecorView().isAttachedToWindow()) {
            dialog.dismiss();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        DialogUtils.dialog = new TipDialog(context);
        title = TextUtils.isEmpty(title) ? "提示" : title;
        DialogUtils.dialog.setTitle(title);
        DialogUtils.dialog.setConfirmText(confirm, confirmColorRes);
        DialogUtils.dialog.setCancelText(canle);
        DialogUtils.dialog.setMessage(msg);
        if (listener == null) {
            DialogUtils.dialog.hideCancel();
        }
        DialogUtils.dialog.setOnTwoClickListener(new TipDialog.OnTwoClickListener() {
            @Override
            public void onClickConfirm(View v) {
                if (listener != null)
                    listener.onClickConfirm(v);
                DialogUtils.dialog.dismiss();
            }

            @Override
            public void onCancelClickConfirm(View v) {
                if (listener != null)
                    listener.onCancelClickConfirm(v);
                DialogUtils.dialog.dismiss();
            }
        });
        DialogUtils.dialog.show();
    }

    /**
     * Builds a new charge dialog on each call with a fixed billing title and message, then starts
     * the shared timer, whose ticks overwrite the title with the seconds left. The listener is
     * called without a null check, so callers must pass one.
     */
    public static void showChargeDialog(Context context, ChargeDialog.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        mChargeDialog = new ChargeDialog(context);
        mChargeDialog.setTitle("计费提示");
        mChargeDialog.setMessage("企业账户已开始计费，会议按时长从企业余额扣费。");
        mChargeDialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(View v) {
                listener.onClickConfirm(v);
                mChargeDialog.dismiss();
            }
        });
        mChargeDialog.show();
        timer.start();
    }

}
