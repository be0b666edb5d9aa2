package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomMemberListBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.trtc.TRTCCloud;
import java.util.List;

public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener,
        NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Guards enterRoom so that the several member-list paths enter the room at most once.
     */
    private boolean isEnterRoom = false;
    private boolean isStartLocalAudio;
    private WebJoinRoomBean mMeeting;
    private TRTCCloud mTRTCCloud;

    @Override
    public void onTimLoginResult(boolean isSuccess) {
        // Success needs no handling here. Failure offers a retry through applyJoinGroup with the
        // room code, or leaves the page.
        if (!isSuccess) {
            hideLoading();
            DialogUtils.showDialog3(NewTRTCMainActivity.this, "错误提示", mMeeting.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener(){
                @Override
                public void onClickConfirm(View v) {
                    showLoading(mMeeting.isClass() ? "正在加入课程..." : "正在加入会议...");
                    TimUtils.getInstance().applyJoinGroup(mMeeting.getRoom_code());
                }

                @Override
                public void onCancelClickConfirm(View v) {
                    //退出页面
                    quitRoom(null);
                }
            });
        }
    }

    @Override
    public void onTimJoinGroupResult(boolean isSuccess) {
        if (isSuccess) {
            // imme is false, so an existing chairman list is reused instead of being fetched
            // again.
            getRoomListMember(true, false, 0);
        } else {
            hideLoading();
            DialogUtils.showDialog3(NewTRTCMainActivity.this, "错误提示", mMeeting.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View v) {
                    showLoading(mMeeting.isClass() ? "正在加入课程..." : "正在加入会议...");
                    TimUtils.getInstance().applyJoinGroup(mMeeting.getRoom_code());
                }

                @Override
                public void onCancelClickConfirm(View v) {
                    //退出页面
                    quitRoom(null);
                }
            });
        }
    }

    private void joinMeeting(String roomCode) {
        WebRoomJoinBean bean = new WebRoomJoinBean();
        bean.setAvatar_url(SettingUtils.getInstance().getKeyAvatar());
        // Nick priority: the nick from the own member entry, then the stored user name, then a
        // default label chosen by whether this is a class.
        String nick = mMeeting.isClass() ? "学员" : "参会者";
        if (TRTCPersonManagerControl.getInstance().ownBean() != null) {
            nick = TRTCPersonManagerControl.getInstance().ownBean().getNick();
        } else if (SettingUtils.getInstance().getKeyName() != null) {
            nick = SettingUtils.getInstance().getKeyName();
        }
        bean.setNick(nick);
        bean.setRoom_code(roomCode);
        showLoading(mMeeting.isClass() ? "正在加入课程..." : "正在加入会议...");
        WebSocketUtils.getInstance().send("room.join", bean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object response) {
                hideLoading();
                // Copies the server's room state into mMeeting before the recording UI and member
                // list are refreshed from it.
                WebJoinRoomBean join_bean = GsonUtils.getGson().fromJson(response.toString(), WebJoinRoomBean.class);
                mMeeting.setClose_board_edit(join_bean.isClose_board_edit());
                mMeeting.setOpen_board_preview(join_bean.isOpen_board_preview());
                mMeeting.setIs_muted(join_bean.isIs_muted());
                mMeeting.setIs_screen_started(join_bean.isIs_screen_started());
                mMeeting.setIs_screen_started(join_bean.isIs_screen_started());
                mMeeting.setIs_board_locked(join_bean.isIs_board_locked());
                mMeeting.setIs_board_started(join_bean.isIs_board_started());
                mMeeting.setIs_recording(join_bean.isIs_recording());
                mMeeting.setLocalRecord(join_bean.isLocalRecord());
                mMeeting.setRecord_duration(join_bean.getRecord_duration());
                setRecord(mMeeting.isIs_recording());
                // imme is true, so the member list is fetched again even when a cached list
                // exists.
                getRoomListMember(true, true, 0);
                BoardManagerControl.getInstance().checkShareStatus();
                TRTCPersonManagerControl.getInstance().addRefreshType(3);
            }

            @Override
            public void onWebRequestErr(int code, String err, String response) {
                MiaLog.logE("onWebRequestErr", "code = " + code + "err = " + err);
                hideLoading();
                // Code 1009 gets its own toast, but every join error leaves the room.
                if (code == 1009) {
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                }
                quitRoom(null);
            }
        });
    }

    /**
     * Same state sync as the join reply, but it also takes the title and does not call setRecord.
     * On error, the previous mMeeting state is kept.
     */
    private void refreshMeetingState() {
        WebSocketUtils.getInstance().send("room.status.get", null, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object response) {
                WebJoinRoomBean join_bean = GsonUtils.getGson().fromJson(response.toString(), WebJoinRoomBean.class);
                mMeeting.setClose_board_edit(join_bean.isClose_board_edit());
                mMeeting.setOpen_board_preview(join_bean.isOpen_board_preview());
                mMeeting.setIs_muted(join_bean.isIs_muted());
                mMeeting.setIs_screen_started(join_bean.isIs_screen_started());
                mMeeting.setIs_screen_started(join_bean.isIs_screen_started());
                mMeeting.setIs_board_locked(join_bean.isIs_board_locked());
                mMeeting.setIs_board_started(join_bean.isIs_board_started());
                mMeeting.setIs_recording(join_bean.isIs_recording());
                mMeeting.setTitle(join_bean.getTitle());
                mMeeting.setIs_recording(join_bean.isIs_recording());
                mMeeting.setLocalRecord(join_bean.isLocalRecord());
                mMeeting.setRecord_duration(join_bean.getRecord_duration());
                getRoomListMember(true, true, 0);
                BoardManagerControl.getInstance().checkShareStatus();
                TRTCPersonManagerControl.getInstance().addRefreshType(3);
                hideLoading();
            }

            @Override
            public void onWebRequestErr(int code, String err, String response) {
                MiaLog.logE("onWebRequestErr", "code = " + code + "err = " + err);
                hideLoading();
            }
        });
    }

    /**
     * Fetches the member list only when forced by imme or when no chairman is known yet; otherwise
     * it reuses the current list and goes straight to the own-info and enter-room steps. count is
     * the number of retries already made.
     */
    private void getRoomListMember(boolean isEnterTrtc, Boolean imme, int count) {
        //立刻获取, 或尚未获取线上列表
        if (imme || TRTCPersonManagerControl.getInstance().getChairManCount() == 0) {
            String  method = "room.memberlist.get";
            // Open classes request the chairman list instead of the full member list.
            if (mMeeting.isOpenClass())
                method = "room.chairman.list.get";
            WebSocketUtils.getInstance().send(method, "", 5000, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object response) {
                    MiaLog.logE("NewTRTCMainActivity", "onWebRequest method = " + method + " bean = " + response.toString());
                    // The reply can arrive after the page has started closing, so it is dropped
                    // rather than touching a finishing activity.
                    if (isFinishing()) {
                        return;
                    }
                    RoomMemberListBean bean = GsonUtils.getGson().fromJson(response.toString(), RoomMemberListBean.class);
                    MiaLog.logi("NewTRTCMainActivity", "获取了所有人列表:" + bean.getMember_list().size());
                    List<WebRoomMemberBean> memberBeans = bean.getMember_list();
                    TRTCPersonManagerControl.getInstance().refreshChairMember(memberBeans, false);
                    //自身状态还没加载到时，加载自身状态
                    if (TRTCPersonManagerControl.getInstance().ownBean() == null) {
                        loadOwnInfo();
                    }
                    // The check of isEnterRoom and the call to enterRoom run under the lock on
                    // mTRTCCloud, because the success, retry-exhausted and cached paths can all
                    // reach this point.
                    synchronized (mTRTCCloud) {
                        if (isEnterTrtc && !isEnterRoom) {
                            enterRoom();
                        }
                    }
                }

                @Override
                public void onWebRequestErr(int code, String err, String response) {
                    MiaLog.logE("NewTRTCMainActivity", "code = " + code + "err = " + err);
                    if (isFinishing()) {
                        return;
                    }
                    //如果不是会议不存在,重试逻辑
                    if (code != 2002) {
                        //重试
                        if (count < 1) {
                            // Retries once (count 0 becomes 1); a second failure falls through to
                            // entering the room without a list.
                            getRoomListMember(isEnterTrtc, imme, count+1);
                        } else {
                            //完成初始化
                            synchronized (mTRTCCloud) {
                                if (isEnterTrtc && !isEnterRoom) {
                                    enterRoom();
                                }
                            }
                        }
                    }
                }
            });

            //获取举手列表
            TRTCPersonManagerControl.getInstance().getHandUpList();
        } else {
            if (TRTCPersonManagerControl.getInstance().ownBean() == null) {
                loadOwnInfo();
            }
            synchronized (mTRTCCloud) {
                if (isEnterTrtc && !isEnterRoom) {
                    enterRoom();
                }
            }
        }
    }

    private void loadOwnInfo() {
        WebSocketUtils.getInstance().send("room.member.status", "", 3000, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object response) {
                MiaLog.logE("NewTRTCMainActivity", "onWebRequest method = " + method + " bean = " + response.toString());
                if (isFinishing()) {
                    return;
                }
                WebRoomMemberBean eventBean = GsonUtils.getGson().fromJson(response.toString(), WebRoomMemberBean.class);
                //监听身份是否发生了变化
                boolean isChairBeforeMan = TRTCPersonManagerControl.getInstance().isChairMan();
                TRTCPersonManagerControl.getInstance().addMember(eventBean, true);
                boolean isChairMan = TRTCPersonManagerControl.getInstance().isChairMan();
                if (isChairBeforeMan != isChairMan) {
                    // Only losing the chairman role acts here. Audio and video are marked closed,
                    // the local mic is muted and stopped, and the own video view is stopped before
                    // the role switch. Gaining the role changes nothing here.
                    if (!TRTCPersonManagerControl.getInstance().isChairMan()) {
                        TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
                        TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                        mTRTCCloud.muteLocalAudio(true);
                        mTRTCCloud.stopLocalAudio();
                        stopVideoView(SettingUtils.getInstance().ownUid());
                        isStartLocalAudio = false;
                        // 切换为观众角色
                        mTRTCCloud.switchRole(21);
                    }
                }
            }

            @Override
            public void onWebRequestErr(int code, String err, String response) {
                MiaLog.logE("NewTRTCMainActivity", "code = " + code + "err = " + err);
                if (isFinishing()) {
                    return;
                }
                // Only a missing room ends the session. Other errors leave the current own state
                // unchanged.
                if (code == 2002) {
                    //会议不存在，退出会议
                    quitRoom("test_room_expire");
                }
            }
        });
    }
}
