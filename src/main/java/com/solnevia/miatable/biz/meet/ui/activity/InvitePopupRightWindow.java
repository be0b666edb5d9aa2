/*
 * Builds a full-screen popup that shows a meeting or class invitation card for one room and lets
 * the user save the card or share a picture of it. The constructor does all the setup. It inflates
 * the layout, fills the card from the RoomDetailBean, requests the QR image and host avatar
 * through GlideUtils, and wires the buttons. Every save or share click reaches the host through
 * the single OnInviteClickListener. That listener is null until setOnClickListener is called, so
 * taps before then either do nothing or only dismiss.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.ServiceHelper;

public class InvitePopupRightWindow extends RelativePopupWindow {
    /**
     * Receiver for save and share clicks; stays null until setOnClickListener, and each click
     * handler checks it before calling.
     */
    OnInviteClickListener onClickListener;
    ImageView user_avatar,qr;
    LinearLayout invitation_meet_layout,top_layou,below_ly;
    TextView corp_name,user_name,start_time,meet_id,bottom_text;
    LinearLayout share_qq,share_wechat_circle,share_wechat_friend,save_local,share_layout;
    RelativeLayout invi_main_layout;

    public void setOnClickListener(OnInviteClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Reads roomDetailBean's getters with no null checks, so the bean and its room code must be
     * present; the popup is fully filled and wired when construction returns.
     */
    public InvitePopupRightWindow(Context context, RoomDetailBean roomDetailBean) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.invite_popup_r_layout, null);
        user_avatar=contentView.findViewById(R.id.user_avatar);
        share_layout=contentView.findViewById(R.id.share_layout);
        invitation_meet_layout=contentView.findViewById(R.id.invitation_meet_layout);
        invi_main_layout=contentView.findViewById(R.id.invi_main_layout);
        top_layou=contentView.findViewById(R.id.top_layou);
        below_ly=contentView.findViewById(R.id.below_ly);
        bottom_text=contentView.findViewById(R.id.bottom_text);
        user_name=contentView.findViewById(R.id.user_name);
        corp_name=contentView.findViewById(R.id.corp_name);
        start_time=contentView.findViewById(R.id.start_time);
        meet_id=contentView.findViewById(R.id.meet_id);
        share_wechat_circle=contentView.findViewById(R.id.share_wechat_circle);
        share_wechat_friend=contentView.findViewById(R.id.share_wechat_friend);
        share_qq=contentView.findViewById(R.id.share_qq);
        save_local=contentView.findViewById(R.id.save_local);
        qr=contentView.findViewById(R.id.qr);
        setContentView(contentView);
        // The QR URL is the service endpoint plus a page path, a width of 240 and the room code as
        // the query, so the QR image fetched depends only on this room's code.
        String url= ServiceHelper.buildUrl("api.account.wechat.qr");
        url+="?page=pages/joinMeeting/share&width=240&query="+roomDetailBean.getRoom_code();
        GlideUtils.getInstance().loadImageUrl(context, url, 0, qr);
        GlideUtils.getInstance().loadCircleIcon(context, roomDetailBean.getHost_avatar_url(), R.drawable.icon_indentity, user_avatar);
        // isClass() switches every label between class wording (teacher, course ID, scan to join
        // course) and meeting wording (host, meeting ID, scan to join meeting).
        user_name.setText(roomDetailBean.getHost_nick()+(roomDetailBean.isClass() ? "(老师)" : "(主持人)"));
        corp_name.setText(roomDetailBean.getTitle());
        start_time.setText(DateUtils.getShareTime(roomDetailBean.getStart_time(),roomDetailBean.getDuration()));
        // The room code is grouped by formatCode, for example 123456789 is shown as 123-456-789.
        meet_id.setText((roomDetailBean.isClass() ? "课程ID" : "会议ID：") + formatCode(roomDetailBean.getRoom_code()));
        bottom_text.setText(roomDetailBean.isClass() ? "扫码加入课程" : "扫码加入会议");
        // Filling the whole window lets the area around the card, such as below_ly, act as a
        // tap-to-dismiss region.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform levels; a transparent one keeps the screen underneath visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            // An animation style of 0 turns off the popup window's enter and exit animation.
            setAnimationStyle(0);
        }
        below_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Saving does not dismiss, so the user can save and then still share; the card is turned
        // into a bitmap again on each tap.
        save_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onSaveLocalClickListener(BitmapCompressFile.getCacheBitmapFromView(invitation_meet_layout));
                }
            }
        });
        // Each share button passes a bitmap of invitation_meet_layout to its listener callback,
        // then dismisses whether or not a listener is set.
        share_qq.setOnClickListener(new View.OnClickListener() {//分享图片
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onShareWeQQClickListener(BitmapCompressFile.getCacheBitmapFromView(invitation_meet_layout));
                }
                dismiss();
            }
        });
        share_wechat_circle.setOnClickListener(new View.OnClickListener() {//分享图片
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onShareWeChatClickListener(BitmapCompressFile.getCacheBitmapFromView(invitation_meet_layout));
                }
                dismiss();
            }
        });
        share_wechat_friend.setOnClickListener(new View.OnClickListener() {//分享图片
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onShareWeChatCircleClickListener(BitmapCompressFile.getCacheBitmapFromView(invitation_meet_layout));
                }
                dismiss();
            }
        });
        // The QQ button is wired above but hidden here, so it takes no layout space and receives
        // no taps.
        share_qq.setVisibility(View.GONE);
    }

    /**
     * 格式化房间号码
     */
    private String formatCode(String roomCode) {
        // Groups the code in threes from the left: up to 3 characters stay unchanged, 4 to 6 give
        // one dash (12345 becomes 123-45), and longer codes give two dashes with everything after
        // the sixth character kept whole (12345678901 becomes 123-456-78901).
        if (roomCode.length() <= 3) {
            return roomCode;
        } else if (roomCode.length() <= 6) {
            return roomCode.substring(0, 3) + "-" + roomCode.substring(3);
        } else {
            return roomCode.substring(0, 3) + "-" + roomCode.substring(3, 6) + "-" + roomCode.substring(6);
        }
    }

    /**
     * Callbacks the host implements; each receives a bitmap of the invitation card taken at the
     * moment of the click.
     */
    public interface OnInviteClickListener {
        void onSaveLocalClickListener(Bitmap bitmap);
        void onShareWeChatClickListener(Bitmap bitmap);
        void onShareWeChatCircleClickListener(Bitmap bitmap);
        void onShareWeQQClickListener(Bitmap bitmap);
    }
}
