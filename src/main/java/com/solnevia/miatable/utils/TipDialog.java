/*
 * Centred dialog with a title, message, confirm button and cancel button inflated from tip_dialog.
 * The fields are filled in initDialogView, and the setters and hideCancel rely on them. Clicks go
 * through onClick, which routes confirm and cancel to whichever listener is set.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solnevia.miatable.R;

/**
 * 提示框：标题、内容、确定 / 取消。
 * 没有设置 listener 时，确定、取消都只关闭对话框。
 */
public class TipDialog extends BaseDialog {
    private TextView title, message, cancel;
    /**
     * Protected so subclasses can change the confirm button's text and enabled state.
     */
    protected TextView confirm;
    /**
     * Divider between the buttons. It is hidden together with cancel.
     */
    private View cutLine;
    private OnClickListener listener;
    private OnTwoClickListener twoClickListener;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected View initDialogView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);
        title = (TextView) mainView.findViewById(R.id.title);
        message = (TextView) mainView.findViewById(R.id.message_content);
        cancel = (TextView) mainView.findViewById(R.id.btn_cancel);
        confirm = (TextView) mainView.findViewById(R.id.btn_confirm);
        cutLine = mainView.findViewById(R.id.cut_line);
        // The dialog itself is the click handler, so both buttons reach onClick below.
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        return mainView;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    public void hideCancel() {
        cancel.setVisibility(View.GONE);
        // Hiding the divider too stops a stray line from being left beside the single confirm
        // button.
        cutLine.setVisibility(View.GONE);
    }

    /**
     * @param colorRes 确定按钮文字颜色的资源 id
     */
    public void setConfirmText(String text, int colorRes) {
        confirm.setText(text);
        // The colour argument is a resource id, resolved against the button's context, not a
        // colour value.
        confirm.setTextColor(ContextCompat.getColor(confirm.getContext(), colorRes));
    }

    public void setCancelText(String text) {
        cancel.setText(text);
    }

    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }

    public void setOnTwoClickListener(OnTwoClickListener l) {
        this.twoClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling always runs first, whichever button was pressed.
        super.onClick(v);
        if (v == confirm) {
            // The two-button listener takes priority over the single one. The dialog closes by
            // itself only when neither is set, so a listener must call dismiss to close it.
            if (twoClickListener != null) {
                twoClickListener.onClickConfirm(v);
            } else if (listener != null) {
                listener.onClickConfirm(v);
            } else {
                dismiss();
            }
        } else if (v == cancel) {
            // The single-button OnClickListener is never called for cancel. Without a two-button
            // listener, cancel just closes the dialog.
            if (twoClickListener != null) {
                twoClickListener.onCancelClickConfirm(v);
            } else {
                dismiss();
            }
        }
    }

    public interface OnClickListener {
        void onClickConfirm(View v);
    }

    public interface OnTwoClickListener {
        void onClickConfirm(View v);

        void onCancelClickConfirm(View v);
    }
}
