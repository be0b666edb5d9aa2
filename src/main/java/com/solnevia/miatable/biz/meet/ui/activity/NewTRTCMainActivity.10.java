package com.solnevia.miatable.biz.meet.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lihang.ShadowLayout;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.floatingview.FloatRootView;
import com.solnevia.miatable.biz.doodle.floatingview.FloatRootView2;
import com.solnevia.miatable.biz.doodle.floatingview.FloatView;
import com.solnevia.miatable.biz.doodle.floatingview.listener.FloatClickListener;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.popup.CameraChangePopup;
import com.solnevia.miatable.popup.CameraChangePopupRight;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.view.CustomOperateDialog;
import com.solnevia.miatable.view.ShapeOperateDialog;
import com.tencent.trtc.TRTCCloud;

public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Static, so the camera choice is shared by every instance and outlives a recreated activity.
     */
    public static boolean isFrontCamera = true;     //前置还是后置摄像头
    @BindView(R.id.sl_doodle_edit)
    ShadowLayout sl_doodle_edit;
    @BindView(R.id.sl_doodle_edit_r)
    ShadowLayout sl_doodle_edit_r;
    @BindView(R.id.room_id)
    TextView mRoomIdText;//会议标题
    @BindView(R.id.video_player)
    TRTCVideo videoPlayer;
    private TRTCCloud mTRTCCloud;
    //底部按键
    @BindView(R.id.start_local_preview)
    ImageView mStartLocalPreview;//摄像头
    @BindView(R.id.start_local_preview_right)
    ImageView start_local_preview_right;//摄像头
    @BindView(R.id.join_meeting_numbers)
    TextView trtc_participants_number;//与会人数
    @BindView(R.id.trtc_participants_number_right)
    TextView trtc_participants_number_right;//与会人数
    private CameraChangePopup mCameraChangePopup;
    private CameraChangePopupRight mCameraChangePopupRight;
    private WebJoinRoomBean mMeeting;
    private int recLen = 0; //会议开始至今的秒数

    //文件
    @BindView(R.id.asy_trans_iv)
    ImageView asy_trans_iv;//文件上传提示

    @BindView(R.id.fy_suspended)//悬浮框管理
            FrameLayout floatingManage;
    private FloatView mEnFloatingView;//悬浮框

    @BindView(R.id.text_show)
            ImageView text_show;

    private boolean isFloatOnclick = false;

    @BindView(R.id.title_ly_detail)
    LinearLayout title_ly_detail;

    private CustomOperateDialog codDialog;
    private ShapeOperateDialog shapeDialog;
    private BoardVideoBean videoBean;
    private TrtcFloatingManage trtcfloatingManage;

    public void setTopVisible(boolean isShow) {
        // Open drawing dialogs are closed before the top and bottom bars are toggled.
        if (codDialog != null) codDialog.dismiss();
        if (shapeDialog != null) shapeDialog.dismiss();
        setShowingTopBottom(isShow);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Portrait and landscape bars each hold their own count, so both are set from the same
        // online number.
        trtc_participants_number.setText(TRTCPersonManagerControl.getInstance().getOnlineNum() + "");
        trtc_participants_number_right.setText(TRTCPersonManagerControl.getInstance().getOnlineNum() + "");
        // Only the time of day enters this sum, because the activation time is cut down to
        // HH:mm:ss first. Activation 10:00:00 and now 10:05:30 gives 330. An activation before
        // midnight gives a negative count.
        recLen = (int) (DateUtils.formatTurnSecond(DateUtils.timeToString2(System.currentTimeMillis())) - DateUtils.formatTurnSecond(DateUtils.formatTrans(mMeeting.getActivate_time(), "HH:mm:ss")));

        mCameraChangePopup = new CameraChangePopup(NewTRTCMainActivity.this);
        mCameraChangePopup.setOnClickListener(new CameraChangePopup.OnClickListener() {
            @Override
            public void onCloseCamera() {
                //关闭摄像头
                TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                stopVideoView(SettingUtils.getInstance().ownUid());
                updateTabAudioAndVideo();
                mStartLocalPreview.setImageResource(TRTCPersonManagerControl.getInstance().getResToNewVideo());
                start_local_preview_right.setImageResource(TRTCPersonManagerControl.getInstance().getResToNewVideo());
                mCameraChangePopup.dismiss();
            }

            @Override
            public void onFlipCamera() {
                // Only this popup flips isFrontCamera; the right popup switches the camera without
                // touching it.
                isFrontCamera = !isFrontCamera;
                mTRTCCloud.switchCamera();
                mCameraChangePopup.dismiss();
            }
        });
        mCameraChangePopupRight = new CameraChangePopupRight(NewTRTCMainActivity.this);
        mCameraChangePopupRight.setOnClickListener(new CameraChangePopupRight.OnClickListener() {
            @Override
            public void onCloseCamera() {

                TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                stopVideoView(SettingUtils.getInstance().ownUid());
                updateTabAudioAndVideo();
                mStartLocalPreview.setImageResource(TRTCPersonManagerControl.getInstance().getResToNewVideo());
                start_local_preview_right.setImageResource(TRTCPersonManagerControl.getInstance().getResToNewVideo());
                mCameraChangePopupRight.dismiss();
            }

            @Override
            public void onFlipCamera() {
                mTRTCCloud.switchCamera();
                mCameraChangePopupRight.dismiss();
            }
        });
    }

    //////////////////////////////悬浮框操作///////////////////////////////////////////////////////
    private FrameLayout.LayoutParams getParams_2() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Needs mMeeting set and the bound views present, like initData.
     */
    private void initViewData() {
        trtcfloatingManage = new TrtcFloatingManage(this);
        trtcfloatingManage.add();
        trtcfloatingManage.getView().setFloatClickListener(new FloatClickListener() {

            @Override
            public void onClick(FloatRootView magnetView) {
                boolean isShareLock = false;
                // Editing is locked for everyone but the share owner when board editing is closed.
                if (mMeeting.isClose_board_edit() && !mMeeting.isShareOwner()) {
                    //当前是否被锁
                    isShareLock = true;
                }
                // State 4 is handled the same as playing. Here a board video is recognised by its
                // kind being "video".
                if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getCurrentState() == 4) && videoBean != null && videoBean.getKind() != null && videoBean.getKind().equalsIgnoreCase("video")) {
                    // Both edit bars stay hidden while a board video is playing.
                    sl_doodle_edit.setVisibility(View.GONE);
                    sl_doodle_edit_r.setVisibility(View.GONE);
                } else {
                    // At most one edit bar is visible: the portrait one upright, the right one in
                    // landscape.
                    sl_doodle_edit.setVisibility(!isShareLock && !isLandscape() ? View.VISIBLE : View.GONE);
                    sl_doodle_edit_r.setVisibility(!isShareLock && isLandscape() ? View.VISIBLE : View.GONE);
                }
                isFloatOnclick = true;
                if (isLandscape()) {
                    TrtcHshow();
                } else {
                    TrtcVshow();
                }
                // A share owner with a locked board stops sharing rather than switching to mode 1.
                if (mMeeting.isIs_board_locked() && mMeeting.isShareOwner()) {
                    tryStopShare();
                } else {
                    setViewMode(1);
                }
                trtcfloatingManage.getView().setTextShowHidden(true);
            }

            @Override
            public void onClick(FloatRootView2 magnetView) {
                boolean isShareLock = false;
                if (mMeeting.isClose_board_edit() && !mMeeting.isShareOwner()) {
                    //当前是否被锁
                    isShareLock = true;
                }
                // This listener recognises a board video by ".mp4" in its title, not by its kind.
                if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getCurrentState() == 4) && videoBean != null && videoBean.getTitle() != null && videoBean.getTitle().indexOf(".mp4") != -1) {
                    sl_doodle_edit.setVisibility(View.GONE);
                    sl_doodle_edit_r.setVisibility(View.GONE);
                } else {
                    sl_doodle_edit.setVisibility(!isShareLock && !isLandscape() ? View.VISIBLE : View.GONE);
                    sl_doodle_edit_r.setVisibility(!isShareLock && isLandscape() ? View.VISIBLE : View.GONE);
                }
                isFloatOnclick = true;
                if (isLandscape()) {
                    TrtcHshow();
                } else {
                    TrtcVshow();
                }
                if (mMeeting.isIs_board_locked() && mMeeting.isShareOwner()) {
                    tryStopShare();
                } else {
                    setViewMode(1);
                }
                trtcfloatingManage.getView().setTextShowHidden(true);
            }
        });
        // The floating view is built on the application context, not on this activity.
        mEnFloatingView = new FloatView(MiaApplication.getApp());
        mEnFloatingView.setLayoutParams(getParams_2());
        mEnFloatingView.setFloatClickListener(new FloatClickListener() {
            @Override
            public void onClick(FloatRootView magnetView) {
                // Both click variants of this view do the same thing: switch to mode 2 and hide
                // text_show.
                isFloatOnclick = true;
                setViewMode(2);
                text_show.setVisibility(View.GONE);
            }

            @Override
            public void onClick(FloatRootView2 magnetView) {
                isFloatOnclick = true;
                setViewMode(2);
                text_show.setVisibility(View.GONE);
            }
        });
        floatingManage.addView(mEnFloatingView);
        setRecord(mMeeting.isIs_recording());
        initTRTCPersonManagerControl();
        mRoomIdText.setText(mMeeting.getTitle());
        RequestOptions options = new RequestOptions().centerCrop().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//设置缓存
        Glide.with(this).load(R.drawable.uploading_file).apply(options).into(asy_trans_iv);
        if (mMeeting.isHost() && !SettingUtils.getInstance().getShowGuideView()) {
            // Posted so the guide shows only after title_ly_detail has been laid out. It shows
            // only for the host, and only while the guide flag is unset.
            title_ly_detail.post(new Runnable() {
                @Override
                public void run() {
                    showGuideView();
                }
            });
        }
    }
}
