/*
 * Shows a full-screen share popup on a transparent background. Its three share entries report taps
 * to a caller-supplied OnInviteClickListener, and the cancel button and the main layout close it.
 * The constructor inflates share_popup_r_layout, looks up the views, wires every click handler,
 * sets the window options and shows the code after Util.formatCode as an ID line. The expected
 * order is to construct the window, set the listener and then show it. Each handler reads the
 * listener field at tap time, so setting it late or replacing it later both take effect.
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

public class SharePopupRightWindow extends RelativePopupWindow {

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
     * Can be called before or after the popup is shown. Until a non-null listener is set, or after
     * null is passed, taps on the share, invite and copy entries do nothing because each handler
     * checks for null first.
     */
    public void setOnInviteClickListener(OnInviteClickListener onInviteClickListener) {
        this.onInviteClickListener = onInviteClickListener;
    }

    OnInviteClickListener onInviteClickListener;

    public SharePopupRightWindow(Context context, String code) {
        this.mContext = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.share_popup_r_layout, null);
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

        // Only a tap that lands on the main layout itself closes the popup. Child views with their
        // own listeners, such as the three share entries, consume their taps, so those taps do not
        // reach this handler.
        share_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // A focusable window with a non-null background lets PopupWindow close on the back key and
        // on outside touches, including on older platform versions that ignore outside touches
        // when no background is set.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Style 0 turns off the show and dismiss animations, so the popup appears and
            // disappears at once.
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
