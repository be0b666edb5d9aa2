/*
 * A chat input dialog built in code and anchored to the bottom: a single-line field and a send
 * label in a white horizontal row. The keyboard send action and the label both send the text and
 * then dismiss. Text only reaches the chat when the dialog was created with the meeting activity
 * as its context.
 */
package com.solnevia.miatable.biz.meet.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

/**
 * 会议页底部的快捷聊天输入框：输入文字后点“发送”或回车，经会议页 sendMessgeBottom 发到群聊。
 */
public class CustomDialog extends Dialog {
    /**
     * Kept from the constructor because a themed Dialog's getContext() is a wrapper, so the
     * instanceof check in sendMessge needs the original context.
     */
    private final Context mContext;
    private EditText mInput;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        // 10dp in pixels; at density 3 this gives 30px side padding and 15px top and bottom
        // padding.
        int pad = (int) (10 * density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        mInput = new EditText(getContext());
        mInput.setHint("说点什么...");
        mInput.setSingleLine(true);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Returns true only for the send action, which consumes it; other actions fall through to
        // default handling.
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessge();
                dismiss();
                return true;
            }
            return false;
        });
        // Width 0 with weight 1 lets the field take all the space left after the send label.
        layout.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(getContext());
        send.setText("发送");
        send.setPadding(pad, pad, 0, pad);
        send.setOnClickListener(v -> {
            sendMessge();
            dismiss();
        });
        layout.addView(send);
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Keeps the keyboard up while the dialog is shown, together with the requestFocus call
            // below.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        mInput.requestFocus();
    }

    /** 发送输入的文字并清空输入框 */
    public void sendMessge() {
        if (mInput == null) return;
        String content = mInput.getText().toString();
        // The field is cleared before the blank check, so whitespace-only input is also wiped.
        mInput.setText("");
        // 只有空白时不发，否则按输入原样发送
        if (content.trim().isEmpty()) return;
        if (mContext instanceof NewTRTCMainActivity) {
            ((NewTRTCMainActivity) mContext).sendMessgeBottom(content);
        }
    }
}
