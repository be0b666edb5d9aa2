package com.solnevia.miatable.biz.meet.ui.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebKickRoomBean;
import com.solnevia.miatable.bean.WebLeaveBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.fragment.CustomDialog;
import com.solnevia.miatable.biz.meet.ui.adapter.BarrageListAdapter;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TRTC视频通话的主界面
 */


public class NewTRTCMainActivity extends BaseActivity
        implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver,
        TimUtils.OnChatMessageListener, TimUtils.OnTimListener,
        ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Static handle on the activity. onWebConnected passes it to DialogUtils.showDialog3 as the
     * dialog context, so it must point at a live instance whenever the web link reconnects.
     */
    public static NewTRTCMainActivity mMainActivity;
    private BarrageListAdapter mBarrageListAdapter;
    private CustomDialog mCustomDialog;
    private int mDistanceTime;
    private int mcolorIndex = 0;
    private int mpenSizeIndex = 1;
    private int mshapeIndex = 0;
    private boolean isOpenFeedBook = true;
    private boolean hasShownViewSwitchShare = false;
    private boolean hasShownViewSwitchVideo = false;
    private boolean isJoined = false;
    private boolean inActivityMark = false;
    private boolean isActive = false;
    private boolean isEnterRoom = false;
    private boolean isEnteredRoom = false;
    private int localVideoFillMode = 0;
    private int videoBitrate = 400;
    private int remindSum = 0;
    private Handler handler = new Handler();
    /**
     * Built on the constructing thread's Looper. Only what == 1 is handled: it writes remindSum
     * into tv_trtc_people, and every other code is ignored. Returning false lets the Handler's own
     * handleMessage run too.
     */
    private Handler handlerNickShow = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int i = msg.what;
            if (i == 1) {
                tv_trtc_people.setText(remindSum + "");
            }
            return false;
        }
    });
    private WebJoinRoomBean mMeeting;
    private boolean isRoomClose = false;
    private boolean needShowSummary = false;
    private String editId = null;
    private boolean isCenter = false;
    private boolean mIsOwnDragging = false;
    private Handler mViewHandler = new Handler();
    private int currentPageIndex = 0;
    private int oldPageIndex = 0;
    private int lastValue = -1;
    private int dragDirection = 0;
    private TXCloudVideoView subStreamView = null;
    private String subStreamUser = null;
    private int mOrientation = Surface.ROTATION_0;
    private boolean mp3TitleIsShow = false;
    private boolean isNeedShowBackgroundTip = true;
    private int mViewMode = 1;
    private int[] pencilSize = {1, 2, 3, 4, 5};
    private int[] markerPenSize = {8, 15, 22, 29, 36};
    private int currentPencilIndex = 1;
    private int currentMarkerPanIndex = 1;
    private boolean restartWhiteboard = true;
    private int trtcLossCount = 0;
    private int trtcMaxLoss = 15;
    private int upQualityBadCount = 0;
    private int downQualityBadCount = 0;
    private long lastShowCloseVideoDate = 0L;
    private boolean showWeakNetwork = false;
    /**
     * Hides the new-user join banner. Any exception from the view is printed and swallowed, so the
     * posted callback never throws.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mTv_trtc_top_join_new_user.getVisibility() == View.VISIBLE) {
                    mTv_trtc_top_join_new_user.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private int recLen = 0;
    Timer mTimer = new Timer();
    /**
     * Runs on the Timer's background thread, so all view work is forwarded with runOnUiThread.
     * recLen counts ticks and is shown as elapsed time. mMeeting must be set before this task is
     * scheduled.
     */
    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    recLen++;
                    room_time.setText(DateUtils.getTime(recLen));
                    room_time_h.setText(DateUtils.getTime(recLen));
                    if (mMeeting.isHost()) {
                        // For an unlocked room a pending reminder count is cleared. Because
                        // remindSum is now 0, the next check only shows the bar for a locked room.
                        if (!mMeeting.isIs_locked() && remindSum > 0) {
                            remindSum = 0;
                            tv_trtc_people.setText("");
                        }
                        if (mMeeting.isIs_locked() || remindSum > 0) {
                            tv_trtc_top_time_ly.setVisibility(View.VISIBLE);
                            // Seconds until the meeting start; this is negative once the start has
                            // passed.
                            mDistanceTime = (int) ((DateUtils.forStringZoneTimeToToMillis(mMeeting.getStart_time()) - System.currentTimeMillis()) / 1000);
                            if (mMeeting.isIs_locked() && mDistanceTime > 0) {
                                // With ready_duration = 5 the threshold is 300 s. At 400 s the
                                // labelled countdown shows, and at 200 s the bar turns red with a
                                // bare countdown. Beyond 259200 s (3 days) the text reads "三天以上"
                                // instead of a time.
                                if (mDistanceTime > 60 * ConfigUtil.getInstance().getAllConfig().getReady_duration()) {
                                    tv_trtc_top_time.setText((mMeeting.isClass() ? "上课倒计时\r" : "会议倒计时\r") + (mDistanceTime > 259200 ? "三天以上" : DateUtils.getTime(mDistanceTime)));
                                } else if (mDistanceTime >= 0) {
                                    tv_trtc_top_time_ly.setBackgroundResource(R.drawable.trtc_videoandaudio_bg_red);
                                    tv_trtc_top_time.setText("" + DateUtils.getTime(mDistanceTime));
                                }
                            } else {
                                // Reached when the room is locked and the start time has come or
                                // passed.
                                tv_trtc_top_time.setText(mMeeting.isClass() ? "课程已锁定\r" : "会议已锁定\r");
                            }
                        } else {
                            tv_trtc_top_time_ly.setVisibility(View.GONE);
                        }
                    } else {
                        tv_trtc_top_time_ly.setVisibility(View.GONE);
                    }
                }
            });
        }
    };
    private boolean isFloatOnclick = false;
    private boolean isShowingTopBottom = true;
    private int defaultInColor = ColorUtil.hex2Int("#FF3467");
    private int defaultIndex = 1;
    private ArrayList<String> colorStrings = new ArrayList<>();
    private ArrayList<Integer> colorResources = new ArrayList<>();
    private ArrayList<Integer> colorResources_f = new ArrayList<>();
    private ArrayList<Integer> smallPenResources = new ArrayList<>();
    private ArrayList<Integer> largePenResources = new ArrayList<>();
    private ArrayList<Integer> rightSmallPenResources = new ArrayList<>();
    private ArrayList<Integer> rightLargePenResources = new ArrayList<>();
    float mMoveX = 0;
    float mMoveY = 0;
    /**
     * Reloads the board vectors only when a meeting exists, no screen share is running, and the
     * board is started.
     */
    private Runnable mViewRun = new Runnable() {
        @Override
        public void run() {
            if (mMeeting != null && !mMeeting.isIs_screen_started()) {
                if (mMeeting.isIs_board_started()) {
                    BoardManagerControl.getInstance().loadVetors();
                }
            }
        }
    };
    // 键盘监听回调
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            MiaLog.logi("TAG", "键盘code---" + keyCode);
            // Back closes the dialog and returns false, so the key is not consumed here.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 注意此处隐藏应该用dialog接口
                dialog.dismiss();
                return false;
            }
            // 回车
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter sends the typed text and then closes the dialog. It does nothing if the
                // dialog is gone or hidden.
                if (mCustomDialog != null && mCustomDialog.isShowing()) {
                    mCustomDialog.sendMessge();
                    mCustomDialog.dismiss();
                }
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                return false;
            }
            // Delete (above) passes through so editing still works. Every other key is consumed.
            return true;
        }
    };
    private WebLeaveBean knockresult = new WebLeaveBean();
    private WebKickRoomBean kickRoomResult = new WebKickRoomBean();
    private boolean onDisableEdit = true;
    private BoardVideoBean videoBean;

    @BindView(R.id.tv_no_net)
    TextView tv_no_net;

    @BindView(R.id.net_layout)
    RelativeLayout net_layout;

    @BindView(R.id.mp3_title)
    TextView mp3_title;

    @BindView(R.id.mp3_title_h)
    TextView mp3_title_h;

    @BindView(R.id.mp3_imge)
    ImageView mp3_imge;

    @BindView(R.id.mp3_imge_h)
    ImageView mp3_imge_h;

    @BindView(R.id.mp3_imge_small_h)
    ImageView mp3_imge_small_h;

    @BindView(R.id.room_time)
    TextView room_time;

    @BindView(R.id.room_time_h)
    TextView room_time_h;

    @BindView(R.id.video_player)
    TRTCVideo videoPlayer;


    @BindView(R.id.tv_trtc_people)
    TextView tv_trtc_people;

    @BindView(R.id.tv_trtc_top_join_new_user)
    TextView mTv_trtc_top_join_new_user;

    @BindView(R.id.tv_trtc_top_time)
    TextView tv_trtc_top_time;

    @BindView(R.id.tv_trtc_top_time_ly)
    LinearLayout tv_trtc_top_time_ly;


    @BindView(R.id.icon_clean_pen_doodle)
    ImageView whiteBoardClearBtn;

    @BindView(R.id.icon_clean_pen_doodle_right)
    ImageView whiteBoardClearBtnLandscape;

    public NewTRTCMainActivity() {
        isEnterRoom = false;
    }

    /**
     * videoBean must be non-null because its title is read first. With video the static icon is
     * shown. Without video the animated image is loaded into all three views, with Glide caching
     * both source and result on disk.
     */
    public void stopMp3(boolean hasVideo) {
        mp3_title_h.setText(videoBean.getTitle());
        mp3_title.setText(videoBean.getTitle());
        if (hasVideo) {
            mp3_imge.setImageResource(R.drawable.mp3_ice);
            mp3_imge_h.setImageResource(R.drawable.mp3_ice);
            mp3_imge_small_h.setImageResource(R.drawable.mp3_ice);
        } else {
            Glide.with(this)
                    .load(R.drawable.mp3_gif_ice)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(mp3_imge);
            Glide.with(this)
                    .load(R.drawable.mp3_gif_ice)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(mp3_imge_h);
            Glide.with(this)
                    .load(R.drawable.mp3_gif_ice)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(mp3_imge_small_h);
        }
    }


    public void sendMessgeBottom(String content) {
        // The keyboard is closed before the permission check, so it closes even when sending is
        // blocked.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
        Util.autoInputmethod(this);
        if (!TRTCPersonManagerControl.getInstance().canSendMessage()) {
            ToastUtils.show("当前禁止发消息");
            return;
        }
        // Empty or null content is dropped silently with no toast.
        if (!TextUtils.isEmpty(content)) {
            TimUtils.getInstance().sendMessage(content, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    // The list is refreshed on failure as well as success, so a failed message
                    // also redraws.
                    if (mBarrageListAdapter != null) {
                        mBarrageListAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onSuccess() {
                    if (mBarrageListAdapter != null) {
                        mBarrageListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void setViewMode(int mViewMode) {
        // The local view is refreshed before refresh type 3 is queued with
        // TRTCPersonManagerControl.
        this.mViewMode = mViewMode;
        refreshViewState();
        TRTCPersonManagerControl.getInstance().addRefreshType(3);
    }

    public int getLocalVideoFillMode() {
        return this.localVideoFillMode;
    }

    public void setLocalVideoFillMode(int mode) {
        this.localVideoFillMode = mode;
    }

    @Override
    public void onNetDisconnected() {
        checkNetworkAndShowInfo();
    }

    @Override
    public void onNetConnected() {
        checkNetworkAndShowInfo();
    }

    @Override
    public void onWebConnected(boolean isReconnect, String msg) {
        checkNetworkAndShowInfo();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A reconnect while already in the room only resyncs the member list and meeting
                // state.
                if (Contents.IS_IN_ROOM_MEETING && isReconnect) {
                    getRoomListMember(true, true, 0);
                    refreshMeetingState();
                } else {
                    // Otherwise a non-host rejoins directly. A host is asked first and leaves the
                    // room on cancel.
                    if (!TRTCPersonManagerControl.getInstance().isHost()) {
                        joinMeeting(mMeeting.getRoom_code());
                    } else {
                        DialogUtils.showDialog3(mMainActivity, "提示", (mMeeting.isClass()
                                        ? "你离开教室一段时间了，系统暂时结束了课程，是否需要重新启动？"
                                        : "你离开会议一段时间了，系统暂时结束了会议，是否需要重新启动？")
                                , new TipDialog.OnTwoClickListener() {
                                    @Override
                                    public void onClickConfirm(View view) {
                                        // Without a room code there is nothing to rejoin, so
                                        // confirming also quits.
                                        if (mMeeting != null && mMeeting.getRoom_code() != null) {
                                            joinMeeting(mMeeting.getRoom_code());
                                        } else {
                                            quitRoom(null);
                                        }
                                    }

                                    @Override
                                    public void onCancelClickConfirm(View view) {
                                        quitRoom(null);
                                    }
                                });
                    }
                }


            }
        });
    }

    @Override
    public void onWebDisconnected(String msg) {
        // The player is told of the error before the banner is refreshed.
        if (videoPlayer != null) {
            videoPlayer.netErr();
        }
        checkNetworkAndShowInfo();
    }

    /**
     * Network callbacks can arrive off the main thread, so the banner is always updated on the UI
     * thread.
     */
    private void checkNetworkAndShowInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ///如果有网络
                if (WebSocketUtils.getInstance().isNetworkConnected()) {
                    //双连接成功的情况下,并且不是弱网模式.才认为网络正常
                    if (WebSocketUtils.getInstance().isConnected() && !showWeakNetwork) {
                        hideLoading();
                        MiaLog.logi("NewTRTCMainActivity", "网络恢复正常0");
                        net_layout.setVisibility(View.GONE);
                    } else { //连接未成功或存在弱网
                        tv_no_net.setText("网络连接不稳定...");
                        net_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    //如果断网
                    tv_no_net.setText("当前网络不可用");
                    net_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
