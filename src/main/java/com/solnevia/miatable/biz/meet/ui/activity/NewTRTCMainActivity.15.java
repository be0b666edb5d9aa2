package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebMemberControlBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.popup.CameraChangePopup;
import com.solnevia.miatable.popup.CameraChangePopupRight;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.utils.ShareUtils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.trtc.TRTCCloud;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meeting room screen. It holds portrait and landscape sets of audio and video buttons, the
 * invitation popups, and member media control sent over the web socket. When the room ends it
 * opens the summary screen.
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener{
    @BindView(R.id.start_local_preview)
    ImageView mStartLocalPreview;
    @BindView(R.id.audio_hand)
    ImageView audio_hand;
    @BindView(R.id.start_local_preview_right)
    ImageView start_local_preview_right;
    @BindView(R.id.audio_hand_right)
    ImageView audio_hand_right;

    RoomDetailBean mRoomDetailBean;
    private WebJoinRoomBean mMeeting;
    SharePopupWindow mSharePopupWindow;
    SharePopupRightWindow mRightSharePopupWindow;
    //camera
    private CameraChangePopup mCameraChangePopup;
    private CameraChangePopupRight mCameraChangePopupRight;
    private TRTCCloud mTRTCCloud;
    /**
     * A static reference to the running instance. loadSummary uses it as its request context.
     */
    public static NewTRTCMainActivity mMainActivity;
    /**
     * The time range text inserted into the copied invitation.
     */
    private String range;

    private void loadSummary() {
        String url = ServiceHelper.buildUrl("api.conference.room") + mMeeting.getRoom_code() + "/" + mMeeting.getVersion() + "/summary";
        // The static activity reference is the request context, so it must be set before this
        // runs.
        HttpRequest.get(mMainActivity, url, null, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logE("TAG","data:"+result.getData().toString());
                try {
                    RoomDetailBean roomDetails;
                    // Only code 0 carries a server summary. Any other code falls through to a
                    // summary built from the joined meeting, with zero participants and zero fee.
                    if (result.getCode() == 0) {
                        hideLoading();
                        roomDetails = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                    } else {
                        // Build the summary locally from the meeting data when the server has none
                        roomDetails = new RoomDetailBean();
                        roomDetails.setStart_time(mMeeting.getStart_time());
                        roomDetails.setEnd_time(DateUtils.formatDate1(MiaApplication.getApp().serverTimeStamp()));
                        // Duration is in whole seconds and uses the server clock for the end time,
                        // not the device clock. A start of 10:00:00 and an end of 10:30:00 differ
                        // by 1,800,000 ms, which gives 1800. The int cast drops any leftover
                        // milliseconds.
                        roomDetails.setDuration((int) ((DateUtils.timeStringToMillis2(roomDetails.getEnd_time()) - DateUtils.timeStringToMillis2(roomDetails.getStart_time())) / 1000));

                        roomDetails.setHost_nick(mMeeting.getHost_nick());
                        roomDetails.setAssistant_nick(mMeeting.getAssistant_nick());
                        roomDetails.setTitle(mMeeting.getTitle());
                        roomDetails.setParticipant_count(0);

                        roomDetails.setFee(0);
                        roomDetails.setCategory(mMeeting.getCategory());
                        roomDetails.setIs_corp_admin(mMeeting.isIs_corp_admin());

                        roomDetails.setCorp_name(mMeeting.getCorp_name());
                        roomDetails.setRoom_code(mMeeting.getRoom_code());
                        roomDetails.setVersion(mMeeting.getVersion());
                    }
                    Intent intent = new Intent(NewTRTCMainActivity.this, CropEndActivity.class);
                    intent.putExtra("data", roomDetails);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activity finishes after every successful response, even when parsing or
                // building the summary throws. The summary screen may then be skipped, but this
                // screen never stays open.
                finish();
            }

            @Override
            public void onError(NetError error) {
                // On a network error the activity closes without opening the summary screen.
                finish();
            }
        });
    }

    /**
     * Both the portrait and the landscape buttons are updated, so they match after rotation.
     */
    private void updateTabAudioAndVideo() {
        audio_hand.setImageResource(TRTCPersonManagerControl.getInstance().getNewResToAudio());
        audio_hand_right.setImageResource(TRTCPersonManagerControl.getInstance().getNewResToAudio());
        mStartLocalPreview.setImageResource(TRTCPersonManagerControl.getInstance().getResToNewVideo());
        start_local_preview_right.setImageResource(TRTCPersonManagerControl.getInstance().getResToNewVideo());
    }

    // 前置摄像头
    public static boolean isFrontCamera = true;

    /**
     * With the camera off, this tries to open it, subject to the room's open-camera limit and the
     * camera permission. With it on, it shows the camera switch popup anchored to the button for
     * the current orientation.
     */
    public void requestVideo() {
        if (!TRTCPersonManagerControl.getInstance().isEnableVideo()) {
            if (TRTCPersonManagerControl.getInstance().canOpenVideo()) {
                if (XXPermissions.hasPermission(this, "android.permission.CAMERA")) {
                    // Every time the camera is opened it starts on the front camera.
                    isFrontCamera = true;
                    TRTCPersonManagerControl.getInstance().setIsEnableVideo("opened");
                    updateTabAudioAndVideo();
                } else {
                    requestPermissionVideo();
                }
            } else {

                // The refusal message depends on role. The host is told to close someone else's
                // camera. Others learn whether the host has forbidden their video or the camera
                // limit is reached.
                if (TRTCPersonManagerControl.getInstance().isHost()) {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路摄像头，关闭其他人的摄像头之后再操作");
                } else {
                    if (TRTCPersonManagerControl.getInstance().isIsForbidVideo()) {
                        ToastUtils.show((mMeeting.isClass() ? "老师" : "主持人") + "禁用了你的视频");
                    } else {
                        ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路摄像头，待其他人关闭摄像头之后再操作");
                    }
                }
            }
        } else {
            if (TRTCPersonManagerControl.getInstance().isEnableVideo()) {
                if (isLandscape()) {
                    mCameraChangePopupRight.showOnAnchor(start_local_preview_right, 0, 4, -60, 0);
                } else {
                    mCameraChangePopup.showOnAnchor(mStartLocalPreview, 1, 0, 0, 40);
                }
            }
        }
    }

    private void requestVideo(WebRoomMemberBean user) {
        if (user == null)
            return;
        // On the user's own entry this switches the local camera. On anyone else's entry only the
        // host can act, by sending a remote control request; for other users the tap does nothing.
        if (user.getUser_id() == SettingUtils.getInstance().ownUid()) {
            if (user.isEnableVideo()) {
                TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                stopVideoView(user.getUser_id());
                updateTabAudioAndVideo();
                TRTCPersonManagerControl.getInstance().addRefreshType(2);
            } else {
                requestVideo();
            }
        } else
            if (TRTCPersonManagerControl.getInstance().isHost()) {
                userVideoControl(user, false);
        }
    }


    public void userAudioControl(WebRoomMemberBean user , boolean forceClose) {
        WebMemberControlBean bean = new WebMemberControlBean();
        bean.setUser_id(user.getUser_id());
        // forceClose always sends "mute". Otherwise the operation flips the member's audio state
        // as it is currently known here.
        if (user.isEnableAudio() || forceClose) {
            bean.setOperation("mute");
        } else {
            bean.setOperation("unmute");
        }

        MiaLog.logE("HomeFragment", "joinBean= " + GsonUtils.getGson().toJson(bean));
        WebSocketUtils.getInstance().send("room.member.media.control", bean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object data) {
                MiaLog.logE("HomeFragment", "method = " + method + "data = " + data.toString());
            }

            @Override
            public void onWebRequestErr(int code, String err, String webResultErr) {
                MiaLog.logE("HomeFragment", "code = " + code + "err = " + err);
            }
        });
    }

    public void userVideoControl(WebRoomMemberBean user ,boolean forceClose) {
        WebMemberControlBean bean = new WebMemberControlBean();
        bean.setUser_id(user.getUser_id());
        // Same rule for video: forceClose always closes, otherwise the member's current video
        // state is flipped.
        if (user.isEnableVideo() || forceClose) {
            bean.setOperation("closevideo");
        } else {
            bean.setOperation("openvideo");
        }

        MiaLog.logE("HomeFragment", "joinBean= " + GsonUtils.getGson().toJson(bean));
        WebSocketUtils.getInstance().send("room.member.media.control", bean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object data) {
                MiaLog.logE("HomeFragment", "method = " + method + "data = " + data.toString());
            }

            @Override
            public void onWebRequestErr(int code, String err, String webResultErr) {
                MiaLog.logE("HomeFragment", "code = " + code + "err = " + err);
            }
        });
    }

    public void showRightInvitation() {
        // The popup is built once and reused. Its title is set only at creation, so a later change
        // between class and meeting is not reflected.
        if (mRightSharePopupWindow == null) {
            mRightSharePopupWindow = new SharePopupRightWindow(NewTRTCMainActivity.this, mMeeting.getRoom_code());

            mRightSharePopupWindow.inviteTitleLabel.setText(mMeeting.isClass() ? "邀请学员" : "邀请他人");
        }
        mRightSharePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mRightSharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mRightSharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The listener is set again on every show, so only the latest one is attached.
        mRightSharePopupWindow.setOnInviteClickListener(new SharePopupRightWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener() {
                shareToMiniWX();
                mRightSharePopupWindow.dismiss();
            }

            @Override
            public void onShareInviteClickListener() {
                onShareRightInvite();
                mRightSharePopupWindow.dismiss();
            }

            @Override
            public void onShareCopyClickListener() {
                WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().ownBean();
                String text = mMeeting.isClass() ?  bean.getNick() + " 邀请你参加课程\r\n" +
                        "名称：" + mRoomDetailBean.getTitle() + "\r\n" +
                        "时间：" + range + "\r\n" +
                        "老师：" + mRoomDetailBean.getHost_nick() + "\n" +
                        "课程ID：" + mRoomDetailBean.getRoom_code().substring(0, 3) + "-" + mRoomDetailBean.getRoom_code().substring(3, 6) + "-" + mRoomDetailBean.getRoom_code().substring(6, 9) + "\r\n" +
                        "加入课程：" + mRoomDetailBean.getRoom_url() :
                        bean.getNick() + " 邀请你参加会议\r\n" +
                                "主题：" + mRoomDetailBean.getTitle() + "\r\n" +
                                "时间：" + range + "\r\n" +
                                "主持人：" + mRoomDetailBean.getHost_nick() + "\n" +
                                "会议ID：" + mRoomDetailBean.getRoom_code().substring(0, 3) + "-" + mRoomDetailBean.getRoom_code().substring(3, 6) + "-" + mRoomDetailBean.getRoom_code().substring(6, 9) + "\r\n" +
                                "加入会议：" + mRoomDetailBean.getRoom_url();
                ShareUtils.copyToClipboard(NewTRTCMainActivity.this, text);
                MiaLog.logi("TAG", "邀请复制：" + text);
                ToastUtils.show("已复制到剪切板");
                mRightSharePopupWindow.dismiss();
            }
        });
    }

    public void showInvitation() {
        // Built once and reused, with the title fixed at creation, as for the landscape popup.
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new SharePopupWindow(NewTRTCMainActivity.this, mMeeting.getRoom_code());
            mSharePopupWindow.inviteTitleLabel.setText(mMeeting.isClass() ? "邀请学员" : "邀请他人");
        }
        mSharePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mSharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mSharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mSharePopupWindow.setOnInviteClickListener(new SharePopupWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener() {
                shareToMiniWX();
                mSharePopupWindow.dismiss();
            }

            @Override
            public void onShareInviteClickListener() {
                onShareInvite();
                mSharePopupWindow.dismiss();
            }

            @Override
            public void onShareCopyClickListener() {
                WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().ownBean();
                String text = mMeeting.isClass() ?  bean.getNick() + " 邀请你参加课程\r\n" +
                        "名称：" + mRoomDetailBean.getTitle() + "\r\n" +
                        "时间：" + range + "\r\n" +
                        "老师：" + mRoomDetailBean.getHost_nick() + "\n" +
                        "课程ID：" + mRoomDetailBean.getRoom_code().substring(0, 3) + "-" + mRoomDetailBean.getRoom_code().substring(3, 6) + "-" + mRoomDetailBean.getRoom_code().substring(6, 9) + "\r\n" +
                        "加入课程：" + mRoomDetailBean.getRoom_url() :
                        bean.getNick() + " 邀请你参加会议\r\n" +
                                "主题：" + mRoomDetailBean.getTitle() + "\r\n" +
                                "时间：" + range + "\r\n" +
                                "主持人：" + mRoomDetailBean.getHost_nick() + "\n" +
                                "会议ID：" + mRoomDetailBean.getRoom_code().substring(0, 3) + "-" + mRoomDetailBean.getRoom_code().substring(3, 6) + "-" + mRoomDetailBean.getRoom_code().substring(6, 9) + "\r\n" +
                                "加入会议：" + mRoomDetailBean.getRoom_url();
                ShareUtils.copyToClipboard(NewTRTCMainActivity.this, text);
                MiaLog.logi("TAG", "邀请复制：" + text);
                ToastUtils.show("已复制到剪切板");
                mSharePopupWindow.dismiss();
            }
        });
    }

    public void enableANS(boolean able) {
        // 音频降噪开关，1 开启，0 关闭
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioANS");
            JSONObject jsonObjectParams = new JSONObject();
            int enable = 1;
            if (!able) {
                enable = 0;
            }
            jsonObjectParams.put("enable", enable);
            jsonObject.put("params", jsonObjectParams);
            mTRTCCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void enableAGC(boolean able) {
        // 音量自动增益开关，1 开启，0 关闭
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioAGC");
            JSONObject jsonObjectParams = new JSONObject();
            int enable = 1;
            if (!able) {
                enable = 0;
            }
            jsonObjectParams.put("enable", enable);
            jsonObject.put("params", jsonObjectParams);
            mTRTCCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
