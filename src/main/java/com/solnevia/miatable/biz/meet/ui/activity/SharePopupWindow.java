/*
 * Shows a full-screen share popup on a transparent background, inflated from share_popup_layout.
 * The wiring matches SharePopupRightWindow: the WeChat, invite and copy entries forward taps to an
 * optional OnInviteClickListener, and the cancel button and main layout dismiss the window. All
 * views, handlers and window options are set in the constructor, and the formatted code is shown
 * with an "ID: " prefix. Callers construct the window, register a listener and then show it. The
 * listener field is read on every tap, so the last value set is the one that gets called.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.miatable.R;
import com.solnevia.miatable.utils.Util;

public class SharePopupWindow extends RelativePopupWindow {

    Context mContext;

    ImageView local_img;

    LinearLayout share_invite_layout;

    LinearLayout ly_trtc_chat_all;

    LinearLayout share_wechat_friend;

    RelativeLayout share_main_layout;

    TextView tv_detail_id;

    LinearLayout share_copy;

    TextView inviteTitleLabel;

    TextView cancel_btn;

    /**
     * Safe to call at any time, including after show. A null listener makes the three entry
     * handlers skip their callbacks instead of failing.
     */
    public void setOnInviteClickListener(OnInviteClickListener onInviteClickListener) {
        this.onInviteClickListener = onInviteClickListener;
    }

    OnInviteClickListener onInviteClickListener;

    public SharePopupWindow(Context context, String code) {
        this.mContext = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.share_popup_layout, null);
        local_img = contentView.findViewById(R.id.local_img);
        ly_trtc_chat_all = contentView.findViewById(R.id.ly_trtc_chat_all);
        share_invite_layout = contentView.findViewById(R.id.share_invite_layout);
        share_wechat_friend = contentView.findViewById(R.id.share_wechat_friend);

        share_main_layout = contentView.findViewById(R.id.share_main_layout);
        tv_detail_id = contentView.findViewById(R.id.tv_detail_id);
        share_copy = contentView.findViewById(R.id.share_copy);

        inviteTitleLabel = contentView.findViewById(R.id.invite_title_label);
        cancel_btn = contentView.findViewById(R.id.cancel_btn);

        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping the main layout dismisses the window. Entries inside it that have their own
        // click listeners keep their taps, so choosing a share option does not close the popup by
        // this path.
        share_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Focus plus a non-null transparent background make PopupWindow dismiss on the back key
        // and on touches outside the window. Some older platform versions skip outside-touch
        // handling when no background is set.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Passing 0 disables the window animations, so the popup shows and hides without a
            // transition.
            setAnimationStyle(0);
        }
        tv_detail_id.setText("ID: " + Util.formatCode(code));

        share_wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInviteClickListener != null) {
                    onInviteClickListener.onShareWeChatClickListener();
                }
            }
        });
        share_invite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInviteClickListener != null) {
                    onInviteClickListener.onShareInviteClickListener();
                }
            }
        });
        share_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInviteClickListener != null) {
                    onInviteClickListener.onShareCopyClickListener();
                }
            }
        });
    }

    public interface OnInviteClickListener {

        void onShareInviteClickListener();

        void onShareWeChatClickListener();
        void onShareCopyClickListener();

    }
}
