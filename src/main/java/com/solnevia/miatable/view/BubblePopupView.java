/*
 * Builds a horizontal row of white text options on a rounded translucent dark background and shows
 * it in a focusable PopupWindow. It appears either at the touch point or at the anchor's top
 * centre. The listener can veto display before any view is built. After the popup is dismissed,
 * the listener receives the anchor, the context position and the tapped index. The popup moves
 * below the point when its top would be closer than mReversalHeight dp to the screen top. Only the
 * latest window is held in mPopupWindow, so isShowing and dissMiss act on that one.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按气泡菜单：一排文字选项，显示在按下位置（或控件）上方，离屏幕顶部太近时改在下方。
 */
public class BubblePopupView {

    public interface PopupListListener {
        /** 返回 false 则不显示 */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Context mContext;
    /**
     * Replaced on every show; an earlier window is no longer reachable through this field once
     * replaced.
     */
    private PopupWindow mPopupWindow;
    /**
     * True places the popup at the raw touch coordinates; false centres it on the anchor using the
     * anchor's position on screen.
     */
    private boolean mShowTouchLocation = true;
    /**
     * Held in dp and multiplied by density at comparison time; the default 0 moves the popup below
     * only when the computed top is negative.
     */
    private int mReversalHeight;

    public BubblePopupView(Context context) {
        mContext = context;
    }

    public void setShowTouchLocation(boolean showTouchLocation) {
        mShowTouchLocation = showTouchLocation;
    }

    /** 距屏幕顶部不足该高度(dp)时显示在下方 */
    public void setmReversalHeight(int reversalHeight) {
        mReversalHeight = reversalHeight;
    }

    public void showPopupListWindow(final View anchor, final int contextPosition, float rawX, float rawY,
                                    List<String> items, final PopupListListener listener) {
        // The veto runs first, so a refused menu creates no views.
        if (listener != null && !listener.showPopupList(anchor, anchor, contextPosition)) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(6 * density);
        layout.setBackground(bg);
        int pad = (int) (10 * density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is dismissed before the listener callback runs.
                    dissMiss();
                    if (listener != null) {
                        listener.onPopupListClick(anchor, contextPosition, position);
                    }
                }
            });
            layout.addView(item);
        }
        // UNSPECIFIED measuring gives the row's natural size, which is needed to compute its
        // position before it is shown.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();

        float x = rawX;
        float y = rawY;
        if (!mShowTouchLocation) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            x = loc[0] + anchor.getWidth() / 2f;
            y = loc[1];
        }
        // Example: a 48 px tall row at touch y 300 gets top 252, so the row ends at the touch
        // point.
        int top = (int) (y - height);
        // With mReversalHeight 40 dp at density 3 (120 px), a top of 80 moves the popup below: to
        // the touch y itself, or to the anchor's bottom edge in anchor mode.
        if (top < mReversalHeight * density) {
            top = mShowTouchLocation ? (int) y : (int) y + anchor.getHeight();
        }
        // Centred on x and clamped at 0, so the row never starts left of the screen edge.
        int left = Math.max(0, (int) (x - width / 2f));

        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with the focusable constructor flag, this lets a touch outside the row dismiss
        // it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dissMiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
