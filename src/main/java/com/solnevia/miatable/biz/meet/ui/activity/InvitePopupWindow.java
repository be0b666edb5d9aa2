/*
 * Shows an invitation card as a full-screen popup and lets the user save the card or share a
 * bitmap of it through an OnInviteClickListener. The card is built either from a single room's
 * RoomDetailBean or from a class series' ClassInformationBean. Both constructors inflate
 * invite_popup_layout and fill the card. They load the QR and host avatar through GlideUtils, wire
 * the same click handlers and schedule the same close animation. One second after construction the
 * handler runs doAnimateClose. It shrinks the card toward local_img's vertical position and
 * reveals share_layout early in the run. The listener is null until setOnClickListener, so it must
 * be set before taps can reach the host.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ClassInformationBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class InvitePopupWindow extends RelativePopupWindow {
    /**
     * local_img gives the screen position the card shrinks toward in doAnimateClose.
     */
    ImageView user_avatar,local_img,qr;
    /**
     * share_layout is the row made visible partway through the close animation; up_ly and below_ly
     * are the dismiss areas above and below the card.
     */
    LinearLayout invitation_meet_layout,top_layou,below_ly,up_ly,share_layout;
    TextView corp_name,user_name,start_time,meet_id,bottom_text;
    LinearLayout share_qq,share_wechat_circle,share_wechat_friend,save_local;
    RelativeLayout invi_main_layout;

    /**
     * Receiver for save and share clicks; each handler checks it for null before calling.
     */
    OnInviteClickListener onClickListener;

    public void setOnClickListener(OnInviteClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Created with no explicit looper, so it posts to the looper of the thread that builds the
     * popup; its only job here is the delayed close animation.
     */
    Handler handler=new Handler(){};

    /**
     * Builds the card for a single room: the QR query is the room code and the time line comes
     * from DateUtils.getShareTime using start time and duration.
     */
    public InvitePopupWindow(Context context, RoomDetailBean roomDetailBean) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.invite_popup_layout, null);
        user_avatar=contentView.findViewById(R.id.user_avatar);
        share_layout=contentView.findViewById(R.id.share_layout);
        invitation_meet_layout=contentView.findViewById(R.id.invitation_meet_layout);
        local_img=contentView.findViewById(R.id.local_img);
        invi_main_layout=contentView.findViewById(R.id.invi_main_layout);
        top_layou=contentView.findViewById(R.id.top_layou);
        up_ly=contentView.findViewById(R.id.up_ly);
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

        String url= ServiceHelper.buildUrl("api.account.wechat.qr");
        url+="?page=pages/joinMeeting/share&width=240&query="+roomDetailBean.getRoom_code();
        // Logs the full QR URL at error level so the requested address can be checked in the log.
        MiaLog.logE("share url",url);
        GlideUtils.getInstance().loadImageUrl(context, url, 0, qr);
        GlideUtils.getInstance().loadCircleIcon(context, roomDetailBean.getHost_avatar_url(), R.drawable.icon_indentity, user_avatar);
        user_name.setText(roomDetailBean.getHost_nick()+(roomDetailBean.isClass() ? "(老师)" : "(主持人)"));
        corp_name.setText(roomDetailBean.getTitle());
        start_time.setText(DateUtils.getShareTime(roomDetailBean.getStart_time(),roomDetailBean.getDuration()));
        // isClass() picks class or meeting wording for the host suffix, the ID label and the
        // bottom line; the code is grouped by formatCode.
        meet_id.setText((roomDetailBean.isClass() ? "课程ID" : "会议ID：") + formatCode(roomDetailBean.getRoom_code()));
        bottom_text.setText(roomDetailBean.isClass() ? "扫码加入课程" : "扫码加入会议");
        // Filling the window makes everything outside the card part of the popup, which is why
        // up_ly and below_ly can serve as dismiss areas.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets PopupWindow close on outside touches on older platform
        // levels; transparent keeps the screen behind visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            // An animation style of 0 turns off the popup window's own enter and exit animation.
            setAnimationStyle(0);
        }
        // Taps below and above the card both close the popup.
        below_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        up_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Saving leaves the popup open so the user can still share afterwards; a new bitmap of the
        // card is taken on every tap.
        save_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onSaveLocalClickListener(BitmapCompressFile.getCacheBitmapFromView(invitation_meet_layout));
                }
            }
        });
        // Each share button hands a bitmap of invitation_meet_layout to its listener callback and
        // then dismisses, even when no listener is set.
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
        // The one-second delay is counted from construction, not from when the popup is shown, so
        // showing it later shortens the time the full-size card stays visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doAnimateClose();
            }
        },1000);
        // The QQ button is wired but hidden here, so it takes no layout space and receives no
        // taps.
        share_qq.setVisibility(View.GONE);
    }

    /**
     * Builds the card for a class series. The first entry of getHost_list supplies the avatar and
     * name, so the list must not be empty. The ID line and QR use the series code instead of a
     * room code.
     */
    public InvitePopupWindow(Context context, ClassInformationBean roomDetailBean) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.invite_popup_layout, null);
        user_avatar=contentView.findViewById(R.id.user_avatar);
        share_layout=contentView.findViewById(R.id.share_layout);
        bottom_text=contentView.findViewById(R.id.bottom_text);
        invitation_meet_layout=contentView.findViewById(R.id.invitation_meet_layout);
        local_img=contentView.findViewById(R.id.local_img);
        invi_main_layout=contentView.findViewById(R.id.invi_main_layout);
        top_layou=contentView.findViewById(R.id.top_layou);
        up_ly=contentView.findViewById(R.id.up_ly);
        below_ly=contentView.findViewById(R.id.below_ly);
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

        String url= ServiceHelper.buildUrl("api.account.wechat.qr");
        // The series variant points the QR at a different page path than the room constructor and
        // carries the series code as its query.
        url+="?page=pages/joinMeeting/shareSeries&query="+roomDetailBean.getCode()+"&width=240&query="+roomDetailBean.getCode();
        MiaLog.logE("share url",url);
        GlideUtils.getInstance().loadImageUrl(context, url, 0, qr);
        GlideUtils.getInstance().loadCircleIcon(context, roomDetailBean.getHost_list().get(0).getAvatar_url(), R.drawable.icon_indentity, user_avatar);
        user_name.setText(roomDetailBean.getHost_list().get(0).getNick()+(roomDetailBean.isClass() ? "(老师)" : "(主持人)"));
        corp_name.setText(roomDetailBean.getTitle());
        // Unlike the room constructor, start and end are each formatted by
        // DateUtils.getCurrentTime and joined with a dash, instead of using getShareTime with a
        // duration.
        start_time.setText(DateUtils.getCurrentTime(roomDetailBean.getStart_time())+"-"+DateUtils.getCurrentTime(roomDetailBean.getEnd_time()));
        meet_id.setText((roomDetailBean.isClass() ? "课程ID" : "会议ID：") + formatCode(roomDetailBean.getCode()));
        bottom_text.setText(roomDetailBean.isClass() ? "扫码加入课程" : "扫码加入会议");
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            setAnimationStyle(0);
        }
        // Both areas around the card close the popup when tapped.
        below_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        up_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Saving keeps the popup open; sharing below closes it.
        save_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener != null){
                    onClickListener.onSaveLocalClickListener(BitmapCompressFile.getCacheBitmapFromView(invitation_meet_layout));
                }
            }
        });
        // Each share handler passes a fresh bitmap of the card to its callback, then dismisses.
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
        // Starts the shrink animation one second after construction, as in the room constructor.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doAnimateClose();
            }
        },1000);
        // Hides the QQ button, leaving save and the two WeChat-labelled actions.
        share_qq.setVisibility(View.GONE);
    }

    /**
     * Scales the invitation card from full size to a quarter on both axes over 1000 ms. Its
     * vertical pivot moves from the top edge to local_img's screen y, so the card shrinks toward
     * that height.
     */
    private void doAnimateClose() {
        int[]iv=new int[2];
        // getLocationOnScreen fills index 0 with x and index 1 with y; only the y value is used,
        // as the end value of the pivot animation.
        local_img.getLocationOnScreen(iv);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(invitation_meet_layout, "pivotY", 0f,iv[1]),
                ObjectAnimator.ofFloat(invitation_meet_layout, "scaleX", 1.0f, 0.25f),
                ObjectAnimator.ofFloat(invitation_meet_layout, "scaleY", 1.0f, 0.25f)
        );
        set.setDuration(1000).start();
        // The linear interpolator doubles as a per-frame hook. It returns the fraction unchanged,
        // and once the fraction passes 0.1 (about 100 ms into the 1000 ms run) it makes
        // share_layout visible. Later frames set the same visibility again with no further effect.
        set.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float v) {
                // Logs every frame's fraction, so this prints many lines per run.
                MiaLog.logE("getInterpolation","v = "+v);
                if(v>0.1){
                    share_layout.setVisibility(View.VISIBLE);
                }
               return v;
            }
        });
    }

    private String formatCode(String roomCode) {
        // Groups the code in threes from the left: 123 stays 123, 12345 becomes 123-45, and
        // 12345678901 becomes 123-456-78901 with everything after the sixth character kept
        // together.
        if (roomCode.length() <= 3) {
            return roomCode;
        } else if (roomCode.length() <= 6) {
            return roomCode.substring(0, 3) + "-" + roomCode.substring(3);
        } else {
            return roomCode.substring(0, 3) + "-" + roomCode.substring(3, 6) + "-" + roomCode.substring(6);
        }
    }

    /**
     * Callbacks for the host; each gets a bitmap of the invitation card taken at click time.
     */
    public interface OnInviteClickListener {
        void onSaveLocalClickListener(Bitmap bitmap);
        void onShareWeChatClickListener(Bitmap bitmap);
        void onShareWeChatCircleClickListener(Bitmap bitmap);
        void onShareWeQQClickListener(Bitmap bitmap);
    }
}
