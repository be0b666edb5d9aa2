/*
 * A small anchored popup that offers three pen sizes. Clicking a choice gives that view the
 * pen_size_color_unbg background and the other two pen_size_color, then reports 2, 4 or 7 to the
 * registered listener. On Lollipop and later the default window animation is turned off, and
 * showOnAnchor instead plays a circular reveal that grows from the centre of the anchor.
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

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.miatable.R;

public class SmallPenSizePopup extends RelativePopupWindow {

    View pen_size_10;
    View pen_size_13;
    View pen_size_16;
    /**
     * May be null; clicks made before setOnClickListener still change the backgrounds but report
     * nothing.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SmallPenSizePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.small_popup_layout, null);
        pen_size_10 = view.findViewById(R.id.pen_size_10);
        pen_size_13 = view.findViewById(R.id.pen_size_13);
        pen_size_16 = view.findViewById(R.id.pen_size_16);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        pen_size_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pen_size_10.setBackgroundResource(R.drawable.pen_size_color_unbg);
                pen_size_13.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_16.setBackgroundResource(R.drawable.pen_size_color);
                if (onClickListener != null) {
                    onClickListener.onChangeSize(2);
                }
            }
        });
        pen_size_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pen_size_10.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_13.setBackgroundResource(R.drawable.pen_size_color_unbg);
                pen_size_16.setBackgroundResource(R.drawable.pen_size_color);

                if (onClickListener != null) {
                    onClickListener.onChangeSize(4);
                }
            }
        });
        pen_size_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pen_size_10.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_13.setBackgroundResource(R.drawable.pen_size_color);
                pen_size_16.setBackgroundResource(R.drawable.pen_size_color_unbg);
                if (onClickListener != null) {
                    onClickListener.onChangeSize(7);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero turns off the window's own animation, so the circular reveal started in
            // showOnAnchor is the only entry effect.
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

    /**
     * The reveal is posted so it runs after the content view is attached and laid out, when screen
     * positions can be read.
     */
    private void circularReveal(final View anchor) {
        final View contentView = getContentView();
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] location1 = new int[2];
                int[] location2 = new int[2];
                contentView.getLocationOnScreen(location1);
                anchor.getLocationOnScreen(location2);
                // cx and cy are the anchor's centre in the content view's coordinates, which may
                // lie outside the content when the anchor sits beside it.
                int cx = location2[0] - location1[0] + anchor.getWidth() / 2;
                int cy = location2[1] - location1[1] + anchor.getHeight() / 2;
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The radius reaches the farthest corner: for content 200×100 with cx=50 and
                // cy=20, x=max(50,150)=150, y=max(20,80)=80, and the radius is hypot(150,80)=170.
                int x = Math.max(cx, contentView.getMeasuredWidth() - cx);
                int y = Math.max(cy, contentView.getMeasuredHeight() - cy);
                float radius = (float) Math.hypot(x, y);
                Animator reveal = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, radius);
                reveal.setDuration(500);
                reveal.start();
            }
        });
    }

    /**
     * Receives the size value for the chosen button: 2, 4 or 7.
     */
    public interface OnClickListener {
        void onChangeSize(int i);
    }

}
