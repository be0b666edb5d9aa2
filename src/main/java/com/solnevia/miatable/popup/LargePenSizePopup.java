/*
 * Popup offering three pen sizes; it reports 8, 14 or 20 to its listener and marks the chosen
 * option with a distinct drawable. On Lollipop and later the default window animation is turned
 * off, and each showOnAnchor plays a circular reveal centered on the anchor instead.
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

import androidx.annotation.RequiresApi;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.miatable.R;

public class LargePenSizePopup extends RelativePopupWindow {
    public interface OnClickListener {
        void  onChangeSize(int penSize);

    }
    /**
     * Option views; their ids name 10, 13 and 16, but the clicks report 8, 14 and 20.
     */
    View pen_size_10;
    View pen_size_13;
    View pen_size_16;
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public LargePenSizePopup (Context context) {
        super();
        View contentView = LayoutInflater.from(context).inflate(R.layout.small_popup_layout, null);
        pen_size_10=contentView.findViewById(R.id.pen_size_10);
        pen_size_13=contentView.findViewById(R.id.pen_size_13);
        pen_size_16=contentView.findViewById(R.id.pen_size_16);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Each click gives its own view pen_size_color_unbg and the other two pen_size_color, then
        // reports the size if a listener is set; the popup stays open.
        pen_size_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pen_size_10.setBackgroundResource(R.drawable.pen_size_color_unbg);
                pen_size_13.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_16.setBackgroundResource(R.drawable.pen_size_color);
                if(onClickListener!=null){
                    onClickListener.onChangeSize(8);
                }
            }
        });
        pen_size_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pen_size_10.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_13.setBackgroundResource(R.drawable.pen_size_color_unbg);
                pen_size_16.setBackgroundResource(R.drawable.pen_size_color);
                if(onClickListener!=null){
                    onClickListener.onChangeSize(14);
                }
            }
        });
        pen_size_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pen_size_10.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_13.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_16.setBackgroundResource(R.drawable.pen_size_color_unbg);
                if(onClickListener!=null){
                    onClickListener.onChangeSize(20);
                }
            }
        });
        // Zero turns off the window animation so it does not overlap the reveal played in
        // circularReveal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setAnimationStyle(0);
        }
    }

    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circularReveal(anchor);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void circularReveal(final View anchor) {
        final View contentView = getContentView();
        // Posted so it runs after the popup has been laid out and has a screen position.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] popupPos = new int[2];
                int[] controlPos = new int[2];

                contentView.getLocationOnScreen(popupPos);
                anchor.getLocationOnScreen(controlPos);

                // Anchor center in popup coordinates; it can fall outside the popup, giving
                // negative or oversized values.
                int centerX = controlPos[0] - popupPos[0] + anchor.getWidth() / 2;
                int centerY = controlPos[1] - popupPos[1] + anchor.getHeight() / 2;

                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // The radius reaches the corner farthest from the center, so the whole popup is
                // uncovered. Example: width 200, height 100 and center (50, -20) give hypot(150,
                // 120), about 192.
                float radius = (float) Math.hypot(Math.max(centerX, contentView.getMeasuredWidth() - centerX),
                        Math.max(centerY, contentView.getMeasuredHeight() - centerY));

                Animator reveal = ViewAnimationUtils.createCircularReveal(contentView,
                        centerX, centerY, 0, radius);
                reveal.setDuration(500);
                reveal.start();
            }
        });
    }
}
