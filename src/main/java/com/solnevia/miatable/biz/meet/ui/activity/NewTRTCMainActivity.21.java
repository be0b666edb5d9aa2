package com.solnevia.miatable.biz.meet.ui.activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.NoScrollViewPager;
import com.solnevia.miatable.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener,
        NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(com.solnevia.miatable.R.id.vp_doodles)
    NoScrollViewPager mViewPager;
    @BindView(com.solnevia.miatable.R.id.id_horizontalScrollView)
    RecyclerView mHorizontalScrollView;
    private LinearLayoutManager layoutManager;
    private DoodleFragmentOne mFragment1;
    private WebJoinRoomBean mMeeting;
    private NewFragmentPagerAdapter mDoodleVpAdapter;
    private TRTCCloud mTRTCCloud;
    private List<DoodleFragmentOne> list;
    private SmallHeadAdapter headAdapter;


    private boolean isActive = false;
    private TXCloudVideoView subStreamView = null;
    private String subStreamUser = null;

    private int trtcLossCount = 0;
    //丢包达到某个比例弹窗提示
    private int trtcMaxLoss = 15;
    private int upQualityBadCount = 0;
    private int downQualityBadCount = 0;

    private long lastShowCloseVideoDate = 0;

    private boolean showWeakNetwork = false;

    private class TRTCCloudListenerImpl extends TRTCCloudListener {

        private WeakReference<NewTRTCMainActivity> mWefActivity;

        @Override
        public void onUserSubStreamAvailable(final String userId, boolean available) {
            MiaLog.logi("NewTRTCMainActivity", "onUserSubStreamAvailable: userId = " + userId + " available = " + available);
            // The listener holds the activity weakly. Callbacks that arrive after the activity is
            // gone do nothing.
            final NewTRTCMainActivity activity = mWefActivity.get();
            if (activity == null) {
                return;
            }

            // Only one sub-stream is shown at a time. The previous user's sub-stream is stopped
            // before the new user takes over the same view.
            if (available) {
                if (subStreamUser != null) {
                    mTRTCCloud.stopRemoteSubStreamView(subStreamUser);
                }
                subStreamUser = userId;
                // The view is created once and reused for later sub-stream users.
                if (subStreamView == null) {
                    subStreamView = new TXCloudVideoView(activity);
                    subStreamView.setBackgroundColor(Color.BLACK);
                }
                mTRTCCloud.startRemoteSubStreamView(userId, subStreamView);
                mTRTCCloud.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);

                // The pager is built lazily on the first sub-stream while the activity is active.
                // Paging is disabled whenever a sub-stream is available.
                if (isActive) {
                    if (mFragment1 == null) {
                        mFragment1 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, 1, 16, 9);
                        list = new ArrayList<>();
                        list.add(0, mFragment1);
                        mFragment1 = list.get(0);
                        mDoodleVpAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), list);
                        mViewPager.setAdapter(mDoodleVpAdapter);
                    }
                    mViewPager.setPagerEnabled(false);
                }
            } else {
                mTRTCCloud.stopRemoteSubStreamView(userId);
                // Only the current sub-stream owner clears the shared view, so a stale
                // "unavailable" from another user leaves it in place. Ids are compared
                // case-insensitively.
                if (subStreamUser.equalsIgnoreCase(userId)) {
                    if (subStreamView != null && subStreamView.getParent() != null) {
                        // 将 subStreamView 从父容器中移除
                        if (subStreamView.getParent() instanceof FrameLayout) {
                            ((FrameLayout)subStreamView.getParent()).removeView(subStreamView);
                        }

                    }
                    subStreamView = null;
                    subStreamUser = null;
                }
            }
            // The refresh type is queued even while inactive, but the view is only refreshed when
            // isActive.
            TRTCPersonManagerControl.getInstance().addRefreshType(2);
            if (isActive) {
                refreshViewState();
            }

        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            MiaLog.logi("NewTRTCMainActivity", "onUserAudioAvailable: userId = " + userId + " available = " + available);
        }

        //自己的画面首帧渲染后恢复为不透明
        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            // Only big and small streams count here; sub-stream frames are ignored.
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG || streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL) {
                // A null userId is taken as the local user, whose id then comes from settings.
                if (userId == null) {
                    userId = SettingUtils.getInstance().getKeyUserId();
                }

                // User ids must be numeric strings, or parsing throws NumberFormatException.
                long uid = Long.valueOf(userId).longValue();

                if (uid == SettingUtils.getInstance().ownUid()) {
                    TRTCVideoManager.getInstance().findCloudViewView(userId).changeAlpha(1.0F);
                }
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            Map volumeMap = new HashMap<String, TRTCCloudDef.TRTCVolumeInfo>();
            for (int i = 0; i < userVolumes.size(); i++) {
                if (userVolumes.get(i).userId == null || userVolumes.get(i).userId.isEmpty()) {
                    //本地声音的userId为""
                    continue;
                }
                volumeMap.put(userVolumes.get(i).userId, userVolumes.get(i));
            }
            //根据音量大小显示或隐藏说话图标

            for (int i = layoutManager.findFirstVisibleItemPosition(); i < layoutManager.findLastVisibleItemPosition(); i++) {

                if (mHorizontalScrollView == null){
                    break;
                }

                if (mHorizontalScrollView.getChildAt(i) == null){
                    break;
                }
                if (mHorizontalScrollView.getChildCount() <= i) {
                    break;
                }

                SmallHeadAdapter.ViewHolder child
                        = (SmallHeadAdapter.ViewHolder) mHorizontalScrollView
                        .getChildViewHolder(mHorizontalScrollView
                                .getChildAt(i));


                 WebRoomMemberBean user = child.getUser();
                // Members whose audio is not "opened" always have the speaking icon hidden,
                // whatever their volume.
                if (user != null && child.getUser().getAudio_status().equalsIgnoreCase("opened")) {
                    String key = String.valueOf(child.getUser().getUser_id());

                    int progressValue = volumeMap.get(key) != null ?
                            ((TRTCCloudDef.TRTCVolumeInfo) volumeMap.get(key)).volume
                            : 0;

                        // The speaking icon is shown only when volume is above 20. Members without
                        // a volume entry count as 0.
                        child.iv_left_icon.setVisibility(progressValue > 20 ? View.VISIBLE:View.GONE);

                } else {

                    child.iv_left_icon.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onStatistics(TRTCStatistics statics) {
            // The weak-network counter below uses the worse of uplink and downlink loss.
            int lossCount = Math.max(statics.upLoss, statics.downLoss);

            //弹窗告知上行网络持续不好
            if (statics.upLoss >= trtcMaxLoss) {
                upQualityBadCount++;
                if (upQualityBadCount >= 5 && TRTCPersonManagerControl.getInstance().isEnableVideo()) {
                    long date = new Date().getTime();
                    // The prompt is shown at most once every 5 minutes (1000 * 60 * 5 = 300000
                    // ms). upQualityBadCount keeps growing while throttled, so the prompt appears
                    // on the first bad report after the window ends.
                    if(lastShowCloseVideoDate + 1000 * 60 * 5 < date) {
                        upQualityBadCount = 0;
                        lastShowCloseVideoDate = date;
                        DialogUtils.showDialog3(NewTRTCMainActivity.this, "提示",
                                "当前网络质量差，是否关闭自己的摄像头以保证" + (mMeeting.isClass() ? "课程" : "会议") + "能够正常进行？", new TipDialog.OnTwoClickListener() {
                                    @Override
                                    public void onClickConfirm(View view) {
                                        TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
                                        stopVideoView(SettingUtils.getInstance().ownUid());
                                        updateTabAudioAndVideo();
                                        TRTCPersonManagerControl.getInstance().addRefreshType(2);
                                    }

                                    @Override
                                    public void onCancelClickConfirm(View view) {

                                    }
                                });
                    }
                }
            } else {
                upQualityBadCount = 0;
            }

            //下行丢包持续过高时自动停止接收一路视频
            if (statics.downLoss >= trtcMaxLoss) {
                downQualityBadCount++;
                if (downQualityBadCount >= 5 && TRTCPersonManagerControl.getInstance().canStopOtherVideo()) {
                    // The count is reset before a member is picked, so stopping another stream
                    // needs five more bad reports.
                    downQualityBadCount = 0;
                    WebRoomMemberBean maxLossMember = null;
                    for (TRTCStatistics.TRTCRemoteStatistics r : statics.remoteArray) {
                        long userId = Long.valueOf(r.userId);
                        WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(userId);
                        if (webRoomMemberBean != null && webRoomMemberBean.isEnableVideo() && !webRoomMemberBean.isDisableVideoByNetwork()) {
                            // The loop keeps the last eligible remote with finalLoss > 0. If no
                            // remote has positive loss, it keeps the first eligible one, even
                            // though that member is not losing packets.
                            if (maxLossMember == null || r.finalLoss > 0) {
                                maxLossMember = webRoomMemberBean;
                            }
                        }
                    }

                    if (maxLossMember != null) {
                        ToastUtils.show("系统检测到当前网络较差，已自动停止接收" + maxLossMember.getNick() + "的视频");
                        // The flag keeps this member out of later picks, because members already
                        // disabled by network are skipped above.
                        maxLossMember.setDisableVideoByNetwork(true);
                        stopVideoView(maxLossMember.getUser_id());

                        headAdapter.notifyListOrder();
                    }
                }
            } else {
                downQualityBadCount = 0;
            }

            // trtcLossCount is a hysteresis counter held between 0 and 2: it rises when loss
            // reaches trtcMaxLoss (15) and falls only below trtcMaxLoss / 3, which is 5 with
            // integer division. Loss between 5 and 14 leaves it unchanged, so the weak-network
            // state does not flicker.
            if (lossCount >= trtcMaxLoss) {
                if (trtcLossCount < 2) {
                    trtcLossCount++;
                }
            } else if (lossCount < trtcMaxLoss / 3) {
                if (trtcLossCount > 0) {
                    trtcLossCount--;
                }
            }

            boolean lastShowWeakNetwork = showWeakNetwork;
            if (trtcLossCount >= 2) {
                if (!showWeakNetwork) {
                    showWeakNetwork = true;
                }
            } else {
                if (showWeakNetwork) {
                    showWeakNetwork = false;
                }
            }

            // checkNetworkAndShowInfo runs only when the state flips, not on every statistics
            // report.
            if(showWeakNetwork != lastShowWeakNetwork) {
                checkNetworkAndShowInfo();
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            WebRoomMemberBean ownBean = TRTCPersonManagerControl.getInstance().ownBean();
            if (ownBean != null) {
                ownBean.setQuality(localQuality.quality);
            }
            // Remote members that are not found by id are skipped. Quality is stored per member
            // for later display.
            for (TRTCCloudDef.TRTCQuality quality : remoteQuality) {
                long userId = Long.valueOf(quality.userId);
                WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(userId);
                if (webRoomMemberBean != null) {
                    webRoomMemberBean.setQuality(quality.quality);
                }
            }
        }

        @Override
        public void onConnectOtherRoom(final String userID, final int err, final String errMsg) {

        }

        @Override
        public void onDisConnectOtherRoom(final int err, final String errMsg) {

        }
    }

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

        /**
         * An IndexOutOfBoundsException during layout is swallowed, so that layout pass is dropped
         * instead of crashing.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {
    }

    //方向传感器
    private class AlbumOrientationEventListener extends OrientationEventListener {

        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is reported when the device lies flat. It is ignored so the last
            // known angle is kept.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            // The angle is rounded to the nearest multiple of 90. For example, 44 gives 89 / 90 *
            // 90 = 0 and 46 gives 90; 350 gives 360, which % 360 turns back to 0.
            int newOrientation = ((orientation + 45) / 90 * 90) % 360;
            if (newOrientation != mOrientation) {
                mOrientation = newOrientation;
                //返回的mOrientation就是手机的旋转角度，为0，90，180，270四个值
                MiaLog.logE("TAG", "方向:" + mOrientation);
            }
        }
    }

    private int mOrientation = 0;
}
