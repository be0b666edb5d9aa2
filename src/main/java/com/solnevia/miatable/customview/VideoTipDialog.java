/*
 * Dialog whose inflated tip layout has a single close button that dismisses it. The view is built
 * in the constructor and set as content in onCreate, where the window is sized to 80% of screen
 * width and height.
 */
package com.solnevia.miatable.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solnevia.miatable.R;

/**
 * 视频提示对话框
 */

public class VideoTipDialog extends Dialog{

    private Context mContext;
    private ImageButton closeBtn;
    private View mView;

    public VideoTipDialog(Context context) {
        super(context, R.style.enterDialog);
        this.mContext=context;
        initView();
    }

    public void initView(){
        mView= LayoutInflater.from(mContext).inflate(R.layout.vidio_tip_dialog,null);
        closeBtn=(ImageButton)mView.findViewById(R.id.dialog_close);
        // The close button is the only wired control; it dismisses directly, with no listener for
        // callers.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // On a 1080 x 1920 screen this gives an 864 x 1536 pixel window.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.height = (int) (d.heightPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

}
