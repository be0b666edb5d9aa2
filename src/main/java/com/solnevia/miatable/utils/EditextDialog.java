/*
 * Provides a text-input dialog built on BaseDialog. initDialogView inflates the layout and wires
 * the title, the editable message, cancel and confirm, and onClick routes the two buttons. Confirm
 * hands the trimmed text to the caller's OnClickListener without closing the dialog, while cancel
 * dismisses it. The setters act on the inflated views, so they only take effect after
 * initDialogView has run.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.miatable.R;

/**
 * Dialog封装
 *
 */
public class EditextDialog extends BaseDialog {
    private TextView title, cancel, confirm;
    private EditText message;
    private OnClickListener listener;
    private View cutLine;
    private Context mContext;
    private int resource;


    public EditextDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setConfirmText(String conformText, int color) {
        confirm.setText(conformText);
        confirm.setTextColor(color);
    }

    public void setCancelText(String canceltext) {
        cancel.setText(canceltext);
    }

    public EditextDialog(Context context, int resource) {
        super(context);
        this.resource = resource;
    }

    public void setTitle(String title) {
        if (this.title != null)
            this.title.setText(title);
    }

    /**
     * Places the cursor at the end of the text, capped at position 30 (45 characters leave it at
     * 30, 12 leave it at 12), then focuses the field. message must not be null, because its length
     * is read.
     */
    public void setMessage(String message) {
        if (this.message != null) {
            this.message.setText(message);

            if (message.length() > 30) {
                this.message.setSelection(30);
            } else
                this.message.setSelection(message.length());
            this.message.requestFocus();
        }
    }

    public void setMessage(String message, int color) {
        if (this.message != null) {
            this.message.setText(message);
            this.message.setTextColor(color);
        }
    }


    /**
     * Unlike the setters, this has no null checks, so the views must already be inflated.
     */
    public void hideCancel() {
        cancel.setVisibility(View.GONE);
        cutLine.setVisibility(View.GONE);
    }

    @Override
    protected View initDialogView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.tip_editext_dialog, null);
        cancel = (TextView) mainView.findViewById(R.id.btn_cancel);
        title = (TextView) mainView.findViewById(R.id.title);
        message = (EditText) mainView.findViewById(R.id.message_content);
        cancel.setOnClickListener(this);
        cutLine = mainView.findViewById(R.id.cut_line);
        confirm = (TextView) mainView.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(this);
        // Every edit passes through a MaxLengthWatcher built with 200 and this field.
        message.addTextChangedListener( new MaxLengthWatcher(200,message));
        return mainView;
    }

    @Override
    public void onClick(View arg0) {
        // super.onClick runs before the button is matched by its view id.
        super.onClick(arg0);
        switch (arg0.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onClickConfirm(message.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }

    public interface OnClickListener {
        void onClickConfirm(String message);


    }

}
