// Stand-in for hjq toast's BaseToastStyle (not served here): the look of the toasts ToastUtils shows.
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

/** 吐司样式：圆角、字号、内边距与颜色，由子类给出。 */
public abstract class BaseToastStyle {
    private final Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    protected int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    protected int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /** 圆角（px） */
    public abstract int getCornerRadius();

    /** 字号（px） */
    public abstract float getTextSize();

    /** 左右内边距（px） */
    public abstract int getPaddingStart();

    /** 上下内边距（px） */
    public abstract int getPaddingTop();

    public abstract int getBackgroundColor();

    public abstract int getTextColor();
}
