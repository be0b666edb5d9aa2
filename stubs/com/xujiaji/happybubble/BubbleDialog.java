// Stand-in for HappyBubble's BubbleDialog (not served here): a dialog shown as a bubble next to the view that was clicked.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 气泡对话框：addContentView 的内容放进 BubbleLayout；show 时按 setClickedView 给出的视图定位，
 * Position.TOP 时在其上方，箭头指向它的中点；setOffsetY（dp）再拉开一段距离。
 */
public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final BubbleLayout bubbleLayout;
    private View clickedView;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubbleLayout = new BubbleLayout(context);
        setContentView(bubbleLayout);
    }

    /** 窗口背景透明、不变暗 */
    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    /** 相对被点视图的位置；app 只用 TOP，替身总是摆在上方（箭头在底边） */
    public BubbleDialog setPosition(Position... positions) {
        return this;
    }

    public BubbleDialog addContentView(View view) {
        bubbleLayout.removeAllViews();
        bubbleLayout.addView(view);
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    /** 竖直方向再拉开的距离（dp） */
    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (clickedView != null && window != null) {
            bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = bubbleLayout.getMeasuredWidth();
            int height = bubbleLayout.getMeasuredHeight();
            int[] location = new int[2];
            clickedView.getLocationOnScreen(location);
            int anchorCenter = location[0] + clickedView.getWidth() / 2;
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int x = Math.max(0, Math.min(screenWidth - width, anchorCenter - width / 2));
            int gap = (int) (offsetY * getContext().getResources().getDisplayMetrics().density);
            int y = Math.max(0, location[1] - height - gap);
            bubbleLayout.setLookPosition(anchorCenter - x);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        super.show();
    }
}
