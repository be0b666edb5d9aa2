package com.solnevia.miatable.biz.meet.ui.activity;
import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lihang.ShadowLayout;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ConfigBean;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomMemberListBean;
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
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.board.WebStartBean;
import com.solnevia.miatable.bean.doodle.BoardCursorBean;
import com.solnevia.miatable.bean.doodle.BoardDiagramBean;
import com.solnevia.miatable.bean.doodle.BoardImageBean;
import com.solnevia.miatable.bean.doodle.BoardLineBean;
import com.solnevia.miatable.bean.doodle.BoardRemoveBean;
import com.solnevia.miatable.bean.doodle.BoardSwitchPageBean;
import com.solnevia.miatable.bean.doodle.BoardTextBean;
import com.solnevia.miatable.bean.doodle.BoardVectorBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.biz.doodle.floatingview.FloatRootView;
import com.solnevia.miatable.biz.doodle.floatingview.FloatRootView2;
import com.solnevia.miatable.biz.doodle.floatingview.FloatView;
import com.solnevia.miatable.biz.doodle.floatingview.listener.FloatClickListener;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.utils.PermissionUtils;
import com.solnevia.miatable.biz.doodle.utils.ScreenUtil;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleBitmap;
import com.solnevia.miatable.biz.doodle.view.DoodleColor;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.DoodleCursor;
import com.solnevia.miatable.biz.doodle.view.DoodleDraw;
import com.solnevia.miatable.biz.doodle.view.DoodlePath;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.doodle.view.DoodlePrompt;
import com.solnevia.miatable.biz.doodle.view.DoodleShape;
import com.solnevia.miatable.biz.doodle.view.DoodleText;
import com.solnevia.miatable.biz.doodle.view.NoScrollViewPager;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleItem;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.miatable.biz.file.ui.activity.BrowseActivity;
import com.solnevia.miatable.biz.file.utils.FileManagerControl;
import com.solnevia.miatable.biz.meet.fragment.CustomDialog;
import com.solnevia.miatable.biz.meet.fragment.MeetDetailsDialog;
import com.solnevia.miatable.biz.meet.fragment.MeetMoreDialog;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.adapter.BarrageListAdapter;
import com.solnevia.miatable.biz.meet.ui.adapter.RoomMemberListAdapter;
import com.solnevia.miatable.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.miatable.biz.meet.utils.LooperThread;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.biz.newboradview.JoinMemberDialog;
import com.solnevia.miatable.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.solnevia.miatable.customview.ActionSheetDialog;
import com.solnevia.miatable.event.DoodlePreViewEvent;
import com.solnevia.miatable.guideview.Guide;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.popup.CameraChangePopup;
import com.solnevia.miatable.popup.CameraChangePopupRight;
import com.solnevia.miatable.popup.InputTextDialog;
import com.solnevia.miatable.ppw.BasePpw;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.updatafile.FolderActivity;
import com.solnevia.miatable.updatafile.model.FileInfo;
import com.solnevia.miatable.utils.ApkVersionCodeUtils;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.utils.ShareUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.view.CustomOperateDialog;
import com.solnevia.miatable.view.ShapeOperateDialog;
import com.solnevia.miatable.view.mine_ImageViewPlus;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.solnevia.miatable.widget.newvideolayout.TrtcVideoView;
import com.solnevia.miatable.widget.snaphelper.GridPagerSnapHelper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xujiaji.happybubble.BubbleLayout;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TRTC视频通话的主界面
 *
 * TRTC视频通话主界面
 *
 * 多人音视频通话房间
 *
 * Room screen for a TRTC meeting or class. It keeps the member list, media roles and dialogs in
 * step with server pushes received over the web socket.
 *
 * Meeting screen that switches between the member video view and the shared whiteboard view, and
 * listens for network, chat and TIM events.
 *
 * Meeting screen. It keeps the whiteboard, shared audio/video panels and chat preview in step with
 * board and chat callbacks, for both orientations.
 *
 * Meeting screen that shows the whiteboard as a pager of doodle fragments. It holds at most three
 * fragments at once and slides their content as pages turn.
 *
 * Full-screen meeting screen. It shows the selected member in a large view, the other audio/video
 * members in a paged strip, and the chat barrage. It also reacts to member, chairman and share
 * changes.
 *
 * Meeting screen that pairs video with a doodle board. Portrait uses the top title bar and bottom
 * panels, landscape uses the "_right" set, and onDisableEdit picks between the controller panel
 * and the pen tools.
 *
 * 会议
 *
 * Meeting room screen. It holds portrait and landscape sets of audio and video buttons, the
 * invitation popups, and member media control sent over the web socket. When the room ends it
 * opens the summary screen.
 *
 * Meeting room screen with whiteboard, chat, invite sharing and a floating video window. Its
 * layout is rebuilt for each orientation.
 *
 * Activity hosting the whiteboard pager; it switches pages, redraws stored vectors and edits text
 * items, keeping the pen color state in step with the toolbar icons.
 *
 * TRTC 视频通话主页面
 */


