/*
 * Shows an anchored popup from popup_card_fragment whose rename row displays the given docId, or
 * is hidden when docId is null; the delete row is always hidden. Taps are forwarded to an optional
 * listener set through setOnClickListener. On API 21 and above, showOnAnchor positions the window
 * through the superclass and then plays a circular reveal that grows out of the anchor's centre.
 * The window's own animation is turned off on those versions so the two animations don't overlap.
 */
package com.solnevia.miatable.popup;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.miatable.R;

public class DoodleFilePopup extends RelativePopupWindow {
    private TextView tv_popu_rename, tv_popu_dele;

    private OnClickListener onClickListener;

    public DoodleFilePopup(Context context, String docId) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_card_fragment, null);
        tv_popu_rename = popupView.findViewById(R.id.tv_popu_rename);
        if (docId == null) {
            tv_popu_rename.setVisibility(View.GONE);
        } else {
            tv_popu_rename.setVisibility(View.VISIBLE);
            tv_popu_rename.setText(docId);
        }
        tv_popu_dele = popupView.findViewById(R.id.tv_popu_dele);
        tv_popu_dele.setVisibility(View.GONE);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable, so it takes input focus while it is showing.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            setAnimationStyle(0);
        }

        tv_popu_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // With no listener set, a tap on rename does nothing. With a null docId the
                    // row is hidden, and a tap that does arrive shows a toast instead of calling
                    // onClickRename.
                    if (docId == null) {
                        ToastUtils.show("历史会议无法编辑");
                    } else {
                        onClickListener.onClickRename();
                    }
                }
            }
        });

        tv_popu_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClickDele();
                }
            }
        });
    }

    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        if (Build.VERSION.SDK_INT >= 21) {
            circularReveal(anchor);
        }
    }

    private void circularReveal(final View anchor) {
        final View contentView = getContentView();
        // The work is posted to the content view so it runs after the window has been laid out and
        // both screen locations are known.
        contentView.post(() -> {
            final int[] contentViewLocation = new int[2];
            final int[] anchorViewLocation = new int[2];
            contentView.getLocationOnScreen(contentViewLocation);
            anchor.getLocationOnScreen(anchorViewLocation);
            // The reveal centre is the anchor's centre, given in the content view's own
            // coordinates.
            final int centerX = (anchorViewLocation[0] - contentViewLocation[0]) + (anchor.getWidth() / 2);
            final int centerY = (anchorViewLocation[1] - contentViewLocation[1]) + (anchor.getHeight() / 2);
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The radius reaches the corner farthest from the centre; for a 200 by 100 view with
            // centre (50, 20), it is hypot(150, 80) = 170.
            final float finalRadius = (float) Math.hypot(Math.max(centerX, contentView.getMeasuredWidth() - centerX), Math.max(centerY, contentView.getMeasuredHeight() - centerY));
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(contentView, centerX, centerY, 0, finalRadius);
            circularReveal.setDuration(500);
            circularReveal.start();
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickRename();

        void onClickDele();
    }

}
