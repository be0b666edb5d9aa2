/*
 * Serves as the base for full-screen dialogs. It builds an Android Dialog with the Full_Dialog
 * style, a bottom-to-top animation, a transparent background and match-parent size, using the View
 * a subclass returns from initDialogView. show, dismiss and cancel all check for a missing or
 * hidden dialog first.
 */
package com.solnevia.miatable.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.solnevia.miatable.R;

public abstract class FullDialog implements View.OnClickListener{
    public Dialog dialog;
    public Window window;
    protected int mImgResource;

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * init calls initDialogView from this constructor, before any subclass field initializers run,
     * so a subclass cannot rely on its own fields inside initDialogView.
     */
    public FullDialog(Context context) {
        init(context);
    }

    void init(Context context) {
        dialog=new Dialog(context, R.style.Full_Dialog);
        // window must be read before setWindowAnimation, because that method uses the field.
        window=dialog.getWindow();
        setWindowAnimation(R.style.dialog_bottom_top);
        dialog.setContentView(initDialogView(context));
        dialog.setCanceledOnTouchOutside(false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    public FullDialog(Context context, int imgResource) {
        // Stored before init so that initDialogView can read it.
        mImgResource = imgResource;
        init(context);
    }
    protected abstract View initDialogView(Context context);
    @Override
    public void onClick(View v) {}





    public void setWindowAnimation(int resid){
        window.setWindowAnimations(resid);
    }
    public void setGravity(int code){
        window.setGravity(code);
    }
    public void show(){
        if(dialog!=null &&!dialog.isShowing()){
            try{
                dialog.show();
            }catch (Exception e){
                // A failed show clears dialog, after which show, dismiss and cancel do nothing.
                dialog=null;
            }

        }
    }
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }
    public void cancel(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
}
