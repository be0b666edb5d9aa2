/*
 * A PopupWindow base that sizes itself to its content, takes focus and can dim the host activity's
 * window while it shows. When the shade flag is set, showAtLocation lowers the window alpha before
 * showing and dismiss restores it, so setShade must be called before showing for the two to pair
 * up.
 */
package com.solnevia.miatable.ppw;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePpw extends PopupWindow {
    protected Activity activity;
    private boolean isShade;

    /**
     * The activity is kept for the shade methods, which read and write its window attributes, so
     * it must be non-null whenever the shade flag is set.
     */
    public BasePpw(Activity activity) {
        this.activity = activity;
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }
    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public Activity getActivity(){
        return this.activity;
    }

    public void setMatch(){
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }
    /**
     * Changing this between showing and dismissing breaks the pairing: turning it off after a
     * shaded show leaves the window at 0.7 alpha.
     */
    public void setShade(boolean isTrue) {
        this.isShade = isTrue;
    }

    @Override
    public void dismiss() {
        if (isShade) {
            closeShade();
        }
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShade) {
            openShade();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public void openShade() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
    }

    public void closeShade() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    public void destoy() {
        dismiss();
    }
}
