/*
 * Base for dialogs that shrink to their content and sit centred on screen. Subclasses supply the
 * view through initDialogView.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

/**
 * 居中、按内容大小显示的 FullDialog：子类在 initDialogView 中提供内容。
 */
public abstract class BaseDialog extends FullDialog {

    public BaseDialog(Context context) {
        super(context);
        // The window is sized to its content, so the inflated view decides the dialog's width and
        // height.
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }
}