public class NewTRTCMainActivity extends BaseActivity
        implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver,
        TimUtils.OnChatMessageListener, TimUtils.OnTimListener,
        ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Static handle on the activity. onWebConnected passes it to DialogUtils.showDialog3 as the
     * dialog context, so it must point at a live instance whenever the web link reconnects.
     *
     * This static reference is used as the dialog context when ending someone's speech.
     *
     * Used as the context for the room-detail request and the WeChat API in the top-up confirm
     * handler.
     *
     * Static instance, used as the context for dp conversion of the small video size.
     *
     * Static handle to this screen. The dialogs and dp conversions below use it as their Context.
     *
     * Dialog code below checks that this is non-null and not finishing before showing dialogs on
     * it.
     *
     * A static reference to the running instance. loadSummary uses it as its request context.
     *
     * Static handle used by onKeyDown as the dialog owner. Null or finishing means the back key
     * gets default handling.
     */
    public static NewTRTCMainActivity mMainActivity;
    private BarrageListAdapter mBarrageListAdapter;
    private CustomDialog mCustomDialog;
    private int mDistanceTime;
    private int mcolorIndex = 0;
    private int mpenSizeIndex = 1;
    private int mshapeIndex = 0;
    //是否打开留言板
    private boolean isOpenFeedBook = true;
    private boolean hasShownViewSwitchShare = false;
    private boolean hasShownViewSwitchVideo = false;
    //是否已申请加入房间
    private boolean isJoined = false;
    private boolean inActivityMark = false;
    //本地是否在前台
    //页面是否展示
    private boolean isActive = false;
    /**
     * Guards enterRoom so that the several member-list paths enter the room at most once.
     *
     * 是否在房间中
     */
    //是否刚刚加入房间
    private boolean isEnterRoom = false;
    //已经成功加入房间
    private boolean isEnteredRoom = false;
    // 本地画面填充模式
    private int localVideoFillMode = 0;
    /**
     * Encoder bitrate in kbps. switchVideoBitrate changes it to 200, 400 or 600.
     */
    private int videoBitrate = 400;
    private int remindSum = 0;
    /**
     * Created with the activity, and used to fade the large video in after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Built on the constructing thread's Looper. Only what == 1 is handled: it writes remindSum
     * into tv_trtc_people, and every other code is ignored. Returning false lets the Handler's own
     * handleMessage run too.
     *
     * Messages with what == 1 replace the unlock-request text with the running remindSum count.
     * Returning false still passes the message on to the Handler's own handleMessage.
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
    /**
     * The lock, share, close, speak and page branches read this without a null check, so it must
     * be set before those views can be clicked.
     */
    private WebJoinRoomBean mMeeting;
    private boolean isRoomClose = false;
    private boolean needShowSummary = false;
    //正在编辑的ID
    /**
     * Id of the item open in nowEditdialog, or null.
     */
    private String editId = null;
    /**
     * True right after a programmatic move to the middle slot, so the next selection is not
     * counted as a turn.
     */
    private boolean isCenter = false;
    /**
     * True only from a user drag start until the pager is idle again.
     */
    private boolean mIsOwnDragging = false;
    private Handler mViewHandler = new Handler();
    /**
     * 1-based logical page the window shows; it is moved by onPageSelected and sent to
     * onSwitchPage.
     */
    private int currentPageIndex = 0;
    /**
     * Value of currentPageIndex when the current drag began.
     */
    private int oldPageIndex = 0;
    //0-左边，1-中间，2-右边
    private int lastValue = -1;
    //1-向左，-1-向右
    private int dragDirection = 0;
    private TXCloudVideoView subStreamView = null;
    private String subStreamUser = null;
    private int mOrientation = Surface.ROTATION_0;
    private boolean mp3TitleIsShow = false;
    private boolean isNeedShowBackgroundTip = true;
    //视图模式
    //1  只有听课视图
    //2  在听课视图上面显示共享内容视图
    //视图模式， 1：正常  2：分享
    /**
     * The room title is shown in mRoomIdText only while this is 1.
     *
     * Only 1 and 2 are checked in this class. Drawing, edit bars and the share title are used only
     * in mode 2.
     *
     * Starts at 1. Only value 2 triggers the whiteboard layout changes on rotation.
     *
     * Starts at 1; a value of 2 makes the back key do nothing.
     */
    //显示模式
    private int mViewMode = 1;
    /**
     * Indexed by currentPencilIndex and currentMarkerPanIndex. Index 1 is both the default and the
     * fallback for an index that is too large.
     */
    private int[] pencilSize = {1, 2, 3, 4, 5};
    private int[] markerPenSize = {8, 15, 22, 29, 36};
    /**
     * Index of the pen size restored when editing resumes.
     */
    private int currentPencilIndex = 1;
    private int currentMarkerPanIndex = 1;
    /**
     * True until resetTop first runs, which then restores the default brush.
     */
    private boolean restartWhiteboard = true;
    private int trtcLossCount = 0;
    //丢包达到某个比例弹窗提示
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
    //会议开始至今的秒数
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
    // 是否正在显示顶部和底部菜单
    /**
     * Reapplied through setShowingTopBottom after each rotation.
     */
    private boolean isShowingTopBottom = true;
    private int defaultInColor = ColorUtil.hex2Int("#FF3467");
    /**
     * Index of the colour restored when editing resumes.
     */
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
    /**
     * Both fields start as empty beans so they are never null before the first push replaces them.
     */
    private WebLeaveBean knockresult = new WebLeaveBean();
    private WebKickRoomBean kickRoomResult = new WebKickRoomBean();
    /**
     * True means the drawing toolbars stay hidden.
     *
     * When true, the buttons read "编辑" and EditMode passes true to the doodle view; when false
     * they read "完成".
     */
    private boolean onDisableEdit = true;
    /**
     * Board media state read by refreshViewState. When it is null, the audio bar and the hiding of
     * edit tools during video are skipped.
     *
     * MP3相关
     * videoBean 当前视频的数据
     */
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

    //视频播放器
    //视频播放窗口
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
        TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.USER);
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

    @BindView(R.id.message_preview)
    LinearLayout message_preview;
    @BindView(R.id.trtc_ll_controller_panel)
    LinearLayout trtc_ll_controller_panel;
    @BindView(R.id.speak_feedbook)
    TextView speak_feedbook;
    //申请发言
    @BindView(R.id.speak_apply_tv)
    TextView speak_apply_tv;
    private TRTCCloudListener mTRTCListener;     // 腾讯云SDK回调接口
    // SDK 核心类
    private TRTCCloud mTRTCCloud;                // SDK 实例对象，这是一个单例
    private TRTCCloudDef.TRTCParams mTRTCParams; // SDK 视频通话参数

    @BindView(R.id.trtc_main_all_view_rl)
    RelativeLayout trtc_main_all_view_rl;

    @BindView(R.id.trtc_main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.img_mUserAvatars)
    mine_ImageViewPlus img_mUserAvatars;

    //当前配置文件
    private DoodleConfigParams mDoodleParams;
    private PowerManager.WakeLock mWakeLock;

    /**
     * 获取会议详情
     */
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
    //查看第一次进入页面
    public static boolean isFirstEnter = true;
    //是否为前置摄像头
    // 前置摄像头
    /**
     * Static, so the camera choice outlives this activity and is passed to every startLocalPreview
     * call.
     *
     * Static, so the camera choice is shared by every instance and outlives a recreated activity.
     */
    //前置还是后置摄像头
    public static boolean isFrontCamera = true;
    //新建空点
    public static Bitmap editMarkBM;
    //删除点
    public static Bitmap deleteMarkBM;
    //旋转点
    public static Bitmap rotateMarkBM;
    public static Bitmap resetMarkBM;//重置点
    /**
     * 进房后禁言加入
     */
    private boolean mIsMuteJoin;

    private boolean isFastStart;

    //播放弹幕消息文字的RecyclerView
    @BindView(R.id.id_chat_recyclerview)
    RecyclerView id_chat_recyclerview;
    private RelativeLayout.LayoutParams img_mUserAvatarslp;
    private RelativeLayout.LayoutParams ly_bottomlp;
    /**
     * The time range text inserted into the copied invitation.
     */
    private String range;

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
            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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

    private AlbumOrientationEventListener mAlbumOrientationEventListener;
    //本地音频是否开启
    //是否开启了本地音频采集
    private boolean isStartLocalAudio;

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
                TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.USER);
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
                TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.USER);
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


    //会议标题
    @BindView(R.id.room_id)
    TextView mRoomIdText;
    private SmallHeadAdapter headAdapter;
    /**
     * 成员、聊天弹窗
     */
    private JoinMemberDialog mMeetMemberDialog;


    @BindView(R.id.img_headBackground)
    ImageView img_headBackground;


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
        TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.USER);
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
        if (type == RoomMemberListAdapter.ONCLICK_VIDEO) {
            // 摄像头
            requestVideo(data);
        } else if (type == RoomMemberListAdapter.ONCLICK_AUDIO) {

            // 麦克风
            requestAudio(data);
        } else if (type == RoomMemberListAdapter.ONCLICK_HAND_UP) {
            // 举手
            onClickHandup(data);

        } else if (type == RoomMemberListAdapter.ONCLICK_KICK) {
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
        } else if (type == RoomMemberListAdapter.ONCHANGE_NAME) {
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
                                TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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

        } else if (type == RoomMemberListAdapter.ONCLICK_INVITE) {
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
            if (type == RoomMemberListAdapter.ONCLICK_IGNORE_HAND) {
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
            } else if (type == RoomMemberListAdapter.ONCLICK_AGREE_HAND) {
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
            } else if (type == RoomMemberListAdapter.ONCLICK_STOP_CHAIR) {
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
            } else if (type == RoomMemberListAdapter.ONCLICK_INVITE_CHAIR) {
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

    /**
     * 会议详情弹窗
     */
    private MeetDetailsDialog mMeetdetailsDialog;
    //聊天
    private TrtcChatDialog mMeetChatDialog;
    private MeetMoreDialog mMeetMoreDialog;
    private int miaExpireTime;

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
                            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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
                            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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
                            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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
                            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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

                        TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);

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
                        quitRoom(bean.getReason(), bean.getMessage());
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

                        TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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

                        TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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
                        TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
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
                                    TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);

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

    /**
     * 画笔粗细
     */
    private ShapeOperateDialog shapeDialog;
    @BindView(R.id.fy_suspended)
    FrameLayout floatingManage;
    @BindView(R.id.trtc_title_top_ly)
    LinearLayout trtc_title_top_ly;
    private TrtcFloatingManage trtcfloatingManage;
   //白板
    @BindView(R.id.doodle_ry)
    RelativeLayout doodle_ry;
    @BindView(R.id.tv_doodle_edit)
    TextView tv_doodle_edit;
    @BindView(R.id.tv_doodle_edit_right)
    TextView tv_doodle_edit_right;
    //画板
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
    //分享
    @BindView(R.id.ly_meeting_share)
    ImageView ly_meeting_share;
    //工具栏
    @BindView(R.id.menu_tools)
    HorizontalScrollView menuTools;
    //涂鸦层 ,空白画板
    //白板
    /**
     * 白板
     */
    private DoodleFragmentOne mFragment1;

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

    /**
     * This and shapeDialog are dismissed at the start of every click. A new colour popup replaces
     * codDialog on each palette tap.
     */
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

    @BindView(R.id.id_horizontalScrollView)
    RecyclerView mHorizontalScrollView;

    @BindView(R.id.rl_edit)
    LinearLayout rl_edit;

    @BindView(R.id.rl_fy)
    RelativeLayout rl_fy;

    @BindView(R.id.trtc_add_iv_h)
    ImageView trtc_add_iv_h;
    @BindView(R.id.trtc_more_iv_h)
    ImageView trtc_more_iv_h;

    //编辑释出
    @BindView(R.id.sl_doodle_edit)
    ShadowLayout sl_doodle_edit;


    @BindView(R.id.sl_doodle_page)
    ShadowLayout sl_doodle_page;
    @BindView(R.id.rl_edit_right)
    LinearLayout rl_edit_right;
    @BindView(R.id.sl_doodle_edit_r)
    ShadowLayout sl_doodle_edit_r;

    @BindView(R.id.sl_doodle_page_right)
    ShadowLayout sl_doodle_page_right;


    @BindView(R.id.iv_close_room_right)
    ImageView iv_close_room_right;


    @BindView(R.id.trtc_ll_controller_panel_right)
    LinearLayout trtc_ll_controller_panel_right;

    @BindView(R.id.menu_tools_right)
    ScrollView mMenuToolsRight;
    @BindView(R.id.text_show)
    ImageView text_show;


    @BindView(R.id.trtc_mp3_ly_h)
    RelativeLayout trtc_mp3_ly_h;

    @BindView(R.id.trtc_mp3_ly_small_h)
    RelativeLayout trtc_mp3_ly_small_h;

    @BindView(R.id.trtc_mp3_ly)
    LinearLayout trtc_mp3_ly;
    @BindView(R.id.trtc_change_ly)
    LinearLayout trtc_change_ly;

    @BindView(R.id.trtc_change_iv)
    ImageView trtc_change_iv;

    //悬浮框
    private FloatView mEnFloatingView;


    @BindView(R.id.asy_all_rl)
    View asy_all_rl;
    @BindView(R.id.asy_ly_up)
    RelativeLayout asy_ly_up;

    @BindView(R.id.asy_ly_load)
    RelativeLayout asy_ly_load;

    //文件上传提示
    //文件
    @BindView(R.id.asy_trans_iv)
    ImageView asy_trans_iv;

    @BindView(R.id.asy_trans_title_tv)
    TextView asy_trans_title_tv;


    @BindView(R.id.asy_iv)
    ImageView asy_iv;

    @BindView(R.id.asy_title_tv)
    TextView asy_title_tv;

    @BindView(R.id.asy_file_size_tv)
    TextView asy_file_size_tv;


    /**
     * Rebuilds visibility for the current view mode: 2 is the whiteboard/share view and 1 is the
     * member video view. The chat and share buttons at the end are refreshed for every mode.
     * Nothing runs while the activity is inactive, so views are not touched after it stops.
     */
    private void refreshViewState(){
        if(!isActive){
            return;
        }
        MiaLog.logE("NewTRTCMainActivity","refreshViewState mViewMode"+mViewMode);
        if(mViewMode == 2){
//            适配文档共享
            if(BoardManagerControl.getInstance().getBoardVideoBean()!=null && videoBean!=null && videoBean.getKind()!=null && videoBean.getKind().equalsIgnoreCase("audio") && !videoBean.getStatus().equalsIgnoreCase("ready")){
                // Audio media that is not yet "ready" shows the small bar in landscape and the
                // full bar in portrait.
                trtc_mp3_ly_small_h.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                mp3_title_h.setText(videoBean.getTitle());

                trtc_change_ly.setVisibility(isLandscape()?View.GONE:View.VISIBLE);

                trtc_mp3_ly.setVisibility(isLandscape()?View.GONE:View.VISIBLE);

                trtc_mp3_ly_h.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
            }
            // hasShownViewSwitchVideo is checked before the call, so setTextShowHidden always
            // receives false and runs only once.
            if(trtcfloatingManage != null && trtcfloatingManage.getView() !=null && !hasShownViewSwitchVideo) {
                trtcfloatingManage.getView().setTextShowHidden(hasShownViewSwitchVideo);
                hasShownViewSwitchVideo = true;
            }
            refreshShareTitle();
            // The full switch into board mode runs only while doodle_ry is still hidden, which
            // means on entering mode 2. Later refreshes skip it and keep the current layout.
            // onDisableEdit is set before EditMode() so EditMode() sees the new value.
            if(doodle_ry.getVisibility() != View.VISIBLE) {
                onDisableEdit = true;
                floatingManage.setVisibility(View.GONE);
                text_show.setVisibility(View.GONE);
                trtcfloatingManage.visibility(View.VISIBLE);
                trtc_add_iv_h.setVisibility(View.VISIBLE);
                trtc_more_iv_h.setVisibility(View.VISIBLE);
                doodle_ry.setVisibility(View.VISIBLE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                mHorizontalScrollView.setVisibility(View.GONE);


                trtc_ll_controller_panel.setVisibility(View.GONE);
                trtc_ll_controller_panel_right.setVisibility(View.GONE);

                iv_close_room_right.setVisibility(View.GONE);

                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                trtc_rl_bottom_2.setVisibility(View.VISIBLE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);

                sl_doodle_edit.setVisibility(View.GONE);

                sl_doodle_edit_r.setVisibility(View.GONE);

                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);

                BoardManagerControl.getInstance().loadVetors();

                EditMode();
                setShowingTopBottom(false);
            }

            // Screen sharing comes first, then a locked board, then a started board, so only one
            // of these layouts applies. Screen sharing always hides the doodle edit and page
            // tools.
            if(mMeeting.isIs_screen_started()){
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                trtc_rl_bottom_2.setVisibility(View.VISIBLE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);

                sl_doodle_edit.setVisibility(View.GONE);

                sl_doodle_edit_r.setVisibility(View.GONE);

                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);

                trtc_change_iv.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                rl_edit.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                rl_edit_right.setVisibility(!isLandscape()?View.GONE:View.VISIBLE);


            }else if (mMeeting.isIs_board_locked()){
                // While the board is locked, the share owner sees the upload progress panel and
                // other members see the "uploading" animation. Progress is reset to 0 only when
                // that panel was not already showing, so repeated refreshes keep the current
                // progress.
                if(mMeeting.isShareOwner()){
                    if(asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_up.getVisibility() != View.VISIBLE){
                        asy_ly_load.setVisibility(View.GONE);
                        progressBar.setMax(100);
                        progressBar.setProgress(0);
                        progressBar_text.setText("0%");
                        asy_ly_up.setVisibility(View.VISIBLE);
                    }
                    asy_title_tv.setText(FileManagerControl.getInstance().getUpLoadFileName());
                    int type = FileManagerControl.getInstance().getFileType();
                    // Type 5 shows the image icon, 2 Word and 3 PPT. Any other type falls back to
                    // the PDF icon.
                    if(type == 5){
                        asy_iv.setImageResource(R.drawable.icon_myimage);
                    }else if(type == 2){
                        asy_iv.setImageResource(R.drawable.icon_word);
                    }else if(type == 3){
                        asy_iv.setImageResource(R.drawable.icon_ppt);
                    }else{
                        asy_iv.setImageResource(R.drawable.icon_pdf);
                    }
                    asy_file_size_tv.setText("文件大小："+ FileManagerControl.getInstance().sizeToString());

                }else {
                    if(asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_load.getVisibility() != View.VISIBLE){
                        asy_ly_load.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .error(android.R.drawable.stat_notify_error)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        Glide.with(this).load(R.drawable.uploading_file).apply(options).into(asy_trans_iv);
                        WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
                        // Used when the sharer is not in the member list.
                        String name = "参会者";
                        if(member!=null){
                            name = member.getNick();
                        }
                        asy_trans_title_tv.setText(name+"正在共享\r\n文件上传中...");

                        asy_ly_up.setVisibility(View.GONE);
                    }
                }
                asy_all_rl.setVisibility(View.VISIBLE);

                sl_doodle_edit.setVisibility(View.GONE);


                sl_doodle_edit_r.setVisibility(View.GONE);


                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                trtc_change_iv.setVisibility(isLandscape()?View.GONE:View.VISIBLE);


            }else if (mMeeting.isIs_board_started()){
                // Once the board has started, the upload overlay is hidden if either of its panels
                // was still showing.
                if(asy_ly_up.getVisibility() == View.VISIBLE || asy_ly_load.getVisibility() == View.VISIBLE){
                    asy_all_rl.setVisibility(View.GONE);
                }
                // Closed editing applies only to members who are not the share owner. The owner
                // keeps the edit tools.
                boolean isClosedEdit = mMeeting.isClose_board_edit() && !mMeeting.isShareOwner();
                // A board video that is playing or paused hides all edit and page tools. Audio
                // does not hide them.
                if (videoPlayer != null && videoBean != null && (videoBean.getStatus().equalsIgnoreCase("pause") || videoBean.getStatus().equalsIgnoreCase("play")) && videoBean.getKind() != null && videoBean.getKind().equalsIgnoreCase("video") ) {
//                    视频播放中，隐藏编辑工具
                    sl_doodle_edit.setVisibility(View.GONE);

                    sl_doodle_edit_r.setVisibility(View.GONE);


                    sl_doodle_page.setVisibility(View.GONE);
                    sl_doodle_page_right.setVisibility(View.GONE);

                    rl_edit.setVisibility(View.GONE);
                    rl_edit_right.setVisibility(View.GONE);
                }else{
                    rl_edit.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                    rl_edit_right.setVisibility(!isLandscape()?View.GONE:View.VISIBLE);

                    sl_doodle_edit.setVisibility(!isClosedEdit && !isLandscape()? View.VISIBLE:View.GONE);

                    sl_doodle_edit_r.setVisibility(!isClosedEdit && isLandscape() ? View.VISIBLE:View.GONE);
                    if(mMeeting.isIs_screen_started()){
                        sl_doodle_page.setVisibility(View.GONE);
                        sl_doodle_page_right.setVisibility(View.GONE);
                    }else{
                        sl_doodle_page.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                        sl_doodle_page_right.setVisibility(!isLandscape()?View.GONE:View.VISIBLE);
                    }
                }
                trtc_change_iv.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                // Only the share owner sees the clear buttons.
                whiteBoardClearBtn.setVisibility(mMeeting.isShareOwner()?View.VISIBLE:View.GONE);
                whiteBoardClearBtnLandscape.setVisibility(mMeeting.isShareOwner()?View.VISIBLE:View.GONE);
            }
            // Runs once, when editing is closed or a screen share starts. The flag stops it
            // repeating on every refresh.
            if((!onDisableEdit && (mMeeting.isClose_board_edit() || mMeeting.isIs_screen_started()))){
                onDisableEdit = true;
                setShowingTopBottom(isShowingTopBottom);
                EditMode();
            }
            // A View can have only one parent. The stream view is detached from any other
            // FrameLayout before it is added to the doodle view, or addSubView would find it still
            // attached. A view already inside the doodle view is left in place and not re-added.
            if(mMeeting.isIs_screen_started()) {
                // 把屏幕共享画面移入白板
                if (subStreamView != null) {
                    if (subStreamView.getParent() != null && subStreamView.getParent() instanceof FrameLayout) {
                        FrameLayout remove_parent = (FrameLayout) subStreamView.getParent();
                        if (mFragment1 != null && remove_parent != mFragment1.getDoodleView()) {
                            remove_parent.removeView(subStreamView);
                        }
                    }
                    if (subStreamView.getParent() == null) {
                        if (mFragment1 != null && mFragment1.getDoodleView() != null) {
                            mFragment1.onSwitchPage(16, 9, 1, null, true, mDoodleParams);
                            subStreamView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            mFragment1.getDoodleView().addSubView(subStreamView);
                        }
                    }
                }
            }
            refreshSmallMediaView();

            //停止除自己和共享者以外成员的视频
            ArrayList<Long> members = TRTCPersonManagerControl.getInstance().getAudioVideoMember();
            long owner = mMeeting.getSharer_id();
            long myId = SettingUtils.getInstance().ownUid();
            for(int j = 0; j < members.size(); j++){
                long modelId = members.get(j);
                if(modelId != myId && modelId != owner){
                    stopVideoView(modelId);
                }
            }

        }else if(mViewMode == 1){

            // Tool dialogs belong to the board view and are closed when returning to the video
            // view.
            if(codDialog!=null && codDialog.isShowing()){
                codDialog.dismiss();
            }
            if(shapeDialog!=null && shapeDialog.isShowing()){
                shapeDialog.dismiss();
            }
            trtc_change_ly.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
            trtc_mp3_ly_small_h.setVisibility(View.GONE);
            trtc_mp3_ly_h.setVisibility(View.GONE);
            trtc_mp3_ly.setVisibility(View.GONE);

            // The hint is shown only the first time a share is seen in this mode. It is hidden
            // whenever no share is running.
            if(mMeeting!=null && mMeeting.isInSharing() && !hasShownViewSwitchShare) {
                text_show.setVisibility(View.VISIBLE);
                hasShownViewSwitchShare = true;
            }else if(!mMeeting.isInSharing()){
                text_show.setVisibility(View.GONE);
            }
            mRoomIdText.setText(mMeeting.getTitle());
            if(isLandscape()){
                trtc_add_iv_h.setVisibility(View.VISIBLE);
                trtc_more_iv_h.setVisibility(View.VISIBLE);
            }
            // The layout switch back to video runs only when leaving board mode, that is when the
            // board or floating window is still visible.
            if(doodle_ry.getVisibility() == View.VISIBLE || floatingManage.getVisibility() == View.VISIBLE) {
                onDisableEdit = true;
                floatingManage.setVisibility(mMeeting!=null && mMeeting.isInSharing()?View.VISIBLE:View.GONE);
                trtcfloatingManage.visibility(View.GONE);
                doodle_ry.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                int member = TRTCPersonManagerControl.getInstance().getAudioVideoMember().size();
                // The member strip is hidden when there are no audio/video members.
                mHorizontalScrollView.setVisibility(member < 1 ? View.GONE : View.VISIBLE);

                if(isLandscape()){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rl_fy.getLayoutParams());
                    // 设置相对于父元素的位置
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    // 设置外边距来控制位置
                    // left, top, right, bottom
                    int right = mHorizontalScrollView.getVisibility() == View.GONE ? 0 : (int)DpUtil.dp2px(this, 90);
                    layoutParams.setMargins(0, 0, right, 0);
                    rl_fy.setLayoutParams(layoutParams);
                }

                if(isLandscape()){
                    trtc_ll_controller_panel.setVisibility(View.GONE);
                    trtc_ll_controller_panel_right.setVisibility(View.VISIBLE);

                    iv_close_room_right.setVisibility(View.VISIBLE);

                }else{
                    trtc_ll_controller_panel.setVisibility(View.VISIBLE);
                    trtc_ll_controller_panel_right.setVisibility(View.GONE);

                    iv_close_room_right.setVisibility(View.GONE);
                }


                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);

                trtc_rl_bottom_2.setVisibility(View.VISIBLE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);
                sl_doodle_edit.setVisibility(View.GONE);

                sl_doodle_edit_r.setVisibility(View.GONE);

                sl_doodle_page.setVisibility(View.GONE);
                sl_doodle_page_right.setVisibility(View.GONE);

                asy_all_rl.setVisibility(View.GONE);
                if(mMeeting!=null && mMeeting.isInSharing()){
                    // The board vectors are reloaded only while a share is running.
                    BoardManagerControl.getInstance().loadVetors();
                }
                EditMode();
                setShowingTopBottom(true);


                // In mode 1 a screen share plays in the floating window rather than on the board.
                // Without a screen share the stream view is only detached.
                if(subStreamView != null){
                    if(mMeeting.isIs_screen_started()){
                        if(subStreamView.getParent() != null && subStreamView.getParent() instanceof FrameLayout){
                            FrameLayout remove_parent = (FrameLayout) subStreamView.getParent();
                            // Keep the view if it is already in the floating window, so it is not
                            // removed and added again.
                            if(remove_parent != mEnFloatingView){
                                remove_parent.removeView(subStreamView);
                            }
                        }
                        // The window width is the screen's short edge divided by 2.5, and the
                        // height is 9/16 of that width. For a 1080 px short edge: 1080 / 2.5 = 432
                        // wide and 432 * 9 / 16 = 243 high, with integer division truncating.
                        int shortEdge = Math.min(DpUtil.getScreenSizeWidth(this), DpUtil.getScreenSizeHeight(this));
                        int size = (int) ((float) shortEdge / 2.5);
                        subStreamView.setLayoutParams(new FrameLayout.LayoutParams(size, size * 9 / 16));
                        subStreamView.setForegroundGravity(Gravity.CENTER);
                        if(subStreamView.getParent() == null){
                            mEnFloatingView.addViewToFloat(subStreamView);
                        }
                    }else{
                        if(subStreamView.getParent() != null && subStreamView.getParent() instanceof FrameLayout){
                            ((FrameLayout) subStreamView.getParent()).removeView(subStreamView);
                        }
                    }
                }
            }
            // With no sharing, the pencil and marker go back to index 1, a random main colour is
            // picked, and the board is reset before video views are cleared.
            if(mMeeting!=null && !mMeeting.isInSharing()){
                currentPencilIndex = 1;
                currentMarkerPanIndex = 1;
                restartWhiteboard = true;
                // Math.random() is in [0, 1), so colorNum is in [0, 6) and abs changes nothing.
                // The cast applies before % 6, so the result is 1..6. For example, 4.7 becomes 4
                // and then 5.
                double colorNum = Math.abs(Math.random())*6;
                int intColorNum = (int) colorNum%6 + 1;
                MiaLog.logE("TAG", "Math.random "+intColorNum);
                onChangeMainColor(intColorNum);
                if (mFragment1 != null && mFragment1.getDoodleView() != null) {
                    mFragment1.onSwitchPage(16, 9, 1, null, onDisableEdit, mDoodleParams);
                }
                clearVideoView();
            }else if(mMeeting.isIs_screen_started() && videoPlayer != null){
                clearVideoView();
            }
        }
        speak_feedbook.setVisibility(canSendMsg()?View.VISIBLE:View.GONE);
        message_preview.setVisibility(canOpenChatView()?View.VISIBLE:View.GONE);
        ly_meeting_share.setImageResource(mMeeting!=null && mMeeting.isInSharing()?R.drawable.trtc_share_close:R.drawable.trtc_share_open);
        // Same rule as the portrait button: no meeting or no sharing shows the "open" icon.
        ly_meeting_share_right.setImageResource(mMeeting== null || !mMeeting.isInSharing()?R.drawable.trtc_share_open:R.drawable.trtc_share_close);
    }

    @BindView(R.id.tv_chat_num)
    TextView tv_chat_num;
    @BindView(R.id.tv_doodle_page)
    TextView tv_doodle_page;
    @BindView(R.id.tv_doodle_page_right)
    TextView tv_doodle_page_right;
    @BindView(R.id.trtc_rl_bottom_1)
    RelativeLayout trtc_rl_bottom_1;
    @BindView(R.id.trtc_rl_bottom_2)
    LinearLayout trtc_rl_bottom_2;

    private InputTextDialog nowEditdialog;

    private boolean canSendMsg(){ //是否能发送
        // Sending needs the board open, edit tools off, and the member manager's permission.
        return isOpenFeedBook && onDisableEdit && TRTCPersonManagerControl.getInstance().canSendMessage();
    }

    private boolean canOpenChatView(){ //是否可以展开留言板
        // The chat view can open only with edit tools off and at least one stored message.
        return onDisableEdit && ChatRecordOperation.getInstance().getAllMessage().size()>0;
    }

    private void initVectorListener() {
        // Remove before adding, so repeated calls never register this activity twice.
        BoardManagerControl.getInstance().removeBoardListener(this);
        BoardManagerControl.getInstance().setVectorListener(this, new BoardManagerControl.OnVectorListener() {
            @Override
            public void onReceiveVector(final BoardVectorBean bean) { //接收矢量回调
                // While the page is hidden, only the video state is kept up to date, so playback
                // is right when it returns. Vectors received meanwhile are dropped, not drawn.
                if (!isActive){
                    if (bean instanceof BoardVideoBean) {
                        videoBean = (BoardVideoBean) bean;
                        setVideoRefrsh();
                    }
                    return;
                }
                MiaLog.logE("---","onReceiveVector bean = "+ GsonUtils.getGson().toJson(bean));
                if (bean instanceof BoardVideoBean) {
                    videoBean = (BoardVideoBean) bean;
                    setVideoRefrsh();
                } else {
                    // Drawing callbacks only act in mode 2. In other modes the board is not
                    // updated.
                    if (mViewMode != 2){
                        return;
                    }
                    initData(bean,true);
                    //刷新涂鸦画板
                    if (mFragment1!=null) {
                        mFragment1.getDoodle().refresh();
                    }
                }
            }

            @Override
            public void onSwitchPage(final BoardSwitchPageBean bean) {/**切页回调*/
                // While hidden, only the video panel follows the current page's video bean.
                if (!isActive){
                    if (BoardManagerControl.getInstance().getBoardVideoBean()!=null){
                        videoBean = BoardManagerControl.getInstance().getBoardVideoBean();
                        setVideoRefrsh();
                    }else{
                        clearVideoView();
                    }
                    return;
                }
                MiaLog.logE("NewTRTCMainActivity", "onSwitchPage" + bean.getWBID() + " page " + bean.getCurPage());
                // The first page switch after entering the room ends the loading indicator.
                if (isEnterRoom) {
                    hideLoading();
                }
                if (BoardManagerControl.getInstance().getBoardVideoBean()!=null){
                    videoBean = BoardManagerControl.getInstance().getBoardVideoBean();
                    setVideoRefrsh();
                }else{
                    clearVideoView();
                }
                refreshWhiteboardView(bean);
            }

            @Override
            public void onReceiveRemove(BoardRemoveBean bean) {  //删除矢量回调
                // Removes and clears only reset the video panel while hidden; board items are left
                // until mode 2 is active.
                if (!isActive){
                    if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                        clearVideoView();
                    }
                    return;
                }
                MiaLog.logi("NewTRTCMainActivity", "删除的id：" + bean.getRmID() );
                if (mViewMode != 2){
                    return;
                }
                if (mFragment1 != null) {
                    mFragment1.getDoodleView().removeItem(bean.getRmID());
                }
                // If the item being edited is removed, its text dialog is closed. editId is
                // cleared only when that dialog was still showing.
                if (editId != null && bean.getRmID().equalsIgnoreCase(editId)) {
                    if (nowEditdialog != null && nowEditdialog.isShowing()) {
                        nowEditdialog.dismiss();
                        nowEditdialog = null;
                        editId = null;
                    }
                }
                if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                    clearVideoView();
                }
            }

            @Override
            public void onClearBoard() {  //清屏回调
                if (!isActive){
                    if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                        clearVideoView();
                    }
                    return;
                }
                MiaLog.logi("NewTRTCMainActivity", "onClearBoard() 清屏");
                if (mViewMode != 2){
                    return;
                }
                if (mFragment1 != null) {
                    mFragment1.getDoodleView().clear();
                }
                if (BoardManagerControl.getInstance().getBoardVideoBean()==null){
                    clearVideoView();
                }
            }

            @Override
            public void onSendError() {
                //发送矢量失败重试
                DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", "发送矢量失败，请重试",new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        // Confirming clears the busy flag so the next vector can be sent.
                        BoardManagerControl.getInstance().setBusy(false);
                    }
                });

            }
        });
    }

    /**
     * Needs mMeeting to be set. videoBean is always cleared, even when the views are not bound.
     */
    private void clearVideoView(){
        MiaLog.logE("NewTRTCMainActivity","clearVideoView");
        if (videoPlayer!=null) {
            trtc_mp3_ly.setVisibility(View.GONE);
            trtc_mp3_ly_h.setVisibility(View.GONE);
            trtc_mp3_ly_small_h.setVisibility(View.GONE);
            videoPlayer.setVideoBean(null);
            // Mode 1 hides both edit bars. Other modes show the one that matches the orientation.
            if (mViewMode == 1){
                rl_edit_right.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
            }else {
                rl_edit_right.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                rl_edit.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
            }
            refreshShareTitle();

            // Everyone may edit unless board editing is closed; then only the share owner may.
            boolean isEdit = mMeeting.isClose_board_edit() ? mMeeting.isShareOwner() : true;
            // While a video is playing or paused, both edit buttons stay hidden whatever isEdit
            // says.
            if (videoPlayer!=null && videoPlayer.getVisibility() == View.VISIBLE && (videoPlayer.isPlaying() || videoPlayer.isPaused()) && videoBean!=null && videoBean.getKind()!=null && videoBean.getKind().equalsIgnoreCase("video")){
                sl_doodle_edit.setVisibility(View.GONE);
                sl_doodle_edit_r.setVisibility(View.GONE);
            }else{
                sl_doodle_edit.setVisibility((isEdit && !isLandscape())?View.VISIBLE:View.GONE);
                sl_doodle_edit_r.setVisibility((isEdit && isLandscape())?View.VISIBLE:View.GONE);
            }
        }
        videoBean = null;
    }

    private void setVideoRefrsh(){
        MiaLog.logE("NewTRTCMainActivity", "setVideoRefrsh" + " isEnteredRoom " + isEnteredRoom);
        // Nothing is shown before the room is joined. Callers still store videoBean first, so a
        // later call can show it.
        if (!isEnteredRoom){
            return;
        }
        // Audio that is not "ready" shows the mp3 panel only in mode 2. The panel goes on the
        // right in landscape and the bottom in portrait.
        if (videoBean!=null && videoBean.getKind()!=null && videoBean.getKind().equalsIgnoreCase("audio")) {
            if (!videoBean.getStatus().equalsIgnoreCase("ready")){
                trtc_mp3_ly.setVisibility(!isLandscape() && mViewMode == 2 ?View.VISIBLE:View.GONE);
                trtc_mp3_ly_h.setVisibility(isLandscape() && mViewMode == 2?View.VISIBLE:View.GONE);
                ((RequestBuilder)Glide.with(this).load(R.drawable.mp3_gif_ice).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mp3_imge);
                ((RequestBuilder)Glide.with(this).load(R.drawable.mp3_gif_ice).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mp3_imge_h);
                ((RequestBuilder)Glide.with(this).load(R.drawable.mp3_gif_ice).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mp3_imge_small_h);
                mp3_title.setText(videoBean.getTitle());
                mp3_title.setVisibility(View.VISIBLE);
                // The title has just been made visible, so this flag is always reset at once. Each
                // call posts its own hide, 5000 ms later.
                mp3TitleIsShow = true;
                if (mp3_title.getVisibility() == View.VISIBLE) {
                    mp3TitleIsShow = false;
                    mp3_title.setText(videoBean.getTitle());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mp3_title.setVisibility(View.GONE);
                        }
                    },5000);
                }
            }else{
                trtc_mp3_ly.setVisibility(View.GONE);
                trtc_mp3_ly_h.setVisibility(View.GONE);
                trtc_mp3_ly_small_h.setVisibility(View.GONE);
            }

            // In mode 2 the edit bar follows orientation for every audio state.
            if (mViewMode == 2) {
                rl_edit.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                rl_edit_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            }
        }else {
            trtc_mp3_ly.setVisibility(View.GONE);
            trtc_mp3_ly_h.setVisibility(View.GONE);
            trtc_mp3_ly_small_h.setVisibility(View.GONE);
            // A non-audio item that is not "ready" forces view-only mode and hides every edit bar
            // and toolbar. getStatus() must not be null once kind is set.
            if (videoBean!=null && videoBean.getKind()!=null && !videoBean.getStatus().equalsIgnoreCase("ready")){
                if (mViewMode == 2) {
                    onDisableEdit = true;
                    EditMode();
                    rl_edit_right.setVisibility(View.GONE);
                    rl_edit.setVisibility(View.GONE);
                    menuTools.setVisibility(View.GONE);
                    mMenuToolsRight.setVisibility(View.GONE);
                }
            }else{
                if (mViewMode == 2) {
                    rl_edit_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
                    rl_edit.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);

                    // Toolbars appear only when editing is on, on the side that matches the
                    // orientation.
                    menuTools.setVisibility(onDisableEdit ? View.GONE : isLandscape() ? View.VISIBLE : View.GONE);
                    sl_doodle_page.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                    mMenuToolsRight.setVisibility(onDisableEdit ? View.GONE : isLandscape() ? View.VISIBLE : View.GONE);
                    sl_doodle_page_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);

                    boolean isEdit = mMeeting.isClose_board_edit() ? mMeeting.isShareOwner() : true;
                    sl_doodle_edit.setVisibility((isEdit && !isLandscape()) ? View.VISIBLE : View.GONE);
                    sl_doodle_edit_r.setVisibility((isEdit && isLandscape()) ? View.VISIBLE : View.GONE);
                }
            }
        }
        // A null bean is never passed here; clearing the player goes through clearVideoView.
        if (videoBean!=null) {
            videoPlayer.setVideoBean(videoBean);
        }
        // Bottom bars and the share title are refreshed only in mode 2, even when videoBean is
        // null.
        if (mViewMode == 2) {
            trtc_rl_bottom_2.setVisibility(View.VISIBLE);
            trtc_rl_bottom_1.setVisibility(View.VISIBLE);
            refreshVideoTitile(videoBean);
        }
    }

    private void refreshVideoTitile(BoardVideoBean videoBean){
        if (mViewMode == 2) {
            long sharer_id = mMeeting.getSharer_id();
            WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
            // The name falls back in this order: "我" for our own uid, then member nick, then board
            // operator nick, then "其他人".
            String name = sharer_id == SettingUtils.getInstance().ownUid() ? "我" : member != null ? member.getNick() : mMeeting.getBoard_operator_nick() != null ? mMeeting.getBoard_operator_nick() : "其他人";
            // Screen sharing takes priority over any media title.
            String livename = mMeeting.isIs_screen_started() ? "正在观看" + name + "的屏幕" : videoPlayer != null && videoBean != null  && videoBean.getTitle()!=null? name + "正在分享" + videoBean.getTitle() : name + "正在分享音/视频";
            doodle_text_right.setText(livename);
            mRoomIdText.setText(livename);
        }
    }

    private void refreshPageInfo() {
        /**刷新页数*/
        //获取当前切页信息
        BoardSwitchPageBean bean = BoardManagerControl.getInstance().getCurrentSwitchPage();
        if(bean != null){
            // Shows "第3页" by default, or "3/12" once the resource loaded and reports 12 pages.
            String currentPage = "第" + (bean.getCurPage()) + "页";
            DetailRequestBean resBean = BoardManagerControl.getInstance().getmCurrentResourceBean();
            if(resBean != null && resBean.isSuccess()){
                currentPage = bean.getCurPage() + "/" + BoardManagerControl.getInstance().currentResourceTotalPage();
            }
            tv_doodle_page.setText(currentPage);
            tv_doodle_page_right.setText(currentPage);
        }
    }

    @Override
    public void onReceiveMessage(TimMessageDataBaseBean msg) {/**接收到新消息**/
        if (mMeetChatDialog!=null) mMeetChatDialog.onReceive(msg);
        if (mBarrageListAdapter!=null){
            mBarrageListAdapter.add(msg);
            id_chat_recyclerview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay lets the adapter take the new item. The list holds at least that
                    // item, so the index is never below 0.
                    id_chat_recyclerview.smoothScrollToPosition(id_chat_recyclerview.getAdapter().getItemCount()-1);
                }
            },600);
        }

        // Unread messages are counted only while the board is closed. With it open, the count is
        // reset to 0 and the badge is hidden.
        if (!isOpenFeedBook) {  //非打开留言板，设置消息数
            TimUtils.getInstance().addNotReadMessageCount();
            tv_chat_num.setVisibility(View.VISIBLE);
            tv_chat_num.setText(TimUtils.getInstance().getNotReadMessageCount() + "");
        } else {  //主动展开留言板状态 消息数0
            TimUtils.getInstance().resetReadMessageCount();
            tv_chat_num.setText("");
            tv_chat_num.setVisibility(View.GONE);
        }
        // The preview needs edit tools off and at least one stored message.
        message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSendMessage(TimMessageDataBaseBean message) {
        if (mBarrageListAdapter!=null){
            mBarrageListAdapter.add(message);
            id_chat_recyclerview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    id_chat_recyclerview.smoothScrollToPosition(id_chat_recyclerview.getAdapter().getItemCount()-1);
                }
            },600);
        }
        // Sending also refreshes the preview, because the first message can make it appear.
        message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);

    }

    private DoodleFragmentOne mFragment11;
    private DoodleFragmentOne mFragment12;
    private DoodleFragmentOne mFragment13;

    /**
     * 初始化分页数据，最多同时保留3个画板
     */
    private synchronized void initViewPage(BoardSwitchPageBean switchPageBean) {
        // Null input is ignored. The method is synchronized on the activity, so two calls never
        // rebuild the list and adapter at once.
        if (switchPageBean == null) {
            return;
        }
        MiaLog.logE("NewTRTCMainActivity", "initViewPage 初始化 " + GsonUtils.getGson().toJson(switchPageBean));
        int totalPage;
        // Only the sharing owner on the whiteboard (not screen sharing) pages through the
        // resource; every other case gets one slot.
        if (mMeeting.isShareOwner() && !mMeeting.isIs_screen_started()) {//白板状态下
            totalPage = BoardManagerControl.getInstance().currentResourceTotalPage();
        } else {
            totalPage = 1;
        }
        // At most three fragments are kept; longer resources slide this window instead.
        if (totalPage > 3) {
            totalPage = 3;//不能超过3
        }
        // The pager is rebuilt only when there is no adapter or the slot count changed. With the
        // same count, the else branch only refreshes content when the resource changes.
        if (this.mDoodleVpAdapter == null || this.list == null || this.list.size() != totalPage) {
            this.list = new ArrayList<>();
            this.list.clear();
            mFragment11 = null;
            mFragment12 = null;
            mFragment13 = null;
            //先将3个画板全部加入
            if (mMeeting.isShareOwner() && !mMeeting.isIs_screen_started()) {//开启白板共享
                List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                if (BoardManagerControl.getInstance().getmCurrentResourceBean() != null && BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null) {
                    images = BoardManagerControl.getInstance().getmCurrentResourceBean().getImages();
                }
                if (images.size() > 0) {//有图片
                    int canshu = 0;
                    // canshu shifts the window so the 1-based current page lands in the right
                    // slot. It is -1 on page 1 (indices 0, 1, 2), -2 in the middle, and -3 on the
                    // last page of a resource with at least 3 pages. For example, with 10 images,
                    // page 5 gives indices 3, 4, 5 (pages 4, 5, 6, current in slot 1), and page 10
                    // gives 7, 8, 9 (current in slot 2).
                    if (switchPageBean.getCurPage() == images.size() && images.size() >= 3) {
                        canshu = -3;
                    } else {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    for (int i = 0; i < totalPage; i++) {
                        if (i == 0) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            // The image index is 0-based, but the fragment receives the 1-based
                            // page number.
                            mFragment11 = new DoodleFragmentOne(NewTRTCMainActivity.this, images.get(currentPage).getResizeUrl(), currentPage + 1, images.get(currentPage).getWidth(), images.get(currentPage).getHeight());
                            this.list.add(mFragment11);
                        } else if (i == 1) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            mFragment12 = new DoodleFragmentOne(NewTRTCMainActivity.this, images.get(currentPage).getResizeUrl(), currentPage + 1, images.get(currentPage).getWidth(), images.get(currentPage).getHeight());
                            this.list.add(mFragment12);
                        } else if (i == 2) {
                            int currentPage = canshu + switchPageBean.getCurPage() + 2;
                            mFragment13 = new DoodleFragmentOne(NewTRTCMainActivity.this, images.get(currentPage).getResizeUrl(), currentPage + 1, images.get(currentPage).getWidth(), images.get(currentPage).getHeight());
                            this.list.add(mFragment13);
                        }
                    }
                } else {
                    MiaLog.logi("NewTRTCMainActivity", "开启白板共享");
                    int canshu = 0;
                    if (switchPageBean.getCurPage() == switchPageBean.getTotalPage() && switchPageBean.getTotalPage() >= 3) {
                        canshu = -3;
                    } else {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    //开启白板共享 空白页
                    for (int i = 0; i < totalPage; i++) {
                        if (i == 0) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            mFragment11 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, currentPage, 16, 9);
                            this.list.add(mFragment11);
                        } else if (i == 1) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            mFragment12 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, currentPage, 16, 9);
                            this.list.add(mFragment12);
                        } else if (i == 2) {
                            int currentPage = canshu + switchPageBean.getCurPage() + 2;
                            mFragment13 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, currentPage, 16, 9);
                            this.list.add(mFragment13);
                        }
                    }
                }
                // The old adapter gets an empty list before it is replaced, so it no longer holds
                // the previous fragments.
                if (this.mDoodleVpAdapter != null) {
                    this.mDoodleVpAdapter.setMlist(new ArrayList<DoodleFragmentOne>());
                }
                this.mDoodleVpAdapter = new NewFragmentPagerAdapter(this.getSupportFragmentManager(), this.list);
                //此方法用来显示数据的更新
                mDoodleVpAdapter.notifyDataSetChanged();
                mViewPager.setAdapter(mDoodleVpAdapter);
                // A limit of 3 keeps all slots alive, since the page-turn code reads the doodle
                // views of neighbouring slots.
                mViewPager.setOffscreenPageLimit(3);
                isCenter = false;
                int resourceTotalPage = BoardManagerControl.getInstance().currentResourceTotalPage();
                // Page 1 is slot 0. The last page is slot 1 when the resource has fewer than 3
                // pages and slot 2 otherwise. Any other page is slot 1.
                if (switchPageBean.getCurPage() == 1) {//第一页
                    mFragment1 = this.list.get(0);
                    lastValue = 0;
                    mViewPager.setCurrentItem(0, false);
                } else if (switchPageBean.getCurPage() == resourceTotalPage) {
                    if (resourceTotalPage < 3) {
                        mFragment1 = this.list.get(1);
                        lastValue = switchPageBean.getCurPage();
                        mViewPager.setCurrentItem(1, false);
                    } else {
                        mFragment1 = this.list.get(2);
                        lastValue = 2;
                        mViewPager.setCurrentItem(2, false);
                    }
                } else {
                    lastValue = 1;
                    mFragment1 = this.list.get(1);
                    mViewPager.setCurrentItem(1, false);
                }
            } else {
                // Screen sharing or not the owner: a single fragment shows the shared image, or a
                // blank 16:9 page 1 when there is no URL.
                if (switchPageBean.getResizeUrl() != null && !switchPageBean.getResizeUrl().isEmpty()) {
                    mFragment1 = new DoodleFragmentOne(NewTRTCMainActivity.this, switchPageBean.getResizeUrl(), switchPageBean.getCurPage(), (int) switchPageBean.getW(), (int) switchPageBean.getH());
                } else {
                    mFragment1 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, 1, 16, 9);
                }
                this.list.add(0, mFragment1);
                if (mDoodleVpAdapter == null) {
                    this.mDoodleVpAdapter = new NewFragmentPagerAdapter(this.getSupportFragmentManager(), this.list);
                } else {
                    this.mDoodleVpAdapter.setMlist(this.list);
                }
                mViewPager.setAdapter(mDoodleVpAdapter);
                mViewPager.setCurrentItem(0, false);
            }
            mViewPager.setPageMargin(10);
            // onPageSelected tracks the slot and logical page, and onPageScrollStateChanged turns
            // a finished user drag into a page switch.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    MiaLog.logi("TAG", isCenter + " :  " + "onPageSelected() " + " position = " + position);
                    // The fragment held in mFragment1 is recentred only once its doodle view
                    // exists.
                    if (mFragment1.getDoodleView() != null) {
                        mFragment1.getTouchGestureListener().toCenterMaster();
                    }
                    // With no switch page or fewer than 3 pages, slots map straight to pages and
                    // nothing is tracked here.
                    if (BoardManagerControl.getInstance().getCurrentSwitchPage() == null || BoardManagerControl.getInstance().getCurrentSwitchPage().getTotalPage() < 3) {
                        MiaLog.logi("TAG", "onPageSelected :" + position);
                    } else {
                        // Page turns are counted only when the selection is not a programmatic
                        // recentre and currentPageIndex is at least 1. Moving to a higher slot
                        // means the next page (index up, dragDirection -1); moving to a lower slot
                        // means the previous page (index down, dragDirection 1).
                        if (!isCenter && currentPageIndex >= 1) {
                            if (lastValue < position) {
                                dragDirection = -1;
                                currentPageIndex++;
                                MiaLog.logE("TAG", "onPageSelected()右边 " + currentPageIndex);
                            } else if (lastValue > position) {
                                dragDirection = 1;
                                currentPageIndex--;
                                MiaLog.logE("TAG", "onPageSelected()==左边 " + currentPageIndex);
                            } else {
                                MiaLog.logE("TAG", "onPageSelected()没动 ");
                            }
                            lastValue = position;
                        } else {
                            MiaLog.logi("TAG", "最后一页 :" + currentPageIndex);
                            lastValue = 1;
                            dragDirection = 0;
                            isCenter = false;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only the sharing owner's drags send page switches.
                    if (BoardManagerControl.getInstance().getMeeting().isShareOwner()) {
                        if (BoardManagerControl.getInstance().getCurrentSwitchPage() == null) {
                            MiaLog.logi("TAG", "BoardManagerControl.getInstance().getCurrentSwitchPage() 为空");
                            return;
                        }
                        int totaPage = BoardManagerControl.getInstance().currentResourceTotalPage();
                        if (totaPage < 3) {
                            MiaLog.logi("TAG", "totalPage 小于3");
                            if (state == 1) {//ViewPager.SCROLL_STATE_DRAGGING = 1
                                mIsOwnDragging = true;
                            } else if (state == 0) {//ViewPager.SCROLL_STATE_IDLE = 0
                                MiaLog.logi("TAG", "mIsOwnDragging :" + mIsOwnDragging);
                                if (mIsOwnDragging) {//自己主动发起的
                                    // With fewer than 3 pages every page has its own slot, so the
                                    // slot index equals page minus 1. A switch is sent only when
                                    // the settled slot differs from the board's current page.
                                    // mIsOwnDragging is set only by a user drag, so setCurrentItem
                                    // calls made in code never send a switch back.
                                    int tempCur = mViewPager.getCurrentItem();
                                    if (tempCur >= 0 && (tempCur != (BoardManagerControl.getInstance().getCurrentSwitchPage().getCurPage() - 1))) {
                                        mFragment1 = list.get(tempCur);
                                        tempCur = tempCur + 1;
                                        MiaLog.logi("TAG", "主动进行翻页()" + "  page = " + tempCur);
                                        BoardManagerControl.getInstance().onSwitchPage(tempCur);
                                    }
                                }
                                mIsOwnDragging = false;
                            }
                            mFragment1.setIsNewJoin(true);
                            return;
                        }
                        //0 空闲
                        //1 开始拖动
                        //2 惯性滑动中
                        if (state == 1) {//ViewPager.SCROLL_STATE_DRAGGING = 1
                            mIsOwnDragging = true;
                            // Logical page at drag start. At idle it is compared with
                            // currentPageIndex, which onPageSelected moves by one per slot change.
                            oldPageIndex = currentPageIndex;
                        } else if (state == 0) {//ViewPager.SCROLL_STATE_IDLE = 0
                            // Copied here because dragDirection is reset at the end of this idle
                            // handling.
                            int direction = dragDirection;
                            MiaLog.logi("TAG", "ViewPager.SCROLL_STATE_IDLE :" + mIsOwnDragging + " == old" + oldPageIndex + " new :" + currentPageIndex);
                            if (mIsOwnDragging && (oldPageIndex != currentPageIndex)) {
                                MiaLog.logE("TAG", "主动进行翻页 old " + oldPageIndex + " page = " + currentPageIndex + " BoardPage " + BoardManagerControl.getInstance().getCurrentSwitchPage().getCurPage() + " totalPage " + totaPage);
                                // currentPageIndex is 1-based; only values from 1 to totaPage are
                                // acted on.
                                if (currentPageIndex > 0 && currentPageIndex <= totaPage) {
                                    if (mFragment1 != null && mFragment1.getDoodleView() != null) {
                                        mFragment1.getDoodleView().clear();//请求前先清除涂鸦
                                    }
                                    // Without images the pages are blank, so no content is
                                    // shifted; only the current fragment and, in the middle case,
                                    // the slot change.
                                    if (BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null) {
                                        // Going back one page slides the window toward lower
                                        // pages. Slot 2 takes slot 1's content first, then slot 1
                                        // takes slot 0's, so each source is read before it is
                                        // overwritten. For example, with 10 pages, going from 6
                                        // back to 5 leaves 5 in slot 1 and 6 in slot 2, and slot 0
                                        // later loads page 4 (index 3).
                                        if (direction == 1) {
                                            //右边滑动
                                            MiaLog.logi("TAG", "主动进行翻页 GO_LEFT page = " + currentPageIndex);
                                            // Only for 2 <= page < total-1. At total-1 the window
                                            // already holds the last three pages with that page in
                                            // the middle.
                                            if (currentPageIndex >= 2 && currentPageIndex < totaPage - 1) {
                                                // A neighbour whose bitmap is already loaded is
                                                // copied rather than fetched again. Otherwise the
                                                // page image is loaded by its 0-based index.
                                                if (list.get(1).getDoodleView().getBitmap(list.get(1).getCurrentUrl()) != null) {
                                                    list.get(2).copyImage(list.get(1), list.get(1).getCurrentUrl());
                                                } else {
                                                    list.get(2).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex));
                                                }
                                                if (list.get(0).getDoodleView().getBitmap(list.get(0).getCurrentUrl()) != null) {
                                                    list.get(1).copyImage(list.get(0), list.get(0).getCurrentUrl());
                                                } else {
                                                    list.get(1).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 1));
                                                }
                                            }
                                        } else if (direction == -1) {
                                            //左边滑动
                                            MiaLog.logi("TAG", "主动进行翻页 GO_RIGHT page = " + currentPageIndex);
                                            // Going forward, slot 0 takes slot 1 and then slot 1
                                            // takes slot 2, in that order for the same reason. For
                                            // example, with 10 pages, going from 5 to 6 gives
                                            // slots 5, 6, and slot 2 then loads page 7 (index 6).
                                            // At page 2 the first window (1, 2, 3) already has it
                                            // in the middle, and the last page is already in slot
                                            // 2, so neither shifts.
                                            if (currentPageIndex > 2 && currentPageIndex < totaPage) {
                                                if (list.get(1).getDoodleView().getBitmap(list.get(1).getCurrentUrl()) != null) {
                                                    list.get(0).copyImage(list.get(1), list.get(1).getCurrentUrl());
                                                } else {
                                                    list.get(0).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 2));
                                                }
                                                if (list.get(2).getDoodleView().getBitmap(list.get(2).getCurrentUrl()) != null) {
                                                    list.get(1).copyImage(list.get(2), list.get(2).getCurrentUrl());
                                                } else {
                                                    list.get(1).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 1));
                                                }
                                            }
                                        }
                                        // Page 1 always goes to slot 0, the last page to slot 2,
                                        // and any other page to slot 1.
                                        if (currentPageIndex == 1) {
                                            mFragment1 = list.get(0);
                                            isCenter = false;
                                            MiaLog.logi("TAG", "跳转到第1页");
                                            mViewPager.setCurrentItem(0, false);
                                        } else if (currentPageIndex == totaPage) {
                                            mFragment1 = list.get(2);
                                            isCenter = false;
                                            MiaLog.logi("TAG", "跳转到第3页");
                                            mViewPager.setCurrentItem(2, false);
                                        } else {
                                            mFragment1 = list.get(1);
                                            // isCenter marks this programmatic recentre, so
                                            // onPageSelected treats the selection it causes as a
                                            // reset (lastValue back to 1) rather than another page
                                            // turn.
                                            isCenter = true;
                                            MiaLog.logi("TAG", "跳转到第2页");
                                            mViewPager.setCurrentItem(1, false);
                                        }
                                        // After recentring, the freed edge slot is filled with the
                                        // next page in the direction of travel. Going back it
                                        // loads page-1 (index page-2); going forward it loads
                                        // page+1 (index page).
                                        if (direction == 1) {
                                            if (currentPageIndex >= 2 && currentPageIndex < totaPage - 1) {
                                                list.get(0).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 2));
                                            }
                                        } else if (direction == -1) {
                                            if (currentPageIndex > 2 && currentPageIndex < totaPage) {
                                                list.get(2).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex));
                                            }
                                        }
                                    } else {
                                        if (currentPageIndex == totaPage) {
                                            mFragment1 = list.get(2);
                                            isCenter = false;
                                        } else if (currentPageIndex == 1) {
                                            mFragment1 = list.get(0);
                                            isCenter = false;
                                        } else {
                                            mFragment1 = list.get(1);
                                            isCenter = true;
                                            MiaLog.logi("TAG", "跳转到第2页");
                                            mViewPager.setCurrentItem(1, false);
                                        }
                                    }
                                    if (currentPageIndex > 0 && currentPageIndex <= totaPage) {
                                        MiaLog.logE("TAG", "主动进行翻页  SwitchPage to " + currentPageIndex);
                                        BoardManagerControl.getInstance().onSwitchPage(currentPageIndex);
                                    }
                                }
                            } else if (oldPageIndex == currentPageIndex) {
                                // The drag ended on the same page. When that page has neighbours
                                // on both sides (more than 3 pages, page between 2 and total-2),
                                // the pager is put back on the middle slot.
                                if (totaPage > 3 && (oldPageIndex > 1 && oldPageIndex < totaPage - 1)) {
                                    MiaLog.logE("TAG", "重置白板位置  SwitchPage to " + currentPageIndex);
                                    mViewPager.setCurrentItem(1, false);
                                }
                            }
                            dragDirection = 0;
                            mIsOwnDragging = false;
                        }
                    } else {
                        MiaLog.logi("TAG", "BoardManagerControl.getInstance().getCurrentSwitchPage() 为空");
                    }
                }
            });
            mFragment1.setIsNewJoin(true);
            // Records which resource the slots were built for. The else branch compares its wb_id
            // to detect a resource switch.
            this.mDoodleVpAdapter.currentResource = BoardManagerControl.getInstance().getmCurrentResourceBean();
        } else {
            //画板数量未变，切换资源时只刷新各画板的页面内容
            if (this.list.size() > 0 && mMeeting.isShareOwner() && mMeeting.isIs_board_started()
                    && (this.mDoodleVpAdapter.currentResource == null || (BoardManagerControl.getInstance().getmCurrentResourceBean() != null
                    && this.mDoodleVpAdapter.currentResource.getWb_id() != BoardManagerControl.getInstance().getmCurrentResourceBean().getWb_id()))) {
                List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                if (BoardManagerControl.getInstance().getmCurrentResourceBean() != null && BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null) {
                    images = BoardManagerControl.getInstance().getmCurrentResourceBean().getImages();
                }
                // Same offsets as the initial build, with -3 as the default for the last page.
                // Slots whose index falls outside the images are left as they are.
                int canshu = -3;
                if (images.size() > 0) {//有图片
                    if (switchPageBean.getCurPage() != images.size() || images.size() < 3) {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    for (int i = 0; i < this.list.size(); i++) {
                        int currentPage = switchPageBean.getCurPage() + i + canshu;
                        if (currentPage >= 0 && currentPage < images.size()) {
                            DetailRequestBean.ImagesBean image = images.get(currentPage);
                            this.list.get(i).onSwitchPage(image.getWidth(), image.getHeight(), currentPage + 1, image.getResizeUrl(), onDisableEdit, mDoodleParams);
                        }
                    }
                } else {
                    if (switchPageBean.getCurPage() != 10) {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    //空白页
                    for (int i = 0; i < this.list.size(); i++) {
                        // Blank slots get 1-based page numbers; for example, page 1 gives 1, 2, 3.
                        this.list.get(i).onSwitchPage(16.0F, 9.0F, switchPageBean.getCurPage() + i + canshu + 1, null, onDisableEdit, mDoodleParams);
                    }
                }
                isCenter = false;
                int resourceTotalPage = BoardManagerControl.getInstance().currentResourceTotalPage();
                if (switchPageBean.getCurPage() == 1) {//第一页
                    mFragment1 = this.list.get(0);
                    lastValue = 0;
                    mViewPager.setCurrentItem(0, false);
                } else if (switchPageBean.getCurPage() == resourceTotalPage) {
                    if (resourceTotalPage < 3) {
                        mFragment1 = this.list.get(1);
                        lastValue = switchPageBean.getCurPage();
                        mViewPager.setCurrentItem(1, false);
                    } else {
                        mFragment1 = this.list.get(2);
                        lastValue = 2;
                        mViewPager.setCurrentItem(2, false);
                    }
                } else {
                    lastValue = 1;
                    mFragment1 = this.list.get(1);
                    mViewPager.setCurrentItem(1, false);
                }
                DoodleFragmentOne.setIsNewJoin(true);
                this.mDoodleVpAdapter.currentResource = BoardManagerControl.getInstance().getmCurrentResourceBean();
                this.mDoodleVpAdapter.notifyDataSetChanged();
            }
        }
        refreshPageInfo();
        // Only the sharing owner can swipe between slots.
        mViewPager.setPagerEnabled(BoardManagerControl.getInstance().getMeeting().isShareOwner());
    }

    //底部按键
    @BindView(R.id.start_local_preview)
    ImageView mStartLocalPreview;//摄像头
    @BindView(R.id.start_local_preview_right)
    ImageView start_local_preview_right;//摄像头
    @BindView(R.id.join_meeting_numbers)
    TextView trtc_participants_number;//与会人数
    @BindView(R.id.trtc_participants_number_right)
    TextView trtc_participants_number_right;//与会人数
    //camera
    private CameraChangePopup mCameraChangePopup;
    private CameraChangePopupRight mCameraChangePopupRight;

    @BindView(R.id.title_ly_detail)
    LinearLayout title_ly_detail;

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

    @BindView(R.id.trtc_rl_all)
    RelativeLayout trtc_rl_all;
    @BindView(R.id.iv_join_user_num)
    ImageView iv_join_user_num;
    @BindView(R.id.iv_join_user_num_right)
    ImageView iv_join_user_num_right;
    private LinearLayoutManager layoutManager;
    private GridPagerSnapHelper gridPagerSnapHelper;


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

    @BindView(R.id.icon_large_pen_doodle)
    ImageView iconLargePenDoodle;
    @BindView(R.id.icon_large_pen_doodle_right)
    ImageView iconLargePenDoodle_right;
    // trtc小白板start
    @BindView(R.id.icon_small_pen_doodle)
    ImageView iconSmallPenDoodle;
    @BindView(R.id.icon_small_pen_doodle_right)
    ImageView iconSmallPenDoodle_right;
    //底部工具栏
    @BindView(R.id.icon_draw_pen_doodle)
    ImageView icon_draw_pen_doodle;
    @BindView(R.id.icon_draw_pen_doodle_right)
    ImageView icon_draw_pen_doodle_right;
    /**
     * 会议
     */
    @BindView(R.id.iv_close_room)
    ImageView iv_close_room;
    @BindView(R.id.pen_color_view)
    ImageView penColorView;
    @BindView(R.id.pen_color_view_right)
    ImageView penColorView_right;
    @BindView(R.id.trtc_rl_bottom_speek)
    LinearLayout trtc_rl_bottom_speek;
    //刷新
    @BindView(R.id.refresh_trtc_all)
    TextView refresh_trtc_all;
    @BindView(R.id.trtc_rl_bottom_trtc)
    LinearLayout trtc_rl_bottom;
    @BindView(R.id.rl_bottom_layout_right)
    RelativeLayout rl_bottom_layout_right;
    @BindView(R.id.m_doodle_title_bar)
    View m_doodle_title_bar;
    @BindView(R.id.m_doodle_title_bar_right)
    View m_doodle_title_bar_right;
    private Guide guide;

    /**
     * The dimmed background and the refresh text are shown or hidden together.
     */
    private void showAllRefresh(boolean isShow) {
        if (isShow) {
            trtc_rl_all.setBackgroundResource(R.color.hlfTransparent);
            refresh_trtc_all.setVisibility(View.VISIBLE);
        } else {
            refresh_trtc_all.setVisibility(View.GONE);
            trtc_rl_all.setBackground(null);
        }
    }

    /**
     * The local user's view is stopped with stopLocalPreview and any other user's with
     * stopRemoteView. The manager keys views by the uid as a string.
     */
    public void stopVideoView(final long uid) {
        TrtcVideoView trtcVideoView = TRTCVideoManager.getInstance().findCloudViewView(uid + "");
        if (trtcVideoView != null) {
            if (uid == SettingUtils.getInstance().ownUid()) {
                mTRTCCloud.stopLocalPreview();
            } else {
                mTRTCCloud.stopRemoteView(uid + "");
            }
            trtcVideoView.detach();
            TRTCVideoManager.getInstance().removeView(String.valueOf(uid));
        }
        // The member's playing flag is cleared even when no view was found.
        WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(uid);
        if (webRoomMemberBean != null) {
            webRoomMemberBean.setStartPlaying(false);
        }
    }

    /**
     * Acts only while audio is enabled, so repeated calls do nothing. Audio is muted before
     * capture stops.
     */
    public void stopLocalAudio() {
        if (TRTCPersonManagerControl.getInstance().isEnableAudio()) {
            TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
            mTRTCCloud.muteLocalAudio(true);
            mTRTCCloud.stopLocalAudio();
            isStartLocalAudio = false;
            updateTabAudioAndVideo();
            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
        }
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isShowingTopBottom() {
        return isShowingTopBottom;
    }

    /**
     * Any open camera popup is dismissed first, because its anchor may be hidden or moved by the
     * visibility changes below.
     */
    private void setShowingTopBottom(boolean b) {
        this.isShowingTopBottom = b;
        if (mCameraChangePopup != null) {
            mCameraChangePopup.dismiss();
        }
        if (mCameraChangePopupRight != null) {
            mCameraChangePopupRight.dismiss();
        }
        final boolean landscape = isLandscape();
        if (isShowingTopBottom) {
            // Tool menus show only while editing is allowed (onDisableEdit false): the horizontal
            // one in portrait and the vertical one in landscape.
            menuTools.setVisibility(onDisableEdit || isLandscape() ? View.GONE : View.VISIBLE);
            mMenuToolsRight.setVisibility(onDisableEdit || !isLandscape() ? View.GONE : View.VISIBLE);
            trtc_rl_bottom_1.setVisibility(onDisableEdit ? View.VISIBLE : View.GONE);
            speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom_speek.setVisibility(View.VISIBLE);
            trtc_ll_controller_panel.setVisibility(onDisableEdit ? (isLandscape() ? View.GONE : View.VISIBLE) : View.GONE);
            trtc_ll_controller_panel_right.setVisibility(onDisableEdit ? (isLandscape() ? View.VISIBLE : View.GONE) : View.GONE);
            iv_close_room_right.setVisibility(onDisableEdit ? (isLandscape() ? View.VISIBLE : View.GONE) : View.GONE);

            if (landscape) {
                m_doodle_title_bar.setVisibility(View.GONE);
                // The guide belongs to the portrait title bar, so it is dismissed whenever that
                // bar is hidden.
                if (guide != null) {
                    guide.dismiss();
                }
                m_doodle_title_bar_right.setVisibility(View.VISIBLE);
                setBottomLp();
                trtc_rl_bottom.setVisibility(View.GONE);
                trtc_rl_bottom_2.setVisibility(View.GONE);
                rl_bottom_layout_right.setVisibility(View.VISIBLE);
            } else {
                trtc_rl_bottom_2.setVisibility(onDisableEdit ? View.VISIBLE : View.GONE);
                m_doodle_title_bar.setVisibility(View.VISIBLE);
                // The guide is shown only to the host, and only while the setting says it has not
                // been shown yet.
                if (mMeeting.isHost()&&  !SettingUtils.getInstance().getShowGuideView()) {
                    showGuideView();
                }
                m_doodle_title_bar_right.setVisibility(View.GONE);
                trtc_rl_bottom.setVisibility(View.VISIBLE);
                SetBottomRetrunLp();
                rl_bottom_layout_right.setVisibility(View.GONE);
            }
        } else {
            if (landscape) {
                setBottomLp();
            } else {
                SetBottomRetrunLp();
                // With the bars hidden in portrait, the speak row is hidden too. In landscape it
                // is left as it was.
                trtc_rl_bottom_speek.setVisibility(View.GONE);
            }
            m_doodle_title_bar.setVisibility(View.GONE);
            if (guide != null) {
                guide.dismiss();
            }
            m_doodle_title_bar_right.setVisibility(View.GONE);
            trtc_rl_bottom.setVisibility(View.GONE);
            rl_bottom_layout_right.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the ly_bottomlp instance with setBottomLp, so each call changes the same params
     * object. ly_bottomlp must be set before either runs.
     */
    private void SetBottomRetrunLp() {
        ly_bottom.setVisibility(View.VISIBLE);
        ly_bottomlp.rightMargin = 0;
        ly_bottom.setLayoutParams(ly_bottomlp);
        // In portrait, only the chairman sees the controller panel.
        trtc_ll_controller_panel.setVisibility(mMeeting.isIs_chairman() ? View.VISIBLE : View.GONE);
        iv_close_room.setVisibility(View.VISIBLE);
    }

    private void setBottomLp() {
        RelativeLayout.LayoutParams lp = ly_bottomlp;
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Leaves 80dp on the right, presumably for the right-hand controls shown in landscape.
        lp.rightMargin = (int) DpUtil.dp2px(this, 80.0F);
        ly_bottom.setLayoutParams(lp);
        ly_bottom.setOrientation(LinearLayout.VERTICAL);
        trtc_ll_controller_panel.setVisibility(View.GONE);
        iv_close_room.setVisibility(View.GONE);
    }

    private void showDrawDialog() {
        // Edit mode is left before the popup opens, so choosing a pen, size or colour applies to
        // drawing rather than to a selected item.
        this.mFragment1.getDoodleView().setEditMode(false);
        resetTop();
        icon_draw_pen_doodle.setImageResource(R.drawable.icon_draw_pen_doodle_f);
        icon_draw_pen_doodle_right.setImageResource(R.drawable.icon_draw_pen_doodle_f);

        BasePpw basePpw = new BasePpw(this);
        View contentView = View.inflate(this, R.layout.ppw_1v1_draw, null);
        basePpw.setContentView(contentView);
        // Measuring with spec 0 (UNSPECIFIED) gives a measured size before the popup is shown,
        // which the offsets and arrow position below depend on.
        contentView.measure(0, 0);

        View anchorView = findViewById(R.id.icon_draw_pen_doodle);
        if (isLandscape()) {
            anchorView = findViewById(R.id.icon_draw_pen_doodle_right);
        }
        // Centres the popup horizontally over the anchor, e.g. content 300px wide over a 60px
        // anchor gives -(300-60)/2 = -120. showAsDropDown places the popup below the anchor, so
        // lifting it by its own height plus the anchor height puts it above the anchor.
        final int xoff = -(contentView.getMeasuredWidth() - anchorView.getWidth()) / 2;
        final int yoff = -contentView.getMeasuredHeight() - anchorView.getHeight();

        //箭头定位
        final BubbleLayout mBubbleLayout = contentView.findViewById(R.id.bbl);

        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);
        int mX = locations[0];

        // In landscape the arrow sits near the popup's right edge, offset back by half the anchor
        // width and 20px. In portrait it uses the anchor's x on screen.
        mBubbleLayout.setLookPosition(isLandscape() ? contentView.getMeasuredWidth() - anchorView.getWidth() / 2 - 20 : mX);
        basePpw.showAsDropDown(anchorView, xoff, yoff);

        final LinearLayout drawLayout = contentView.findViewById(R.id.ll_draw);
        final LinearLayout ll_draw_size = contentView.findViewById(R.id.ll_draw_size);
        final LinearLayout ll_draw_color = contentView.findViewById(R.id.ll_draw_color);

        //画笔样式
        if (mDoodleParams.mPen == DoodlePen.BRUSH) {
            if (mFragment1 != null) {
                // drawType 0 is never highlighted. Any positive value must be a valid child index
                // of ll_draw.
                if (mFragment1.getDoodleView().drawType > 0) {
                    drawLayout.getChildAt(mFragment1.getDoodleView().drawType).setBackgroundColor(Color.parseColor("#22000000"));
                }
            }
        }
        // Child 0 of each row is skipped by these loops. A child's index is passed to chooseDraw
        // unchanged, so it is also the drawType that gets highlighted above.
        for (int i = 1; i < drawLayout.getChildCount(); i++) {
            final int index = i;
            drawLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDraw(index);
                    basePpw.dismiss();
                    icon_draw_pen_doodle.setImageResource(R.drawable.icon_draw_pen_doodle_f);
                    icon_draw_pen_doodle_right.setImageResource(R.drawable.icon_draw_pen_doodle_f);
                }
            });
        }

        //画笔大小设置
        ((ImageView) ll_draw_size.getChildAt(currentPencilIndex + 1)).setImageResource(R.drawable.circle_000);
        for (int i = 1; i < ll_draw_size.getChildCount(); i++) {
            final int index = i;
            ll_draw_size.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageView) ll_draw_size.getChildAt(currentPencilIndex + 1)).setImageResource(R.drawable.circle_ccc);
                    ((ImageView) ll_draw_size.getChildAt(index)).setImageResource(R.drawable.circle_000);
                    // Child index i maps to pen size index i - 1, so currentPencilIndex + 1 is the
                    // child that shows as selected.
                    onChangePenSizeWithIndex(index - 1);
                }
            });
        }
        //画笔颜色设置
        ((ImageView) ll_draw_color.getChildAt(mcolorIndex + 1)).setImageResource(colorResources.get(mcolorIndex));
        for (int i = 1; i < ll_draw_color.getChildCount(); i++) {
            final int index = i;
            ll_draw_color.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageView) ll_draw_color.getChildAt(mcolorIndex + 1)).setImageResource(colorResources_f.get(mcolorIndex));
                    // Colour child i maps to mcolorIndex i - 1. Every colour list must hold at
                    // least one entry per child after the first, or get() throws.
                    mcolorIndex = index - 1;
                    ((ImageView) ll_draw_color.getChildAt(mcolorIndex + 1)).setImageResource(colorResources.get(mcolorIndex));
                    iconSmallPenDoodle.setImageResource(smallPenResources.get(mcolorIndex));
                    iconLargePenDoodle.setImageResource(largePenResources.get(mcolorIndex));
                    penColorView.setImageResource(colorResources.get(mcolorIndex));

                    penColorView_right.setImageResource(colorResources.get(mcolorIndex));
                    iconSmallPenDoodle_right.setImageResource(rightSmallPenResources.get(mcolorIndex));
                    iconLargePenDoodle_right.setImageResource(rightLargePenResources.get(mcolorIndex));

                    // The colour is set in the params, in the static DoodleDraw.color and on the
                    // live doodle, so new strokes and later-created items all use it.
                    mDoodleParams.mColor = Color.parseColor(colorStrings.get(mcolorIndex));
                    DoodleDraw.color = Color.parseColor(colorStrings.get(mcolorIndex));
                    if (mFragment1 != null && mFragment1.getDoodle() != null) {
                        mFragment1.getDoodle().setColor(new DoodleColor(mDoodleParams.mColor));
                        mFragment1.getDoodleView().setEditMode(false);
                    }

                }
            });
        }
    }

    /**
     * Switching pen type clears the current selection and marker mode, then reapplies the current
     * size so the new brush starts at it. Without a fragment, nothing changes.
     */
    private void chooseDraw(int type) {
        if (mFragment1 != null) {
            mFragment1.getDoodleView().drawType = type;
            mDoodleParams.mPen = DoodlePen.BRUSH;
            mFragment1.getTouchGestureListener().setSelectedItem(null, 0.0F, 0.0F);
            mFragment1.getDoodleView().setMarker(false);
            mFragment1.getDoodleView().setEditMode(false);
            mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
            onChangePenSizeWithIndex(currentPencilIndex);
        }
    }

    @BindView(R.id.feedbook_open_tv)
    ImageView feedbook_open_tv;
    @BindView(R.id.close_feedbook)
    TextView close_feedbook;

    @BindView(R.id.asy_cancel)
    TextView asy_cancel;
    @BindView(R.id.rl_headBackground)
    RelativeLayout rl_headBackground;
    @BindView(R.id.doodle_btn_back_right)
    ImageView doodle_btn_back_right;

    /**
     * 文档
     */
    FileDoodleFragment fileFragment;
    @BindView(R.id.icon_text_pen_doodle)
    ImageView iconTextPenDoodle;
    @BindView(R.id.icon_text_pen_doodle_right)
    ImageView iconTextPenDoodle_right;
    @BindView(R.id.icon_laser_pen_doodle)
    ImageView iconLaserPenDoodle;
    @BindView(R.id.icon_laser_pen_doodle_right)
    ImageView iconLaserPenDoodle_right;
    @BindView(R.id.icon_eraser_pen_doodle)
    ImageView iconEraserPenDoodle;
    @BindView(R.id.icon_eraser_pen_doodle_right)
    ImageView iconEraserPenDoodle_right;
    /**
     * 音视频
     */
    @BindView(R.id.audio_hand)
    ImageView audio_hand;
    @BindView(R.id.audio_hand_right)
    ImageView audio_hand_right;
    @BindView(R.id.add_invitation)
    ImageView add_invitation;
    /**
     * 输入文字
     */
    private InputTextDialog inputTextDialog;

    /**
     * 点击事件
     */
    @OnClick({R.id.audio_hand, R.id.audio_hand_right, R.id.ly_meeting_share, R.id.ly_meeting_share_right, R.id.title_ly_detail, R.id.add_invitation, R.id.trtc_add_iv_h, R.id.tv_trtc_top_time_ly, R.id.m_doodle_title_right, R.id.refresh_trtc_all, R.id.iv_more_setting, R.id.img_headBackground, R.id.speak_feedbook,
        R.id.rl_headBackground, R.id.iv_close_room, R.id.icon_large_pen_doodle_right, R.id.icon_large_pen_doodle, R.id.start_local_preview_right, R.id.start_local_preview, R.id.trtc_more_iv_h, R.id.img_mUserAvatars, R.id.sl_doodle_edit, R.id.sl_doodle_edit_r, R.id.pen_color_view_right,
        R.id.pen_color, R.id.pen_color_right, R.id.trtc_title_start, R.id.trtc_mp3_ly_small_h, R.id.trtc_mp3_show_up, R.id.doodle_btn_back_right,
        R.id.icon_small_pen_doodle, R.id.icon_small_pen_doodle_right, R.id.icon_text_pen_doodle, R.id.icon_text_pen_doodle_right, R.id.icon_insert_img, R.id.icon_insert_img_right, R.id.icon_draw_pen_doodle, R.id.icon_draw_pen_doodle_right,
        R.id.icon_laser_pen_doodle, R.id.icon_laser_pen_doodle_right, R.id.icon_eraser_pen_doodle, R.id.icon_eraser_pen_doodle_right, R.id.tv_doodle_page, R.id.tv_doodle_page_right,
        R.id.trtc_change_iv, R.id.close_feedbook, R.id.feedbook_open_tv, R.id.trtc_title_start_right, R.id.icon_clean_pen_doodle, R.id.icon_clean_pen_doodle_right, R.id.asy_cancel, R.id.iv_close_room_right,
        R.id.icon_back_doodle, R.id.speak_apply_tv, R.id.trtc_mp3_ly, 2131296524, 2131297333})
    public void onClick(View v) {

        // Taps rejected as fast repeats return before anything else runs, including the popup
        // dismissal below.
        if (Util.isFastDoubleClick()) {
            return;
        }


        // Any open colour or shape popup is closed before the tapped control acts.
        if (codDialog != null && codDialog.isShowing()) {
            codDialog.dismiss();
        }
        if (shapeDialog != null && shapeDialog.isShowing()) {
            shapeDialog.dismiss();
        }

        switch (v.getId()) {
            case R.id.audio_hand:
            case R.id.audio_hand_right:
                // The microphone guard applies only when audio is currently off. If a media item
                // is loaded and its player is playing in a state other than 4, the tap is refused
                // with a toast. When audio is already on, requestAudio runs with no check.
                if (!TRTCPersonManagerControl.getInstance().isEnableAudio()) {

                    if ((videoBean != null) && videoPlayer != null
                        && videoPlayer.isPlaying()
                        && videoPlayer.getCurrentState() != 4) {
                        ToastUtils.show("正在播放音/视频，不能启动麦克风");
                        return;
                    }
                }
                requestAudio();
                break;
            case R.id.m_doodle_title_right:
            case R.id.title_ly_detail:
                //跳转到详情对话框
                mMeetdetailsDialog = new MeetDetailsDialog(this, mRoomDetailBean);
                mMeetdetailsDialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.img_headBackground:
            case R.id.rl_headBackground:
                //键盘隐藏
                InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    //强制隐藏键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                shouOrGoneTitle();
                break;
            case R.id.trtc_title_start:
            case R.id.trtc_title_start_right:
                //跳转到成员对话框
                if (mMeetMemberDialog == null) {
                    mMeetMemberDialog = new JoinMemberDialog();
                    // This is the same playback guard as on the audio buttons, but it applies only
                    // to state type 0; every other type goes straight to onChangeMemberState. The
                    // handler is attached once, when the dialog is first built, and the same
                    // dialog instance is reused on later taps.
                    mMeetMemberDialog.setStateHandler((type, user) -> {
                        if (type == RoomMemberListAdapter.ONCLICK_AUDIO && !TRTCPersonManagerControl.getInstance()
                            .isEnableAudio()) {
                            if ((videoBean != null) && videoPlayer != null
                                && videoPlayer.isPlaying()
                                && videoPlayer.getCurrentState() != 4) {
                                ToastUtils.show("正在播放音/视频，不能启动麦克风");
                                return;
                            }
                        }
                        onChangeMemberState(type, user);
                    });
                }
                mMeetMemberDialog.changeViewMode(RoomMemberListAdapter.VIEW_MODE_CHAIR);
                mMeetMemberDialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.speak_apply_tv:
                //跳转到成员对话框
                if (mMeeting.isHost()) {
                    if (mMeetMemberDialog == null) {
                        mMeetMemberDialog = new JoinMemberDialog();
                        mMeetMemberDialog.setStateHandler((type, user) -> {
                            if (type == RoomMemberListAdapter.ONCLICK_AUDIO && !TRTCPersonManagerControl.getInstance()
                                .isEnableAudio()) {
                                if ((videoBean != null) && videoPlayer != null
                                    && videoPlayer.isPlaying()
                                    && videoPlayer.getCurrentState() != 4) {
                                    ToastUtils.show("正在播放音/视频，不能启动麦克风");
                                    return;
                                }
                            }
                            onChangeMemberState(type, user);
                        });
                    }
                    mMeetMemberDialog.changeViewMode(RoomMemberListAdapter.VIEW_MODE_CHAIR);
                    mMeetMemberDialog.show(getSupportFragmentManager(), "fragment");
                }else   {
                    WebRoomMemberBean bean=TRTCPersonManagerControl.getInstance().ownBean();
                   if (bean!=null){
                       if (mMeeting.isOpenClass()){//课堂 如果成员不为主持人  发起举手
                           if (!TRTCPersonManagerControl.getInstance().isChairMan()){
                               onClickHandup(bean);
                           }
                       }else if (bean!=null){//全体静音

                           if (TRTCPersonManagerControl.getInstance().isIsForbidAudio()){

                               onClickHandup(bean);
                           }
                       }
                   }
                }
                break;
            case R.id.speak_feedbook:

                // A fresh dialog is built on each tap and replaces the previous reference. The key
                // listener is attached before it is shown.
                mCustomDialog = new CustomDialog(NewTRTCMainActivity.this, R.style.customdialogstyle);

                mCustomDialog.setOnKeyListener(keylistener);
                mCustomDialog.show();

                break;
            case R.id.close_feedbook:
                // The first tap creates the chat dialog. Later taps dismiss the existing instance
                // before calling show again.
                if (mMeetChatDialog == null) {
                    mMeetChatDialog = new TrtcChatDialog();
                } else {
                    mMeetChatDialog.dismiss();
                }
                mMeetChatDialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.feedbook_open_tv:
                // Opening or closing the preview resets the unread count and hides the badge
                // either way.
                isOpenFeedBook = !isOpenFeedBook;
                id_chat_recyclerview.setVisibility(isOpenFeedBook ? View.VISIBLE : View.GONE);
                close_feedbook.setVisibility(isOpenFeedBook ? View.VISIBLE : View.GONE);
                message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
                speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
                feedbook_open_tv.setImageResource(isOpenFeedBook ? R.drawable.open_message : R.drawable.keepbook_ice);
                TimUtils.getInstance().resetReadMessageCount();
                tv_chat_num.setVisibility(View.GONE);
                tv_chat_num.setText("");
                break;

            case R.id.iv_more_setting:
            case R.id.img_mUserAvatars:
            case R.id.trtc_more_iv_h:
                //跳转到更多对话框
                if (mMeetMoreDialog == null) {
                    mMeetMoreDialog = new MeetMoreDialog(this);
                    mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
                } else {
                    if (!mMeetMoreDialog.isAdded() && !mMeetMoreDialog.isHidden()) {
                        mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
                    }
                }
                break;
            case R.id.start_local_preview:
            case R.id.start_local_preview_right:
                requestVideo();
                break;
            case R.id.refresh_trtc_all:
                // Only the selected member's network-disabled video flag is cleared before the
                // full-screen video is retried. If the selected id has no member, nothing happens.
                long id = TRTCPersonManagerControl.getInstance().getSelectedUser();
                WebRoomMemberBean memberBean =
                    TRTCPersonManagerControl.getInstance().getMember(id);
                if (memberBean != null) {
                    memberBean.setDisableVideoByNetwork(false);
                    tryRefreshFullVideo();
                }

                break;
            case R.id.iv_close_room:
            case R.id.iv_close_room_right:
                if (mMeeting.isHost()) {
                    TRTCPersonManagerControl personManager = TRTCPersonManagerControl.getInstance();
                    String leaveTitleText;
                    String access = mMeeting.isClass() ? "课程" : "会议";
                    boolean isHostJoin;
                    // The "leave" option is offered only when both the host id and the assistant
                    // id resolve to current members. If either is missing, the title warns that
                    // ending dismisses everyone and only "end" is offered.
                    if (personManager.getMember(mMeeting.getHost_id()) != null
                        && personManager.getMember(mMeeting.getAssistant_id()) != null) {
                        isHostJoin = true;
                        leaveTitleText = mMeeting.isClass() ? "离开课程不会影响课程状态，离开后由老师/助教继续主持" :
                            "离开会议不会影响会议状态，离开后由主持人/助理继续主持";
                    } else {
                        isHostJoin = false;
                        leaveTitleText = mMeeting.isClass() ? "结束课程，将解散所有学员，请谨慎操作" :
                            "结束会议，将解散所有参会者，请谨慎操作";
                    }

                    ActionSheetDialog dialog = new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                    dialog.setTitle(leaveTitleText);
                    if (isHostJoin && mMeeting.isHost()) {
                        dialog.addSheetItem("离开" + access,
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The isRoomClose flag is set before quitRoom is called. It is
                                    // false for a plain leave and true only after an end
                                    // confirmation.
                                    isRoomClose = false;

                                    quitRoom(null);
                                }
                            });
                    }
                    dialog.addSheetItem("结束" + access,
                        ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // isHost is read again when the item is tapped. If it no longer
                                // holds, the tap leaves without ending and without a confirmation.
                                if (mMeeting.isHost()) {

                                    // The two confirmations differ only in wording. Once the board
                                    // has been started, the text tells the host that board content
                                    // is kept for the next entry.
                                    if (mMeeting.isIs_board_started()) {
                                        DialogUtils.showDialog(
                                            NewTRTCMainActivity.this,
                                            "提示", "结束后内容不会被清空，下次进入可继续沿用，确定结束吗?",
                                            new TipDialog.OnClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    isRoomClose = true;
                                                    quitRoom(null);
                                                }
                                            });
                                    } else {
                                        String access =
                                            mMeeting.isClass() ? "课程" : "会议";
                                        DialogUtils.showDialog(
                                            NewTRTCMainActivity.this, "提示",
                                            "确定要结束" + access + "吗?",
                                            new TipDialog.OnClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    isRoomClose = true;
                                                    quitRoom(null);
                                                }
                                            });
                                    }

                                } else {
                                    isRoomClose = false;
                                    quitRoom(null);
                                }
                            }
                        });
                    dialog.show();
                } else {
                    // Non-hosts get a plain leave confirmation, which is skipped if the activity
                    // is finishing.
                    if (mMainActivity != null
                        && !mMainActivity
                        .isFinishing()) {
                        String massage = "确定要离开当前";
                        if (mMeeting.isClass()) {
                            massage = massage + "课程吗？";
                        } else {
                            massage = massage + "会议吗？";
                        }
                        DialogUtils.showDialog3(mMainActivity, "提示", massage, new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View v) {
                                quitRoom(null);
                            }

                            @Override
                            public void onCancelClickConfirm(View v) {
                            }
                        });

                    }
                }
                break;
            case R.id.ly_meeting_share_right:
            case R.id.ly_meeting_share:

                ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).
                    setCanceledOnTouchOutside(true);
                final String contentTem = "禁止他人预览文件";
                final String contentTem2 = "允许他人预览文件";
                // While sharing is active, only the share owner or a host gets the sheet; others
                // get a toast. The preview and edit toggles are added only for the share owner.
                // "End share" is added for both.
                if (mMeeting.isInSharing()) {

                    if (mMeeting.isShareOwner() || TRTCPersonManagerControl.getInstance().isHost()) {
                        if (mMeeting.isShareOwner()) {
                            dialog.addSheetItem(!mMeeting.isOpen_board_preview()
                                    ? contentTem2
                                    : contentTem,
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {


                                        String content = mMeeting.isOpen_board_preview() ? "是否禁止他人预览共享的文件？" : "是否允许他人预览共享的文件？";
                                        if (mMainActivity
                                            != null
                                            && !mMainActivity
                                            .isFinishing()) {
                                            DialogUtils.showDialog3(mMainActivity, "提示", content, new TipDialog.OnTwoClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    WebStartBean bean = new WebStartBean();
                                                    bean.setRoom_code(mMeeting.getRoom_code());
                                                    // The request carries the opposite of the current
                                                    // preview flag. The local flag is flipped only in
                                                    // the success callback, so a failed request leaves
                                                    // mMeeting unchanged.
                                                    bean.setOpen_preview(!mMeeting.isOpen_board_preview());

                                                    WebSocketUtils.getInstance().send("room.board.preview.change", bean, 0, new WebSocketUtils.OnWebRequestListener() {
                                                        @Override
                                                        public void onWebRequest(String method, Object requestBean) {
                                                            mMeeting.setOpen_board_preview(!mMeeting.isOpen_board_preview());
                                                            ToastUtils.show(mMeeting.isOpen_board_preview() ? "已允许他人预览共享的文件" : "已禁止他人预览共享的文件");
                                                        }

                                                        @Override
                                                        public void onWebRequestErr(int id, String method, String errorMessage) {
                                                            ToastUtils.show("修改预览权限失败");
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onCancelClickConfirm(View v) {
                                                }
                                            });
                                        }
                                    }
                                });

                            dialog.addSheetItem(mMeeting.isClose_board_edit()
                                    ? "允许他人编辑白板"
                                    : "禁止他人编辑白板",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {


                                        String content = mMeeting.isClose_board_edit() ? "是否允许他人编辑白板？" : "是否禁止他人编辑白板？";
                                        if (mMainActivity
                                            != null
                                            && !mMainActivity
                                            .isFinishing()) {
                                            DialogUtils.showDialog3(mMainActivity, "提示", content, new TipDialog.OnTwoClickListener() {
                                                @Override
                                                public void onClickConfirm(View v) {
                                                    WebStartBean bean = new WebStartBean();
                                                    bean.setRoom_code(mMeeting.getRoom_code());
                                                    // The request carries the opposite of the current
                                                    // edit-lock flag. mMeeting is updated only when the
                                                    // server answers with success, and the toast reads
                                                    // the flipped value.
                                                    bean.setClose_edit(!mMeeting.isClose_board_edit());

                                                    WebSocketUtils.getInstance().send("room.board.edit.change", bean, 0, new WebSocketUtils.OnWebRequestListener() {

                                                        @Override
                                                        public void onWebRequest(String method, Object requestBean) {
                                                            mMeeting.setClose_board_edit(!mMeeting.isClose_board_edit());
                                                            ToastUtils.show(mMeeting.isClose_board_edit() ? "已禁止他人编辑白板" : "已允许他人编辑白板");
                                                        }

                                                        @Override
                                                        public void onWebRequestErr(int id, String method, String errorMessage) {
                                                            ToastUtils.show("修改白板编辑权限失败");
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onCancelClickConfirm(View v) {
                                                }
                                            });
                                        }


                                    }
                                });
                        }
                        dialog.addSheetItem("结束共享", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // This check compares the room's host id with the local uid,
                                    // not the host check used to open the sheet, so a user who
                                    // passed the gate can still be refused here. The refusal names
                                    // the sharer, falling back to "其他人" when the member or
                                    // nickname is unknown.
                                    if (mMeeting.getHost_id() == SettingUtils.getInstance().ownUid() || mMeeting.isShareOwner()) {
                                        tryStopShare();
                                    } else {
                                        WebRoomMemberBean shareUser = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getSharer_id());
                                        String name = "其他人";
                                        if (shareUser != null && shareUser.getNick() != null) {
                                            name = shareUser.getNick();
                                        }
                                        ToastUtils.show(name + "正在共享，无法进行此操作");
                                    }
                                }
                            });
                        dialog.show();
                    } else {
                        ToastUtils.show("只有共享发起者才能进行此操作");
                    }
                } else {
                    // The "文件库" entry appears only when a non-empty phone key is stored. The other
                    // entries are always added.
                    if (SettingUtils.getInstance().getKeyPhone() != null && !SettingUtils.getInstance().getKeyPhone().equalsIgnoreCase("")) {
                        dialog.addSheetItem("文件库",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (fileFragment == null) {
                                        fileFragment =
                                            new FileDoodleFragment();

                                    }
                                    fileFragment.show(getSupportFragmentManager(), "doodle");
                                }
                            });
                    }

                    dialog.addSheetItem("本地文件",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                requestPermissionFile();


                            }
                        });

                    dialog.addSheetItem("照片", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                startPhotoView();
                            }
                        });
                    dialog.addSheetItem("白板", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // The success callback is empty; only a failure produces a toast.
                                BoardManagerControl.getInstance().appendPureWhiteboard(new BoardManagerControl.ShareControlHandler() {
                                    @Override
                                    public void onSuccess() {


                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        ToastUtils.show("启动白板失败");
                                    }
                                });
                            }
                        });
                    // Outside sharing, this item flips only the local preview flag; no request is
                    // sent.
                    dialog.addSheetItem(!mMeeting.isOpen_board_preview()
                            ? contentTem2
                            : contentTem,
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // This flip takes effect immediately with no confirmation, unlike
                                // the sharing branch, which asks first and waits for the server.
                                mMeeting.setOpen_board_preview(!mMeeting.isOpen_board_preview());

                            }
                        });

                    dialog.show();
                }
                break;
            case R.id.sl_doodle_edit:
            case R.id.sl_doodle_edit_r:
                // The two edit toggles are flipped separately, so they stay in step only if they
                // start in step.
                sl_doodle_edit.setSelected(!sl_doodle_edit.isSelected());
                sl_doodle_edit_r.setSelected(!sl_doodle_edit_r.isSelected());
                editDoodle();
                break;
            case R.id.icon_text_pen_doodle:
            case R.id.icon_text_pen_doodle_right:
                resetTop();
                {

                    iconTextPenDoodle.setImageResource(R.drawable.icon_text_unpen_doodle);
                    iconTextPenDoodle_right.setImageResource(R.drawable.icon_text_unpen_doodle);

                }


                if (mFragment1 != null) {
                    EditMode();
                    // The text size comes from the TEXT entry of the fragment's pen size map.
                    mFragment1.getDoodle().setSize(mFragment1.getMap().get(DoodlePen.TEXT));
                    mFragment1.getDoodleView().setEditMode(true);

                    mFragment1.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    mFragment1.getDoodle().setPen(DoodlePen.TEXT);
                    mDoodleParams.mPen = DoodlePen.TEXT;
                    mDoodleParams.mShape = DoodleShape.HAND_WRITE;

                    // A new input dialog is built on every tap. The listener closes over this
                    // instance, so it dismisses the dialog it belongs to.
                    inputTextDialog = new InputTextDialog(this, defaultInColor, 0,null);
                    inputTextDialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
                        @Override
                        public void OnClick(boolean isShowBackground, String text, int defualtColor, int colors) {

                            // Empty text closes the dialog and adds nothing to the board or the
                            // saved vectors.
                            if (TextUtils.isEmpty(text)) {
                                inputTextDialog.dismiss();
                                return;
                            }
                            onChangeMainColor(colors);


                            String mUID = TRTCPersonManagerControl.getInstance().getmSendID();

                            int drawcolor;

                            // With the background option on, the text is drawn in "#303033" when
                            // colors is 7 and in white otherwise, and the picked colour becomes
                            // the background. With it off, the text uses the picked colour and the
                            // background is 0x00, which is a fully transparent ARGB int.
                            if (isShowBackground) {
                                if (colors == 7) {
                                    drawcolor = ColorUtil.hex2Int("#303033");
                                } else {
                                    drawcolor = ColorUtil.hex2Int("#ffffff");
                                }

                            } else {
                                drawcolor = defualtColor;
                            }

                            DoodleColor coloritem = new DoodleColor(drawcolor);
                            BoardTextBean bean = new BoardTextBean();
                            // ps is the board width times the scale, truncated to an int. For
                            // example, a width of 1280 at scale 1.5 gives 1920.
                            bean.setPs((int) (BoardManagerControl.getInstance().getWBWidth() * BoardManagerControl.getInstance().getScale()));
                            bean.setFontSize(BoardManagerControl.getInstance().defaultFontSize);

                            // This first item is placed at half the view's centre width and
                            // height.
                            DoodleText item = new DoodleText(mUID, mFragment1.getDoodle(),
                                mFragment1.getDoodleView().getDoodleScale(),
                                text,
                                (float) bean.realFontSize(),
                                coloritem,
                                mFragment1.getDoodleView().getCenterWidth() / 2,
                                mFragment1.getDoodleView().getCenterHeight() / 2,
                                false, isShowBackground ? defualtColor : 0x00);


                            mFragment1.getDoodleView().setEditMode(true);

                            mFragment1.getDoodle().setPen(DoodlePen.TEXT);
                            mDoodleParams.mPen = DoodlePen.TEXT;
                            mDoodleParams.mShape = DoodleShape.HAND_WRITE;
                            mFragment1.getDoodle().setColor(new DoodleColor(defualtColor));
                            mFragment1.getDoodle().addItem(item);

                            // The saved y is the item's top plus its bounds height, so the bottom
                            // edge is stored. The fixed colours are written with their "ff" alpha
                            // already included; the picked colour gets "FF" appended to the
                            // int2Hex output. The background colour is saved only when the
                            // background option is on, and is null otherwise.
                            BoardManagerControl.getInstance().saveTextVector(
                                mUID,
                                MiaApplication.serverTimeStamp(),
                                text,
                                isShowBackground?(colors == 7 ?"#303033ff":"#ffffffff"):(ColorUtil.int2Hex(defualtColor)+"FF"),
                                "Arial",
                                bean.getFontSize(),
                                bean.getPs(), item.getLocation().x, item.getLocation().y + item.getBounds().height(),
                                item.getBounds().height(), item.getBounds().width(),isShowBackground?ColorUtil.int2Hex(defualtColor)+"FF":null,true);

                            // After saving, the stored vector is read back by mUID and a second
                            // item is built from it. Its coordinates are translated from board
                            // space into the view, and it is then selected. Both this item and the
                            // centred one are added to the doodle.
                            BoardTextBean textBean =
                                BoardManagerControl.getInstance().textVectorByID(mUID);
                            if (textBean != null) {
                                DoodleText itemtem =
                                    new DoodleText(
                                        textBean.getID(),
                                        mFragment1.getDoodle(),
                                        mFragment1.getDoodleView().getDoodleScale(),
                                        textBean.getText(),
                                        (float) textBean.realFontSize(),
                                        new DoodleColor(isShowBackground?(colors == 7 ? ColorUtil.hex2Int("#303033") : ColorUtil.hex2Int("#ffffff")):ColorUtil.hex2Int(textBean.getColor())),
                                        BoardManagerControl.getInstance()
                                            .translateFromX(
                                                mFragment1
                                                    .getDoodleView(),
                                                textBean.getX()),
                                        BoardManagerControl.getInstance()
                                            .translateFromY(
                                                mFragment1
                                                    .getDoodleView(),
                                                textBean.getY()),
                                        false, isShowBackground ? defualtColor : 0x00);

                                mFragment1.getDoodle().addItem(itemtem);
                                mFragment1.getTouchGestureListener().setSelectedItem(
                                    itemtem,
                                    itemtem.getLocation().x,
                                    itemtem.getLocation().y);
                            }
                            inputTextDialog.dismiss();
                        }
                    });
                    inputTextDialog.show();
                }

                break;

            case R.id.icon_eraser_pen_doodle:
            case R.id.icon_eraser_pen_doodle_right:
                resetTop();

                {
                    iconEraserPenDoodle.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                    iconEraserPenDoodle_right.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                }

                if (mFragment1 != null) {
                    EditMode();
                    mFragment1.getDoodle().setPen(DoodlePen.ERASER);
                    // The eraser turns edit mode off, so touches erase instead of selecting items.
                    mFragment1.getDoodleView().setEditMode(false);
                    mDoodleParams.mPen = DoodlePen.ERASER;
                }
                break;//橡皮
            case R.id.icon_clean_pen_doodle:
            case R.id.icon_clean_pen_doodle_right:

                DialogUtils.showDialog(NewTRTCMainActivity.this,
                    "提示", "是否要清除当前页上所有笔记操作",
                    new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View v) {
                            // Clearing needs both the fragment and a current switch page. The
                            // clear request is sent with the local millisecond time, the server
                            // timestamp and the current page number. Only then is the local doodle
                            // cleared, and this happens whether or not the request succeeds.
                            if (mFragment1 != null
                                && BoardManagerControl.getInstance()
                                .getCurrentSwitchPage() != null) {
                                EditMode();

                                BoardManagerControl.getInstance()
                                    .sendClearVector(System.currentTimeMillis(),
                                        MiaApplication.serverTimeStamp(),
                                        BoardManagerControl.getInstance()
                                            .getCurrentSwitchPage()
                                            .getCurPage(), 0);

                                mFragment1.getDoodle().clear();
                            }

                        }
                    });

                break;//清楚
            case R.id.icon_back_doodle:
                if (mFragment1 != null) {
                    // The edit model is set before undo runs.
                    mFragment1.getDoodleView().setNewEditModel(
                        onDisableEdit);
                    mFragment1.getDoodle().undo();
                }
                break;//撤销
            case R.id.icon_laser_pen_doodle:
            case R.id.icon_laser_pen_doodle_right:
                resetTop();
                // inActivityMark is false for the laser pen and true for the marker. The colour
                // popup receives it as its mark flag.
                inActivityMark = false;


                if (mFragment1 != null) {
                    EditMode();
                    // The laser pen is set up as DoodlePen.COPY with freehand shape, edit mode off
                    // and no selection.
                    mDoodleParams.mPen = DoodlePen.COPY;
                    mDoodleParams.mShape = DoodleShape.HAND_WRITE;
                    mFragment1.getDoodle().setPen(DoodlePen.COPY);
                    mFragment1.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    mFragment1.getDoodleView().setEditMode(false);
                    mFragment1.getTouchGestureListener().setSelectedItem(null, 0f, 0f);
                }

                {
                    // On the horizontal bottom bar the selected tool is shifted by 10dp of top
                    // padding. On the vertical right bar it is shifted by 10dp of left padding.
                    iconLaserPenDoodle.setPadding(0, ViewUtils.dip2px(this, 10), 0, 0);
                    iconLaserPenDoodle_right.setPadding(ViewUtils.dip2px(this, 10), 0, 0, 0);
                }
                break;//激光笔

            case R.id.icon_insert_img:
            case R.id.icon_insert_img_right:

                // Multi-select is on, but maxNum 1 still limits the pick to a single image.
                ISListConfig config = new ISListConfig.Builder()
                    // 是否多选
                    .multiSelect(true)
                    // 确定按钮文字
                    .btnText("确定")
                    // 确定按钮文字颜色
                    .btnTextColor(
                        Color.BLACK
                    )
                    .statusBarColor(Color.parseColor("#FFFFFF"))
                    // 返回图标ResId
                    .backResId(R.drawable.back_btn)
                    .title("选择照片")
                    .titleColor(Color.BLACK)
                    .titleBgColor(Color.parseColor("#FFFFFF"))
                    .allImagesText("所有照片")
                    .needCamera(true)
                    .maxNum(1)
                    .build();
                ISNav.getInstance().toListActivity(this, config, Contents.REQUEST_IMG, 1);
                break;//插入照片
            case R.id.icon_small_pen_doodle:
            case R.id.icon_small_pen_doodle_right:
                resetTop();
                if (mFragment1 != null) {
                    EditMode();
                    mDoodleParams.mPen = DoodlePen.BRUSH;
                    mFragment1.getDoodleView().drawType = 0;
                    mFragment1.getTouchGestureListener().setSelectedItem(null, 0f, 0f);
                    mFragment1.getDoodleView().setMarker(false);
                    mFragment1.getDoodleView().setEditMode(false);
                    mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
                    // The small and large pens both reapply the stored pencil size index. They
                    // differ only in the marker flag.
                    onChangePenSizeWithIndex(currentPencilIndex);
                }

                {
                    iconSmallPenDoodle.setPadding(0, ViewUtils.dip2px(this, 10), 0, 0);
                    iconSmallPenDoodle_right.setPadding(ViewUtils.dip2px(this, 10), 0, 0, 0);

                }
                break;//画笔
            case R.id.icon_large_pen_doodle:
            case R.id.icon_large_pen_doodle_right:
                resetTop();


                inActivityMark = true;

                if (mFragment1 != null) {

                    EditMode();

                    mFragment1.getDoodleView().setMarker(true);
                    mFragment1.getDoodleView().setEditMode(false);

                    mFragment1.getTouchGestureListener().setSelectedItem(null, 0f, 0f);

                    mDoodleParams.mPen = DoodlePen.BRUSH;
                    mFragment1.getDoodleView().drawType = 0;
                    mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
                    onChangePenSizeWithIndex(currentPencilIndex);
                }

                {
                    iconLargePenDoodle_right.setPadding(ViewUtils.dip2px(this, 10), 0, 0, 0);
                    iconLargePenDoodle.setPadding(0, ViewUtils.dip2px(this, 10), 0, 0);
                }
                break;//荧光笔

            case R.id.icon_draw_pen_doodle:
            case R.id.icon_draw_pen_doodle_right:
                showDrawDialog();
                break;
            case R.id.pen_color: //调色板
            case R.id.pen_color_view_right:
            case R.id.pen_color_right:
                if (mFragment1 != null) {
                    EditMode();

                    // The toolbar that does not belong to the current orientation is hidden before
                    // the popup opens: the right bar in portrait, the bottom bar in landscape.
                    if (!isLandscape()) {
                        mMenuToolsRight.setVisibility(View.GONE);
                    } else {
                        menuTools.setVisibility(View.GONE);
                    }
                    codDialog = new CustomOperateDialog(
                        NewTRTCMainActivity.this,
                        inActivityMark, mcolorIndex, mpenSizeIndex);
                    codDialog.setClickedView(v);
                    codDialog.setOffsetY(19);
                    codDialog.setClickListener(
                        new CustomOperateDialog.OnClickCustomButtonListener() {
                            @Override
                            public void onClickColor(int colorIndex,
                                                     int color,
                                                     int drawableId,
                                                     int drawableSmallPenDoodleId,
                                                     int drawableLargePenDoodleId) {
                                mcolorIndex = colorIndex;
                                penColorView.setImageResource(drawableId);
                                iconSmallPenDoodle.setImageResource(
                                    drawableSmallPenDoodleId);
                                iconLargePenDoodle.setImageResource(
                                    drawableLargePenDoodleId);
                                penColorView_right.setImageResource(drawableId);
                                iconSmallPenDoodle_right.setImageResource(
                                    drawableSmallPenDoodleId);
                                iconLargePenDoodle_right.setImageResource(
                                    drawableLargePenDoodleId);
                                mDoodleParams.mColor = color;
                                // The picked colour is also written to the static
                                // DoodleDraw.color, so it is not limited to this doodle.
                                DoodleDraw.color = color;
                                if (mFragment1 != null
                                    && mFragment1.getDoodle() != null) {
                                    mFragment1.getDoodle()
                                        .setColor(new DoodleColor(color));
                                    mFragment1.getDoodleView().setEditMode(false);
                                }
                                codDialog.dismiss();
                            }

                            @Override
                            public void onClickSize(int sizeIndex,
                                                    boolean inActivity,
                                                    int colorIndex) {
                                // Picking a size keeps the popup open, while picking a colour
                                // dismisses it.
                                mpenSizeIndex = sizeIndex;
                                onChangePenSizeWithIndex(sizeIndex);
                            }
                        });
                    codDialog.show();
                }

                break;
            case R.id.tv_doodle_page:
            case R.id.tv_doodle_page_right:


                // Preview opens only when there is a current resource and the user is either the
                // share owner or preview is open. A non-owner gets a toast naming which condition
                // failed. A share owner with no current resource gets nothing.
                if (BoardManagerControl.getInstance().getmCurrentResourceBean() == null || !(mMeeting.isShareOwner() || mMeeting.isOpen_board_preview())) {
                    if (!mMeeting.isShareOwner()) {
                        if (!mMeeting.isOpen_board_preview()) {
                            ToastUtils.show("共享者已禁止他人预览文件");
                            return;
                        } else {
                            if (BoardManagerControl.getInstance().getmCurrentResourceBean() == null) {
                                ToastUtils.show("纯白板无法进行预览");
                                return;
                            }
                        }

                    }
                } else {
                    // The resource must also have a non-empty image list, or nothing opens.
                    if (BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null && !BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().isEmpty()) {
                        Intent intent = new Intent(this, BrowseActivity.class);
                        intent.putExtra("title", BoardManagerControl.getInstance().getmCurrentResourceBean().getTitle());
                        intent.putExtra("id", BoardManagerControl.getInstance().getmCurrentResourceBean().getId());
                        intent.putExtra("type", 2);
                        int fileIndex = 0;
                        if (BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null && !BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().isEmpty()) {
                            if (BoardManagerControl.getInstance().getCurrentSwitchPage() != null) {
                                // Pages are counted from 1 and the browse position from 0, so page
                                // 3 opens at index 2. If there is no current switch page, the
                                // position stays 0.
                                fileIndex = BoardManagerControl.getInstance().getCurrentSwitchPage().getCurPage() - 1;
                            }
                        }


                        intent.putExtra("position", fileIndex);
                        startActivity(intent);
                    }
                }

                break;//预览
            case R.id.trtc_change_iv:
                TrtcHshow();

                // Windowed full screen is left before the landscape request.
                videoPlayer.quitWindowFullscreen();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.id.doodle_btn_back_right:

                videoPlayer.quitWindowFullscreen();
                // The layout helpers and visibility changes run before the orientation request, in
                // both directions.
                if (isLandscape()) {
                    TrtcVshow();
                    SetBottomRetrunLp();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    doodle_btn_back_right.setVisibility(View.VISIBLE);
                    setBottomLp();
                    TrtcHshow();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                break;


            case R.id.trtc_mp3_ly_small_h:
                trtc_mp3_ly_h.setVisibility(View.VISIBLE);
                mp3TitleIsShow = true;
                // The title flag is set to true and then back to false at once whenever a media
                // item is loaded. Each tap posts another 5000 ms hide on a new Handler, and
                // earlier posts are not cancelled.
                if (videoBean != null) {//有音视频时5秒后隐藏


                    mp3TitleIsShow = false;

                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            trtc_mp3_ly_h.setVisibility(View.GONE);
                        }
                    }, 5000);
                }

                break;
            case R.id.trtc_mp3_show_up:
                trtc_mp3_ly_h.setVisibility(View.GONE);
                break;
            case R.id.trtc_add_iv_h:
            case R.id.add_invitation:
                //添加邀请
                if (!isLandscape()) {
                    showInvitation();
                } else {
                    showRightInvitation();
                }

                break;

            case R.id.trtc_mp3_ly:

                mp3_title.setText(videoBean.getTitle());
                mp3_title.setVisibility(mp3_title.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mp3TitleIsShow = true;
                // As with the small title bar, each tap schedules its own 5000 ms hide, so an
                // earlier pending hide can close a title shown by a later tap.
                if (videoBean != null) {//有音视频时5秒后隐藏


                    mp3TitleIsShow = false;
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mp3_title.setVisibility(View.GONE);

                        }
                    }, 5000);
                }

                break;

            case R.id.asy_cancel:
                tryStopShare();
                break;
            case R.id.tv_trtc_top_time_ly:
                // The reminder counter resets on tap, even if the unlock dialog is then cancelled.
                remindSum = 0;
                String content = mMeeting.isClass() ? "确定要解除课程锁定吗？" : "确定要解除会议锁定吗？";
                DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", content, new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        // The unlock request has an empty body. The local lock flag is cleared and
                        // the lock UI refreshed only on success.
                        WebSocketUtils.getInstance().send("room.unlock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String method, Object requestBean) {


                                ToastUtils.show(mMeeting.isClass() ? "课程已解锁" : "会议已解锁");
                                mMeeting.setIs_locked(false);
                                onRefreshOnMeetLickEvent(false);
                            }

                            @Override
                            public void onWebRequestErr(int id, String method, String errorMessage) {
                                ToastUtils.show("解锁失败");
                            }
                        });
                    }
                });

                break;


        }

    }

    /**
     * Static, so the exit text outlives this activity for whatever reads it after it finishes.
     */
    public static String quitMessage;

    private void closeDraw() {
        icon_draw_pen_doodle.setImageResource(R.drawable.icon_draw_pen_doodle);
        icon_draw_pen_doodle_right.setImageResource(R.drawable.icon_draw_pen_doodle);
    }

    /**
     * Toggles edit mode. onDisableEdit true means editing is off, so this call turns it on. It
     * does nothing until mFragment1 exists.
     */
    private void editDoodle() {
        if (mFragment1==null) return;
        if (onDisableEdit) {
            onDisableEdit = false;

            // While restartWhiteboard is set, the top is reset instead of restoring the saved pen,
            // shape and marker.
            if (restartWhiteboard){
                resetTop();
            }else{
                mFragment1.getTouchGestureListener().setSelectedItem(null, 0, 0);
                mFragment1.getDoodleView().setEditMode(false);
                if (mDoodleParams != null) {
                    // An alpha of 0 turns the marker off; any other value turns it on.
                    if (mDoodleParams.mAlpha == 0) {
                        mFragment1.getDoodle().setMarker(false);
                    } else {
                        mFragment1.getDoodle().setMarker(true);
                    }
                    mFragment1.getDoodle().setPen(mDoodleParams.mPen);
                    mFragment1.getDoodle().setShape(mDoodleParams.mShape);
                }
                // Reapply the remembered pen size and colour indexes so the tools match the
                // previous state.
                onChangePenSizeWithIndex(currentPencilIndex);
                onChangeMainColor(defaultIndex);
            }

            trtc_rl_bottom_1.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom_2.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            mMenuToolsRight.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            menuTools.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
            trtc_ll_controller_panel.setVisibility(View.GONE);
            trtc_ll_controller_panel_right.setVisibility(View.GONE);
            iv_close_room_right.setVisibility(View.GONE);
            EditMode();
        } else {
            onDisableEdit = true;

            trtc_ll_controller_panel.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
            trtc_ll_controller_panel_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            iv_close_room_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);

            menuTools.setVisibility(View.GONE);
            mMenuToolsRight.setVisibility(View.GONE);
            trtc_rl_bottom.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            trtc_rl_bottom_1.setVisibility(View.VISIBLE);
            trtc_rl_bottom_2.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);

            EditMode();
        }
        // Top and bottom bars are always shown after either switch.
        setShowingTopBottom(true);
        speak_feedbook.setVisibility(canSendMsg() ? View.VISIBLE : View.GONE);
        message_preview.setVisibility(canOpenChatView() ? View.VISIBLE : View.GONE);
    }

    public void shouOrGoneTitle() {
        // The sound tip is shown exactly when the bars are about to be hidden, and hidden when
        // they are about to show.
        videoPlayer.getTip_sound().setVisibility(isShowingTopBottom ? View.GONE : View.VISIBLE);
        setShowingTopBottom(!isShowingTopBottom);
    }

    // 横屏布局
    private void TrtcHshow() {
        trtc_add_iv_h.setVisibility(View.VISIBLE);
        trtc_more_iv_h.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = id_chat_recyclerview.getLayoutParams();
        int screenw = DpUtil.getScreenSizeWidth(this);
        // The chat list takes a third of the screen width, e.g. 1920 px gives 640 px.
        layoutParams.width = screenw / 3;
        id_chat_recyclerview.setLayoutParams(layoutParams);
        room_time_h.setVisibility(View.VISIBLE);
        doodle_text_right.setText(mMeeting.getTitle());
        trtc_change_iv.setVisibility(View.GONE);
        // The current params are copied so the avatar keeps its size while rules and margins are
        // replaced.
        RelativeLayout.LayoutParams lpuseZu = new RelativeLayout.LayoutParams(img_mUserAvatars.getLayoutParams());
        lpuseZu.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Right margin is a quarter of the screen height, e.g. 1080 px gives 270 px, shifting the
        // avatar left of centre.
        lpuseZu.setMargins(0, 0, (DpUtil.getScreenSizeHeight(this) / 4), 0);
        img_mUserAvatars.setLayoutParams(lpuseZu);
        RelativeLayout.LayoutParams lpfRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpfRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutManager = new LinearLayoutManager(NewTRTCMainActivity.this, LinearLayoutManager.VERTICAL, false);
        headAdapter.setDirection(true);
        mHorizontalScrollView.setLayoutManager(layoutManager);
        mHorizontalScrollView.setLayoutParams(lpfRight);
        // In landscape the head list is vertical and pages four rows of one column.
        gridPagerSnapHelper.setRow(4).setColumn(1);
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(rl_fy.getLayoutParams());
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
        // Leave 90dp on the right for the head list only when it is visible.
        lpRight.setMargins(0, 0, mHorizontalScrollView.getVisibility() == View.GONE ? 0 : ((int) DpUtil.dp2px(NewTRTCMainActivity.this, 90)), 0);
        rl_fy.setLayoutParams(lpRight);

    }

    // 竖屏布局
    private void TrtcVshow() {
        ViewGroup.LayoutParams layoutParams = id_chat_recyclerview.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        id_chat_recyclerview.setLayoutParams(layoutParams);
        trtc_add_iv_h.setVisibility(View.GONE);
        trtc_more_iv_h.setVisibility(View.GONE);
        room_time_h.setVisibility(View.GONE);
        doodle_text_right.setText(mMeeting.getTitle());
        trtc_change_iv.setVisibility(View.VISIBLE);
        // Restores the avatar params saved in img_mUserAvatarslp; that field must be set before
        // portrait layout runs.
        img_mUserAvatars.setLayoutParams(img_mUserAvatarslp);
        headAdapter.setDirection(false);
        layoutManager = new LinearLayoutManager(NewTRTCMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mHorizontalScrollView.setLayoutManager(layoutManager);
        mHorizontalScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // In portrait the head list is horizontal and pages one row of four columns.
        gridPagerSnapHelper.setRow(1).setColumn(4);
        RelativeLayout.LayoutParams lpRv = new RelativeLayout.LayoutParams(rl_fy.getLayoutParams());
        lpRv.addRule(RelativeLayout.ALIGN_PARENT_END);
        lpRv.addRule(RelativeLayout.CENTER_VERTICAL);
        lpRv.setMargins(0, 0, 0, 0);
        rl_fy.setLayoutParams(lpRv);
    }

    private void quitRoom(String reason, String message) {
        MiaLog.logE("TAG", "NewTRTCMainActivity quitRoom reason new " + reason);

        String host = mMeeting.isClass() ? "老师" : "主持人";
        String meeting = mMeeting.isClass() ? "课程" : "会议";

        // Pending posted tasks are dropped so none run after the room is left. mViewHandler is
        // null from here on, so later use must check it.
        if (mViewHandler != null) {
            mViewHandler.removeCallbacksAndMessages(null);
            mViewHandler = null;
        }

        // The meeting bean is stored before the reason is examined. Only a kick-out clears it
        // again.
        ConfigUtil.getInstance().setmMeetingBean(mMeeting);

        if (reason != null) {
            if (reason.equalsIgnoreCase("host_leave")) {
                quitMessage = host + "已离开，" + meeting + "已结束";
            } else if (reason.equalsIgnoreCase("test_room_expire") && mMeeting.isHost()) {
                if (mMeeting.isClass()) {
                    // miaExpireTime is shown in hours, e.g. 2 gives "...最大时长2小时...".
                    quitMessage = "已达到课程最大时长" + miaExpireTime + "小时，系统已经自动结束了你的课程，如需继续使用，请重新发起。";
                } else {
                    quitMessage = "已达到会议最大时长" + miaExpireTime + "小时，系统已经自动结束了你的会议，如需继续使用，请重新发起。";
                }
            } else if (reason.equalsIgnoreCase("no_paid_room_expire")) {
                quitMessage = message;
            } else if (reason.equalsIgnoreCase("room.kickout")) {
                // An empty server message falls back to the default removal text naming the host
                // and the meeting.
                if (message.isEmpty()) {
                    quitMessage = "你已被" + host + "移出" + meeting;
                } else {
                    quitMessage = message;
                }
                ConfigUtil.getInstance().setmMeetingBean(null);
            } else {
                quitMessage = mMeeting.isClass() ? "课程已结束" : "会议已结束";
            }
        } else {
            // quitMessage is static, so a null reason clears any text left from an earlier quit.
            quitMessage = null;
        }

        // Refresh flags are set only when a non-empty phone key is stored.
        if (SettingUtils.getInstance().getKeyPhone() != null && !SettingUtils.getInstance().getKeyPhone().isEmpty()) {
            // isHost() is read before TRTCPersonManagerControl is cleared below, so the host state
            // is still present. Only non-hosts get forceRefreshMeeting.
            Contents.forceRefreshMeeting = !TRTCPersonManagerControl.getInstance().isHost();
            Contents.forceRefreshRecord = true;
        }
        BoardManagerControl.getInstance().setmStateListener(null);

        // exitRoom runs on mTRTCCloud before the shared instance is destroyed further down. Keep
        // that order.
        mTRTCCloud.exitRoom();
        TRTCPersonManagerControl.getInstance().clear();

        TimUtils.getInstance().quitGroup();
        buildLeaveData(isRoomClose);
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        BoardManagerControl.getInstance().stopMeeting();
        NetStateChangeReceiver.unRegisterObserver(this);
        ChatRecordOperation.getInstance().changeMeeting(null);
        // 标记当前没有正在使用的房间
        Contents.IS_IN_ROOM_MEETING = false;
        TRTCCloud.destroySharedInstance();
        clearVideoView();
        // Finish here only for a plain leave. When isRoomClose is set, the room.close reply
        // decides: success loads the summary and an error finishes. With needShowSummary set,
        // nothing here finishes.
        if (!isRoomClose && !needShowSummary) {
            finish();
        }
    }

    /**
     * Same teardown as the two-argument version, but with no no_paid_room_expire branch (room.closed
     * uses the two-argument form). A kick-out always uses the default text.
     */
    private void quitRoom(String reason) {
        MiaLog.logE("TAG", "NewTRTCMainActivity quitRoom reason " + reason);

        String host = mMeeting.isClass() ? "老师" : "主持人";
        String meeting = mMeeting.isClass() ? "课程" : "会议";

        if (mViewHandler != null) {
            mViewHandler.removeCallbacksAndMessages(null);
            mViewHandler = null;
        }

        ConfigUtil.getInstance().setmMeetingBean(mMeeting);

        if (reason != null) {
            if (reason.equalsIgnoreCase("host_leave")) {
                quitMessage = host + "已离开，" + meeting + "已结束";
            } else if (reason.equalsIgnoreCase("test_room_expire") && mMeeting.isHost()) {
                if (mMeeting.isClass()) {
                    quitMessage = "已达到课程最大时长" + miaExpireTime + "小时，系统已经自动结束了你的课程，如需继续使用，请重新发起。";
                } else {
                    quitMessage = "已达到会议最大时长" + miaExpireTime + "小时，系统已经自动结束了你的会议，如需继续使用，请重新发起。";
                }
            } else if (reason.equalsIgnoreCase("room.kickout")) {
                quitMessage = "你已被" + host + "移出" + meeting;
                ConfigUtil.getInstance().setmMeetingBean(null);
            } else {
                quitMessage = mMeeting.isClass() ? "课程已结束" : "会议已结束";
            }
        } else {
            quitMessage = null;
        }

        if (SettingUtils.getInstance().getKeyPhone() != null && !SettingUtils.getInstance().getKeyPhone().isEmpty()) {
            Contents.forceRefreshMeeting = !TRTCPersonManagerControl.getInstance().isHost();
            Contents.forceRefreshRecord = true;
        }
        BoardManagerControl.getInstance().setmStateListener(null);

        mTRTCCloud.exitRoom();
        TRTCPersonManagerControl.getInstance().clear();

        TimUtils.getInstance().quitGroup();
        buildLeaveData(isRoomClose);
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        BoardManagerControl.getInstance().stopMeeting();
        NetStateChangeReceiver.unRegisterObserver(this);
        ChatRecordOperation.getInstance().changeMeeting(null);
        // 标记当前没有正在使用的房间
        Contents.IS_IN_ROOM_MEETING = false;
        TRTCCloud.destroySharedInstance();
        clearVideoView();
        if (!isRoomClose && !needShowSummary) {
            finish();
        }
    }

    private void buildLeaveData(boolean isClose) {
        WebLeaveBean webLeaveBean = new WebLeaveBean();
        webLeaveBean.setRoom_code(mMeeting.getRoom_code());
        if (isClose) {

            // The reply to room.close decides what happens next: success loads the summary and an
            // error finishes the activity.
            WebSocketUtils.getInstance().send("room.close", webLeaveBean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {
                    loadSummary();
                }

                @Override
                public void onWebRequestErr(int code, String msg, String data) {
                    finish();
                }
            });
        } else {
            // room.leave is sent with no listener, so its reply is not handled.
            WebSocketUtils.getInstance().send("room.leave", webLeaveBean, 0, null);
        }
    }

    /*** 邀请好友 ＋ ***/
    SharePopupWindow mSharePopupWindow;
    /*** 邀请好友 - ***/
    SharePopupRightWindow mRightSharePopupWindow;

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
                TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.VIDEO);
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


    @Override
    protected void onDestroy() {
        // The orientation listener is stopped before teardown so it no longer fires into a closing
        // activity.
        mAlbumOrientationEventListener.disable();
        super.onDestroy();
        ToastUtils.cancel();
        // The room is left only while the global flag says a meeting is active.
        if (Contents.IS_IN_ROOM_MEETING) {
            quitRoom(null);
        }
    }

    public void requestAudio() {

        // Prompts name the teacher when the meeting is a class and the host otherwise.
        String PERSON = mMeeting.isClass() ? "老师" : "主持人";
        // Toggles the local microphone: when audio is off it tries to open it, and when it is on
        // it closes it.
        if (!TRTCPersonManagerControl.getInstance().isEnableAudio()) {
            //检测当前能否开启音频
            if (TRTCPersonManagerControl.getInstance().canOpenAudio()) {
                // Without RECORD_AUDIO the permission flow runs, and its grant callback calls this
                // method again. The retry ends because the permission is then held.
                if (XXPermissions.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    // The shared state is marked "opened" before the SDK is unmuted, so the tab
                    // refresh below reads the new state.
                    TRTCPersonManagerControl.getInstance().setIsEnableAudio("opened");
                    mTRTCCloud.muteLocalAudio(false);
                    // Capture is started only when isStartLocalAudio is false. Muting and unmuting
                    // alone does not restart it.
                    if (!isStartLocalAudio)
                        mTRTCCloud.startLocalAudio();
                    updateTabAudioAndVideo();
                    TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
                } else {
                    MiaLog.logi("NewTRTCMainActivity", " 获取RECORD_AUDIO 权限:requestAudio");
                    requestPermissionAudio();
                }
            } else {
                //如果满足这几个条件就弹窗申请开启麦克风
                if (TRTCPersonManagerControl.getInstance().isHost()) {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路麦克风，关闭其他人的麦克风之后再操作");
                } else {
                    WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().ownBean();
                    // A missing own member record is treated like a hand already raised, so no
                    // second request is sent.
                    if (bean == null || bean.isIs_handup()) {
                        ToastUtils.show("等待" + PERSON + "同意你的举手");
                    } else {
                        DialogUtils.showDialog3(mMainActivity, "提示", "举手可向" + PERSON + "申请音频权限，确定要举手吗？", new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View v) {
                                TRTCPersonManagerControl.getInstance().sendHandUpData(true);
                            }

                            @Override
                            public void onCancelClickConfirm(View v) {

                            }
                        });
                    }
                }
            }
        } else {
            //音频已开启时关闭麦克风
            if (TRTCPersonManagerControl.getInstance().isEnableAudio())
                stopLocalAudio();
        }
    }

    /**
     * Null is ignored. A row for the own user toggles the own mic. A host acting on someone else
     * goes through userAudioControl. Any other caller does nothing.
     */
    public void requestAudio(WebRoomMemberBean user) {
        if (user == null)
            return;
        if (user.getUser_id() == SettingUtils.getInstance().ownUid()) {
            requestAudio();
        } else if (TRTCPersonManagerControl.getInstance().isHost()) {
            userAudioControl(user, false);
        }
    }


    /**
     * For the own user this flips the raised-hand state after a confirm. For the host it answers
     * another user's raised hand.
     */
    public void onClickHandup(final WebRoomMemberBean user) {

        if (user == null)
            return;
        if (user.getUser_id() == SettingUtils.getInstance().ownUid()) {
            if (user.isIs_handup()) {
                DialogUtils.showDialog3(mMainActivity, "提示", "确定要放下手吗？", new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        TRTCPersonManagerControl.getInstance().sendHandUpData(false);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {

                    }
                });
            } else {
                String PERSON = mMeeting.isClass() ? "老师" : "主持人";
                DialogUtils.showDialog3(mMainActivity, "提示", "举手可向" + PERSON + "申请音频权限，确定要举手吗？", new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        TRTCPersonManagerControl.getInstance().sendHandUpData(true);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {
                    }
                });
            }
        } else if (TRTCPersonManagerControl.getInstance().isHost()) {
            DialogUtils.showDialog3(mMainActivity, "提示", "同意" + user.getNick() + "打开麦克风吗？", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View v) {
                    TRTCPersonManagerControl.getInstance().sendHandUpResult(user, true);
                }

                // Cancelling is a reply too: it sends a refusal, not just a dismissal.
                @Override
                public void onCancelClickConfirm(View v) {
                    TRTCPersonManagerControl.getInstance().sendHandUpResult(user, false);
                }
            });
        }
    }

    /**
     * 动态申请音频权限
     */
    public void requestPermissionAudio() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // A partial grant only shows a toast and does not retry the microphone.
                if (all) {
                    //有视频未在播放时先刷新视频
                    if (videoBean != null && videoPlayer != null && !videoPlayer.isPlaying()) {
                        setVideoRefrsh();
                    } else {
                        requestAudio();
                    }
                } else {
                    ToastUtils.show("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                // On permanent denial the system settings page is opened with the denied
                // permissions.
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予存储和拍照权限");
                    XXPermissions.startPermissionActivity(NewTRTCMainActivity.this, denied);
                } else {
                    ToastUtils.show("获取存储和拍照权限失败");
                }
            }
        });
    }

    private void requestPermissionVideo() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // On a full grant the camera request is retried through requestVideo.
                if (all) {
                    requestVideo();
                } else {
                    ToastUtils.show("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予摄像头权限");
                    XXPermissions.startPermissionActivity(NewTRTCMainActivity.this, denied);
                } else {
                    ToastUtils.show("获取摄像头权限失败");
                }
            }
        });
    }

    /**
     * Turns microphone capture up to 100 or down to 0 around video playback.
     */
    public void refreshAudioVolume(boolean isEnable) {
        if (mTRTCCloud != null) {
            if (isEnable) {
                // The current capture volume is read before it is overwritten below. This shows
                // whether this call is a real change, so the delayed runnable is only posted on a
                // transition.
                if (mTRTCCloud.getAudioCaptureVolume() <= 0 && TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                    handler.postDelayed(runnable, 2000);
                }
                mTRTCCloud.setSystemVolumeType(2);
                mTRTCCloud.setAudioCaptureVolume(100);
            } else {
                // The notice is shown only when capture was live and the mic is enabled. A
                // repeated disable call leaves the banner alone.
                if (mTRTCCloud.getAudioCaptureVolume() > 0 && TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                    mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                    mTv_trtc_top_join_new_user.setText("播放视频时，将关闭麦克风采集");
                    handler.postDelayed(runnable, 2000);
                }
                mTRTCCloud.setSystemVolumeType(1);
                mTRTCCloud.setAudioCaptureVolume(0);
                // Besides muting capture, an open microphone is fully stopped, so it must be
                // reopened through requestAudio.
                if (TRTCPersonManagerControl.getInstance().isEnableAudio())
                    stopLocalAudio();
            }
        }
    }

    private void exitRoom() {
        mTRTCCloud.stopLocalPreview();
        if (mTRTCCloud != null)
            mTRTCCloud.exitRoom();
    }

    /**
     * 设置视频旋转
     */
    private void setVideoRotation(boolean bVertical) {
        if (bVertical) {
            mTRTCCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        } else {
            mTRTCCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_90);
        }
    }

    /**
     * These lists are parallel. Index i of colorStrings matches index i of colorResources and
     * colorResources_f. All three must keep the same 7-entry order.
     */
    private void initArry() {
        colorStrings.add("#FF3467");
        colorStrings.add("#21A7FF");
        colorStrings.add("#FFA400");
        colorStrings.add("#00CDB1");
        colorStrings.add("#9763FF");
        colorStrings.add("#303033");
        colorStrings.add("#ffffff");

        colorResources.add(R.drawable.pen_color_red);
        colorResources.add(R.drawable.pen_color_blue);
        colorResources.add(R.drawable.pen_color_yellow);
        colorResources.add(R.drawable.pen_color_green);
        colorResources.add(R.drawable.pen_color_violet);
        colorResources.add(R.drawable.pen_color_black);
        colorResources.add(R.drawable.pen_color_white);

        colorResources_f.add(R.drawable.pen_color_red_un);
        colorResources_f.add(R.drawable.pen_color_blue_un);
        colorResources_f.add(R.drawable.pen_color_yellow_un);
        colorResources_f.add(R.drawable.pen_color_green_un);
        colorResources_f.add(R.drawable.pen_color_violet_un);
        colorResources_f.add(R.drawable.pen_color_black_un);
        colorResources_f.add(R.drawable.pen_color_white_un);


        // Pen lists run from size 6 down to 0, so index 0 holds the _6 drawable. The small, large
        // and right-hand variants must keep the same order.
        smallPenResources.add(R.drawable.icon_small_pen_doodle_6);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_5);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_4);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_3);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_2);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_1);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_0);


        largePenResources.add(R.drawable.icon_large_pen_doodle_6);
        largePenResources.add(R.drawable.icon_large_pen_doodle_5);
        largePenResources.add(R.drawable.icon_large_pen_doodle_4);
        largePenResources.add(R.drawable.icon_large_pen_doodle_3);
        largePenResources.add(R.drawable.icon_large_pen_doodle_2);
        largePenResources.add(R.drawable.icon_large_pen_doodle_1);
        largePenResources.add(R.drawable.icon_large_pen_doodle_0);

        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_6);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_5);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_4);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_3);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_2);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_1);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_0);

        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_6);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_5);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_4);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_3);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_2);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_1);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_0);
    }

    /**
     * 设置本地镜像
     */
    public void setLocalViewMirror() {
        // One setting drives both the preview mirror and the encoder mirror, so remote users see
        // the same orientation as the local preview.
        int mirrorType = SettingUtils.getInstance().getKeyVideoMirror() ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        mTRTCCloud.setLocalViewMirror(mirrorType);
        mTRTCCloud.setVideoEncoderMirror(SettingUtils.getInstance().getKeyVideoMirror());
    }

    /**
     * 磨皮和美白
     */
    public void setLocalViewBeauty() {
        TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
        // The style is set on every call. The levels then either apply the fixed values or reset
        // each effect to 0, which turns it off.
        beautyManager.setBeautyStyle(0);
        if (SettingUtils.getInstance().getKeyVideoBeauty()) {
            beautyManager.setBeautyLevel(2.0f);
            beautyManager.setWhitenessLevel(2.0f);
            beautyManager.setRuddyLevel(1.0f);
        } else {
            beautyManager.setBeautyLevel(0);
            beautyManager.setWhitenessLevel(0);
            beautyManager.setRuddyLevel(0);
        }
    }

    /**
     * 开启/关闭重力感应
     */
    private void enableGSensor(boolean bEnable) {
        // When enabled, the SDK follows the device orientation while the UI layout stays fixed.
        if (bEnable) {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT);
        } else {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        }
    }

    private void startPhotoView() {
        // Multi-select is allowed up to 30 images, and no camera entry is shown.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(true)
                // 确定按钮文字
                .btnText("确定")
                // 确定按钮文字颜色
                .btnTextColor(Color.BLACK)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#FFFFFF"))
                // 返回图标ResId
                .backResId(R.drawable.back_btn)
                // 标题
                .title("选择照片")
                // 标题文字颜色
                .titleColor(Color.BLACK)
                // TitleBar背景色
                .titleBgColor(Color.parseColor("#FFFFFF"))
                // 所有图片的显示文字
                .allImagesText("所有照片")
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(30)
                .build();
        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(this, config, Contents.REQUEST_LIST_CODE, 1);
    }

    private void requestPermissionFile() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The folder page opens only when every requested permission is granted.
                        // Its result comes back under request code 2.
                        if (all) {
                            Intent i = new Intent(NewTRTCMainActivity.this, FolderActivity.class);
                            // 打开文件目录选择页面
                            startActivityForResult(i, Contents.REQUEST_FILE_CODE);
                        } else {
                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予存储权限,否则将无法选择本地文件");
                            XXPermissions.startPermissionActivity(NewTRTCMainActivity.this, denied);
                        } else {
                            ToastUtils.show("获取读写权限失败,无法选择本地文件");
                        }
                    }
                });
    }

    //小程序分享缩略图布局
    @BindView(R.id.xiaochengxu_clude_view)
    View mXiaoChengyuLayout;
    private InvitePopupWindow popup;
    private InvitePopupRightWindow popup_riht;

    /**
     * Does nothing until mMeeting is set. Mute state is copied from the meeting only for
     * non-hosts. Video and audio always start "closed", with video not forbidden.
     */
    private void initTRTCPersonManagerControl(){
        if (mMeeting == null ) return ;
        TRTCPersonManagerControl.getInstance().setMeeting(mMeeting);
        if (!TRTCPersonManagerControl.getInstance().isHost())
            TRTCPersonManagerControl.getInstance().setIsForbidAudio(mMeeting.isIs_muted());
        // The activate time is first reformatted to "yyyy-MM-dd HH:mm:ss" and then parsed with
        // that same pattern, so the parse always sees that shape.
        TRTCPersonManagerControl.getInstance().setActivate_time(DateUtils.getStringToDate(DateUtils.formatTrans(mMeeting.getActivate_time(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
        //房间是否开启视频 （开启：打开 | 关闭:closed）
        TRTCPersonManagerControl.getInstance().setIsEnableVideo("closed");
        //房间是否开启音频 （开启：打开 | 关闭:closed）
        TRTCPersonManagerControl.getInstance().setIsEnableAudio("closed");
        //这个人得视频权限是否被禁止
        TRTCPersonManagerControl.getInstance().setIsForbidVideo(false);
    }


    /**
     * Needs mMeeting and mRoomDetailBean set. It sends nothing when the host id is not among the
     * known members.
     */
    public void shareToMiniWX(){
        WebRoomMemberBean host = TRTCPersonManagerControl.getInstance().getMember(mMeeting.getHost_id());
        if(host != null){
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
            miniProgramObject.miniprogramType = 0;//0:正式版
            miniProgramObject.userName = "MINI_PROGRAM_ID_PLACEHOLDER";//小程序原始id
            // Query values are joined as they are, for example
            // "roomID=<code>&opentype=android&avatar=...&range=<range>".
            miniProgramObject.path = "pages/joinMeeting/share?roomID="+mRoomDetailBean.getRoom_code()+"&opentype=android"+"&avatar="+host.getAvatar_url()+"&nick="+host.getNick()+"&formatdate="+DateUtils.formatTrans(mRoomDetailBean.getStart_time(),"yyyy-MM-dd")+"&range="+range+"&title="+mRoomDetailBean.getTitle();//小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
            //小程序消息title
            if(mMeeting.isClass()){
                msg.title = SettingUtils.getInstance().getKeyName()+"邀请你加入课程";
            }else {
                msg.title = SettingUtils.getInstance().getKeyName()+"邀请你加入会议";
            }
            //小程序消息desc
            msg.description = "";
            // The thumbnail is drawn from mXiaoChengyuLayout, so that layout must already have a
            // size. It is then scaled to 540x420.
            Bitmap mTempBmp = BitmapCompressFile.getCacheBitmapFromView(mXiaoChengyuLayout);
            Bitmap newBmp = Bitmap.createScaledBitmap(mTempBmp, 540, 420, true);
            // Android 11 (API R) and later save through saveBitmapToSdCard, and older versions
            // through saveSignImage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                BitmapCompressFile.saveBitmapToSdCard(NewTRTCMainActivity.this,newBmp);
            }else {
                BitmapCompressFile.saveSignImage(NewTRTCMainActivity.this,newBmp);
            }
            mTempBmp.recycle();
            msg.thumbData = BitmapCompressFile.Bitmap2Bytes(newBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;  //目前只支持会话场景
            WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER").sendReq(req);
        }
    }

    /**
     * A new popup replaces the field on each call. Only "save to local" dismisses it; the share
     * actions leave it open.
     */
    private void onShareInvite() {
        popup = new InvitePopupWindow(this, mRoomDetailBean);
        // 显示窗口
        popup.showAsDropDown(mMainLayout, 0, 0);
        popup.setOnClickListener(new InvitePopupWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener(Bitmap bitmap) {//分享到微信
                // Second argument 1 is used for the chat and QQ buttons, 0 for moments.
                onShareWechat(bitmap,1);
            }

            @Override
            public void onShareWeChatCircleClickListener(Bitmap bitmap) {//微信朋友圈
                onShareWechat(bitmap,0);

            }


            @Override
            public void onShareWeQQClickListener(Bitmap bitmap) {//分享到微信
                onShareWechat(bitmap,1);
            }

            @Override
            public void onSaveLocalClickListener(Bitmap bitmap) {//保存到本地
                onSaveLocal(bitmap);
                popup.dismiss();
            }
        });
    }

    /**
     * Landscape counterpart of onShareInvite, and it behaves the same.
     */
    private void onShareRightInvite() {
        popup_riht = new InvitePopupRightWindow(this, mRoomDetailBean);
        // 显示窗口
        popup_riht.showAsDropDown(mMainLayout, 0, 0);
        popup_riht.setOnClickListener(new InvitePopupRightWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener(Bitmap bitmap) {//分享到微信
                onShareWechat(bitmap,1);
            }

            @Override
            public void onShareWeChatCircleClickListener(Bitmap bitmap) {//微信朋友圈
                onShareWechat(bitmap,0);

            }


            @Override
            public void onShareWeQQClickListener(Bitmap bitmap) {//分享到微信
                onShareWechat(bitmap,1);
            }

            @Override
            public void onSaveLocalClickListener(Bitmap bitmap) { //保存到本地
                onSaveLocal(bitmap);
                popup_riht.dismiss();
            }
        });
    }



    /**
     * Rotation is handled here without recreating the activity, so every open popup and dialog is
     * swapped for its counterpart in the new orientation. The right-hand variants are used in
     * landscape and the plain ones in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshViewState();
        // 横竖屏切换时，小窗口悬浮窗回到初始位置
        if (trtcfloatingManage != null && trtcfloatingManage.getView() != null) {
            trtcfloatingManage.getView().moveToInit();
        }
        if (isLandscape()) {
            // View mode 2 gets the whiteboard layout changes. In landscape, an audio item whose
            // status is not "ready" shows the small mp3 bar in place of trtc_change_ly. Portrait
            // undoes this.
            if (mViewMode == 2) {
                if (BoardManagerControl.getInstance().getBoardVideoBean() != null) {
                    if (videoBean != null && videoBean.getKind() != null &&  videoBean.getKind().equalsIgnoreCase("audio")) {
                        if (!videoBean.getStatus().equalsIgnoreCase("ready")) {
                            trtc_mp3_ly_small_h.setVisibility(View.VISIBLE);
                            mp3_title_h.setText(videoBean.getTitle());
                            trtc_change_ly.setVisibility(View.GONE);
                        }
                    }
                }

                if(inputTextDialog!=null&&inputTextDialog.isShowing()){
                    inputTextDialog.setConfigurationChange(true);
                }

            }
            if (mMeetMoreDialog != null && mMeetMoreDialog.isHidden() && mMeetMoreDialog.isVisible()) {
                mMeetMoreDialog.dismiss();
                mMeetMoreDialog = null;
                mMeetMoreDialog = new MeetMoreDialog(NewTRTCMainActivity.this);
                mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
            }
            // 重建聊天窗口
            if (mMeetChatDialog != null && mMeetChatDialog.isHidden() && mMeetChatDialog.isVisible()) {
                mMeetChatDialog.dismiss();
                mMeetChatDialog = null;
                mMeetChatDialog = new TrtcChatDialog();
                mMeetChatDialog.show(getSupportFragmentManager(), "fragment");
            }

            if(mSharePopupWindow!=null&&mSharePopupWindow.isShowing()){
                mSharePopupWindow.dismiss();
                showRightInvitation();
            }

            if(popup!=null&&popup.isShowing()){
                popup.dismiss();
                onShareRightInvite();
            }
            // 处理小窗口大小
            trtcfloatingManage.switchParms(true);
            // TrtcHshow runs when floatingManage is null, when nothing is being shared, or when
            // sharing is on and the floating view is still visible.
            if(floatingManage==null||(BoardManagerControl.getInstance().getMeeting()!=null&&BoardManagerControl.getInstance().getMeeting().isInSharing()&&floatingManage.getVisibility()==View.VISIBLE)||(!BoardManagerControl.getInstance().getMeeting().isInSharing())) {
                TrtcHshow();
            }
        } else {
            if (mViewMode == 2) {
                trtc_change_ly.setVisibility(View.VISIBLE);
                trtc_mp3_ly_small_h.setVisibility(View.GONE);
                trtc_mp3_ly_h.setVisibility(View.GONE);
                if(inputTextDialog!=null&&inputTextDialog.isShowing()){
                    inputTextDialog.setConfigurationChange(false);
                }

            }
            if (mMeetMoreDialog != null && mMeetMoreDialog.isHidden() && mMeetMoreDialog.isVisible()) {
                mMeetMoreDialog.dismiss();
                mMeetMoreDialog = null;
                mMeetMoreDialog = new MeetMoreDialog(NewTRTCMainActivity.this);
                mMeetMoreDialog.show(getSupportFragmentManager(), "fragment");
            }
            // 重建聊天窗口
            if (mMeetChatDialog != null && mMeetChatDialog.isHidden() && mMeetChatDialog.isVisible()) {
                mMeetChatDialog.dismiss();
                mMeetChatDialog = null;
                mMeetChatDialog = new TrtcChatDialog();
                mMeetChatDialog.show(getSupportFragmentManager(), "fragment");
            }
            if(mRightSharePopupWindow!=null&&mRightSharePopupWindow.isShowing()){
                mRightSharePopupWindow.dismiss();
                showInvitation();
            }
            if(popup_riht!=null&&popup_riht.isShowing()){
                popup_riht.dismiss();
                onShareInvite();
            }
            trtcfloatingManage.switchParms(false);
            // Same rule as the landscape branch, using the portrait layout.
            if(floatingManage==null||(BoardManagerControl.getInstance().getMeeting().isInSharing()&&floatingManage.getVisibility()==View.VISIBLE)||(!BoardManagerControl.getInstance().getMeeting().isInSharing())) {
                TrtcVshow();
            }
        }

        // Colour and shape pickers are closed, not repositioned, on every rotation.
        if (codDialog!=null){
            codDialog.dismiss();
        }

        if (shapeDialog!=null){
            shapeDialog.dismiss();
        }

        // The current top/bottom visibility is applied again so the new layout matches it.
        if(isShowingTopBottom){
            setShowingTopBottom(true);
        }else {
            setShowingTopBottom(false);
        }
        // Any pending mViewRun is removed before reposting, so several quick rotations collapse
        // into one run 400 ms after the last one.
        mViewHandler.removeCallbacks(mViewRun);
        mViewHandler.postDelayed(mViewRun, 400);

        MiaLog.logi("TAG","触发切换横竖屏:");
        /*横竖屏切换后，重置画板编辑状态和工具栏*/
        boolean  isCloseEdit = mMeeting.isClose_board_edit()&&!mMeeting.isShareOwner();
        if (!isCloseEdit){
            if ( doodle_ry.getVisibility() == View.VISIBLE){
                onDisableEdit=true;
                trtc_ll_controller_panel.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                trtc_ll_controller_panel_right.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                iv_close_room_right.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                trtc_rl_bottom.setVisibility(isLandscape()?View.VISIBLE:View.GONE);
                trtc_rl_bottom_1.setVisibility(View.VISIBLE);
                trtc_rl_bottom_2.setVisibility(isLandscape()?View.GONE:View.VISIBLE);
                EditMode();
                setShowingTopBottom(true);
                speak_feedbook.setVisibility(canSendMsg()? View.VISIBLE:View.GONE);
                message_preview.setVisibility(canOpenChatView()? View.VISIBLE:View.GONE);
            }
        }



    }

    /* 按 onDisableEdit 设置画板编辑状态并刷新编辑按钮 */
    private void EditMode() {
        if (mFragment1 != null&&mFragment1.getDoodleView()!=null){
            mFragment1.getDoodleView().setNewEditModel(onDisableEdit);
            mFragment1.getDoodleView().setEditMode(onDisableEdit);
            // Clears any selected item so no selection carries across the mode change.
            mFragment1.getTouchGestureListener().setSelectedItem(null, 0.0f, 0.0f);
        }
        mpenSizeIndex = 1;
        mcolorIndex = 0;
        // Buttons show as selected only while editing, that is when onDisableEdit is false.
        sl_doodle_edit.setSelected(!onDisableEdit);
        sl_doodle_edit_r.setSelected(!onDisableEdit);

        if (onDisableEdit){
            tv_doodle_edit.setText("编辑");
            tv_doodle_edit.setTextColor(Color.parseColor("#000000"));
            tv_doodle_edit_right.setText("编辑");
            tv_doodle_edit_right.setTextColor(Color.parseColor("#000000"));
        }else {
            tv_doodle_edit.setText("完成");
            tv_doodle_edit.setTextColor(Color.parseColor("#FFFFFF"));
            tv_doodle_edit_right.setText("完成");
            tv_doodle_edit_right.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Padding is set inside post so it runs after the icon is attached. 15 dp is converted to
     * pixels for the device.
     */
    private void initPan(){
        iconSmallPenDoodle.post(new Runnable() {
            @Override
            public void run() {
                iconSmallPenDoodle.setPadding(0, ViewUtils.dip2px(NewTRTCMainActivity.this,15),0,0);
            }
        });
    }

    // trtc小白板end

    /**
     * Only acts in view mode 2 while active; a null bean or any other mode only logs. Only the
     * share owner moves the pager, while every viewer redraws the current fragment.
     */
    public void refreshWhiteboardView(BoardSwitchPageBean bean) {
        if (!isActive || bean == null) {
            MiaLog.logi("NewTRTCMainActivity", "收到翻页通知为空");
            return;
        }
        if (mViewMode == 2) {
            initViewPage(bean);
            MiaLog.logE("NewTRTCMainActivity", "编辑模式：" + onDisableEdit + "  收到翻页通知:" + bean.getCurPage());
            if (mViewPager != null) {
                int pageValue = 0;
                int totalPage = BoardManagerControl.getInstance().currentResourceTotalPage();
                if (mMeeting.isShareOwner()) {
                    // With fewer than three pages each page has its own slot, so page 1 goes to
                    // slot 0 and page 2 to slot 1.
                    if (totalPage < 3) {
                        pageValue = bean.getCurPage() - 1;
                        lastValue = pageValue;
                    } else {
                        currentPageIndex = bean.getCurPage();
                        mIsOwnDragging = false;
                        isCenter = false;
                        // With three or more pages the pager uses three slots: first page to slot
                        // 0, last page to slot 2, anything between to slot 1. With 5 pages, page 3
                        // goes to slot 1 and page 5 to slot 2.
                        if (bean.getCurPage() == 1) {
                            pageValue = 0;
                            lastValue = 0;
                        } else if (bean.getCurPage() == totalPage) {
                            pageValue = 2;
                            lastValue = 2;
                        } else {
                            pageValue = 1;
                            lastValue = 1;
                        }
                    }
                    if (BoardManagerControl.getInstance().getBoardVideoBean() == null) {
                        clearVideoView();
                    } else {
                        isFloatOnclick = false;
                    }
                    // mFragment1 is only reassigned when the slot changes, so list must hold at
                    // least three fragments.
                    if (mViewPager.getCurrentItem() != pageValue) {
                        mViewPager.setCurrentItem(pageValue, false);
                        mFragment1 = list.get(pageValue);
                    }
                }
                refreshPageInfo();
                // refreshPageInfo still runs even when no fragment is selected yet.
                if (mFragment1 == null) return;
                mFragment1.onSwitchPage(bean.getW(), bean.getH(), bean.getCurPage(),
                        bean.getResizeUrl(), onDisableEdit,mDoodleParams);
                onRefreshVectors(bean);
            }
            return;
        }
        MiaLog.logi("NewTRTCMainActivity", "收到翻页通知为空");
    }


    /**
     * Redraws the stored vectors of bean's page into mFragment1; the doodle view is registered
     * with BoardManagerControl only in mode 2.
     */
    private void onRefreshVectors(BoardSwitchPageBean bean) {
        if (!isActive) return;
        if (bean == null || mFragment1 == null || mFragment1.getDoodleView() == null) return;
        MiaLog.logi("NewTRTCMainActivity", "onRefreshDoodle 当前加载页:" + bean.getCurPage());
        if (mViewMode == 2) {
            BoardManagerControl.getInstance().setDoodleView(mFragment1.getDoodleView());
        }
        if (BoardManagerControl.getInstance().getMeeting().isShareOwner()) {
            if (BoardManagerControl.getInstance().currentResourceTotalPage() < 3) {
                List<BoardVectorBean> list = BoardManagerControl.getInstance().getCurrentPageBoard(bean.getCurPage());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        MiaLog.logi("NewTRTCMainActivity", "onRefreshDoodle 1当页的数据：" + list.get(i).toString());
                        initData(list.get(i), false);
                    }
                }
                // With fewer than three pages the vectors are drawn without clearing or refreshing
                return;
            } else {
                // Cleared first so vectors from the previous page do not stay on the reused
                // fragment.
                mFragment1.getDoodleView().clear();
                List<BoardVectorBean> list = BoardManagerControl.getInstance().getCurrentPageBoard(bean.getCurPage());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        BoardVectorBean vectorBean = list.get(i);
                        initData(vectorBean, false);
                    }
                }
            }
        } else {
            mFragment1.getDoodleView().clear();
            BoardMagnifierBean magnifierBean = null;
            List<BoardVectorBean> list = BoardManagerControl.getInstance().getCurrentPageBoard(bean.getCurPage());
            if (list != null) {
                // The magnifier vector is applied last, after all other vectors are drawn
                for (int i = 0; i < list.size(); i++) {
                    BoardVectorBean vectorBean = list.get(i);
                    // Only the last magnifier in the list is kept, because each one replaces the
                    // one before.
                    if (vectorBean instanceof BoardMagnifierBean) {
                        magnifierBean = (BoardMagnifierBean) vectorBean;
                    } else {
                        initData(vectorBean, false);
                    }
                }
                if (magnifierBean != null) {
                    MiaLog.logi("NewTRTCMainActivity", "获取缩放");
                    initData(magnifierBean, false);
                    // Reset after the zoom is applied, so later page loads do not treat this
                    // viewer as newly joined.
                    DoodleFragmentOne.setIsNewJoin(false);
                }
            }
        }
        mFragment1.getDoodle().refresh();
    }

    //涂鸦文字点击编辑
	public void editDoodleText(final DoodleText doodleText) {
        if(mFragment1==null)return;
        final BoardTextBean boardBean = BoardManagerControl.getInstance().textVectorByID(doodleText.getId());
        if (boardBean == null) return;
        EditMode();
        mFragment1.getDoodle().setSize((float) boardBean.realFontSize());
        mFragment1.getDoodleView().setEditMode(true);
        editId = doodleText.getId();
        mFragment1.getDoodle().setPen(DoodlePen.TEXT);
        mDoodleParams.mPen = DoodlePen.TEXT;
        mDoodleParams.mShape = DoodleShape.HAND_WRITE;
        nowEditdialog = new InputTextDialog(this, ((DoodleColor) doodleText.getColor()).getColor(), doodleText.getBackgroundColor(), doodleText.getText());
        nowEditdialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
            @Override
            public void OnClick(boolean isShowBackground, String value, int color, int index) {
                // An empty value leaves the dialog open and changes nothing.
                if (TextUtils.isEmpty(value)) return;
                onChangeMainColor(index);
                MiaLog.logi("NewTRTCMainActivity", "创建文本大小：" + mFragment1.getDoodle().getSize());
                doodleText.setText(value);
                // With a background the text is drawn white and the chosen color fills the
                // background; without one the chosen color is the text color and the background is
                // 0.
                if (isShowBackground) {
                    DoodleColor mDoodleColor = new DoodleColor(Color.parseColor("#FFffff"));
                    doodleText.setColor(mDoodleColor);
                    doodleText.setBackgroundColor(color);
                } else {
                    DoodleColor mDoodleColor = new DoodleColor(color);
                    doodleText.setColor(mDoodleColor);
                    doodleText.setBackgroundColor(0);
                }
                mFragment1.getDoodle().refresh();
                // "FF" is appended to the hex from int2Hex as an alpha suffix. The saved y is the
                // bottom of the bounds, so y 100 with height 40 is stored as 140.
                BoardManagerControl.getInstance().saveTextVector(boardBean.getID(), MiaApplication.serverTimeStamp(), value, isShowBackground ? (index == 7 ? "#303033ff" : "#ffffffff") : ColorUtil.int2Hex(color) + "FF", boardBean.getFontName(), boardBean.getFontSize(), boardBean.getPs(), doodleText.getLocation().x,
                        doodleText.getLocation().y + doodleText.getBounds().height(),
                        doodleText.getBounds().height(), doodleText.getBounds().width(), isShowBackground ? (ColorUtil.int2Hex(color) + "FF") : null, true);
                // Rebuilt from the saved bean, with coordinates translated back into view space,
                // then selected.
                BoardTextBean textBean = BoardManagerControl.getInstance().textVectorByID(boardBean.getID());
                if (textBean != null) {
                    DoodleText text = new DoodleText(textBean.getID(), mFragment1.getDoodle(), (mFragment1.getDoodleView()).getDoodleScale(), textBean.getText(),
                            (float) textBean.realFontSize(), new DoodleColor(ColorUtil.hex2Int(isShowBackground ? (index == 7 ? "#303033" : "#ffffff") : textBean.getColor())),
                            BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), textBean.getX()),
                            BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), textBean.getY()),
                            false, isShowBackground ? color : 0);
                    mFragment1.getDoodle().addItem(text);
                    mFragment1.getTouchGestureListener().setSelectedItem(text, text.getLocation().x, text.getLocation().y);
                }
                nowEditdialog.dismiss();
            }
        });
        nowEditdialog.show();
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPage(DoodlePreViewEvent event) {
        // event position is zero-based: slot 0 for the first page, slot 1 for the last, slot 2
        // otherwise. onSwitchPage gets it one-based, so position 0 becomes page 1.
        if (event.getPostion() == 0) {
            mFragment1 = list.get(0);
        } else if (event.getPostion() == BoardManagerControl.getInstance().currentResourceTotalPage() - 1) {
            mFragment1 = list.get(1);
        } else {
            mFragment1 = list.get(2);
        }
        BoardManagerControl.getInstance().onSwitchPage(event.getPostion() + 1);
    }


    /**
     * index is one-based into colorStrings. Out-of-range values (0, negative or past the end) fall
     * back to 1, so index 0 reads colorStrings.get(0). colorStrings must not be empty, and every
     * resource list must be at least as long as it.
     */
    private void onChangeMainColor(int index) {
        int position = index;
        if (index <= 0 || index > colorStrings.size()) {
            position = 1;
        }
        mcolorIndex = position;
        defaultIndex = position;
        defaultInColor = ColorUtil.hex2Int(colorStrings.get(position - 1));
        penColorView.setImageResource(colorResources.get(position - 1));
        iconSmallPenDoodle.setImageResource(smallPenResources.get(position - 1));
        iconLargePenDoodle.setImageResource(largePenResources.get(position - 1));
        penColorView_right.setImageResource(colorResources.get(position - 1));
        iconSmallPenDoodle_right.setImageResource(rightSmallPenResources.get(position - 1));
        iconLargePenDoodle_right.setImageResource(rightLargePenResources.get(position - 1));
        // The static draw color and the config color are kept equal to defaultInColor.
        DoodleDraw.color = defaultInColor;
        mDoodleParams.mColor = defaultInColor;
        if (mFragment1 != null && mFragment1.getDoodle() != null) {
            (mFragment1.getDoodle() ).setColor(new DoodleColor(defaultInColor));
            // A color change always leaves edit mode on the current view.
            mFragment1.getDoodleView().setEditMode(false);
        }
    }

    private DoodlePath mCurrDoodlePath;
    private DoodlePrompt mPrompt;
    private DoodlePrompt mPromptImage;
    private IDoodleSelectableItem textItem;
    private String promptColor;

    // Draws a board vector bean (line, text, cursor, image, magnifier or diagram) onto the doodle view.
    public void initData(BoardVectorBean bean, boolean isNew) {
        // Beans received while the activity is inactive are dropped, not queued.
        if (!isActive) {
            return;
        }
        if (mFragment1 != null) {
            if (bean == null)
                return;
            // Video beans draw nothing here.
            if (bean instanceof BoardVideoBean) {
                return;
            } else if (bean instanceof BoardLineBean) {
                BoardLineBean lineBean = (BoardLineBean) bean;
                // A line needs at least one point. Each point is a list holding x at index 0 and y
                // at index 1.
                if (lineBean.getPath() == null || lineBean.getPath().size() == 0)
                    return;
                // These locals shadow the mMoveX/mMoveY fields. The fields are only written
                // through "this." further down.
                float mMoveX = 0;
                float mMoveY = 0;

                mMoveX = BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), lineBean.getPath().get(0).get(0));
                mMoveY = BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), lineBean.getPath().get(0).get(1));
                // Stroke width is scaled from board units to this view. A pixel value of 3 with ps
                // 1000 on a 500 dp default board width gives 1.5 dp, which is then converted back
                // to px.
                float mWidth = DpUtil.px2dip(this, mFragment1.getDoodleView().mDefaultWBWidth) * lineBean.getPixel() / lineBean.getPs();
                float size = ViewUtils.dip2px(this, mWidth);

                // promptColor is a field. It keeps the colour of the last handled bean and is passed
                // to the prompt.
                if (bean.getColor() != null)
                    if (bean.getColor().length() > 7) {
                        promptColor = bean.getColor().substring(0, bean.getColor().length() - 2);
                    } else {
                        promptColor = bean.getColor();
                    }
                else
                    promptColor = colorStrings.get(0);
                int mColor = ColorUtil.hex2Int(promptColor);
                Path path = new Path();
                path.moveTo(mMoveX, mMoveY);
                mFragment1.getDoodleView().setShape(DoodleShape.HAND_WRITE);
                mFragment1.getDoodleView().setScrollingDoodle(true);
                MiaLog.logi("DoodlePath", "线条ID：" + bean.getID());
                mCurrDoodlePath = new DoodlePath(bean.getID(), mFragment1.getDoodle());
                mCurrDoodlePath.setPen(DoodlePen.BRUSH);
                mCurrDoodlePath.setShape(DoodleShape.HAND_WRITE);
                mCurrDoodlePath.setSize(size);
                mCurrDoodlePath.setColor(new DoodleColor(mColor));
                // A marker pen gets alpha 76 of 255, about 30%. Every other type gets 0.
                if (bean.getType().equalsIgnoreCase("markerPen"))
                    mCurrDoodlePath.setAlphas(76);
                else
                    mCurrDoodlePath.setAlphas(0);
                mCurrDoodlePath.updatePath(path);
                mFragment1.getDoodleView().addItem(mCurrDoodlePath);
                float mPreviousX = mMoveX;
                float mPreviousY = mMoveY;
                // Each point becomes the control point of a quadratic segment that ends halfway to
                // the next point, which smooths the stroke. For points (0,0), (10,0), (20,10) the
                // segments end at (5,0) and then (15,5). The curve never reaches the last point,
                // and setPoint only ever receives the previous point.
                for (int i = 1; i < lineBean.getPath().size(); i++) {
                    float moveX = BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), lineBean.getPath().get(i).get(0));
                    float moveY = BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), lineBean.getPath().get(i).get(1));
                    path.quadTo(mPreviousX, mPreviousY, (moveX + mPreviousX) / 2, (moveY + mPreviousY) / 2);
                    mCurrDoodlePath.setPoint(mPreviousX, mPreviousY);
                    mPreviousX = moveX;
                    mPreviousY = moveY;
                }

                if (isNew) {
                    String id = bean.getID();
                    // The prompt is keyed by the part of the ID before the first underscore, so
                    // "abc_12" becomes "abc". An ID without an underscore is used whole.
                    if (id.indexOf("_") != -1) {
                        id = id.substring(0, id.indexOf("_"));
                    }
                    // 绘图线条初始
                    mPrompt = new DoodlePrompt(id, mFragment1.getDoodle(), promptColor, mMoveX, mMoveY);
                    mFragment1.getDoodle().addCursorItem(mPrompt);
                    // Offsets are added to x but subtracted from y. The same sign rule is used
                    // when the path location is shifted below.
                    if (lineBean.getOffset() != null && lineBean.getOffset().size() > 1) {
                        PointF pointF = BoardManagerControl.getInstance().translateFromOffset(mFragment1.getDoodleView(), lineBean.getOffset().get(0), lineBean.getOffset().get(1));
                        mPrompt.setLocation(mMoveX + pointF.x, mMoveY - pointF.y);
                    } else {
                        mPrompt.setLocation(mPreviousX, mPreviousY);
                    }
                }
                // The fields keep the last drawn point while the line is still in progress. They
                // reset to 0 once the bean marks the line as ended.
                if (!lineBean.isEnd()) {
                    this.mMoveX = mPreviousX;
                    this.mMoveY = mPreviousY;
                } else {
                    this.mMoveX = 0;
                    this.mMoveY = 0;
                }
                // The path was changed after the first updatePath call, so it is pushed again here
                // to take in all the quadTo segments.
                mCurrDoodlePath.updatePath(path);
                if (lineBean.getOffset() != null && lineBean.getOffset().size() > 1) {
                    PointF pointF = BoardManagerControl.getInstance().translateFromOffset(mFragment1.getDoodleView(), lineBean.getOffset().get(0), lineBean.getOffset().get(1));
                    mCurrDoodlePath.setmOffset(pointF);
                    mCurrDoodlePath.setLocation(mCurrDoodlePath.getLocation().x + pointF.x, mCurrDoodlePath.getLocation().y - pointF.y);
                }
            } else if (bean instanceof BoardTextBean) {
                BoardTextBean textBean = (BoardTextBean) bean;
                // A non-empty background colour takes precedence over the text colour for the
                // prompt colour in promptColor.
                if (textBean.getBgColor() != null && !textBean.getBgColor().isEmpty()) {
                    if (textBean.getBgColor().length() > 7) {
                        promptColor = textBean.getBgColor().substring(0, textBean.getBgColor().length() - 2);
                    } else {
                        promptColor = textBean.getBgColor();
                    }
                } else {
                    if (bean.getColor() != null)
                        if (bean.getColor().length() > 7) {
                            promptColor = bean.getColor().substring(0, bean.getColor().length() - 2);
                        } else {
                            promptColor = bean.getColor();
                        }
                    else
                        promptColor = colorStrings.get(0);
                }

                mFragment1.getDoodle().setPen(DoodlePen.TEXT);
                if (isNew) {
                    mPrompt = new DoodlePrompt(bean.getID(), mFragment1.getDoodle(), promptColor, BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), textBean.getX()), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), textBean.getY()));
                    mFragment1.getDoodle().addCursorItem(mPrompt);
                }
                MiaLog.logi("NewTRTCMainActivity", "文字大小：" + textBean.realFontSize());
                DoodleText doodleText = new DoodleText(bean.getID(), mFragment1.getDoodle(), mFragment1.getDoodleView().getDoodleScale(), textBean.getText(), (float) textBean.realFontSize(), new DoodleColor(ColorUtil.hex2Int(textBean.getColor())),
                        BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), textBean.getX()), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), textBean.getY()), isNew,
                        textBean != null && textBean.getBgColor() != null && textBean.getBgColor().length() > 6 && !textBean.getBgColor().equalsIgnoreCase("#00000000") ? ColorUtil.hex2Int(textBean.getBgColor()) : 0);
                // textItem always holds the most recently created text item.
                textItem = doodleText;
                mFragment1.getDoodle().addItem(textItem);

            } else if (bean instanceof BoardCursorBean) {
                BoardCursorBean cursorBean = (BoardCursorBean) bean;
                DoodleCursor cursor = new DoodleCursor(bean.getID(), mFragment1.getDoodle(),
                        BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), cursorBean.getX()),
                        BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), cursorBean.getY()));
                mFragment1.getDoodle().addCursorItem(cursor);
            } else if (bean instanceof BoardImageBean) {
                if (bean.getColor() != null)
                    if (bean.getColor().length() > 7) {
                        promptColor = bean.getColor().substring(0, bean.getColor().length() - 2);
                    } else {
                        promptColor = bean.getColor();
                    }
                else
                    promptColor = colorStrings.get(0);

                BoardImageBean imageBean = (BoardImageBean) bean;
                boolean exist = false;
                DoodleBitmap bmp = null;
                // If several items share the ID, the last one wins. A matching item is cast to
                // DoodleBitmap, so an image ID must not collide with another item type.
                for (IDoodleItem items : mFragment1.getDoodleView().getAllItem()) {
                    if (imageBean.getID().equalsIgnoreCase(items.getId())) {
                        exist = true;
                        bmp = (DoodleBitmap) items;
                    }
                }
                if (isNew) {
                    mPromptImage = new DoodlePrompt(bean.getID(), mFragment1.getDoodle(), promptColor, BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), imageBean.getX()), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), imageBean.getY()));
                    mFragment1.getDoodle().addCursorItem(mPromptImage);
                }
                // An already loaded bitmap is reused. The old item is removed and a new one is
                // added with the updated geometry, so no network load is needed.
                if (exist) {
                    // The bean's x,y is a corner. DoodleBitmap receives the centre, at x + w/2 and
                    // y - h/2.
                    DoodleBitmap doodleBitmap = new DoodleBitmap(bean.getID(), mFragment1.getDoodle(), mFragment1.getDoodleView().getDoodleScale(), bmp.getBitmap(), BoardManagerControl.getInstance().translateFromWidth(mFragment1.getDoodleView(), imageBean.getW()), BoardManagerControl.getInstance().translateFromHeight(mFragment1.getDoodleView(), imageBean.getH()), BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), imageBean.getX() + imageBean.getW() / 2.0F), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), imageBean.getY() - imageBean.getH() / 2.0F), isNew);
                    mFragment1.getDoodleView().removeItem(bmp.getId());
                    mFragment1.getDoodle().addItem(doodleBitmap);
                } else {
                    if (mFragment1 == null || mFragment1.getDoodleView() == null)
                        return;
                    // Loading is asynchronous through the application context. The image is added
                    // only when the bitmap arrives, possibly after beans that came later.
                    Glide.with(MiaApplication.getApp()).asBitmap().load(imageBean.getResizeUrl()).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            DoodleBitmap doodleBitmap = new DoodleBitmap(bean.getID(), mFragment1.getDoodle(), mFragment1.getDoodleView().getDoodleScale(), bitmap, BoardManagerControl.getInstance().translateFromWidth(mFragment1.getDoodleView(), imageBean.getW()), BoardManagerControl.getInstance().translateFromHeight(mFragment1.getDoodleView(), imageBean.getH()), BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), imageBean.getX() + imageBean.getW() / 2.0F), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), imageBean.getY() - imageBean.getH() / 2.0F), isNew);
                            mFragment1.getDoodle().addItem(doodleBitmap);
                        }
                    });
                }
            } else if (bean instanceof BoardMagnifierBean) {
                if (bean.getColor() != null)
                    if (bean.getColor().length() > 7) {
                        promptColor = bean.getColor().substring(0, bean.getColor().length() - 2);
                    } else {
                        promptColor = bean.getColor();
                    }
                else
                    promptColor = colorStrings.get(0);

                // Scale and translate the doodle view so that the magnified area fills it
                BoardMagnifierBean magnifierBean = (BoardMagnifierBean) bean;
                float fromWidth = BoardManagerControl.getInstance().translateFromWidth(mFragment1.getDoodleView(), magnifierBean.getW());
                float fromHeight = BoardManagerControl.getInstance().translateFromHeight(mFragment1.getDoodleView(), magnifierBean.getH());
                float width = mFragment1.getDoodleView().getWidth();
                float height = mFragment1.getDoodleView().getHeight();
                float doodleWdith = mFragment1.getDoodleView().getWidth();
                float doodleHeight = mFragment1.getDoodleView().getHeight();
                // This compares aspect ratios so the magnified rectangle is fitted on its limiting
                // side. The inner branches then keep the result at either the centre area's ratio
                // or 16:9, whichever is wider.
                if (width / height > fromWidth / fromHeight) {
                    height = height / magnifierBean.getH();
                    if (mFragment1.getDoodleView().getCenterWidth() / mFragment1.getDoodleView().getCenterHeight() > 16f / 9f) {
                        width = height * 16 / 9;
                        height = (width * mFragment1.getDoodleView().getCenterHeight()) / mFragment1.getDoodleView().getCenterWidth();
                    } else {
                        width = (height * mFragment1.getDoodleView().getCenterWidth()) / mFragment1.getDoodleView().getCenterHeight();
                    }
                } else {
                    width = width / magnifierBean.getW();
                    if (mFragment1.getDoodleView().getCenterWidth() / mFragment1.getDoodleView().getCenterHeight() > 16f / 9f) {
                        height = (width * mFragment1.getDoodleView().getCenterHeight()) / mFragment1.getDoodleView().getCenterWidth();
                    } else {
                        height = width * 9 / 16;
                        width = (height * mFragment1.getDoodleView().getCenterWidth()) / mFragment1.getDoodleView().getCenterHeight();
                    }
                }
                // This turns the fitted size into a single scale factor relative to the view,
                // based on the side that limits the fit.
                if (doodleWdith / doodleHeight > width / height) {
                    width = height / doodleHeight;
                } else {
                    width = width / doodleWdith;
                }
                // The magnifier only zooms in. A factor below 1 is raised to 1.
                if (width < 1)
                    width = 1;
                float offsetX = BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), magnifierBean.getX());
                float offsetY = BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), magnifierBean.getY());
                mFragment1.getDoodleView().setDoodleScale(width, offsetX, offsetY, true);
                float transX = 0;
                // When the scaled centre area is still narrower than the view, it is centred. For
                // example, a centre width of 600 at scale 1.5 gives 900 < 1000 and transX = 600 *
                // (1 - 1.5) / 2 = -150. Otherwise the magnified rectangle is centred in the view.
                if (mFragment1.getDoodleView().getCenterWidth() * width < mFragment1.getDoodleView().getWidth()) {
                    transX = mFragment1.getDoodleView().getCenterWidth() * (1 - width) / 2;
                } else {
                    transX = -(offsetX - fromWidth / 2) * width - (mFragment1.getDoodleView().getWidth() - mFragment1.getDoodleView().getCenterWidth()) / 2.0F + (doodleWdith - fromWidth * width) / 2;
                }
                float transY = 0;
                if (mFragment1.getDoodleView().getCenterHeight() * width < mFragment1.getDoodleView().getHeight()) {
                    transY = mFragment1.getDoodleView().getCenterHeight() * (1 - width) / 2;
                } else {
                    transY = -(offsetY - fromHeight / 2) * width - (mFragment1.getDoodleView().getHeight() - mFragment1.getDoodleView().getCenterHeight()) / 2.0F + (doodleHeight - fromHeight * width) / 2;
                }
                mFragment1.getDoodleView().setDoodleTranslation(transX, transY);

            } else if (bean instanceof BoardDiagramBean) {
                DoodleDraw doodleLine = DoodleDraw.createDoodleDraw(mFragment1.getDoodleView(), bean);
                mFragment1.getDoodle().addItem(doodleLine);
            }
        }
    }

    /**
     * Resets both toolbars, top and right, to the unselected look. Only on the first call
     * (restartWhiteboard starts true) is the small pen selected and the brush restored. After that
     * the flag stays false, and later calls only reset the icons and close drawing.
     */
    private void resetTop() {
        iconSmallPenDoodle.setPadding(0, ViewUtils.dip2px(this,40),0,0);
        iconLargePenDoodle.setPadding(0,ViewUtils.dip2px(this,40),0,0);
        iconLaserPenDoodle.setPadding(0,ViewUtils.dip2px(this,40),0,0);
        iconTextPenDoodle.setImageResource(R.drawable.icon_text_pen_doodle);
        iconEraserPenDoodle.setImageResource(R.drawable.icon_eraser_pen_doodle);

        iconSmallPenDoodle_right.setPadding(ViewUtils.dip2px(this,40),0,0,0);
        iconLargePenDoodle_right.setPadding(ViewUtils.dip2px(this,40),0,0,0);
        iconLaserPenDoodle_right.setPadding(ViewUtils.dip2px(this,40),0,0,0);
        iconTextPenDoodle_right.setImageResource(R.drawable.icon_text_pen_doodle);
        iconEraserPenDoodle_right.setImageResource(R.drawable.icon_eraser_pen_doodle);
        if (restartWhiteboard) {
            // The selected tool is marked by a 10 dp inset instead of 40 dp.
            iconSmallPenDoodle.setPadding(0,ViewUtils.dip2px(this,10),0,0);
            iconSmallPenDoodle_right.setPadding(ViewUtils.dip2px(this,10),0,0,0);
            mDoodleParams.mPen = DoodlePen.BRUSH;
            if (mFragment1 != null) {
                mFragment1.getTouchGestureListener().setSelectedItem(null, 0, 0);
                mFragment1.getDoodleView().setMarker(false);
                mFragment1.getDoodleView().setEditMode(false);
                mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
                // The pen was just set to BRUSH and marker mode turned off, so this call picks
                // from the pencil table, not the marker one.
                onChangePenSizeWithIndex(currentPencilIndex);
                onChangeMainColor(defaultIndex);
            }
        }
        restartWhiteboard = false;
        closeDraw();
    }

    private void onChangePenSizeWithIndex(int index) {
        if (mFragment1 != null) {
            int size;
            // The pencil keeps alpha 0 and the marker uses 92. Both are written to the shared
            // params and to the doodle.
            int al = 0;
            if (mFragment1.getDoodleView().isMarker()) {
                // Only indexes at or past the end are caught here; they fall back to entry 1, and
                // index 1 is stored as the current one.
                if (index < markerPenSize.length) {
                    size = markerPenSize[index];
                } else {
                    size = markerPenSize[1];
                    index = 1;
                }
                al = 92;
                currentMarkerPanIndex = index;
            } else {
                if (index < pencilSize.length) {
                    size = pencilSize[index];
                } else {
                    size = pencilSize[1];
                    index = 1;
                }
                currentPencilIndex = index;
            }
            BoardManagerControl.getInstance().currentLineWidth = size;
            mDoodleParams.mPaintSize = size;
            // Width scales with the board: size dp times the board's default width in dp over 960,
            // then back to px. Size 3 on a board 960 dp wide draws 3 dp; on a 480 dp board it
            // draws 1.5 dp.
            mFragment1.getDoodle().setSize(ViewUtils.dip2px(this,(float) size *DpUtil.px2dip(this,mFragment1.getDoodleView().mDefaultWBWidth) /960f));
            mDoodleParams.mAlpha = al;
            mFragment1.getDoodle().setAlpha(al);
        }
    }

    private void onShareWechat(Bitmap mBitmap, int maxjine) {
        SHARE_MEDIA media;
        // 0 shares to a WeChat chat; any other value shares to WeChat Moments.
        if (maxjine == 0) {
            media = SHARE_MEDIA.WEIXIN;
        } else {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        ShareUtils.shareImage(mActivity, mBitmap, "", media);
    }

    private void onSaveLocal(Bitmap mBitmap){
        // From Android 11 (API 30) on, a different save helper is used. Both paths show the same
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BitmapCompressFile.saveBitmapToSdCard(this, mBitmap);
        } else {
            BitmapCompressFile.saveSignImage(this, mBitmap);
        }
        ToastUtils.show("已保存文件至Mia文件夹内");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are forwarded, always with AutoAppend false.
        if (resultCode == RESULT_OK) {
            appendNewShare(requestCode, false, data);
        }
    }

    public void appendNewShare(int requestCode, boolean AutoAppend, Intent data) {
        if (data != null) {
            // Request 5 uses only the first path. It is decoded to a bitmap, then uploaded, and
            // the uploaded address plus the bitmap become a board image.
            if (requestCode == Contents.REQUEST_IMG) {
                MiaLog.logi("TAG","图片：" + data.getStringArrayListExtra("result"));
                final ArrayList<String> result = data.getStringArrayListExtra("result");
                if (result != null && result.size() > 0) {
                    // Loading with the application context keeps the request from being tied to
                    // this activity's lifecycle.
                    Glide.with(MiaApplication.getApp()).asBitmap().load(result.get(0)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils.show("加载图片失败");
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The loading dialog opens only after decoding succeeds. Only
                            // onSuccess hides it.
                            showLoading("正在上传图片");
                            TRTCPersonManagerControl.getInstance().sendImage(NewTRTCMainActivity.this, result.get(0), new LooperThread.LooperThreadCallBack() {
                                @Override
                                public void onSuccess(String s, long totalSize) {
                                    BoardImageBean bean = BoardManagerControl.getInstance().addVectorImage(s, bitmap);
                                    initData(bean, false);
                                    hideLoading();
                                }

                                @Override
                                public void onFailure(String error, Object o) {

                                }

                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }
                            });
                        }
                    });

                }
            } else if (requestCode == Contents.REQUEST_LIST_CODE) {
                MiaLog.logi("NewTRTCMainActivity", "图片：" + data.getStringArrayListExtra("result"));
                ArrayList<String> result = data.getStringArrayListExtra("result");
                if (result != null && result.size() > 0) {
                    BoardManagerControl.getInstance().appendImages(result, AutoAppend, new BoardManagerControl.ShareControlHandler() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            hideLoading();
                            ToastUtils.show(message);
                        }
                    });
                }
            }else if (requestCode == Contents.REQUEST_FILE_CODE) {
                FileInfo fileInfo = data.getParcelableExtra("updata_file_info");
                BoardManagerControl.getInstance().appendFile(fileInfo, AutoAppend, new BoardManagerControl.ShareControlHandler() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        hideLoading();
                        ToastUtils.show(message);
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
            if (mViewMode == 2) { // 窗口模式不响应
                return true;
            }
            // Without a live static activity to host the dialog, the key falls through to the
            // default back behaviour.
            if (mMainActivity == null || mMainActivity.isFinishing()) {
                return super.onKeyDown(keyCode, event);
            }
            // Hosts and other members see the same dialog except for the word "end" or "leave".
            // Either confirm calls quitRoom(null), and the wording follows mMeeting.isClass().
            if (TRTCPersonManagerControl.getInstance().isHost()) {
                DialogUtils.showDialog3(mMainActivity, "提示", "确定要结束当前" + (!mMeeting.isClass() ? "会议吗？" : "课程吗？"), new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        quitRoom(null);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {

                    }
                });
            } else {
                DialogUtils.showDialog3(mMainActivity, "提示", "确定要离开当前" + (!mMeeting.isClass() ? "会议吗？" : "课程吗？"), new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        quitRoom(null);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {

                    }
                });
            }
            // Back is always consumed here; the room is left only through the dialog's confirm.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.new_trtc_main_layout;
    }

    @Override
    public void onGlobalLayout() {

    }

    public void showGuideView() {

    }

    /**
     * Callbacks reach the activity through a weak reference, and each one returns early once the
     * activity has been collected.
     */
    private class TRTCCloudListenerImpl extends TRTCCloudListener {
        private WeakReference<NewTRTCMainActivity> mWefActivity;

        public TRTCCloudListenerImpl(NewTRTCMainActivity activity) {
            super();
            mWefActivity = new WeakReference<NewTRTCMainActivity>(activity);
        }

        @Override
        public void onEnterRoom(long result) {
            MiaLog.logE("NewTRTCMainActivity", "onEnterRoom: elapsed = " + result);
            NewTRTCMainActivity activity = mWefActivity.get();
            if (activity != null) {
                // TRTC reports a non-negative elapsed time on success and a negative error code on
                // failure.
                if (result >= 0) {
                    activity.isEnteredRoom = true;
                    // With audio enabled the local track is unmuted; otherwise local audio is
                    // stopped.
                    if (TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                        activity.mTRTCCloud.muteLocalAudio(false);
                    } else {
                        activity.stopLocalAudio();
                    }
                    mTRTCCloud.setAudioPlayoutVolume(100);

                    mTRTCCloud.muteAllRemoteAudio(false);
                    TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.USER);
                    // A board video that already exists when the room is entered is applied again
                    // now that audio is set up.
                    if (BoardManagerControl.getInstance().getBoardVideoBean() != null) {
                        activity.videoBean = BoardManagerControl.getInstance().getBoardVideoBean();
                        activity.setVideoRefrsh();
                    }

                } else {
                    DialogUtils.showDialog1(activity, "错误提示", "无法加入" + (mMeeting.isClass() ? "课程" : "会议") + "，请关闭App之后重试", new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View v) {
                            activity.quitRoom(null);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            MiaLog.logi("NewTRTCMainActivity", "onError: errCode = " + errCode + " errMsg = " + errMsg);
            NewTRTCMainActivity activity = mWefActivity.get();
            if (activity != null) {
                // 麦克风或摄像头出错时重新申请
                if (errCode == -1317
                        || errCode == -1302
                ) {
                    if (TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                        activity.requestAudio();
                    }

                } else if (errCode == -1314
                        || errCode == -1301
                ) {
                    if (TRTCPersonManagerControl.getInstance().isEnableVideo()) {
                        activity.requestVideo();
                    }
                }
            }
        }

        @Override
        public void onUserEnter(String userId) {
            MiaLog.logi("NewTRTCMainActivity", "onUserEnter: userId = " + userId);

        }

        @Override
        public void onUserExit(String userId, int reason) {
            MiaLog.logi("NewTRTCMainActivity", "onUserExit: userId = " + userId + " reason = " + reason);
            // An exiting user is also marked as having no audio, so their audio state does not
            // linger.
            onUserAudioAvailable(userId, false);
        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            MiaLog.logi("NewTRTCMainActivity", "onUserVideoAvailable: userId = " + userId + " available = " + available);
            // User ids are parsed as numeric member ids; a non-numeric id throws
            // NumberFormatException before any state changes.
            long id = Long.valueOf(userId);
            WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(id);
            // A missing member only skips the flag update. Stopping the view and the type-2
            // refresh still run.
            if (member != null) {
                member.setVideoTrtcAvalible(available);
            }
            if (!available) {
                NewTRTCMainActivity activity = mWefActivity.get();
                if (activity != null) {
                    activity.stopVideoView(id);
                }
            }
            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.VIDEO);

        }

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
            TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.VIDEO);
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
                                        TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.VIDEO);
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

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {
    }
}
