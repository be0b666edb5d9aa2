package com.solnevia.miatable.biz.meet.ui.activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomUpdateBean;
import com.solnevia.miatable.bean.WebHandResultUpBean;
import com.solnevia.miatable.bean.WebHandUpBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebKickRoomBean;
import com.solnevia.miatable.bean.WebLeaveBean;
import com.solnevia.miatable.bean.WebMemberControlBean;
import com.solnevia.miatable.bean.WebMemberJoinRoomBean;
import com.solnevia.miatable.bean.WebMemberStatusBean;
import com.solnevia.miatable.bean.WebRoomBalanceAlertBean;
import com.solnevia.miatable.bean.WebRoomClosedBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.fragment.MeetDetailsDialog;
import com.solnevia.miatable.biz.meet.fragment.MeetMoreDialog;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.JoinMemberDialog;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Room screen for a TRTC meeting or class. It keeps the member list, media roles and dialogs in
 * step with server pushes received over the web socket.
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener,
        TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Used as the context for the room-detail request and the WeChat API in the top-up confirm
     * handler.
     */
    public static NewTRTCMainActivity mMainActivity;

    /**
     * The room title is shown in mRoomIdText only while this is 1.
     */
    private int mViewMode = 1;
    private MeetDetailsDialog mMeetdetailsDialog;
    private boolean needShowSummary = false;
    private JoinMemberDialog mMeetMemberDialog;
    private TrtcChatDialog mMeetChatDialog;
    private MeetMoreDialog mMeetMoreDialog;
    private TRTCCloud mTRTCCloud;
    private WebJoinRoomBean mMeeting;
    RoomDetailBean mRoomDetailBean;
    @BindView(R.id.room_id)
    TextView mRoomIdText;
    private int miaExpireTime;
    @BindView(R.id.tv_trtc_people)
    TextView tv_trtc_people;
    private boolean isActive = false;
    private boolean isStartLocalAudio;
    private int remindSum = 0;
    private Handler handler = new Handler();

    /**
     * Messages with what == 1 replace the unlock-request text with the running remindSum count.
     * Returning false still passes the message on to the Handler's own handleMessage.
     */
    private Handler handlerNickShow = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == 1) {
                tv_trtc_people.setText(remindSum + "");
            }
            return false;
        }
    });

    /**
     * Both fields start as empty beans so they are never null before the first push replaces them.
     */
    private WebLeaveBean knockresult = new WebLeaveBean();
    private WebKickRoomBean kickRoomResult = new WebKickRoomBean();
    @BindView(R.id.tv_trtc_top_join_new_user)
    TextView mTv_trtc_top_join_new_user;

    /**
     * This registers one listener per server method, with this activity as owner. mMeeting is read
     * directly while registering and inside most handlers, so it must already be set before this
     * runs.
     */
    private void addServiceNotify() {
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.kickout", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        kickRoomResult = GsonUtils.getGson()
                                .fromJson(args.toString(), WebKickRoomBean.class);
                        quitRoom("room.kickout", kickRoomResult.getMessage());
                        MiaLog.logi("NewTRTCMainActivity", "ROOM_KICK_OUT");
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.remind.host", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        // This cancels the pending switch back to the count. Each new batch of
                        // names then stays on screen for its own full 5000 ms instead of being cut
                        // short by an earlier message.
                        handlerNickShow.removeMessages(1);

                        knockresult = GsonUtils.getGson().fromJson(args.toString(), WebLeaveBean.class);

                        tv_trtc_people.setText("");
                        tv_trtc_people.setVisibility(View.VISIBLE);
                        // The total is accumulated across pushes. Two pushes carrying 2 and 3
                        // names leave remindSum at 5, and that is the number shown once the
                        // delayed message fires.
                        remindSum = remindSum + knockresult.getNick_list().size();
                        String nickNane = "";
                        // The names are joined with commas and no trailing separator, so ["A",
                        // "B"] becomes "A,B". An empty list leaves only the request text.
                        for (String aBean : knockresult.getNick_list()) {
                            if(nickNane.length() > 0) {
                                nickNane = nickNane + ",";
                            }
                            nickNane = nickNane + aBean;
                        }

                        // The unlock request replaces the count until the delayed message at line
                        // 125 fires.
                        tv_trtc_people.setText(nickNane + "\r请求你解锁");
                        Message message = new Message();
                        message.what = 1;

                        handlerNickShow.sendMessageDelayed(message, 5000);
                    }
                });


        // Class rooms use the teacher title, other rooms the host title. Because name is
        // reassigned, it is not effectively final and cannot be read inside the anonymous
        // listeners below, so it is copied into title and hostTitle for them.
        String name = "主持人";
        if(mMeeting.isClass()) {
            name = "老师";
        }

        String title = name;
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.handup.result", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebHandResultUpBean handBean = GsonUtils.getGson().fromJson(args.toString(), WebHandResultUpBean.class);
                        WebRoomMemberBean memberBean = TRTCPersonManagerControl.getInstance().getMember(handBean.getUser_id());

                        // A result for a member not in the local list is ignored entirely, and no
                        // refresh is requested.
                        if(memberBean != null) {
                            memberBean.setIs_handup(false);
                            // Any status other than "accepted", compared case-insensitively, is
                            // handled as the hand being put down. Both outcomes clear the raised
                            // hand first.
                            if(handBean.getStatus().equalsIgnoreCase("accepted")) {
                                if(SettingUtils.getInstance().ownUid() == handBean.getUser_id()) {
                                    TRTCPersonManagerControl.getInstance().setIsForbidAudio(false);

                                    // In an open class, accepting a raised hand makes the member a
                                    // chairman and switches the local TRTC role to anchor, so the
                                    // local stream can be published.
                                    if(mMeeting.isOpenClass()) {
                                        memberBean.setIs_chairman(true);
                                        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                                    }

                                    requestAudio();
                                    ToastUtils.show(title + "已同意你的举手，你的麦克风已经打开");
                                }
                            } else {
                                if(SettingUtils.getInstance().ownUid() == handBean.getUser_id()) {
                                    ToastUtils.show(title + "让你放下手");
                                }
                            }

                            // A refresh is requested whether the hand was accepted or put down.
                            TRTCPersonManagerControl.getInstance().addRefreshType(1);
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.handup", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebHandUpBean handBean = GsonUtils.getGson().fromJson(args.toString(), WebHandUpBean.class);
                        WebRoomMemberBean bean= TRTCPersonManagerControl.getInstance().getMember(handBean.getUser_id());
                        // An unknown member is built from the same payload and marked as not a
                        // chairman.
                        if(bean == null) {
                            bean = GsonUtils.getGson().fromJson(args.toString(), WebRoomMemberBean.class);
                            bean.setIs_chairman(false);
                        }

                        // Any action other than "apply" clears the raised hand.
                        if(handBean.getAction().equals("apply")) {
                            //申请发言
                            bean.setIs_handup(true);
                        } else {
                            //取消申请
                            bean.setIs_handup(false);
                        }

                        // In an open class the member is stored with audio and video closed. Other
                        // rooms only request a refresh, so a member built at line 175 is not
                        // stored there.
                        if(mMeeting.isOpenClass()) {
                            bean.setAudio_status("closed");
                            bean.setVideo_status("closed");
                            TRTCPersonManagerControl.getInstance().addMember(bean, true);
                        } else {
                            TRTCPersonManagerControl.getInstance().addRefreshType(1);
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.member.join", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebMemberJoinRoomBean bean = GsonUtils.getGson()
                                .fromJson(args.toString(), WebMemberJoinRoomBean.class);

                        // The member is stored even when the activity is inactive. The dialog
                        // refresh and the join banner happen only while active.
                        TRTCPersonManagerControl.getInstance().addJoinRoomMember(bean);

                        if(isActive) {
                            if (mMeetMemberDialog != null) {
                                mMeetMemberDialog.updateMeetingMember();
                            }
                            mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                            mTv_trtc_top_join_new_user.setText(bean.getNick() + (mMeeting.isClass()?"进入了教室" :"进入了会议"));
                            handler.postDelayed(runnable,2000);
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "user.online.status", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {

                        WebRoomMemberBean userStatusBean = GsonUtils.getGson()
                                .fromJson(args.toString(), WebRoomMemberBean.class);
                        WebRoomMemberBean bean= TRTCPersonManagerControl.getInstance().getMember(userStatusBean.getUser_id());

                        if(bean != null) {
                            bean.setOnline_status(userStatusBean.getOnline_status());
                            TRTCPersonManagerControl.getInstance().addRefreshType(1);
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.title.update", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {

                        RoomUpdateBean userStatusBean = GsonUtils.getGson()
                                .fromJson(args.toString(), RoomUpdateBean.class);
                        // A null title is ignored. The title is stored even while inactive, but
                        // the header text changes only when active and mViewMode is 1.
                        if(userStatusBean.getTitle() != null) {
                            mMeeting.setTitle(userStatusBean.getTitle());
                            if(isActive && mViewMode == 1) {
                                mRoomIdText.setText(mMeeting.getTitle());
                            }
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.member.leave", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebMemberJoinRoomBean bean = GsonUtils.getGson()
                                .fromJson(args.toString(), WebMemberJoinRoomBean.class);

                        WebRoomMemberBean userStatusBean = TRTCPersonManagerControl.getInstance().getMember(bean.getUserID());

                        // A leave for a member not in the local list neither removes anyone nor
                        // shows a banner.
                        if(userStatusBean != null) {
                            TRTCPersonManagerControl.getInstance().remove(bean.getUserID());
                            if(isActive) {
                                mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                                mTv_trtc_top_join_new_user.setText(userStatusBean.getNick() + (mMeeting.isClass()?"离开了教室" :"离开了会议"));
                                handler.postDelayed(runnable,2000);
                            }
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.member.nick.update", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebMemberJoinRoomBean bean = GsonUtils.getGson()
                                .fromJson(args.toString(), WebMemberJoinRoomBean.class);
                        WebRoomMemberBean userStatusBean = TRTCPersonManagerControl.getInstance().getMember(bean.getUser_id());

                        if(userStatusBean != null) {
                            userStatusBean.setNick(bean.getNick());
                            TRTCPersonManagerControl.getInstance().addRefreshType(1);
                        }
                    }
                });

        //视频状态
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "member.media.status", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        // This is the only handler here that checks args for null before parsing.
                        if(args == null) {
                            MiaLog.logi("NewTRTCMainActivity", "MEMBER_MEDIA_STATUS 数据为空");
                            return;
                        }

                        WebMemberStatusBean statusBean = GsonUtils.getGson()
                                .fromJson(args.toString(), WebMemberStatusBean.class);
                        MiaLog.logE("NewTRTCMainActivity", "statusBean = " + GsonUtils.getGson().toJson(args));

                        WebRoomMemberBean userStatusBean = TRTCPersonManagerControl.getInstance().getMember(statusBean.getUser_id());

                        // Status is copied only to a known member, but a refresh is requested in
                        // every case.
                        if(userStatusBean != null) {
                            userStatusBean.setVideo_status(statusBean.getVideo_status());
                            userStatusBean.setAudio_status(statusBean.getAudio_status());
                        }

                        TRTCPersonManagerControl.getInstance().addRefreshType(1);

                    }
                });

        // 房间结束，退出房间
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.closed", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebRoomClosedBean bean = GsonUtils.getGson()
                                .fromJson(args.toString(), WebRoomClosedBean.class);
                        // This value is captured before quitRoom runs, and only the host loads the
                        // summary afterwards. quitRoom is called first, so the summary request
                        // follows the exit.
                        needShowSummary = mMeeting.isHost();
                        // Integer division drops the remainder: 7200 gives 2, and 5399 gives 1.
                        miaExpireTime = bean.getTest_room_availble_duration() / 3600;
                        quitRoom(bean.getReason());
                        if (needShowSummary) {
                            loadSummary();
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.topup.alert", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebRoomBalanceAlertBean bean = GsonUtils.getGson().fromJson(args.toString(), WebRoomBalanceAlertBean.class);
                        String alertMessage = bean.getMessage();
                        // Confirming fetches the room detail to get the corp id and then opens the
                        // mini program. Cancelling does nothing.
                        DialogUtils.showDialog2(NewTRTCMainActivity.this, "去充值", R.color.colorBtn, "我知道了",
                                "提示", alertMessage, new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View view) {
                                new MeetModelImpl(mMainActivity)
                                        .getDetailRoom(mMainActivity, bean.getRoom_code(), new ResultListener() {
                                            @Override
                                            public void onSuccess(ResultSupport resultSupport) {
                                                // Only code 0 counts as success. Any other code
                                                // shows the message mapped by ErrorCode and hides
                                                // the loading view.
                                                if(resultSupport.getCode() == 0) {
                                                    mRoomDetailBean = GsonUtils.getGson().fromJson(resultSupport.getData().toString(), RoomDetailBean.class);
                                                    IWXAPI api = WXAPIFactory.createWXAPI(mMainActivity, "YOUR_WECHAT_APP_ID");
                                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                                    req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
                                                    // The mini program receives the login token and corp
                                                    // id as query parameters.
                                                    req.path = "pages/index/index?token="+ SettingUtils.getInstance().getKeyToken()+"&"+"corpID="+mRoomDetailBean.getCorp_id();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                                                    api.sendReq(req);
                                                } else {
                                                    ToastUtils.show(ErrorCode.getInstance().getMsg(resultSupport.getCode()));
                                                    hideLoading();
                                                }
                                            }

                                            @Override
                                            public void onError(NetError error) {
                                                ToastUtils.show(getString(R.string.no_connection_error));
                                                hideLoading();
                                            }
                                        });
                            }

                            @Override
                            public void onCancelClickConfirm(View view) {

                            }
                        });
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.expire.alert", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebRoomClosedBean bean = GsonUtils.getGson().fromJson(args.toString(), WebRoomClosedBean.class);
                        // Integer division to whole minutes: 300 gives "5", and 90 gives "1".
                        String time = String.valueOf(bean.getExpire_time() / 60);

                        if(mMeeting.isClass()) {
                            DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", time + "分钟后将达到最大课程时长，届时会自动结束课程，请提前做好准备。", null);
                        } else {
                            DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", time + "分钟后将达到最大会议时长，届时会自动结束会议，请提前做好准备。", null);
                        }
                    }
                });

        String hostTitle = name;

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.member.media.control", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebMemberControlBean controlBean = GsonUtils.getGson().fromJson(args.toString(), WebMemberControlBean.class);
                        MiaLog.logE("media.control", "controlBean = " + controlBean.toString());
                        // Only commands addressed to the local user are applied. Operations not
                        // listed in the switch are ignored.
                        if(controlBean.getUser_id() == SettingUtils.getInstance().ownUid()) {
                            switch (controlBean.getOperation()) {
                                // The forbid flag is cleared immediately, but the microphone opens
                                // only if the user confirms the dialog.
                                case "unmute":
                                    TRTCPersonManagerControl.getInstance().setIsForbidAudio(false);

                                    DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", hostTitle + "希望开启你的麦克风", new TipDialog.OnClickListener() {
                                        @Override
                                        public void onClickConfirm(View view) {
                                            requestAudio();
                                        }
                                    });

                                    break;
                                // The host is never marked as forbidden, so only non-hosts are
                                // blocked from reopening the microphone. Local audio is stopped
                                // either way.
                                case "mute":
                                    ToastUtils.show(hostTitle + "已关闭你的麦克风");
                                    if(!mMeeting.isHost()) {
                                        TRTCPersonManagerControl.getInstance().setIsForbidAudio(true);
                                    }

                                    stopLocalAudio();
                                    break;
                                case "openvideo":
                                    TRTCPersonManagerControl.getInstance().setIsForbidVideo(false);
                                    DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", hostTitle + "希望开启你的摄像头", new TipDialog.OnClickListener() {
                                        @Override
                                        public void onClickConfirm(View view) {
                                            requestVideo();
                                        }
                                    });

                                    break;
                                case "closevideo":
                                    ToastUtils.show(hostTitle + "已关闭了你的摄像头");
                                    if(!mMeeting.isHost()) {
                                        TRTCPersonManagerControl.getInstance().setIsForbidVideo(true);
                                    }

                                    // Closing the video updates only the enable state, with no
                                    // dialog.
                                    TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");

                                    break;
                            }
                        }

                    }
                });
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.mute", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        ToastUtils.show(hostTitle + "已开启全体静音模式");
                        mMeeting.setIs_muted(true);

                        // The host is exempt from the all-mute. Other members are forbidden from
                        // speaking, and their audio is stopped only if it is currently enabled.
                        if(!mMeeting.isHost()) {
                            TRTCPersonManagerControl.getInstance().setIsForbidAudio(true);
                            WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().ownBean();

                            if(bean != null && bean.isEnableAudio()) {
                                stopLocalAudio();
                            }
                        }

                        TRTCPersonManagerControl.getInstance().addRefreshType(1);
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.unmute", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        ToastUtils.show(hostTitle + "已解除全体静音模式");
                        mMeeting.setIs_muted(false);

                        // The forbid flag is cleared for everyone. A hand still raised by the
                        // local user is withdrawn on the server, because it is no longer needed in
                        // order to speak.
                        TRTCPersonManagerControl.getInstance().setIsForbidAudio(false);
                        WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().ownBean();
                        if(bean != null && bean.isIs_handup()) {
                            TRTCPersonManagerControl.getInstance().sendHandUpData(false);
                        }

                        TRTCPersonManagerControl.getInstance().addRefreshType(1);
                    }
                });
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.online.num", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        RoomUpdateBean updateBean = GsonUtils.getGson().fromJson(args.toString(), RoomUpdateBean.class);
                        TRTCPersonManagerControl.getInstance().setOnlineNum(updateBean.getOnline_num());
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.chairman.status", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebMemberJoinRoomBean wb = GsonUtils.getGson().fromJson(args.toString(), WebMemberJoinRoomBean.class);
                        // Every member in a chairman status push is stored as a chairman.
                        wb.setIs_chairman(true);
                        TRTCPersonManagerControl.getInstance().addJoinRoomMember(wb);
                        TRTCPersonManagerControl.getInstance().addRefreshType(1);
                    }
                }
        );

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.chairman.change", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        // Chairman changes are ignored unless the room is an open class.
                        if(!mMeeting.isOpenClass()) {
                            return;
                        }

                        WebMemberStatusBean bean = GsonUtils.getGson().fromJson(args.toString(), WebMemberStatusBean.class);

                        // The up and down ids are treated as present only when they are above 0.
                        // One push can carry both, promoting one member and demoting another.
                        if(bean.getUp() > 0) {
                            WebRoomMemberBean new_bean= TRTCPersonManagerControl.getInstance().getMember(bean.getUp());
                            if(new_bean != null) {
                                new_bean.setIs_handup(false);
                                new_bean.setIs_chairman(true);

                                TRTCPersonManagerControl.getInstance().addMember(new_bean, true);

                                if(new_bean.getUser_id() == SettingUtils.getInstance().ownUid()) {
                                    mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                                    requestAudio();
                                    ToastUtils.show(hostTitle + "同意了你的发言申请，你的麦克风已经打开");
                                }
                            }
                        }

                        //如果是下台的话
                        if(bean.getDown() > 0) {
                            WebRoomMemberBean old_bean= TRTCPersonManagerControl.getInstance().getMember(bean.getDown());
                            if(old_bean != null) {
                                old_bean.setIs_handup(false);
                                old_bean.setIs_chairman(false);

                                TRTCPersonManagerControl.getInstance().addMember(old_bean, true);

                                // When the local user steps down, the code first marks audio and
                                // video closed, then mutes and stops local audio and the local
                                // video view. Only after that does it switch to the audience role,
                                // then refresh the tabs and the member list.
                                if(old_bean.getUser_id() == SettingUtils.getInstance().ownUid()) {
                                    TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
                                    TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");

                                    mTRTCCloud.muteLocalAudio(true);
                                    mTRTCCloud.stopLocalAudio();

                                    stopVideoView(SettingUtils.getInstance().ownUid());
                                    isStartLocalAudio = false;

                                    mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
                                    updateTabAudioAndVideo();
                                    TRTCPersonManagerControl.getInstance().addRefreshType(1);

                                    ToastUtils.show(hostTitle + "结束了你的发言");
                                }
                            }
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.chairman.invite.result", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebMemberControlBean controlBean = GsonUtils.getGson().fromJson(args.toString(), WebMemberControlBean.class);
                        TRTCPersonManagerControl.getInstance().receiveChairmanInviteResult(controlBean);
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.chairman.invite", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebMemberControlBean controlBean = GsonUtils.getGson().fromJson(args.toString(), WebMemberControlBean.class);
                        TRTCPersonManagerControl.getInstance().receiveChairmanInvite(controlBean);
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.wall.close", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        mMeeting.setIs_wall_closed(true);
                        if (isActive && mMeetChatDialog != null) {
                            mMeetChatDialog.refreshViewState();
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.wall.open", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        mMeeting.setIs_wall_closed(false);
                        if(isActive) {
                            if (mMeetMoreDialog != null) {
                                mMeetMoreDialog.initGridData(mMeeting);
                            }

                            if (mMeetdetailsDialog != null) {
                                mMeetdetailsDialog.refrshLock(mMeeting);
                            }
                        }
                    }
                });

        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.lock", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        mMeeting.setIs_locked(true);
                        if(isActive) {
                            if (mMeetMoreDialog != null) {
                                mMeetMoreDialog.initGridData(mMeeting);
                            }

                            if (mMeetdetailsDialog != null) {
                                mMeetdetailsDialog.refrshLock(mMeeting);
                            }
                        }
                    }
                });

        // 解锁
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.unlock", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        mMeeting.setIs_locked(false);
                        if (isActive && mMeetChatDialog != null) {
                            mMeetChatDialog.refreshViewState();
                        }
                    }
                });
        // ROOM_MEMBER_IM_CONTROL
        WebSocketUtils.getInstance()
                .addServerRequestListener(this, "room.member.im.control", new WebSocketUtils.OnServiceRequest() {
                    @Override
                    public void onServiceResponse(String method, Object args) {
                        WebHandUpBean bean = GsonUtils.getGson().fromJson(args.toString(), WebHandUpBean.class);

                        // This is the only handler that checks mMeeting for null. The host reloads
                        // the chat blacklist for a change to any member, while others react only
                        // to changes about themselves.
                        if(mMeeting != null && mMeeting.isHost()) {
                            ChatRecordOperation.getInstance().loadBlackList(null);
                        } else if (bean.getUser_id() == SettingUtils.getInstance().ownUid()) {
                            WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().ownBean();
                            if (member != null) {
                                // Operations other than "allow" and "forbid" leave the blacklist
                                // flag unchanged.
                                if(bean.getOperation().equalsIgnoreCase("allow")) {
                                    member.setIs_im_blacked(false);
                                } else if(bean.getOperation().equalsIgnoreCase("forbid")){
                                    member.setIs_im_blacked(true);
                                }

                            }

                            if (isActive && mMeetChatDialog != null) {
                                mMeetChatDialog.refreshViewState();
                            }
                        }
                    }
                });
    }
}
