package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.NoScrollViewPager;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.view.CustomOperateDialog;
import com.solnevia.miatable.view.ShapeOperateDialog;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.solnevia.miatable.widget.newvideolayout.TrtcVideoView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import java.util.ArrayList;
import java.util.List;

public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener,ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Static, so the camera choice outlives this activity and is passed to every startLocalPreview
     * call.
     */
    public static boolean isFrontCamera = true;
    /**
     * Static instance, used as the context for dp conversion of the small video size.
     */
    public static NewTRTCMainActivity mMainActivity;
    private ShapeOperateDialog shapeDialog;
    //视频播放器
    @BindView(R.id.video_player)
    TRTCVideo videoPlayer;
    @BindView(R.id.fy_suspended)
    FrameLayout floatingManage;
    @BindView(R.id.trtc_title_top_ly)
    LinearLayout trtc_title_top_ly;
    private WebJoinRoomBean mMeeting;
    @BindView(R.id.room_id)
    TextView mRoomIdText;
    private boolean isActive = false;
    private BoardVideoBean videoBean;
    private TrtcFloatingManage trtcfloatingManage;
    // 本地画面填充模式
    private int localVideoFillMode = 0;
    private TRTCCloud mTRTCCloud;
   //白板
    @BindView(R.id.doodle_ry)
    RelativeLayout doodle_ry;
    private DoodleConfigParams mDoodleParams;
    @BindView(R.id.tv_doodle_edit)
    TextView tv_doodle_edit;
    @BindView(R.id.tv_doodle_edit_right)
    TextView tv_doodle_edit_right;
    private NewFragmentPagerAdapter mDoodleVpAdapter;
    private List<DoodleFragmentOne> list;
    @BindView(R.id.vp_doodles)
    NoScrollViewPager mViewPager;
    @BindView(R.id.doodle_text_right)
    TextView doodle_text_right;
    //进度条
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar_text)
    TextView progressBar_text;

    private AlphaAnimation animationFadeIn;
    private AlphaAnimation animationFadeOut;
    @BindView(R.id.recording_img)
    ImageView recording_img;
    @BindView(R.id.recording_img_r)
    ImageView recording_img_r;
    @BindView(R.id.recording_tv)
    TextView recording_tv;
    @BindView(R.id.recording_tv_r)
    TextView recording_tv_r;
    @BindView(R.id.recording_tv_view)
    View recording_tv_view;
    @BindView(R.id.recording_tv_view_r)
    View recording_tv_view_r;
    @BindView(R.id.iv_title_ice_lock)
    ImageView iv_title_ice_lock;
    @BindView(R.id.ly_meeting_share_right)
    ImageView ly_meeting_share_right;
    @BindView(R.id.ly_meeting_share)
    ImageView ly_meeting_share;


    /**
     * 是否在房间中
     */
    private boolean isEnterRoom = false;
    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;

    //视图模式， 1：正常  2：分享
    private int mViewMode = 1;
    private DoodleFragmentOne mFragment1;
    private boolean restartWhiteboard = true;

    /**
     * Each recording widget exists twice, plain and "_r", and both copies are always set the same
     * way.
     */
    public void setRecord(boolean isStart) {
        if (isStart) {
            recording_tv.setText("录制中...");
            recording_tv_r.setText("录制中...");
            recording_img.setVisibility(View.VISIBLE);
            recording_img_r.setVisibility(View.VISIBLE);
            recording_tv_view.setVisibility(View.VISIBLE);
            recording_tv_view_r.setVisibility(View.VISIBLE);
            recording_tv.setVisibility(View.VISIBLE);
            recording_tv_r.setVisibility(View.VISIBLE);

            // Two 2000 ms fades chain each other through their end listeners: fade-out goes from
            // 1.0 to 0.1 alpha, and its end starts the fade-in back to 1.0. The icon blinks until
            // setRecord(false) clears the animation. The listeners read the fields when each fade
            // ends, so a second call swaps the running chain onto the new objects.
            animationFadeIn = new AlphaAnimation(0.1f, 1.0f);
            animationFadeIn.setDuration(2000);

            animationFadeOut = new AlphaAnimation(1.0f, 0.1f);
            animationFadeOut.setDuration(2000);

            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    recording_img.startAnimation(animationFadeOut);
                    recording_img_r.startAnimation(animationFadeOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    recording_img.startAnimation(animationFadeIn);
                    recording_img_r.startAnimation(animationFadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Start with the fade-out, since the icon is fully visible when it appears.
            recording_img.startAnimation(animationFadeOut);
            recording_img_r.startAnimation(animationFadeOut);
        } else {

            recording_img.setAnimation(null);
            recording_img_r.setAnimation(null);
            // Stopping the recording also clears the title bar background.
            trtc_title_top_ly.setBackground(null);

            // The "start recording" prompt is shown only to the host when cloud recording is not
            // turned off in config. Everyone else gets all recording widgets hidden. mMeeting must
            // be set before this branch runs.
            if (mMeeting.isHost() && !ConfigUtil.getInstance().getAllConfig().close_cloud_recording) {
                recording_tv.setText("启动录制");
                recording_tv_r.setText("启动录制");
                recording_img.setVisibility(View.VISIBLE);
                recording_img_r.setVisibility(View.VISIBLE);
                recording_tv_view.setVisibility(View.VISIBLE);
                recording_tv_view_r.setVisibility(View.VISIBLE);
                recording_tv.setVisibility(View.VISIBLE);
                recording_tv_r.setVisibility(View.VISIBLE);

            } else {
                recording_img.setVisibility(View.GONE);
                recording_img_r.setVisibility(View.GONE);
                recording_tv_view.setVisibility(View.GONE);
                recording_tv_view_r.setVisibility(View.GONE);
                recording_tv.setVisibility(View.GONE);
                recording_tv_r.setVisibility(View.GONE);
            }
        }
    }

    //显示或隐藏标题栏的锁定图标
    public void onRefreshOnMeetLickEvent(Boolean message) {
        if (message) {
            iv_title_ice_lock.setVisibility(View.VISIBLE);
        } else {
            iv_title_ice_lock.setVisibility(View.GONE);
        }
    }

    private CustomOperateDialog codDialog;

    @Override
    public void getDataFromFileDialog(DetailRequestBean beans) {
        // The loading indicator is hidden on both outcomes. Only success switches both share
        // buttons to the close icon.
        BoardManagerControl.getInstance().appendWhiteboard(beans, new BoardManagerControl.ShareControlHandler() {
            @Override
            public void onSuccess() {
                hideLoading();
                ly_meeting_share.setImageResource(R.drawable.trtc_share_close);
                ly_meeting_share_right.setImageResource(R.drawable.trtc_share_close);
            }

            @Override
            public void onFailed(int code, String msg) {
                hideLoading();
            }
        });
    }

    private void startBoardListener() {
        initVectorListener();
        initPan();
        resetTop();
        tv_doodle_edit.setText("编辑");
        tv_doodle_edit_right.setText("编辑");
        EditMode();

        initWhiteboardManager();

        // Set after the whiteboard manager is started on each listener setup.
        restartWhiteboard = true;
        // 添加 监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            menuTools.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling the tool bar closes any open operate or shape dialog.
                    if (codDialog != null && codDialog.isShowing())
                        codDialog.dismiss();
                    if (shapeDialog != null && shapeDialog.isShowing())
                        shapeDialog.dismiss();

                }
            });
        }
    }

    /**
     * Runs on every share state change and does nothing until the room is entered and the activity
     * is active. A missing board video bean first closes the video share. The mode is then chosen
     * from the sharing flag and the visibility of the floating panel and the doodle area.
     */
    private void checkViewState() {
        if (!isEnterRoom || !isActive) return;
        if (BoardManagerControl.getInstance().getBoardVideoBean() == null) {//数据是空的去关闭视频分享
            clearVideoView();
        }

        if (mMeeting != null && mMeeting.isInSharing()) {
            // Sharing needs the IM group, so join it with the room code if not already a member.
            if (isEnterRoom && !TimUtils.getInstance().isInGroup()) {
                TimUtils.getInstance().applyJoinGroup(mMeeting.getRoom_code());
            }

            if (floatingManage.getVisibility() == View.GONE && doodle_ry.getVisibility() != View.VISIBLE) {
                if (mMeeting.isIs_screen_started()) {
                    // The doodle page is built only once. Later screen shares reuse it and switch
                    // the existing page with the same 16 and 9 pair.
                    if (mFragment1 == null) {
                        mFragment1 = new DoodleFragmentOne(this, null, 1, 16, 9);
                        list = new ArrayList<>();
                        list.add(0, mFragment1);
                        mFragment1 = list.get(0);
                        mDoodleVpAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), list);
                        mViewPager.setAdapter(mDoodleVpAdapter);
                    } else {
                        if (mFragment1 != null && mFragment1.getDoodleView() != null) {
                            mFragment1.onSwitchPage(16, 9, 1, null, true, mDoodleParams);
                        }
                    }
                }
                setViewMode(2);
            } else {
                refreshViewState();
            }
        } else {

            // When not sharing, share mode is left only if the floating panel or doodle area is
            // still showing. Otherwise the current mode is just refreshed.
            if (floatingManage.getVisibility() != View.VISIBLE && doodle_ry.getVisibility() != View.VISIBLE) {
                refreshViewState();
            } else {
                setViewMode(1);

            }

        }
        // Reached on every pass that gets past the entry check, so the bitrate follows each view
        // change.
        switchVideoBitrate();
    }

    /**
     * The listener is installed before checkShareStatus, so any state callback that the check
     * causes already reaches checkViewState.
     */
    private void initWhiteboardManager() {
        BoardManagerControl.getInstance().startMeeting(mMeeting);
        BoardManagerControl.getInstance().setmStateListener(new BoardManagerControl.ShareStateListener() {
            @Override
            public void onShareStateChange(BoardManagerControl c) {
                checkViewState();
            }

            @Override
            public void onResourceChange(BoardManagerControl c) {
                // Page info is refreshed only while this client is in the IM group.
                if (!TimUtils.getInstance().isInGroup()) {
                    return;
                }
                refreshPageInfo();
            }

            @Override
            public void onUploadingProgress(int progress) {
                MiaLog.logE("TAG", "上传进度 " + progress);
                // Views may only be touched on the UI thread. Progress is shown only to the share
                // owner while the board is locked.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMeeting.isShareOwner() && mMeeting.isIs_board_locked()) {
                            progressBar.setProgress(progress);
                            progressBar_text.setText(progress + "%");
                        }
                    }
                });
            }

            @Override
            public void onShareError(BoardManagerControl c) {

            }
        });
        BoardManagerControl.getInstance().checkShareStatus();
    }

    /**
     * In share mode, floating slot 0 shows the sharer and slot 1 shows the own camera. Each
     * preview or remote view is started only once per member through the isStartPlaying flag.
     * Later calls only reset the fill mode to 0.
     */
    private void refreshSmallMediaView() {
        if (mViewMode != 2 || trtcfloatingManage == null || trtcfloatingManage.getView() == null) {
            trtcfloatingManage.getView().clear(1);
            trtcfloatingManage.getView().clear(0);
            return;
        }

        WebRoomMemberBean canDrawBean = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
        WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().ownBean();


        int smallVideoWidth = (int) DpUtil.dp2px(mMainActivity, 80);
        int smallVideoHeight = (int) DpUtil.dp2px(mMainActivity, 80);
        String nextUserId = null;
        if (canDrawBean != null) {
            nextUserId = String.valueOf(canDrawBean.getUser_id());
            trtcfloatingManage.getView().addImg(canDrawBean.getAvatar_url(), canDrawBean.isOnline());
            if (canDrawBean.isOnline() && canDrawBean.isEnableVideo()) {
                TrtcVideoView trtcVideoView = TRTCVideoManager.getInstance().addViewToSmall(nextUserId);
                ViewParent viewParent = trtcVideoView.getViewParent();
                ViewGroup target = trtcfloatingManage.getView().viewGroupForIndex(0);
                // The video view is moved only when it is not already in the target slot. It is
                // detached first so it never has two parents.
                if (viewParent == null || viewParent != target) {
                    trtcVideoView.detach();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(smallVideoWidth, smallVideoHeight);
                    trtcVideoView.changeLayoutParams(params);
                    trtcVideoView.addViewToViewGroup(target);
                }
                if (trtcVideoView != null && canDrawBean.canRenderVideo()) {
                    if (!canDrawBean.isStartPlaying()) {
                        // This is a reference comparison, so it matches only when both lookups
                        // return the same member object, i.e. the own user is the sharer. That
                        // case starts the local camera instead of a remote stream.
                        if (bean == canDrawBean) {
                            //切换分辨率
                            switchVideoBitrate();
                            TXCloudVideoView local_view = trtcVideoView.getLocalPreviewView();
                            mTRTCCloud.startLocalPreview(isFrontCamera, local_view);
                            localVideoFillMode = 0;
                            mTRTCCloud.setLocalViewFillMode(localVideoFillMode);
                        } else {
                            TXCloudVideoView remote_view = trtcVideoView.getPlayVideoView();
                            mTRTCCloud.startRemoteView(nextUserId, remote_view);
                            mTRTCCloud.setRemoteViewFillMode(nextUserId, 0);
                        }
                        canDrawBean.setStartPlaying(true);
                    } else {
                        if (bean == canDrawBean) {
                            localVideoFillMode = 0;
                            mTRTCCloud.setLocalViewFillMode(localVideoFillMode);
                        } else {
                            mTRTCCloud.setRemoteViewFillMode(nextUserId, 0);
                        }
                    }
                }

            } else {
                // A sharer who is offline or has video off gets the video stopped and keeps the
                // avatar.
                stopVideoView(canDrawBean.getUser_id());
            }
        }

        // Slot 1 holds the own camera only when the own user is not also the sharer. Otherwise it
        // is cleared.
        if (bean != null && (bean != canDrawBean || canDrawBean == null)) {
            String ownId = String.valueOf(bean.getUser_id());
            if (bean.isEnableVideo()) {
                // With no sharer found, the online flag falls back to true.
                trtcfloatingManage.getView().addImg2(bean.getAvatar_url(), canDrawBean != null ? canDrawBean.isOnline() : true
                );
                TrtcVideoView trtcVideoView = TRTCVideoManager.getInstance().addViewToSmall(ownId);
                ViewParent viewParent = trtcVideoView.getViewParent();
                ViewGroup target = trtcfloatingManage.getView().viewGroupForIndex(1);
                if (viewParent == null || viewParent != target) {

                    if (viewParent != null && viewParent instanceof ViewGroup) {
                        trtcVideoView.detach();
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(smallVideoWidth, smallVideoHeight);
                    trtcVideoView.changeLayoutParams(params);
                    trtcVideoView.addViewToViewGroup(target);
                }
                if (trtcVideoView != null && bean.canRenderVideo()) {//这个是否可显示 控制具体

                    if (!bean.isStartPlaying()) {
                        //切换分辨率
                        switchVideoBitrate();
                        TXCloudVideoView local_view = trtcVideoView.getLocalPreviewView();
                        mTRTCCloud.startLocalPreview(isFrontCamera, local_view);
                        localVideoFillMode = 0;
                        mTRTCCloud.setLocalViewFillMode(localVideoFillMode);
                        bean.setStartPlaying(true);
                    } else {
                        localVideoFillMode = 0;
                        mTRTCCloud.setLocalViewFillMode(localVideoFillMode);
                    }
                }

            } else {
                // With the own camera off, its video is stopped and slot 1 is emptied.
                stopVideoView(bean.getUser_id());
                trtcfloatingManage.getView().addImg(bean.getAvatar_url(),
                        canDrawBean != null ? canDrawBean.isOnline() : true
                );
                trtcfloatingManage.getView().clear(1);
            }
        } else {
            trtcfloatingManage.getView().clear(1);
        }
    }

    /**
     * The title is set only in share mode. It is left alone while a board video with a title is
     * playing.
     */
    private void refreshShareTitle() {
        if (mViewMode != 2 || (videoPlayer != null && videoBean != null && videoBean.getTitle() != null))
            return;

        String trtcTitle = "";
        String name = "";
        long sharer_id = mMeeting.getSharer_id();
        WebRoomMemberBean canDrawBean = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
        // Name priority: own uid, then the member's nick, then the board operator nick, then a
        // generic name.
        if (sharer_id == SettingUtils.getInstance().ownUid()) {
            name = "我";
        } else if (canDrawBean != null) {
            name = canDrawBean.getNick();
        } else if (mMeeting.getBoard_operator_nick() != null) {
            name = mMeeting.getBoard_operator_nick();
        } else {
            name = "其他人";
        }

        // Title priority: screen share, then board locked (preparing), then the current resource
        // title, then a generic sharing text.
        if (mMeeting.isIs_screen_started()) {
            trtcTitle = name + "正在分享屏幕";
        } else if (mMeeting.isIs_board_locked()) {
            trtcTitle = name + "正在准备分享";
        } else if (BoardManagerControl.getInstance().getmCurrentResourceBean() != null) {
            trtcTitle = name + "正在共享" + BoardManagerControl.getInstance().getmCurrentResourceBean().getTitle();
        } else {
            trtcTitle = name + "正在共享";
        }

        doodle_text_right.setText(trtcTitle);
        mRoomIdText.setText(trtcTitle);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
