package com.solnevia.miatable.biz.meet.ui.activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.JsonObject;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ConfigBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebLeaveBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.PermissionUtils;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.JoinMemberDialog;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.view.mine_ImageViewPlus;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.solnevia.miatable.widget.newvideolayout.TrtcVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import java.util.ArrayList;

/**
 * 多人音视频通话房间
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {


    @BindView(R.id.room_id)
    TextView mRoomIdText;
    RoomDetailBean mRoomDetailBean;
    private SmallHeadAdapter headAdapter;
    private WebJoinRoomBean mMeeting;
    private JoinMemberDialog mMeetMemberDialog;

    @BindView(R.id.tv_user_big_name)
    TextView tv_user_big_name;


    @BindView(R.id.img_headBackground)
    ImageView img_headBackground;

    @BindView(R.id.img_mUserAvatars)
    mine_ImageViewPlus img_mUserAvatars;


    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    private int localVideoFillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
    private boolean isEnterRoom = false;
    /**
     * Encoder bitrate in kbps. switchVideoBitrate changes it to 200, 400 or 600.
     */
    private int videoBitrate = 400;
    private boolean isStartLocalAudio; //本地音频是否开启
    /**
     * This static reference is used as the dialog context when ending someone's speech.
     */
    public static NewTRTCMainActivity mMainActivity;


    private boolean mIsMuteJoin;
    private boolean isNeedShowBackgroundTip = true;
    public static boolean isFrontCamera = true; //是否为前置摄像头


    /**
     * 进入房间
     */
    private void enterRoom() {

        // Entering a room for an activity that is already finishing would start capture with
        // nothing left to release it.
        if (isFinishing()) return;

        MiaLog.logE("NewTRTCMainActivity", "TRTC enterRoom()");
        WebRoomMemberBean own = TRTCPersonManagerControl.getInstance().ownBean();
        if (own == null) {
            // Own info is loaded when the member entry is missing. The local own variable stays
            // null, so the status update after preview is skipped in that case.
            loadOwnInfo();
        }
        // If nobody is selected yet and chairmen exist, the first member is selected. Further
        // down, the selection is replaced by the first member of getAllMember whenever that member
        // is found.
        if (TRTCPersonManagerControl.getInstance().getSelectedUser() <= 0 && TRTCPersonManagerControl.getInstance().getChairManCount() > 0) {
            TRTCPersonManagerControl.getInstance().setSelectedUser(TRTCPersonManagerControl.getInstance().memberForIndex(0));
        }
        enableAudioVolumeEvaluation(true);
        // The encoder and QoS parameters are applied before enterRoom so the first published
        // stream already uses them.
        setTRTCCloudParam();

        boolean isEnableCamera = false;
        boolean isEnableAudio = false;
        boolean allowAudio; //是否允许打开麦克风（用于进房后的提示）
        boolean hasCamera = false;
        boolean ownPermission = true; //本地权限是否打开

        int roomType = 0;

        ConfigUtil.getInstance().getAllConfig();
        int videoCount = TRTCPersonManagerControl.getInstance().openVideoUserCount();//已开启视频的成员数
        int audioCount = TRTCPersonManagerControl.getInstance().openVideoUserCount();//用于音频上限判断

        if (TRTCPersonManagerControl.getInstance().isHost()) {
            if (videoCount < ConfigUtil.getInstance().getAllConfig().getMax_video_open_num()) {
                isEnableCamera = !mMeeting.isIs_close_host_video();
            }
            allowAudio = true;
            if (audioCount < ConfigUtil.getInstance().getAllConfig().getMax_audio_open_num()) {
                isEnableAudio = true;
            }
        } else {
            allowAudio = !mMeeting.isIs_muted();
            if (!mMeeting.isIs_close_member_video() && videoCount < ConfigUtil.getInstance().getAllConfig().getMax_video_open_num()) {
                isEnableCamera = true;
            }

        }

        hasCamera = XXPermissions.hasPermission(this, Permission.CAMERA);
        ownPermission = XXPermissions.hasPermission(this, Permission.CAMERA);
        //判断是否有麦克风权限
        boolean audiopermisstion = PermissionUtils.isPermissionPermanentDenied(this, Permission.RECORD_AUDIO);
        boolean Req_Recorded_permission = XXPermissions.hasPermission(this, Permission.RECORD_AUDIO);

        // 自动增益
        enableAGC(true);
        // 噪音抑制
        enableANS(true);

        // In an open class only chairmen publish as anchors. Audience members cannot push a
        // stream, so camera and microphone are forced off whatever was decided above. Other rooms
        // keep roomType 0.
        if (mMeeting.isOpenClass()) {
            // 开启连麦
            if (mMeeting.isIs_chairman()) // 上麦状态
            {
                mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;                       //设定为主播角色
            } else {
                // 观众模式，只听不说
                mTRTCParams.role = TRTCCloudDef.TRTCRoleAudience;
                isEnableCamera = false;
                isEnableAudio = false;
            }
            roomType = TRTCCloudDef.TRTC_APP_SCENE_LIVE;                //设定为直播场景
        }
        if (!hasCamera) {
            // 没有摄像头权限，不开启视频
            isEnableCamera = false;
        } else {
            if (isEnableCamera && !ownPermission) {
                requestPermissionVideo();
            }
        }
        //请求音频权限失败
        if (!audiopermisstion) {
            allowAudio = false;
            isEnableAudio = false;
        } else if (isEnableAudio && !Req_Recorded_permission) {
            requestPermissionAudio();
            MiaLog.logi("NewTRTCMainActivity", " 获取RECORD_AUDIO 权限:audioPermisstion");
            isEnableAudio = false;
        }
        // These flags must be stored before sendStatusData after enterRoom, which reports this
        // state to the room.
        TRTCPersonManagerControl.getInstance().setIsEnableAudio(isEnableAudio ? "opened" : "closed");
        TRTCPersonManagerControl.getInstance().setIsEnableVideo(!isEnableCamera ? "closed" : "opened");
        // Remote audio is received automatically but remote video is not, so each remote video
        // stream has to be pulled explicitly.
        mTRTCCloud.setDefaultStreamRecvMode(true, false);
        //设定音量类型：公开课为媒体音量，否则为通话音量
        if (mMeeting.isOpenClass()) {
            mTRTCCloud.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia);
        } else {
            mTRTCCloud.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeVOIP);
        }

        // 开启麦克风
        if (Req_Recorded_permission && isEnableAudio) {
            // The microphone is captured but starts muted. isStartLocalAudio records that capture
            // is running, not that the user is audible.
            mTRTCCloud.muteLocalAudio(true);
            mTRTCCloud.startLocalAudio();
            isStartLocalAudio = true;
        }
        updateTabAudioAndVideo();
        mTRTCCloud.setLocalViewFillMode(localVideoFillMode); //设置视频填充模式

        // 打开摄像头
        if (isEnableCamera && !ownPermission) {
            TrtcVideoView trtcVideoView = TRTCVideoManager.getInstance().addViewToSmall(mTRTCParams.userId);
            switchVideoBitrate(); // 切换到正常画质
            mTRTCCloud.startLocalPreview(isFrontCamera, trtcVideoView.getLocalPreviewView());
            // 更新自己的状态位为已开启视频
            if (own != null) own.setStartPlaying(true);
        }
        // 设置视频旋转
        setVideoRotation(true);
        // 开启重力感应
        enableGSensor(true);
        // 设置视频镜像
        setLocalViewMirror();
        // 美颜设置
        setLocalViewBeauty();
        // 纯音频模式
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pure_audio_push_mode", 1);

        JsonObject jsonObjectAll = new JsonObject();
        jsonObjectAll.add("Str_uc_params", jsonObject);
        // businessInfo is read when entering the room, so it must be set before
        // mTRTCCloud.enterRoom.
        mTRTCParams.businessInfo = jsonObjectAll.toString();
        mTRTCCloud.enterRoom(mTRTCParams, roomType);
        MiaLog.logE("NewTRTCMainActivity", "TRTC enterRoom() 2");
        isEnterRoom = true;
        TRTCPersonManagerControl.getInstance().setEnterRoom(true);
        TRTCPersonManagerControl.getInstance().sendStatusData(this);

        ArrayList<Long> person = TRTCPersonManagerControl.getInstance().getAllMember();
        if (person.size() > 0) {
            long userId = person.get(0);
            WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(userId);
            if (webRoomMemberBean != null) {
                TRTCPersonManagerControl.getInstance().setSelectedUser(userId);
                tv_user_big_name.setText(webRoomMemberBean.getNick());
                if (webRoomMemberBean.getAvatar_url() != null && !webRoomMemberBean.getAvatar_url().isEmpty()) {
                    GlideUtils.getInstance().loadImageUrl(this, webRoomMemberBean.getAvatar_url(), R.drawable.default_head_trtc, img_headBackground);
                } else {
                    GlideUtils.getInstance().loadImageUrl(this, null, R.drawable.default_head_trtc, img_headBackground);
                }

                GlideUtils.getInstance().loadImageUrl(this, webRoomMemberBean.getAvatar_url(), R.drawable.cent_defalut_ico, img_mUserAvatars);
            }
        }
        // The open-mic prompt is only for ordinary members of non-open-class rooms whose
        // microphone ended up off although it is allowed, and who did not join muted. Every branch
        // ends in showBackgroundTip, so the tip always follows the prompt.
        if (!mMeeting.isOpenClass() && !TRTCPersonManagerControl.getInstance().isHost() && !isEnableAudio && allowAudio && !mMeeting.isIs_close_member_audio() && !mIsMuteJoin) {
            DialogUtils.showDialog3(this, "提示", mMeeting.isClass() ? "加入课程成功，是否打开麦克风？" : "加入会议成功，是否打开麦克风？", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View view) {
                    requestAudio();
                    showBackgroundTip();
                }

                @Override
                public void onCancelClickConfirm(View view) {
                    showBackgroundTip();
                }
            });
        } else {
            showBackgroundTip();
        }
        if (mMeeting != null) {
            if (mMeeting.isInSharing()) {
                BoardManagerControl.getInstance().checkShareStatus();
            }
            // 同步状态
            ConfigUtil.getInstance().setmMeetingBean(mMeeting);
            // isInMultiWindowMode exists only from API 24. Entering in split screen is reported as
            // a short leave.
            if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
                MiaApplication.getApp().updateOnlineStatus("leave_moment");
            }
        }

        hideLoading(); //隐藏载入动画
        //刷新线程
        TRTCPersonManagerControl.getInstance().addRefreshType(3);
    }

    /**
     * 课堂模式进入房间后提示勿退到后台
     */
    public void showBackgroundTip() {
        ConfigBean config = ConfigUtil.getInstance().getAllConfig();
        if (isNeedShowBackgroundTip && mMeeting.isClass() && !mMeeting.isHost() && config.isKick_out_background()) {
            DialogUtils.showDialog1(NewTRTCMainActivity.this, "提示", "您已进入教室，请勿退到后台，否则将在" + config.getKick_out_background_timeout() + "分钟后移出教室", null);
        }
        // The flag is cleared even when the tip is not shown, so the tip is considered at most
        // once, on the first call.
        isNeedShowBackgroundTip = false;
    }

    /**
     * 成员列表操作回调
     */
    public void onChangeMemberState(int type, WebRoomMemberBean data) {
        boolean isMe = data != null && data.getUser_id() == SettingUtils.getInstance().ownUid();
        // 【头像列表点击按钮】1摄像头，0麦克风，2踢人，3重命名，4举手，5邀请
        if (type == 1) {
            // 摄像头
            requestVideo(data);
        } else if (type == 0) {

            // 麦克风
            requestAudio(data);
        } else if (type == 4) {
            // 举手
            onClickHandup(data);

        } else if (type == 2) {
            // 踢人
            WebLeaveBean leaveBean = new WebLeaveBean();
            leaveBean.setUser_id(data.getUser_id());
            leaveBean.setRoom_code(mMeeting.getRoom_code());
            WebSocketUtils.getInstance().send("room.kickout", leaveBean, 0, new WebSocketUtils.OnWebRequestListener() {

                @Override
                public void onWebRequest(String action, Object object) {
                    // The member is removed from the local list only after the server acknowledges
                    // the kickout. On error the list stays unchanged.
                    TRTCPersonManagerControl.getInstance().remove(leaveBean.getUser_id());

                }

                @Override
                public void onWebRequestErr(int errCode, String errMsg, String action) {

                    ToastUtils.show("将" + data.getNick() + "移出房间失败");
                }
            });
        } else if (type == 3) {
            // 重命名
            DialogUtils.showDialogInput(NewTRTCMainActivity.this, "修改姓名", data.getNick(), new EditextDialog.OnClickListener() {
                @Override
                public void onClickConfirm(String message) {
                    // An empty name is rejected before anything is sent.
                    if (message.isEmpty()) {
                        ToastUtils.show("名字不能为空");
                        return;
                    }
                    WebRoomJoinBean webRoomJoinBean = new WebRoomJoinBean();
                    webRoomJoinBean.setUser_id(data.getUser_id());
                    webRoomJoinBean.setNick(message);
                    if (data != null) {
                        // 修改名字
                        MiaLog.logE("TAG", "修改名字= " + GsonUtils.getGson().toJson(webRoomJoinBean));
                        WebSocketUtils.getInstance().send("room.member.nick.update", webRoomJoinBean, 0, new WebSocketUtils.OnWebRequestListener() {

                            @Override
                            public void onWebRequest(String action, Object object) {
                                data.setNick(message);
                                // The big name label changes only when the renamed member is the
                                // one currently selected.
                                if (data.getUser_id() == TRTCPersonManagerControl.getInstance().getSelectedUser()) {
                                    tv_user_big_name.setText(message);
                                }

                                headAdapter.notifyListOrder();
                                //刷新线程
                                TRTCPersonManagerControl.getInstance().addRefreshType(1);
                                ToastUtils.show("修改名字成功");
                            }

                            @Override
                            public void onWebRequestErr(int errCode, String errMsg, String action) {
                                // Error 1009 gets its own message; every other error gets the
                                // generic failure toast.
                                if (errCode == 1009) {
                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                    return;
                                }
                                ToastUtils.show("修改名字失败");
                            }
                        });
                    }
                }
            });

        } else if (type == 5) {
            //邀请
            if (mMeetMemberDialog != null) {
                // The member dialog is closed first, and the orientation then decides which
                // invitation layout is shown.
                mMeetMemberDialog.dismiss();
            }
            if (!isLandscape()) {
                showInvitation();
            } else {
                showRightInvitation();
            }
        }
        //////////////////////// 课堂代码 ////////////////////////
        else {
            // Types 6 to 9 apply only to open classes. In any other room they are ignored.
            if (!(mMeeting != null && mMeeting.isOpenClass())) return;
            if (type == 7) {
                // 拒绝举手/邀请
                if (mMeeting.isHost()) {
                    // For the host, a pending invitation is cancelled first; a raised hand is
                    // rejected only when no invitation is pending.
                    if (data.isMia_isInvited()) {
                        TRTCPersonManagerControl.getInstance().postChairmanInvite(data.getUser_id(), "cancel");
                    } else if (data.isIs_handup()) {
                        TRTCPersonManagerControl.getInstance().sendHandUpResult(data, false);
                    }
                } else {
                    // A member may only refuse an invitation or lower a hand on their own entry.
                    if (isMe) {
                        if (data.isMia_isInvited()) {
                            TRTCPersonManagerControl.getInstance().postChairmanInviteResult("refuse");
                        } else if (data.isIs_handup()) {
                            TRTCPersonManagerControl.getInstance().sendHandUpData(false);
                        }
                    }
                }
            } else if (type == 6) {
                // 同意举手,同意邀请
                if (mMeeting.isHost()) {
                    if (data.isIs_handup()) {
                        TRTCPersonManagerControl.getInstance().sendHandUpResult(data, true);
                    }
                } else {
                    if (isMe) {
                        if (data.isMia_isInvited())
                            TRTCPersonManagerControl.getInstance().postChairmanInviteResult("accept");
                    }
                }
            } else if (type == 8) {
                // 结束发言
                if (mMeeting.isHost() || isMe) {
                    String tip = isMe ? "确定要结束发言吗？" : "确定要结束" + data.getNick() + "的发言吗？";
                    DialogUtils.showDialog3(mMainActivity, "提示", tip, new TipDialog.OnTwoClickListener() {
                        @Override
                        public void onClickConfirm(View view) {
                            TRTCPersonManagerControl.getInstance().postChairmanDown(data);
                        }

                        @Override
                        public void onCancelClickConfirm(View view) {
                        }
                    });
                }
            } else if (type == 9) {
                // 邀请/取消邀请发言
                if (mMeeting.isHost() && mMeeting.isOpenClass()) {
                    // Toggles on the current invited flag: not invited sends "invite", invited
                    // sends "cancel".
                    String action = !data.isMia_isInvited() ? "invite" : "cancel";
                    TRTCPersonManagerControl.getInstance().postChairmanInvite(data.getUser_id(), action);
                }
            }
        }
    }

    private void setTRTCCloudParam() {
        // 视频编码
        setVideoEncoderParam();
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = 1;
        qosParam.preference = 1;
        mTRTCCloud.setNetworkQosParam(qosParam);
    }

    /**
     * 影像编码
     */
    public void setVideoEncoderParam() {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        // A fixed 12 fps keeps the encoding cost low whatever the bitrate.
        encParam.videoFps = 12;             //视频采集帧率

        encParam.videoBitrate = videoBitrate;          //视频采集码率
        // The resolution follows the bitrate: below 300 kbps uses the smaller resolution value, so
        // the default 400 takes the larger one.
        if (videoBitrate < 300) {
            encParam.videoResolution = 104;
        } else {
            encParam.videoResolution = 108;        //视频分辨率
        }
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;  //竖屏
        mTRTCCloud.setVideoEncoderParam(encParam);
    }


    /**
     * Picks the encoder bitrate in kbps from the room state. Screen sharing gives 200, which is
     * below 300, so the encoder also drops to the lower resolution value. Otherwise it is 400 when
     * more than two chairmen are present and either more than one video is open or local video is
     * off; for example, 2 open videos and 3 chairmen give 400. Any other case gives 600.
     */
    public void switchVideoBitrate() {
        int bitrate;
        TRTCPersonManagerControl personInstance = TRTCPersonManagerControl.getInstance();
        if (mMeeting != null && mMeeting.isInSharing() && mMeeting.isIs_screen_started()) {
            bitrate = 200;
        } else if ((personInstance.openVideoUserCount() > 1 || !personInstance.isEnableVideo()) && personInstance.getChairManCount() > 2) { // ,多人视频降低画质
            bitrate = 400;
        } else {
            bitrate = 600;
        }
        // The encoder is reconfigured only when the bitrate actually changes and local video is
        // enabled. With video off, the stored bitrate keeps its old value.
        if (videoBitrate != bitrate && TRTCPersonManagerControl.getInstance().isEnableVideo()) {
            videoBitrate = bitrate;
            setVideoEncoderParam();
        }
    }

    /**
     * 启用或关闭音量大小提示
     *
     * @param enable true -> 启用   false -> 关闭
     */
    private void enableAudioVolumeEvaluation(boolean enable) {
        if (enable) {
            // 启用音量大小提示
            mTRTCCloud.enableAudioVolumeEvaluation(300);
        } else {
            // 关闭音量大小提示
            mTRTCCloud.enableAudioVolumeEvaluation(0);
        }
    }

    public void RefreshTitle() {
        // The meeting title is copied into both the room detail bean and the header text, so
        // mRoomDetailBean must already be set.
        mRoomDetailBean.setTitle(mMeeting.getTitle());
        mRoomIdText.setText(mMeeting.getTitle());
    }

}
