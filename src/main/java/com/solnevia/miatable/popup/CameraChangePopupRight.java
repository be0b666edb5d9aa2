/*
 * Shows a small anchored popup built from camera_popup_right_layout and forwards a tap on either
 * of its two rows to one caller-supplied listener, with one callback per row. The click handlers
 * read the listener field only when a tap happens, so it can be set or replaced at any time after
 * construction. Until a listener is set, taps do nothing.
 */
package com.solnevia.miatable.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.miatable.R;

public class CameraChangePopupRight extends RelativePopupWindow {
    RelativeLayout pop_layout;
    RelativeLayout rl_pop_close_camera, rl_pop_camera_flip;

    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CameraChangePopupRight(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.camera_popup_right_layout, null);

        rl_pop_close_camera = popupView.findViewById(R.id.rl_pop_close_camera);
        pop_layout = popupView.findViewById(R.id.pop_layout);
        rl_pop_camera_flip = popupView.findViewById(R.id.rl_pop_camera_flip);
        // The window wraps the inflated layout's size. Its transparent background leaves only that
        // layout visible, and touches outside it are allowed.
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rl_pop_close_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onCloseCamera();
                }
            }
        });

        rl_pop_camera_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onFlipCamera();
                }
            }
        });
    }

    /**
     * The close row calls onCloseCamera and the flip row calls onFlipCamera.
     */
    public interface OnClickListener {
        void onCloseCamera();

        void onFlipCamera();
    }
}
