// Stand-in for hjq toast's ToastUtils (not served here): shows an Android Toast from any thread, in the style given to init.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BaseToastStyle;

/**
 * 吐司工具：init 后 show 可在任意线程调用，吐司在主线程显示，新的替换旧的。
 * 未 init 时只记日志，不显示。
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Application application;
    private static BaseToastStyle style;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void init(Application app, BaseToastStyle toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void show(final CharSequence text) {
        if (application == null) {
            Log.w("ToastUtils", "not initialised, toast dropped: " + text);
            return;
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (style != null) {
            TextView view = new TextView(application);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(style.getTextColor());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            view.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingStart(), style.getPaddingTop());
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.getBackgroundColor());
            background.setCornerRadius(style.getCornerRadius());
            view.setBackground(background);
            toast.setView(view);
        }
        toast.show();
    }

    /** 取消正在显示的吐司 */
    public static void cancel() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }
}
