/*
 * Dialog that shows a title and scrollable body text with a cancel button. setMsgShow fills in the
 * text and stores an id, and the dismiss listener reports that id to OnClickListener however the
 * dialog was closed.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnevia.miatable.R;

public class NoticeDialog extends BaseDialog {
    private ImageButton cancel;
    private TextView http_text,top_text;
    private Context mContext;
    private OnClickListener listener;
    private int id;
    public NoticeDialog(Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * Writes into views that initDialogView assigns, so it must run after that; the id set here
     * replaces any earlier one.
     */
    public void setMsgShow(int id,String title,String text){
        this.id=id;
        top_text.setText(title);
        http_text.setText(text);
    }

    public interface OnClickListener{
        void onDismiss(int id);
    }

    @Override
    protected View initDialogView(Context context) {
        View rootView= LayoutInflater.from(context)//
                .inflate(R.layout.notice_dialog,null);
        cancel=rootView.findViewById(R.id.btn_cancel);
        http_text=rootView.findViewById(R.id.http_text);
        top_text=rootView.findViewById(R.id.top_text);
        // Lets long body text scroll inside the TextView instead of being cut off.
        http_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancel.setOnClickListener(this);
        // Clicks on the body reach onClick but match no case there, so only super.onClick handles
        // them.
        http_text.setOnClickListener(this);
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener!= null) {
                    listener.onDismiss(id);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public void setOnClickListener( OnClickListener listener) {
        this.listener = listener;
    }
}
