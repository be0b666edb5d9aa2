package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.ui.adapter.BarrageListAdapter;
import com.solnevia.miatable.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.JoinMemberDialog;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.view.mine_ImageViewPlus;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.solnevia.miatable.widget.newvideolayout.TrtcVideoView;
import com.solnevia.miatable.widget.snaphelper.GridPagerSnapHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import java.util.ArrayList;

/**
 * Full-screen meeting screen. It shows the selected member in a large view, the other audio/video
 * members in a paged strip, and the chat barrage. It also reacts to member, chairman and share
 * changes.
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.join_meeting_numbers)
    TextView trtc_participants_number;
    @BindView(R.id.trtc_participants_number_right)
    TextView trtc_participants_number_right;
    @BindView(R.id.id_horizontalScrollView)
    RecyclerView mHorizontalScrollView;
    @BindView(R.id.trtc_rl_all)
    RelativeLayout trtc_rl_all;

    @BindView(R.id.img_headBackground)
    ImageView img_headBackground;
    @BindView(R.id.img_mUserAvatars)
    mine_ImageViewPlus img_mUserAvatars;
    @BindView(R.id.tv_user_big_name)
    TextView tv_user_big_name;
    @BindView(R.id.iv_join_user_num)
    ImageView iv_join_user_num;
    @BindView(R.id.iv_join_user_num_right)
    ImageView iv_join_user_num_right;
    @BindView(R.id.trtc_ll_controller_panel)
    LinearLayout trtc_ll_controller_panel;
    @BindView(R.id.rl_fy)
    RelativeLayout rl_fy;
    //申请发言
    @BindView(R.id.speak_apply_tv)
    TextView speak_apply_tv;
    //播放弹幕消息文字的RecyclerView
    @BindView(R.id.id_chat_recyclerview)
    RecyclerView id_chat_recyclerview;
    private BarrageListAdapter mBarrageListAdapter;
    private SmallHeadAdapter headAdapter;
    private LinearLayoutManager layoutManager;
    private GridPagerSnapHelper gridPagerSnapHelper;
    private JoinMemberDialog mMeetMemberDialog;

    private boolean isActive = false;


    private TRTCCloud mTRTCCloud;
    private WebJoinRoomBean mMeeting;


    public static boolean isFrontCamera = true;
    private int localVideoFillMode = 0;
    /**
     * Static handle to this screen. The dialogs and dp conversions below use it as their Context.
     */
    public static NewTRTCMainActivity mMainActivity;
    private boolean isEnterRoom = false;
    private boolean isStartLocalAudio;
    private int mViewMode = 1;


    /**
     * Swallows the IndexOutOfBoundsException that RecyclerView can throw when adapter data and
     * change notifications get out of step. That layout pass is skipped instead of crashing the
     * screen.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                indexOutOfBoundsException.printStackTrace();
            }
        }
    }


    /**
     * Sets up the barrage list and the member strip, and registers for member-state refreshes.
     * mTRTCCloud is handed to the strip adapter once here, so it must already be set.
     */
    private void initRecycView() {
        //启动弹幕消息
        mBarrageListAdapter = new BarrageListAdapter(this);
        id_chat_recyclerview.setAdapter(mBarrageListAdapter);
        //实例化条目显示布局对象
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(false);
        id_chat_recyclerview.setLayoutManager(linearLayoutManager);
        //恢复弹幕消息
        ArrayList<TimMessageDataBaseBean> list = ChatRecordOperation.getInstance().getAllMessage();
        mBarrageListAdapter.addAll(list);


        //底部人员视频背景
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        gridPagerSnapHelper = new GridPagerSnapHelper();
        // Each snap page of the strip holds one row of four members.
        gridPagerSnapHelper.setRow(1).setColumn(4);
        gridPagerSnapHelper.attachToRecyclerView(mHorizontalScrollView);
        headAdapter = new SmallHeadAdapter(this, mHorizontalScrollView);
        headAdapter.setTRTCCloud(mTRTCCloud);
        headAdapter.setOnItemClickListener(new SmallHeadAdapter.OnItemClickListener() {
            @Override
            public void onClick(WebRoomMemberBean user, int listIndex) {
                boolean isOwn = user.getUser_id() == SettingUtils.getInstance().ownUid();
                // Non-hosts may only act on their own tile. The host may act on anyone.
                if (mMeeting == null || user == null || (!mMeeting.isHost() && !isOwn)) return;
                String tips = isOwn ? "确定关闭自己的麦克风和摄像头吗？" : "确定禁用" + user.getNick() + "麦克风和摄像头吗？";
                DialogUtils.showDialog3(mMainActivity, "提示", tips, new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        // Checked again because the meeting or host state can change while the
                        // dialog is open.
                        if (mMeeting == null || user == null || (!mMeeting.isHost() && !isOwn)) return;
                        if (mMeeting.isOpenClass()) {
                            // In an open class, every case except the host acting on itself goes
                            // through postChairmanDown. This includes a non-host stepping itself
                            // down.
                            if (!mMeeting.isHost() || !isOwn) {
                                TRTCPersonManagerControl.getInstance().postChairmanDown(user);
                            } else {
                                // Local shutdown order: mark audio and video closed, mute and stop
                                // the mic, stop our own video, clear isStartLocalAudio, then
                                // redraw the tabs.
                                TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
                                TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                                mTRTCCloud.muteLocalAudio(true);
                                mTRTCCloud.stopLocalAudio();
                                stopVideoView(SettingUtils.getInstance().ownUid());
                                isStartLocalAudio = false;
                                updateTabAudioAndVideo();
                            }
                        } else {
                            if (!isOwn) {
                                userVideoControl(user, true);
                                userAudioControl(user, true);
                            } else {
                                TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
                                TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                                mTRTCCloud.muteLocalAudio(true);
                                mTRTCCloud.stopLocalAudio();
                                stopVideoView(SettingUtils.getInstance().ownUid());
                                isStartLocalAudio = false;
                                updateTabAudioAndVideo();
                            }
                        }
                    }

                    @Override
                    public void onCancelClickConfirm(View view) {

                    }
                });

            }
        });
        // With no animator, the reorders from notifyListOrder apply without item animations.
        mHorizontalScrollView.setItemAnimator(null);
        mHorizontalScrollView.setLayoutManager(layoutManager);
        mHorizontalScrollView.setAdapter(headAdapter);

        mHorizontalScrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (headAdapter != null) {
                    // Videos are rebound only when scrolling settles, not on every scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) headAdapter.refreshVideos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        TRTCPersonManagerControl.getInstance().setOnRefreshCycViewListener(new TRTCPersonManagerControl.OnRefreshCycViewListener() {
            @Override
            public void onRefreshView() {
                // Ignored while the screen is inactive. The view work is posted to the UI thread
                // because the listener may fire elsewhere.
                if (!isActive) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchVideoBitrate();
                        if (mMeetMemberDialog != null) {
                            mMeetMemberDialog.updateMeetingMember();
                            mMeetMemberDialog.refreshState();
                        }
                        trtc_participants_number.setText(TRTCPersonManagerControl.getInstance().getOnlineNum() + "");
                        trtc_participants_number_right.setText(TRTCPersonManagerControl.getInstance().getOnlineNum() + "");
                        tryRefreshFullVideo();
                        if (headAdapter != null) {
                            if (mViewMode == 1) {
                                // The strip is hidden when there is at most one audio/video
                                // member.
                                mHorizontalScrollView.setVisibility(TRTCPersonManagerControl.getInstance().getAudioVideoMember().size() <= 1 ? View.GONE : View.VISIBLE);
                                headAdapter.notifyListOrder();
                                if (isLandscape()) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_fy.getLayoutParams());
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                                    // Worked example: in landscape, rl_fy gets a 90dp right margin
                                    // while the strip is visible, and 0 when it is gone.
                                    params.setMargins(0, 0, mHorizontalScrollView.getVisibility() == View.GONE ? 0 : (int) DpUtil.dp2px(mMainActivity, 90), 0);
                                    rl_fy.setLayoutParams(params);
                                }
                            }
                        }
                        // A non-host in an open class sees the controller panel only as chairman.
                        // Otherwise they see the apply-to-speak button, and the hand-up badge
                        // stays hidden.
                        if (!mMeeting.isHost() && mMeeting.isOpenClass()) {
                            boolean isChairman = TRTCPersonManagerControl.getInstance().isChairMan();
                            iv_join_user_num_right.setVisibility(View.GONE);
                            speak_apply_tv.setVisibility(isChairman ? View.GONE : View.VISIBLE);
                            trtc_ll_controller_panel.setVisibility(isChairman ? View.VISIBLE : View.GONE);
                        } else {
                            int userCount = TRTCPersonManagerControl.getInstance().getHandUpUserCount();
                            if (userCount <= 0) {
                                iv_join_user_num_right.setVisibility(View.GONE);
                            } else {
                                iv_join_user_num_right.setVisibility(View.VISIBLE);
                            }
                            if (mMeeting.isHost()) {
                                // The left hand-up badge is shown only to the host.
                                iv_join_user_num.setVisibility(userCount > 0 ? View.VISIBLE : View.GONE);
                            }
                        }
                        updateTabAudioAndVideo();
                        refreshSmallMediaView();
                        refreshShareTitle();
                    }
                });
            }

            @Override
            public void onOnlineChanged() {
                trtc_participants_number.setText(TRTCPersonManagerControl.getInstance().getOnlineNum() + "");
                trtc_participants_number_right.setText(TRTCPersonManagerControl.getInstance().getOnlineNum() + "");
            }

            @Override
            public void onChairmanChange() {
                // Becoming chairman switches to the anchor role before asking for audio. Both
                // media flags start as closed.
                if (TRTCPersonManagerControl.getInstance().ownBean().isIs_chairman()) {
                    mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                    TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
                    TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                    requestAudio();
                } else {
                    // Stepping down closes local audio and video before switching to the audience
                    // role.
                    TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
                    TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                    mTRTCCloud.muteLocalAudio(true);
                    mTRTCCloud.stopLocalAudio();
                    stopVideoView(SettingUtils.getInstance().ownUid());
                    isStartLocalAudio = false;
                    mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
                    updateTabAudioAndVideo();
                }
            }

            @Override
            public void onSelectedUserChanged() {
                TRTCPersonManagerControl ctrl = TRTCPersonManagerControl.getInstance();
                WebRoomMemberBean bean = ctrl.getMember(ctrl.getSelectedUser());
                // Selecting a user whose video was turned off by the network clears that flag, so
                // tryRefreshFullVideo attaches their video again.
                if (bean != null && bean.isEnableVideo() && bean.isDisableVideoByNetwork()) {
                    bean.setDisableVideoByNetwork(false);
                }
            }
        });


    }


    /**
     * Created with the activity, and used to fade the large video in after a delay.
     */
    private Handler handler = new Handler();

    /**
     * Asks for confirmation before ending the current share. The message prefix names who is
     * sharing. If the sharer is not found or has no nick, it falls back to the board operator's
     * nick, then to a generic phrase.
     */
    private void tryStopShare() {

        String stopShareTips = "";
        if (mMeeting.isShareOwner()) {
            stopShareTips = "我正在共享，";
        } else {
            if(TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id())!=null&&TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id()).getNick()!=null){
                stopShareTips = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id()).getNick() + "正在共享，";
            }else {
                if (mMeeting.getBoard_operator_nick() != null) {
                    stopShareTips = mMeeting.getBoard_operator_nick() + "不在房间内，";
                } else {
                    stopShareTips = "其他人正在共享，";
                }
            }
        }

        // No dialog is shown once the screen is finishing.
        if (mMainActivity != null && !mMainActivity.isFinishing()) {
            DialogUtils.showDialog3(mMainActivity, "提示", stopShareTips + "结束共享会删掉共享的笔记内容，确定结束吗？", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View view) {
                    BoardManagerControl.getInstance().stopShare(0, new BoardManagerControl.ShareControlHandler() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show("结束共享成功");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            ToastUtils.show("结束共享失败");
                        }
                    });
                }

                @Override
                public void onCancelClickConfirm(View view) {

                }
            });
        }
    }




    /**
     * Shows the selected member in the large area. Does nothing for an unknown member or when
     * mViewMode is not 1.
     */
    private void tryRefreshFullVideo() {

        long uid = TRTCPersonManagerControl.getInstance().getSelectedUser();
        WebRoomMemberBean own = TRTCPersonManagerControl.getInstance().ownBean();
        WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().getMember(uid);
        String remoteUserId = String.valueOf(uid);
        if (bean == null) return;
        if (mViewMode != 1) return;
        String bigTvStr;
        bigTvStr = bean.getNick();
        // The host is tagged as teacher in a class, otherwise as host. The "me" tag is only used
        // when we are not the host.
        if (TRTCPersonManagerControl.getInstance().isHost(bean.getUser_id())) {
            bigTvStr += (mMeeting.isClass() ? "(老师)" : "(主持人)");
        } else if (bean.getUser_id() == SettingUtils.getInstance().ownUid()) {
            bigTvStr += "(我)";
        }
        tv_user_big_name.setText(bigTvStr);
        GlideUtils.getInstance().loadImageUrl(MiaApplication.getApp(), bean.getAvatar_url(), R.drawable.default_head_trtc, img_headBackground);
        GlideUtils.getInstance().loadImageUrl(MiaApplication.getApp(), bean.getAvatar_url(), R.drawable.cent_defalut_ico, img_mUserAvatars);
        // The refresh overlay is shown only for an online member whose enabled video was turned
        // off by the network.
        showAllRefresh(bean.isEnableVideo() && bean.isDisableVideoByNetwork() && bean.isOnline());

        // Video is attached only after entering the room.
        if (bean.isEnableVideo() && isEnterRoom) {
            TrtcVideoView videoView = TRTCVideoManager.getInstance().addViewToSmall(remoteUserId);
            ViewParent parent = videoView.getViewParent();
            // The view is re-parented when it is not already in trtc_rl_all, or after a network
            // drop. It is detached first so it never has two parents.
            if (parent == null || parent != trtc_rl_all || bean.isDisableVideoByNetwork()) {
                trtc_rl_all.setVisibility(View.VISIBLE);
                videoView.detach();
                if (bean.canRenderVideo()) {
                    // Added fully transparent. It becomes visible 250 ms later.
                    videoView.changeAlpha(0.0f);
                    videoView.changeLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    videoView.addViewToViewGroup(trtc_rl_all);

                    // The own member is matched by reference. The local fill mode is cached so it
                    // is set only when it changes, while the remote fill mode is set every time.
                    if (own == bean) {
                        if (localVideoFillMode != 1) {
                            localVideoFillMode = 1;
                            mTRTCCloud.setLocalViewFillMode(1);
                        }
                    } else {
                        mTRTCCloud.setRemoteViewFillMode(remoteUserId, 1);
                    }
                }
            }

            if (videoView != null && bean.canRenderVideo()) {
                // isStartPlaying makes sure each member's stream or preview is started only once.
                // For our own preview, the bitrate is chosen before the camera starts.
                if (!bean.isStartPlaying()) {
                    if (own == bean) {
                        switchVideoBitrate();
                        TXCloudVideoView playVideoView = videoView.getLocalPreviewView();
                        mTRTCCloud.startLocalPreview(isFrontCamera, playVideoView);
                        mTRTCCloud.setLocalViewFillMode(1);
                    } else {
                        mTRTCCloud.startRemoteView(remoteUserId, videoView.getPlayVideoView());
                        mTRTCCloud.setRemoteViewFillMode(remoteUserId, 1);
                    }
                    bean.setStartPlaying(true);
                }
                // Only still-hidden views, the ones added at 0 alpha above, are faded in.
                if (videoView.getViewAlpha() < 0.1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.changeAlpha(1.0f);
                        }
                    }, 250);
                }
            }
        } else {
            // Playback is stopped only if it was running and we are in the room. The container is
            // then hidden and reset to black.
            if (bean.isStartPlaying() && isEnterRoom) {
                stopVideoView(uid);
            }
            trtc_rl_all.setVisibility(View.GONE);
            trtc_rl_all.setBackgroundColor(Color.BLACK);
        }
    }
}
