package com.solnevia.miatable.biz.meet.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ScreenUtil;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.meet.ui.adapter.BarrageListAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.ApkVersionCodeUtils;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.view.mine_ImageViewPlus;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import java.util.Timer;

/**
 * TRTC视频通话主界面
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.message_preview)
    LinearLayout message_preview;
    @BindView(R.id.trtc_ll_controller_panel)
    LinearLayout trtc_ll_controller_panel;
    @BindView(R.id.speak_feedbook)
    TextView speak_feedbook;
    @BindView(R.id.speak_apply_tv)
    TextView speak_apply_tv;
    private TRTCCloudListener mTRTCListener;     // 腾讯云SDK回调接口
    private TRTCCloud mTRTCCloud;                // SDK 实例对象，这是一个单例
    private TRTCCloudDef.TRTCParams mTRTCParams; // SDK 视频通话参数

    private boolean isJoined = false;  //是否已申请加入房间
    private boolean isActive = false; //本地是否在前台

    @BindView(R.id.trtc_main_all_view_rl)
    RelativeLayout trtc_main_all_view_rl;

    @BindView(R.id.trtc_main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.img_mUserAvatars)
    mine_ImageViewPlus img_mUserAvatars;

    private WebJoinRoomBean mMeeting;

    private DoodleConfigParams mDoodleParams;
    private PowerManager.WakeLock mWakeLock;

    RoomDetailBean mRoomDetailBean;

    @BindView(R.id.tv_user_big_name)
    TextView tv_user_big_name;

    @BindView(R.id.trtc_title)
    TextView trtc_title;

    @BindView(R.id.trtc_start_time)
    TextView trtc_start_time;

    @BindView(R.id.trtc_user_name)
    TextView trtc_user_name;

    @BindView(R.id.ly_bottom)
    LinearLayout ly_bottom;


    private Handler mViewHandler = new Handler();

    //视图模式
    //1  只有听课视图
    //2  在听课视图上面显示共享内容视图
    private int mViewMode = 1;
    //查看第一次进入页面
    public static boolean isFirstEnter = true;
    public static boolean isFrontCamera = true;
    //新建空点
    public static Bitmap editMarkBM;
    //删除点
    public static Bitmap deleteMarkBM;
    //旋转点
    public static Bitmap rotateMarkBM;
    public static Bitmap resetMarkBM;//重置点
    public static NewTRTCMainActivity mMainActivity;
    /**
     * 进房后禁言加入
     */
    private boolean mIsMuteJoin;

    private boolean isFastStart;

    @BindView(R.id.id_chat_recyclerview)
    RecyclerView id_chat_recyclerview;
    private RelativeLayout.LayoutParams img_mUserAvatarslp;
    private RelativeLayout.LayoutParams ly_bottomlp;
    private BarrageListAdapter mBarrageListAdapter;
    private String range;
    Timer mTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtil.hideStatusBar(this);
        // Both managers are torn down before this screen attaches to them through getInstance
        // further down.
        TRTCPersonManagerControl.deinit();
        BoardManagerControl.deInit();

        Window window = getWindow();
        window.getAttributes();
        window.setSoftInputMode(48);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (savedInstanceState != null) {
            // This key holds the fragment state that the support FragmentActivity restores in
            // super.onCreate. Removing it first means no old fragments are recreated after the
            // activity is rebuilt.
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        // This call comes after the window flags and the bundle cleanup, so both are in place
        // before the base class runs.
        super.onCreate(savedInstanceState);
        PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // The lock is acquired in onResume and released in onPause, not here.
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        mAlbumOrientationEventListener = new AlbumOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        // The listener is enabled only on devices where a sensor can report orientation.
        if (mAlbumOrientationEventListener.canDetectOrientation()) {
            mAlbumOrientationEventListener.enable();
        } else {
            Log.d("OrientationTag", "Can't Detect Orientation");
        }
        Contents.IS_IN_ROOM_MEETING = true;
        ButterKnife.bind(this);
        /*** 批注点 */
        editMarkBM = BitmapFactory.decodeResource(getResources(), R.mipmap.mark_null);
        deleteMarkBM = BitmapFactory.decodeResource(getResources(), R.mipmap.mark_delete);
        rotateMarkBM = BitmapFactory.decodeResource(getResources(), R.mipmap.mark_null);
        resetMarkBM = BitmapFactory.decodeResource(getResources(), R.mipmap.mark_null);
        // This static field holds a reference to the current instance for code outside this class.
        mMainActivity = this;
        showLoading("正在初始化房间");
        // mTask first runs one second from now and then runs every second.
        mTimer.schedule(mTask, 1000, 1000);
        //手机内存不足提示
        mViewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                long availMem = info.availMem;
                long totalMem = info.totalMem;
                boolean enoughMemory = false;
                // 按 int 计算，结果为 Integer.MIN_VALUE
                if (totalMem < 2048 * 1024 * 1024) {
                    double depth = availMem / (double) totalMem;
                    enoughMemory = !(depth > 0.85);
                } else {
                    enoughMemory = availMem >= 30 * 10 * 1024 * 1024;//300M
                }
                if (!enoughMemory) {
                    ToastUtils.show("手机运行内存不足,请关闭其他App,以保证米亚圆桌正常运行");
                }

                // The task posts itself again, so after the first run at 3 minutes it repeats
                // every 180,000 ms on mViewHandler.
                mViewHandler.postDelayed(this, 3 * 60 * 1000);//3分钟校验一次内存
            }
        }, 3 * 60 * 1000);//3分钟校验一次内存
        // mRoomDetailBean and mMeeting are used below without null checks, so the launching intent
        // must carry both extras.
        mRoomDetailBean = getIntent().getParcelableExtra("ROOM_DETAIL_DATA");
        mMeeting = getIntent().getParcelableExtra("ROOM_HOST_DATA");
        mIsMuteJoin = getIntent().getBooleanExtra("ROOM_JOIN_MUTE", false);
        isFastStart = getIntent().getBooleanExtra("isFastStart", false);
        // This must run after ButterKnife.bind, because it reads img_mUserAvatars.
        setHeadViewLayout();
        mMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        initArry();
        initViewSize();
        initViewData();
        initData();
        // TimInit inside this call sets isJoined to true. The onResume that follows therefore
        // takes the re-entry branch of TimInit and does not join the group a second time.
        initTRTCSDK();
        initRecycView();
        //视频横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mDoodleParams = new DoodleConfigParams();
        //本地预览控件  初始化
        TRTCVideoManager.getInstance().initView(this);
        TRTCPersonManagerControl.getInstance().attachView(this);
        TRTCPersonManagerControl.getInstance().setOnlineNum(mMeeting.getOnline_num());
        //白板监听
        startBoardListener();
        getRoomListMember(false, false, 0);

        //请求聊天 记录
        ChatRecordOperation.getInstance().changeMeeting(mMeeting.getRoom_code());
        addServiceNotify();
        String start_time = DateUtils.formatTrans(mRoomDetailBean.getStart_time(), "yyyy年MM月dd日 HH:mm");
        // The end time is the start time plus the duration in minutes, converted to ms. A duration
        // of 90 adds 90 * 60 * 1000 = 5,400,000 ms.
        String end_time = DateUtils.formatDate4(DateUtils.timeStringToMillis2(mRoomDetailBean.getStart_time()) + mRoomDetailBean.getDuration() * 60 * 1000);
        range = start_time + "-" + end_time;

        speak_apply_tv.setVisibility(mMeeting.isIs_chairman() ? View.GONE : View.VISIBLE);
        trtc_ll_controller_panel.setVisibility(mMeeting.isIs_chairman() ? View.VISIBLE : View.GONE);


        //显示主题、时间、主持人名称
        trtc_title.setText(BoardManagerControl.getInstance().getMeeting().getTitle());
        trtc_start_time.setText(range);
        trtc_user_name.setText(mRoomDetailBean.getHost_nick());
        img_mUserAvatarslp = (RelativeLayout.LayoutParams) img_mUserAvatars.getLayoutParams();
        // isFrontCamera is static, so each new room starts again with the front camera.
        isFrontCamera = true;

        ly_bottomlp = (RelativeLayout.LayoutParams) ly_bottom.getLayoutParams();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        // This is the visible frame height below the top inset. For example, a top of 72 and a
        // bottom of 2340 give 2268.
        int height = r.bottom - statusBarHeight;
        trtc_main_all_view_rl.getLayoutParams().height = height;

        ChatRecordOperation.getInstance().loadPreviousMessages(true, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {
                mBarrageListAdapter.clear();
                mBarrageListAdapter.addAll(ChatRecordOperation.getInstance().getAllMessage());
                // The list only auto-scrolls when it holds more than two messages. The 600 ms
                // delay gives the adapter time to lay out the new items first.
                if (id_chat_recyclerview != null && id_chat_recyclerview.getAdapter() != null && id_chat_recyclerview.getAdapter().getItemCount() > 2) {
                    id_chat_recyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            id_chat_recyclerview.smoothScrollToPosition(id_chat_recyclerview.getAdapter().getItemCount() - 1);
                        }
                    }, 600);
                }

            }
        });

        ChatRecordOperation.getInstance().loadBlackList(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {
                speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
                message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
            }
        });


        onRefreshOnMeetLickEvent(mMeeting.isIs_locked());
        // Visibility is set here from the current state, then set again in loadBlackList's
        // onSuccess once the list has arrived.
        speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
        message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
        if (mMeeting.getRecord_duration() > 0) {
            // The result is the recording start in epoch seconds. For example, now = 10,000 s with
            // a duration of 600 gives 9,400.
            BoardManagerControl.getInstance().setNowRecordTime((System.currentTimeMillis() / 1000) - mMeeting.getRecord_duration());
        }

    }

    void setHeadViewLayout() {
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(img_mUserAvatars.getLayoutParams());
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The division is done on integers before the multiply. A height of 2340 gives 234 * 3 =
        // 702 px.
        mLayoutParams.setMargins(0, DpUtil.getScreenSizeHeight(this) / 10 * 3, 0, 0);
        img_mUserAvatars.setLayoutParams(mLayoutParams);
    }


    /**
     * 按屏幕宽度设置名称TextView的宽度
     */
    private void initViewSize() {
        // A width of 1080 gives 360 * 2 = 720 px.
        tv_user_big_name.setWidth(DpUtil.getScreenSizeWidth(this) / 3 * 2);
    }

    /**
     * 初始化TRTC
     */
    private void initTRTCSDK() {
        String sdkappid = mMeeting.getTencent_login_info().getSdk_app_id();
        String usersig = mMeeting.getTencent_login_info().getUser_sig();
        String userid = mMeeting.getTencent_login_info().getUser_id();

        // Integer.valueOf throws NumberFormatException if the SDK app id or the room code is not a
        // decimal number.
        mTRTCParams = new TRTCCloudDef.TRTCParams(Integer.valueOf(sdkappid), userid, usersig, Integer.valueOf(mMeeting.getRoom_code()), "", "");
        mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;
        mTRTCListener = new TRTCCloudListenerImpl(this);
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        // This turns off SDK console logging and uses the SDK's own camera capture instead of
        // custom frames.
        TRTCCloud.setConsoleEnabled(false); // 不输出控制台日志
        mTRTCCloud.setListener(mTRTCListener);
        mTRTCCloud.enableCustomVideoCapture(false); // 不使用自定义视频采集
        TimUtils.getInstance().setStateListener(this);
        TimUtils.getInstance().setOnChatMessageListener(this);
        TimInit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            // This acquire has no timeout. Wake locks are reference counted by default, so each
            // acquire needs its own release in onPause.
            mWakeLock.acquire();
        }
        isActive = true;
        TimInit();
        NetStateChangeReceiver.registerObserver(this);
        checkNetworkAndShowInfo();
        if (WebSocketUtils.getInstance().isNetworkConnected() && !WebSocketUtils.getInstance().isConnected()) {
            WebSocketUtils.getInstance().reconnect();
        }
        // isFirstEnter is static, so it is shared by every instance of this activity in the
        // process. The lock dialog and the fast-start title prompt are alternatives, and only one
        // of them is shown.
        if (isFirstEnter && mMeeting.isHost() && mMeeting.isIs_locked()) {
            DialogUtils.showDialog(NewTRTCMainActivity.this, "房间已锁定", "距离上课倒计时超过" + ConfigUtil.getInstance().getAllConfig().getReady_duration() + "分钟，房间自动锁定进入课程准备状态，你可以自行解锁开始" + (mMeeting.isClass() ? "课程" : "会议"));

        } else {
            if (isFastStart && mMeeting.isHost()) {
                String title = BoardManagerControl.getInstance().getMeeting().isClass() ? "课程名称" : "会议主题";
                DialogUtils.showDialogInput(this, title, TRTCPersonManagerControl.getInstance().getMeeting().getTitle(), new EditextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String msg) {
                        // Only a zero-length title is rejected. A title of spaces is sent as it
                        // is.
                        if (msg.isEmpty()) {
                            ToastUtils.show(title + "不能为空");
                        } else {
                            WebRoomJoinBean mBody = new WebRoomJoinBean();
                            mBody.setTitle(msg);
                            MiaLog.logE("TAG", "修改主题= " + msg);
                            WebSocketUtils.getInstance().send("room.title.update", mBody, 0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String s, Object o) {
                                    ToastUtils.show("修改" + title + "成功");
                                    TRTCPersonManagerControl.getInstance().getMeeting().setTitle(msg);
                                    RefreshTitle();
                                }

                                @Override
                                public void onWebRequestErr(int i, String s, String s1) {
                                    // For code 1009 both toasts are shown, the sensitive-word one
                                    // first.
                                    if (i == 1009) {
                                        ToastUtils.show("内容存在敏感词汇，请调整.");
                                    }
                                    ToastUtils.show("修改" + title + "失败");
                                }
                            });
                        }
                    }
                });

            }
        }
        // Both flags are cleared after the first onResume, so later resumes of this screen show
        // neither dialog.
        isFastStart = false;
        isFirstEnter = false;

    }

    private void TimInit() {
        // applyJoinGroup runs from here only once per instance. Later joins happen only through
        // the retry button in onTimInitResult.
        if (!isJoined) {
            isJoined = true;
            showLoading(mMeeting.isClass() ? "正在初始化课程..." : "正在初始化会议...");
            TimUtils.getInstance().applyJoinGroup(mMeeting.getRoom_code());
        } else {
            // The full page refresh runs only in view mode 2 while sharing is active. Every other
            // resume just rechecks the view state.
            if (mMeeting != null && mViewMode == 2 && mMeeting.isInSharing()) {
                //真正重新进入
                refreshPageInfo();
                refreshViewState();
                if (mMeeting.isIs_board_started()) {
                    // 加载电子白板数据
                    BoardManagerControl.getInstance().loadVetors();
                }
            } else {
                checkViewState();
            }
            TRTCPersonManagerControl.getInstance().addRefreshType(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When isAppOnForeground returns false, the wake lock is not released and the network
        // observer stays registered.
        if (!ApkVersionCodeUtils.isAppOnForeground(this)) {
            return;
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        isActive = false;
        NetStateChangeReceiver.unRegisterObserver(this);
    }


    @Override
    public void onTimInitResult(boolean isSuccess) {
        // Only a failed join is handled here. The retry goes through applyJoinGroup directly,
        // skipping the isJoined guard.
        if (!isSuccess) {
            hideLoading();
            DialogUtils.showDialog3(this, "错误提示", mMeeting.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View view) {
                    showLoading(mMeeting.isClass() ? "正在加入课程..." : "正在加入会议...");
                    TimUtils.getInstance().applyJoinGroup(mMeeting.getRoom_code());

                }

                @Override
                public void onCancelClickConfirm(View view) {
                    quitRoom(null);
                }
            });

        }


    }


    private class AlbumOrientationEventListener extends OrientationEventListener {

        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }
        @Override
        public void onOrientationChanged(int orientation) {

            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Rounds the angle to the nearest multiple of 90. For example, 44 becomes 0, 46
            // becomes 90, and 350 becomes 360, which the % 360 below turns into 0.
            orientation = (orientation + 45) / 90 * 90;
            int mNewOrientation = orientation % 360;
            // mOrientation is updated and logged only when the rounded angle changes.
            if (mNewOrientation != mOrientation) {
                mOrientation = mNewOrientation;
                MiaLog.logE("TAG", "方向:"+mOrientation);
            }
        }
    }

    private AlbumOrientationEventListener mAlbumOrientationEventListener;
}
