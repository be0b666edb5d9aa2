package com.solnevia.miatable.biz.doodle.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.WhiteboardListBean;
import com.solnevia.miatable.bean.WhiteboardWbidBean;
import com.solnevia.miatable.bean.board.BoardClearBean;
import com.solnevia.miatable.bean.board.BoardServiceAppend;
import com.solnevia.miatable.bean.board.MeetingRecordingNotificationBean;
import com.solnevia.miatable.bean.board.WebBoardPageBean;
import com.solnevia.miatable.bean.board.WebOperationBean;
import com.solnevia.miatable.bean.board.WebResBoardStartBean;
import com.solnevia.miatable.bean.board.WebStartBean;
import com.solnevia.miatable.bean.doodle.BoardCursorBean;
import com.solnevia.miatable.bean.doodle.BoardDiagramBean;
import com.solnevia.miatable.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.miatable.bean.doodle.BoardImageBean;
import com.solnevia.miatable.bean.doodle.BoardLineBean;
import com.solnevia.miatable.bean.doodle.BoardRemoveBean;
import com.solnevia.miatable.bean.doodle.BoardSwitchPageBean;
import com.solnevia.miatable.bean.doodle.BoardTextBean;
import com.solnevia.miatable.bean.doodle.BoardTimBaseBean;
import com.solnevia.miatable.bean.doodle.BoardVectorBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.miatable.bean.doodle.core.BoardSendTimBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimReceiveMessageBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimSwitchPageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimVectorDataBaseBean;
import com.solnevia.miatable.biz.doodle.view.DoodleView;
import com.solnevia.miatable.biz.file.utils.FileManagerControl;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.event.OnRecordEvent;
import com.solnevia.miatable.event.OnRefreshMeetEvent;
import com.solnevia.miatable.updatafile.model.FileInfo;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.imsdk.TIMCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Reached through getInstance. deInit only drops the static reference, so the next getInstance
 * builds an instance with empty caches; WebSocket handlers and the Timer stay with the instance
 * that registered them until stopMeeting and resetShare release them.
 */
public class BoardManagerControl {

    public DetailRequestBean getmCurrentResourceBean() {
        return mCurrentResourceBean;
    }

    private static String TAG = "BoardManagerControl";

    public void setmCurrentResourceBean(DetailRequestBean mCurrentResourceBean) {
        this.mCurrentResourceBean = mCurrentResourceBean;
    }

    /**
     * The DetailRequestBean that obtainDetails most recently sent for loading; set when a request
     * starts and reset to null when its callback removes the entry, and also by resetShare.
     */
    private DetailRequestBean currentObtainDetail;

    public WebJoinRoomBean getMeeting() {
        return meeting;
    }

    /**
     * 会议对象
     */
    private WebJoinRoomBean meeting;

    /**
     * 高度
     */
    private int mBoardHeight;
    /**
     * 宽度
     */
    private int mBoardWidth;


    public int getBoardHeight() {
        return mBoardHeight;
    }

    public void setBoardHeight(int mBoardHeight) {
        this.mBoardHeight = mBoardHeight;
    }

    public int getBoardWidth() {
        return mBoardWidth;
    }

    public void setBoardWidth(int mBoardWidth) {
        this.mBoardWidth = mBoardWidth;
    }

    private long nowRecordTime = 0;

    /**
     * Stamps the current time in whole seconds the first time it is read while zero, so every
     * later read returns that same value until setNowRecordTime or stopMeeting puts it back to 0.
     * For example a clock reading of 5,250 ms stores 5.
     */
    public long getNowRecordTime() {
        if(nowRecordTime == 0){
            nowRecordTime = System.currentTimeMillis()/1000;
        }
        return nowRecordTime;
    }

    public void setNowRecordTime(long nowRecordTime) {
        this.nowRecordTime = nowRecordTime;
    }

    public BoardVideoBean getBoardVideoBean() {
        return boardVideoBean;
    }

    /**
     * User id of the sharer as last given to setCurrentOwner; 0 means nobody shares. resetShare
     * only clears the meeting's sharing flags while this is 0 or less.
     */
    private long currentOwner;
    private BoardVideoBean boardVideoBean;

    /**
     * Send gate for sendTimVector: set while a TIM message is in flight and left set after
     * repeated TIM failures, so the 100 ms timer skips sending until a callback or setBusy clears
     * it. Being static, it outlives an instance dropped by deInit.
     */
    private static boolean isBusy = false;

    /**
     * Board id and page index together form the key returned by getCurPageID, which selects every
     * per-page cache. Both are read at the moment of use, so a cache write made after a page
     * change lands in the new page.
     */
    private long mCurrentWbid = 0;
    private int mPageIndex = 0;
    /**
     * True once a board has just been started locally or announced by room.board.started; while it
     * is set, loadLocalVectors draws from the local page cache instead of asking the server.
     * switchToPage clears it when the board id changes.
     */
    private boolean mIsNewBoard = false;

    //上一次触发白板刷新的时间
    private Long lastTriggleWbUpdateDate = 0L;

    //DoodleView 白板控制器
    private DoodleView mDoodleView;

    /**
     * Set by MyTimer2 when it hands a batch to sendMiaServerVector and cleared by that request's
     * reply or final failure; while it is set no new batch is taken. sendingVectorToMiaCounter
     * counts the 1 s ticks spent waiting and clears the flag after more than 10.
     */
    private boolean isSendingVectorToMia = false;
    private int sendingVectorToMiaCounter = 0;

    /**
     * Holds the image list or FileInfo of the upload started by appendImages or appendFile until
     * it ends. While it is non-null a second upload is refused and checkShareStatus keeps this
     * user's board lock.
     */
    private Object uplaodFiles = null;
    private int uploadConvertCount = 0; //转换中回调次数

    /**
     * Time of the last append message whose images were accepted; receiveAppendResource reports
     * unfinished conversion progress to the listener only when more than 10 s have passed since
     * it.
     */
    private Date lastDetailUpdateDate = new Date();

    /**
     * 获取当前资源对象
     */
    private DetailRequestBean mCurrentResourceBean = null;
    /**
     * 未转换完成的白板 ，等转换完成后开启新白板
     */
    private DetailRequestBean mAppendResource = null;
    /**
     * 是否刷新白板列表
     */
    private boolean forceRefreshWbList = false;
    /**
     * 资源列表
     */
    private ArrayList<DetailRequestBean> mResourcesList = new ArrayList<>();
    /**
     * 资源id 映射表
     */
    private Map<Long, DetailRequestBean> mResourceMap = new HashMap<>();

    /**
     * 打开APP时拉取默认白板需请求的详细信息列表
     */
    private ArrayList<DetailRequestBean> mDetailList = new ArrayList<>();


    //矢量发送定时器
    private Timer mTimer;


    //纯白板标题序号
    private int spaceWbIndex = 0;

    //所有的矢量数据
    private Map<String,List<BoardVectorBean>> mListMap = new HashMap<>();

    /**
     * For each page key, the stored vectors by their ID. saveNewVec merges into the same objects
     * it places in mListMap, so both structures see every merge; callbacks in parseReceiveVector
     * read the merged object from here.
     */
    private Map<String,Map<String,BoardVectorBean>> mAllCurrentBoardVector = new HashMap<>();

    /**
     * Only ever cleared, by resetShare and clearView.
     */
    private List<TimMessageDataBaseBean> mPreServerCacheBoard1 = new ArrayList<>();
    /**
     * Outgoing TIM queue. addNewVector appends to or merges into its last entry, sendTimVector
     * removes batches from its head, and a failed send puts its batch back at the front so the
     * order is kept.
     */
    private List<BoardVectorBean> mPreTimCacheBoardVector = new ArrayList<>();

    /**
     * 待发送到mia服务器的矢量缓存
     */
    private List<BoardVectorBean> mPreMiaBoardVector = new ArrayList<>();

    /**
     * Number of vector batches the server acknowledged, per page key. MyTimer2 sends a snapshot of
     * the current page on each tick while that page's count is above 50.
     */
    private Map<String,Integer> mVectorOperateCountPerPage = new HashMap<>();

    /**
     * 页面切换至少在大页面之间延缓1S 刷新
     */
    private Handler handler = new Handler();
    /**
     * The delayed loadLocalVectors posted by sendTimSwitchPage; kept so the next successful switch
     * can cancel it before deciding whether to post another.
     */
    private Runnable switchPageRun = null;

    public DoodleView getDoodleView() {
        return mDoodleView;
    }

    /**
     * 设置控制器对象
     *
     * @param doodleView 白板控制器
     */
    public void setDoodleView(DoodleView doodleView) {
        mDoodleView = doodleView;
    }

    public float defaultFontSize = 20.0f;
    /**
     * Stroke width and ps value written onto every line that saveVectorLine creates; changing them
     * affects only strokes made afterwards.
     */
    public int currentLineWidth = 2;
    public int currentPixelSize = 960;
    /**
     * Vector event receivers by caller key. Every dispatch loop holds this map's monitor, as do
     * setVectorListener and removeBoardListener, so the key set cannot change while it is
     * iterated.
     */
    private Map<Object, OnVectorListener> mVectorListeners = new HashMap<>();
    /**
     * Vector ID to TIM sender id for vectors drawn or removed by others. OnReceiveRemoteVectors
     * fills it and nickForVectorID reads it; it is emptied when a remote page switch arrives and
     * by resetShare.
     */
    private Map<String, String> vectorOwner = new HashMap<>();

    private ShareStateListener mStateListener;

    public ShareStateListener getmStateListener() {
        return mStateListener;
    }

    public void setmStateListener(ShareStateListener mStateListener) {
        this.mStateListener = mStateListener;
    }

    private void convertTimerChange(final DetailRequestBean mr) {
    }

    /**
     * Creates the instance on first use, checking again inside the class lock so a thread that
     * waited on the lock reuses the instance another thread just built.
     */
    public static BoardManagerControl getInstance() {
        if (null == sInstance) {
            synchronized (BoardManagerControl.class) {
                if (null == sInstance) {
                    sInstance = new BoardManagerControl();
                }
            }
        }
        return sInstance;

    }

    /**
     * Only the static reference is dropped here; the WebSocket handlers registered by startMeeting
     * are removed by stopMeeting, and the Timer is cancelled by resetShare.
     */
    public static void deInit() {
        Log.e("TAG","BoardManagerControl deInit");
        if (sInstance != null) {
            Log.e("TAG","BoardManagerControl deInit "+sInstance.meeting);
            synchronized (BoardManagerControl.class) {
                sInstance = null;
            }
        }
    }

    private static BoardManagerControl sInstance;

    /**
     * Adding with an existing key replaces that key's listener. Each listener receives every
     * vector, remove, clear, page and send-error event dispatched by this class.
     */
    public void setVectorListener(Object key, OnVectorListener mBoardListener) {
        synchronized (mVectorListeners) {
            mVectorListeners.put(key, mBoardListener);
        }
    }

    public void removeBoardListener(Object key) {
        synchronized (mVectorListeners) {
            mVectorListeners.remove(key);
        }
    }

    /**
     * One Timer thread runs both tasks, each first firing at once: MyTimer1 every 100 ms sends
     * queued vectors over TIM, MyTimer2 every 1000 ms forwards to the server what TIM accepted.
     * The null check makes repeated calls from switchToPage and onSwitchPage no-ops. resetShare
     * cancels and nulls the Timer, so the next page switch starts a new one.
     */
    public void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new MyTimer1(), 0, 100);
            mTimer.schedule(new MyTimer2(), 0, 1000);
        }
    }

    class MyTimer1 extends TimerTask {
        @Override
        public void run() {
            sendTimVector();
        }
    }

    class MyTimer2 extends TimerTask {
        @Override
        public void run() {
            // A new batch is taken only when vectors wait and no earlier batch is still out.
            if (mPreMiaBoardVector.size() > 0 && !isSendingVectorToMia) {
                isSendingVectorToMia = true;
                sendingVectorToMiaCounter = 0;
                // The pending list is copied and emptied under its lock, so addVectorToMiaCache,
                // called from TIM success callbacks, keeps appending to the live list while this
                // copy is sent.
                List<BoardVectorBean> mPreMiaBoardVector1 = new ArrayList<>();
                synchronized (mPreMiaBoardVector) {
                    mPreMiaBoardVector1.addAll(mPreMiaBoardVector);
                    mPreMiaBoardVector.clear();
                }
                sendMiaServerVector(mPreMiaBoardVector1,0);
            } else {
                // Covers a batch whose reply never comes: the flag set on one tick is followed by
                // ten ticks that only count, and the eleventh resets it, so sending resumes about
                // 11 s later.
                if (isSendingVectorToMia) {
                    sendingVectorToMiaCounter++;
                    if (sendingVectorToMiaCounter > 10) {
                        sendingVectorToMiaCounter = 0;
                        isSendingVectorToMia = false;
                    }
                }
            }
            // The page key is computed from the current board and page on each tick, so the check
            // always concerns the page currently shown.
            if (mVectorOperateCountPerPage.get(getCurPageID()) != null && mVectorOperateCountPerPage.get(getCurPageID()) > 50) {
                sendMiaSnapsHotVector();
            }
        }
    }

    /**
     * A different user id wipes all board state through resetShare. currentOwner is updated first,
     * so passing 0 lets resetShare also clear the meeting's sharing flags, while a new non-zero
     * owner keeps the flags the caller is about to write. The same id skips the reset and only
     * refreshes the sharer id and operator nick.
     */
    private void setCurrentOwner(long user_id) {
        if (currentOwner != user_id) {
            // 更改了，重置
            currentOwner = user_id;
            resetShare();
        }
        if (meeting != null){
            meeting.setSharer_id(user_id);

            //设置操作名字
            WebRoomMemberBean sharerMember = TRTCPersonManagerControl.getInstance().getMember(user_id);
            // The operator nick is replaced only when both the member and its nick are known, so
            // an unknown sharer leaves the previous name in place.
            if ( sharerMember != null && sharerMember.getNick() != null) {
                meeting.setBoard_operator_nick(sharerMember.getNick());
            }
        }
    }

    /**
     * The page the board shows: set by switchToPage (also when analysisPageInfo adopts the
     * server's page), by a successful TIM page switch, or by onSwitchPage when none is set yet. It
     * is null until then and after resetShare.
     */
    private BoardSwitchPageBean mCurrentPage;
    /**
     * The last page this user asked for in onSwitchPage; sendTimSwitchPage compares it with
     * mCurrentPage to tell whether another switch was requested while this one was being sent.
     */
    private BoardSwitchPageBean mSendingPage;

    /**
     * A non-positive width or height replaces both sides with a 16×9 ratio, so a page with W 0 and
     * H 600 becomes 16×9. A null page is stored as it is.
     */
    private void setSwitchPage(BoardSwitchPageBean currentPage){
        if ((currentPage != null) && (currentPage.getW() <= 0 || currentPage.getH() <= 0)) {
            currentPage.setW(16);
            currentPage.setH(9);
        }
        mCurrentPage  = currentPage;
    }

    /**
     * 获取画笔ID对应的用户昵称
     *
     * @param mReceiveID
     * @return
     */
    public String nickForVectorID(String mReceiveID) {
        // The ID is first mapped to its sender through vectorOwner, otherwise it is read as a user
        // id itself. A non-numeric ID, or a member lookup that yields no member, ends in the catch
        // and leaves the default label.
        String user = "操作者";

        synchronized (vectorOwner) {
            String userID = vectorOwner.get(mReceiveID);
            if (userID != null) {
                mReceiveID = userID;
            }

            if (mReceiveID != null) {
                try {
                    long uid = Long.valueOf(mReceiveID);
                    user = TRTCPersonManagerControl.getInstance().getMember(uid).getNick();
                } catch (Exception e) {
                    user = "操作者";
                }
            }
        }

        return user;
    }

    /**
     * 开启一个新的会议
     *
     * @param meeting 会议
     */
    public void startMeeting(WebJoinRoomBean meeting) {
        // The meeting must be non-null, as this log line already reads its room code. State from
        // any earlier meeting is reset before the new one is stored, so the new meeting's flags
        // stay as the server sent them.
        Log.e("TAG","BoardManagerControl startMeeting "+meeting + meeting.getRoom_code());
        //meeting 为登陆房间成功时的请求的接口内容
        resetShare();
        this.meeting = meeting;
        WebSocketUtils mWebUtils = WebSocketUtils.getInstance();
        // Each handler is registered with this instance as key, so stopMeeting's single remove
        // call drops them all; inside the handlers, meeting is the captured parameter, the same
        // object stored in the field. A lock means someone is preparing a share, such as during an
        // upload: the owner changes, and the board is marked locked but not started.
        mWebUtils.addServerRequestListener(this, "room.board.lock", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                Log.i(TAG, "锁定消息来了：" + obj);

                WebResBoardStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebResBoardStartBean.class);

                // The owner is set first: when it changes, resetShare empties the board caches,
                // and the flags written next then describe the new lock.
                setCurrentOwner(result.getUser_id());
                if (meeting != null) {
                    meeting.setBoard_operator_id(result.getUser_id());
                    meeting.setIs_board_started(false);
                    meeting.setIs_board_locked(true);
                }


                if (mStateListener != null){
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }

            }
        });

        mWebUtils.addServerRequestListener(this, "room.board.unlock", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                Log.i(TAG, "解锁消息来了：" + obj);
                WebResBoardStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebResBoardStartBean.class);
                // The toast is shown while the meeting still names the sharer, before
                // setCurrentOwner(0) resets the sharer id. setCurrentOwner(0) resets state only
                // when an owner was set, so the explicit resetShare afterwards wipes state even
                // when the owner was already 0.
                showStopToast(result.getUser_id());
                setCurrentOwner(0);
                resetShare();

                if (mStateListener != null){
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }
            }
        });
        mWebUtils.addServerRequestListener(this, "room.board.stoped", new WebSocketUtils.OnServiceRequest() {// 广播接收停止白板(删除一个白板）
            @Override
            public void onServiceResponse(String method, Object obj) {
                Log.i(TAG, "停止白板消息来了：" + obj);
                WebResBoardStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebResBoardStartBean.class);

                // A non-zero wb_id stops only that board, and the share ends once no board is
                // left; a zero wb_id ends the whole share at once.
                if (result.getWb_id() != 0) {
                    synchronized (mResourcesList){
                        for (DetailRequestBean bean :
                                mResourcesList) {
                            if (bean.getWb_id() == result.getWb_id()) {
                                // The removal inside the for-each is followed at once by break, so
                                // the iterator never advances over the changed list.
                                mResourcesList.remove(bean);
                                mResourceMap.remove(bean.getWb_id());
                                break;
                            }
                        }
                    }
                    //没有剩余白板时结束共享
                    if (mResourcesList.size() == 0) {
                        showStopToast(result.getUser_id());
                        setCurrentOwner(0);
                        resetShare();
                    }
                } else {
                    setCurrentOwner(0);
                    resetShare();
                }

                if (mStateListener != null){
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }

            }
        });

        mWebUtils.addServerRequestListener(this, "room.board.started", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                //白板开始的通知
                WebResBoardStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebResBoardStartBean.class);

                setCurrentOwner(result.getUser_id());

                if (meeting != null) {
                    meeting.setBoard_operator_id(result.getUser_id());
                    meeting.setIs_board_started(true);
                    meeting.setIs_board_locked(false);
                    meeting.setOpen_board_preview(result.isOpen_preview());
                    meeting.setClose_board_edit(result.isClose_edit());
                }
                // The notification becomes a fresh resource bean. Its material id decides the
                // path: above 0 it is a document whose page images still have to be fetched,
                // otherwise it is a blank board ready to show.
                DetailRequestBean detailRequestBean = new DetailRequestBean();
                detailRequestBean.setId(result.getMaterial_id());
                detailRequestBean.setTitle(result.getTitle());
                detailRequestBean.setWb_id(result.getWb_id());

                mIsNewBoard = true;
                // Only a change of board id drops the tracked video; a repeated start of the same
                // board keeps it.
                long oldWbID = mCurrentWbid;
                mCurrentWbid = detailRequestBean.getWb_id();
                // 更换了wb，重置media

                if (oldWbID != mCurrentWbid) {
                    boardVideoBean = null;
                }

                // The document is queued for detail loading and added to the board list only if
                // its wb_id is not known yet. Flag 2 stays until loadResource copies the server's
                // flag, and obtainDetails then loads the queue head.
                if (detailRequestBean.getId() > 0) {
                    //需异步获取文件
                    synchronized (mDetailList) {
                        mDetailList.add(detailRequestBean);
                    }
                    synchronized (mResourcesList){
                        if (mResourceMap.get(detailRequestBean.getWb_id()) == null) {
                            mResourcesList.add(detailRequestBean);
                            mResourceMap.put(detailRequestBean.getWb_id(), detailRequestBean);
                        }
                    }

                    detailRequestBean.setConvert_flag(2);
                    obtainDetails();
                } else {
                    // 纯白板
                    if (detailRequestBean.getTitle() == null || detailRequestBean.getTitle().isEmpty()) {
                        detailRequestBean.setTitle("白板");
                    }
                    // Blank boards get a fixed count of 10 pages and flag 3, then are shown at
                    // once with isNew true, so loadLocalVectors uses the empty local cache instead
                    // of fetching.
                    detailRequestBean.setTotalPage(10);
                    detailRequestBean.setConvert_flag(3);
                    // 纯白板，无转换资料
                    switchWhiteboard(detailRequestBean, true);
                }
            }
        });

        mWebUtils.addServerRequestListener(this, "room.screen.stoped", new WebSocketUtils.OnServiceRequest() {
            //屏幕共享结束
            @Override
            public void onServiceResponse(String method, Object obj) {
                WebResBoardStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebResBoardStartBean.class);

                if (meeting != null) {
                    meeting.setIs_screen_started(false);
                    meeting.setScreen_operator_id(0);
                    // Only when neither a board nor a screen share remains does it show the stop
                    // toast and wipe the board state.
                    if (!meeting.isInSharing()) {
                        // 所有共享都结束
                        showStopToast(result.getUser_id());
                        resetShare();
                    }
                }
                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);

                    // When a board share is still active after the screen share ended, its drawing
                    // is restored: straight from the current page if one is known, otherwise after
                    // requesting the board list, whose reply arrives later.
                    if (meeting.isInSharing()){
                        if (mCurrentPage != null) {

                            loadLocalVectors();

                        }else{
                            //共享状态 但是没得到白板 则加载一次
                            loadDefaultResource(0);
                            loadLocalVectors();
                        }
                    }

                }
            }
        });

        mWebUtils.addServerRequestListener(this, "room.screen.started", new WebSocketUtils.OnServiceRequest() {
            //屏幕共享开始
            @Override
            public void onServiceResponse(String method, Object obj) {
                WebResBoardStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebResBoardStartBean.class);
                setCurrentOwner(result.getUser_id());
                if (meeting != null) {
                    meeting.setScreen_operator_id(result.getUser_id());
                    meeting.setIs_screen_started(true);
                }

                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }
            }
        });

        mWebUtils.addServerRequestListener(this, "room.board.resource.append", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                BoardServiceAppend result = GsonUtils.getGson().fromJson(obj.toString(), BoardServiceAppend.class);
                Log.i(TAG, "异步转换来消息了：" + obj);
                // Conversion progress for a document still converting on the server;
                // receiveAppendResource matches it to the pending resource.
                receiveAppendResource(result);
            }
        });

        mWebUtils.addServerRequestListener(this, "room.recording", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                MeetingRecordingNotificationBean result = GsonUtils.getGson().fromJson(obj.toString(), MeetingRecordingNotificationBean.class);
                // Any action other than "start", compared ignoring case, is treated as a stop.
                boolean isStart = result.getAction().equalsIgnoreCase("start");
                Log.i(TAG, "录制监听："+result);
                // A stop carrying a non-empty stop reason shows an error dialog instead of a
                // toast; for toasts, the type of the person manager's meeting only picks the
                // wording.
                if(!isStart && NewTRTCMainActivity.mMainActivity != null && result.getStop_reason() != null && result.getStop_reason().length()>0){
                    DialogUtils.showDialog(NewTRTCMainActivity.mMainActivity,"提示","云录制异常,请稍后再试", null);

                }else{

                    if (TRTCPersonManagerControl.getInstance().getMeeting().isClass()) {
                        ToastUtils.show(isStart ?
                                "请注意，主持人已开启课程录制" : "主持人已关闭课程录制");
                    } else {
                        ToastUtils.show(isStart ?
                                "请注意，主讲人已开启会议录制" : "主讲人已关闭会议录制");
                    }

                }
                // The recording flags are written to the person manager's meeting object, not to
                // this class's meeting, before the activity and EventBus subscribers are told.
                TRTCPersonManagerControl.getInstance().getMeeting().setIs_recording(isStart);
                TRTCPersonManagerControl.getInstance().getMeeting().setLocalRecord(result.isIs_local_record());
                if (NewTRTCMainActivity.mMainActivity != null) {
                    NewTRTCMainActivity.mMainActivity.setRecord(isStart);
                }
                EventBus.getDefault().post(new OnRecordEvent());
            }
        });

        mWebUtils.addServerRequestListener(this, "room.share.stop", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                WebResBoardStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebResBoardStartBean.class);

                // Unlike unlock, there is no explicit resetShare here: setCurrentOwner(0) performs
                // it only when an owner was set, and that reset also clears the meeting's board
                // flags.
                showStopToast(result.getUser_id());
                setCurrentOwner(0);
                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }
            }
        });


        mWebUtils.addServerRequestListener(this, "room.board.edit.change", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                WebStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebStartBean.class);
                // Only the edit flag changes; listeners re-read it from the meeting.
                if (meeting != null) {
                    meeting.setClose_board_edit(result.isClose_edit());
                }

                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }
            }
        });

        mWebUtils.addServerRequestListener(this, "room.board.preview.change", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object obj) {
                WebStartBean result = GsonUtils.getGson().fromJson(obj.toString(), WebStartBean.class);
                if (meeting != null) {
                    meeting.setOpen_board_preview(result.isOpen_preview());
                }

                // Preview changes also show a toast and post OnRefreshMeetEvent after the listener
                // call, which edit changes do not.
                ToastUtils.show(result.isOpen_preview() ? "共享者已允许他人预览文件" : "共享者已禁止他人预览文件");

                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }

                EventBus.getDefault().post(new OnRefreshMeetEvent());
            }
        });

    }

    /**
     * The message is built only for a positive user id while a meeting exists. Its wording depends
     * on whether this user owns the share and whether the member who stopped it is known; a zero
     * id leaves the text empty, so no toast appears.
     */
    private void showStopToast(long user_id) {
        String stopContent = "";
        if (user_id>0 && meeting!=null) {
            if (meeting.isShareOwner()) {
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(user_id);
                if (member != null) {
                    stopContent = member.getNick() + "结束了你的共享";
                } else {
                    stopContent = "其他人结束了你的共享";
                }
            } else {

                if (TRTCPersonManagerControl.getInstance().getMember(user_id) != null) {
                    stopContent = TRTCPersonManagerControl.getInstance().getMember(user_id).getNick() + "结束了共享";
                } else {
                    stopContent = "其他人结束了共享";
                }
            }
        }
        if (stopContent.length() > 0) {
            ToastUtils.show(stopContent);
        }

    }

    /**
     * 结束会议
     */
    public void stopMeeting() {
        // Handlers are removed first; then the owner is cleared and state reset while meeting is
        // still set, so resetShare can clear the meeting's flags, and only then is the meeting
        // dropped. Resetting nowRecordTime to 0 makes the next getNowRecordTime take a fresh
        // stamp.
        Log.e("TAG","BoardManagerControl stopMeeting "+meeting);
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        setCurrentOwner(0);
        resetShare();
        currentOwner = 0;
        nowRecordTime = 0;
        meeting = null;
    }


    /**
     * Clears the board list, queued detail loads, page and resource selection, every vector cache
     * and queue, the tracked video, the upload marker and the send Timer. The board list with its
     * map, and the detail queue, are cleared under their own locks.
     */
    public void resetShare() {
        synchronized (mResourcesList) {
            mResourceMap.clear();
            mResourcesList.clear();
        }
        synchronized (mDetailList) {
            mDetailList.clear();
            currentObtainDetail = null;
        }
        mCurrentPage = null;
        mCurrentResourceBean = null;
        spaceWbIndex = 0;

        if (meeting != null) {
            // With an owner still set, the meeting's flags are kept, so a switch to a new sharer
            // through setCurrentOwner leaves room for the flags the handler writes next.
            if (currentOwner <= 0) {
                meeting.setBoard_operator_id(0);
                meeting.setIs_board_locked(false);
                meeting.setIs_board_started(false);
                meeting.setIs_screen_started(false);
                meeting.setScreen_operator_id(0);
                meeting.setSharer_id(0);
            }
        }

        // 清空文件管理器中的数据
        FileManagerControl.getInstance().clear();
        mAppendResource = null;
        mCurrentPage = null;
        mCurrentResourceBean = null;
        mPreTimCacheBoardVector.clear();
        mPreServerCacheBoard1.clear();
        mAllCurrentBoardVector.clear();
        mCurrentWbid = 0;
        mPageIndex = 0;
        mIsNewBoard = false;
        uplaodFiles = null;
        boardVideoBean = null;
        mPreMiaBoardVector.clear();
        vectorOwner.clear();
        //Timer 生命周期应该在白板对象生命周期范围内.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mListMap.clear();
    }

    /**
     * 接受异步转换的消息
     *
     * @param result
     */
    private void receiveAppendResource(BoardServiceAppend result) {
        // The pending converting resource is preferred over the current one. The message applies
        // only if both its material id and wb_id match the chosen bean.
        DetailRequestBean appenResourceObj = mAppendResource != null ? mAppendResource : mCurrentResourceBean != null ? mCurrentResourceBean : null;
        if (appenResourceObj != null && appenResourceObj.getId() == result.getMaterial_id() && appenResourceObj.getWb_id() == result.getWb_id()) {
            ArrayList<DetailRequestBean.ImagesBean> list = appenResourceObj.getImages();
            // The batch is merged only if it leaves no gap (start_page at most one past the images
            // held), carries images, and has exactly end − start + 1 of them.
            if (list != null && result.getStart_page() <= list.size() + 1 && result.getImage_list() != null && result.getImage_list().size() > 0 && result.getImage_list().size() == (result.getEnd_page() - result.getStart_page() + 1)) {
                ArrayList<DetailRequestBean.ImagesBean> imageLists = result.getImage_list();
                // Images already held are skipped: with 5 images and a batch for pages 4–8, temp
                // is 1 and the loop adds batch entries 2–4, which are pages 6–8. A batch starting
                // at page 6 gives temp −1, so all of it is added.
                int temp = list.size() - result.getStart_page();
                for (int i = temp + 1; i < (result.getEnd_page() - result.getStart_page() + 1); i++) {
                    list.add(imageLists.get(i));
                }
                Date now = new Date();

                // A finished conversion marks the resource converted with flag 3 and tells the
                // listener about both state and resource, so the UI can leave its waiting view.
                if (result.isIs_finish()) {
                    if (appenResourceObj != null) {
                        appenResourceObj.setConvert_flag(3);

                        // 停止UI等待，用新的webboard替代，通知切换
                        if (mStateListener != null) {
                            mStateListener.onShareStateChange(BoardManagerControl.this);
                            mStateListener.onResourceChange(BoardManagerControl.this);
                        }
                    }
                } else if (now.getTime() - lastDetailUpdateDate.getTime() > 10000) {
                    if (mStateListener != null) {
                        mStateListener.onResourceChange(BoardManagerControl.this);
                    }
                }
                lastDetailUpdateDate = now;
            } else {
                //重写主动请求
                if (result.isIs_finish()) {
                    if (list == null || list.size() != result.getEnd_page()) {
                        loadResource(appenResourceObj, new LoadResourceHandler() {
                            @Override
                            public void onFinishLoad(DetailRequestBean mr) {
                                if (mStateListener != null) {
                                    mStateListener.onResourceChange(BoardManagerControl.this);
                                }
                            }
                        });
                    } else {
                        // 停止UI等待，用新的webboard替代，通知切换
                        appenResourceObj.setConvert_flag(3);
                        if (mStateListener != null) {
                            mStateListener.onResourceChange(BoardManagerControl.this);
                        }
                    }
                }


            }
        }
    }

    private interface LoadResourceHandler {
        void onFinishLoad(DetailRequestBean mr);
    }

    /**
     * 从服务器加载头文件;请检查回调
     *
     * @param mr
     */
    private void loadResource(DetailRequestBean mr, LoadResourceHandler handler) {
        // Requests the board's resource by wb_id and writes page count, title, convert flag and
        // images into mr itself, so the bean already held in mResourcesList and mResourceMap is
        // updated in place. The page count is the image count, or 10 without images, and a null
        // title becomes the default board title. Errors reach the handler as null; a null mr or a
        // wb_id of 0 or less sends nothing and calls nothing.
        if (mr != null && mr.getWb_id() > 0) {
            WebResBoardStartBean parm = new WebResBoardStartBean();
            parm.setWb_id(mr.getWb_id());
            WebSocketUtils.getInstance().send("room.board.resource.get", parm, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {
                    DetailRequestBean tempOwn = mr;
                    Log.e(TAG, "getResource = " + obj.toString());
                    DetailRequestBean bean = GsonUtils.getGson().fromJson(obj.toString(), DetailRequestBean.class);

                    // 加载回调
                    if (bean.getImages() != null) {
                        tempOwn.setTotalPage(bean.getImages().size());
                    } else {
                        tempOwn.setTotalPage(10);
                    }
                    if (bean.getTitle() != null) {
                        tempOwn.setTitle(bean.getTitle());
                    } else {
                        tempOwn.setTitle("白板");
                    }

                    tempOwn.setConvert_flag(bean.getConvert_flag());
                    tempOwn.setImages(bean.getImages());
                    if (handler != null) {
                        handler.onFinishLoad(tempOwn);
                    }

                }

                @Override
                public void onWebRequestErr(int ec, String em, String jsonParams) {
                    if (handler != null) {
                        handler.onFinishLoad(null);
                    }
                }
            });

        }
    }


    /**
     * 逐个拉取待加载白板的详细信息
     */
    private void obtainDetails() {

        // Detail loads run one at a time: each call takes the head of mDetailList, and its
        // callback removes that entry and calls obtainDetails again. The chain stops when the
        // queue is empty, and the listener is told once at that point.
        if (mDetailList.size() == 0) {
            if (mStateListener != null) {
                mStateListener.onShareStateChange(BoardManagerControl.this);
            }
            return;
        }
        // Always the head, so queued boards load in the order they were added.
        DetailRequestBean mr = mDetailList.get(0);
        currentObtainDetail = mr;
        if (mr != null) {
            loadResource(mr, new LoadResourceHandler() {
                @Override
                public void onFinishLoad(DetailRequestBean myr) {
                    // On success the queued entry with the same wb_id is removed, and
                    // pageInfoChanged may now adopt the complete resource as current. On failure
                    // the entry is simply dropped, so a failed board is not retried in this chain.
                    if (myr != null) {
                        synchronized (mDetailList) {
                            for (DetailRequestBean bean :
                                    mDetailList) {
                                if (bean.getWb_id() == myr.getWb_id()) {
                                    mDetailList.remove(bean);
                                    break;
                                }
                            }
                            currentObtainDetail = null;
                        }
                        pageInfoChanged();
                    } else {
                        synchronized (mDetailList) {
                            mDetailList.remove(mr);
                            currentObtainDetail = null;
                        }
                    }

                    obtainDetails();
                }
            });
        }

    }

    /**
     * 获取房间中的白板列表
     */
    private void loadDefaultResource(int errorCount) {

        // Runs only while no boards are known or checkShareStatus forced a refresh. The reply
        // rebuilds the board list in server order, reusing beans already known by wb_id so their
        // images are kept, then queues every document not yet fully loaded.
        if (mResourcesList.size() == 0 || forceRefreshWbList) {

            WebSocketUtils.getInstance().send("room.board.whiteboard.list.get", null, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {
                    Log.e(TAG, "getResource = " + obj.toString());
                    //根据白板list 请求对应的Detail

                    WhiteboardListBean bean = GsonUtils.getGson().fromJson(obj.toString(), WhiteboardListBean.class);
                    if (bean.getWhiteboard_list() == null) {
                        return;
                    }

                    ArrayList<WhiteboardListBean.WhiteboardInfoBean> whiteboardList = bean.getWhiteboard_list();

                    ArrayList<DetailRequestBean> tempOwnList = new ArrayList<>();

                    for (WhiteboardListBean.WhiteboardInfoBean subBean :
                            whiteboardList) {
                        if (mResourceMap.get(subBean.getId()) == null) {
                            DetailRequestBean tempBean = new DetailRequestBean();
                            tempBean.setTitle(subBean.getTitle());
                            tempBean.setWb_id(subBean.getId());
                            tempBean.setId(subBean.getMaterial_id());
                            // New blank boards get 10 pages and flag 3; documents start at flag 2
                            // until loadResource copies the real flag.
                            if (tempBean.isPureWhiteboard()) {
                                tempBean.setTotalPage(10);
                                tempBean.setConvert_flag(3);
                                // 纯白板
                                if (tempBean.getTitle() == null || tempBean.getTitle().isEmpty()) {
                                    tempBean.setTitle("白板 ");
                                }
                            } else {
                                tempBean.setConvert_flag(2);
                            }
                            tempOwnList.add(tempBean);
                        } else {
                            tempOwnList.add(mResourceMap.get(Long.valueOf(subBean.getId())));
                        }
                    }

                    ArrayList<DetailRequestBean> willLoadList = new ArrayList<>();

                    int maxIndex = 0;

                    synchronized (mResourcesList){
                        mResourcesList.clear();
                        mResourcesList.addAll(tempOwnList);

                        mResourceMap.clear();
                        //计算白板数量,转换未完成的加入待加载列表
                        for (DetailRequestBean subBean :
                                mResourcesList) {
                            // The default title prefix is removed from blank board titles and the
                            // rest parsed as a number to find the highest one used; non-numeric
                            // titles are logged and skipped. Titles numbered 2 and 5 give maxIndex
                            // 5.
                            if (subBean.isPureWhiteboard()) {
                                String title = subBean.getTitle();
                                if (title != null) {
                                    title = title.replace("白板", "");
                                    try {
                                        int value = Integer.valueOf(title);
                                        if (value > maxIndex) {
                                            maxIndex = value;
                                        }
                                    } catch (Exception e) {
                                        Log.e("TAG", "" + e);
                                    }
                                }
                            } else {

                                // Converted documents that already hold images need no fetch;
                                // every other document is queued, and this queue replaces
                                // mDetailList as a whole.
                                if (subBean.isSuccess() && subBean.getImages() != null && subBean.getImages().size() != 0) {
                                    // 无需转换
                                } else {
                                    willLoadList.add(subBean);
                                }
                            }
                            mResourceMap.put(subBean.getWb_id(), subBean);
                        }
                    }


                    synchronized (mDetailList){
                        mDetailList.clear();
                        mDetailList.addAll(willLoadList);
                    }


                    // appendPureWhiteboard increments before naming, so after boards numbered 2
                    // and 5 (spaceWbIndex 6) the next new blank board is numbered 7.
                    spaceWbIndex = maxIndex + 1;

                    forceRefreshWbList = false;

                    obtainDetails();
                }

                @Override
                public void onWebRequestErr(int ec, String em, String jsonParams) {
                    // A failed request is retried twice, three requests in all, and after that it
                    // is abandoned without notice.
                    if (errorCount < 2) {
                        loadDefaultResource(errorCount + 1);
                    }
                }
            });
        }
    }

    public void checkShareStatus() {
        // The owner is derived from the meeting flags in the order board operator, screen
        // operator, sharer id, and is 0 when nothing is shared. A change goes through
        // setCurrentOwner; otherwise only the sharer id is corrected.
        long ownerID = 0;
        if (meeting != null && meeting.isInSharing()) {
            if (meeting.getBoard_operator_id() > 0) {
                ownerID = meeting.getBoard_operator_id();
            } else if (meeting.getScreen_operator_id() > 0) {
                ownerID = meeting.getScreen_operator_id();
            } else if (meeting.getSharer_id() > 0) {
                ownerID = meeting.getSharer_id();
            }
        }
        if (ownerID != currentOwner) {
            setCurrentOwner(ownerID);
        } else if (meeting != null && meeting.getSharer_id() != ownerID) {
            meeting.setSharer_id(ownerID);
        }
        if (meeting != null && meeting.isInSharing()) {
            // When this user holds a board lock and no upload is running, the lock is released
            // through stopShare; an upload in progress keeps it.
            if (meeting.isIs_board_locked() && meeting.isShareOwner()) {
                if (uplaodFiles == null) {
                    stopShare(0, null);
                }
            } else {
                // Otherwise the board list is marked for refresh, and for a started board without
                // a screen share both the list and the server's current page snapshot are fetched.
                forceRefreshWbList = true;
                if (meeting != null && meeting.isIs_board_started()){
                    //启动了白板且未在屏幕共享时加载白板
                    if(!meeting.isIs_screen_started()){
                        loadDefaultResource(0);
                        loadDefaultSnap();
                    }
                }
            }
        }
        if (mStateListener != null) {
            mStateListener.onShareStateChange(BoardManagerControl.this);
        }
    }

    /**
     * 停止共享
     *
     * @param errorCount
     * @param listener
     */
    public void stopShare(int errorCount, ShareControlHandler listener) {
        // Nothing is sent, and the listener is never called, when there is no share or
        // canStopShare refuses. A board that is only locked, with no screen share, is unlocked;
        // anything else is stopped as a whole share. A failure is retried twice before onFailed.
        if (meeting != null && meeting.isInSharing() && meeting.canStopShare()) {
            //检查是否可释放属性
            String method = "room.share.stop";
            if (meeting.isIs_board_locked() && !meeting.isIs_screen_started()) {
                method = "room.board.unlock";
            }
            WebSocketUtils.getInstance().send(method, null, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {
                    boardVideoBean = null;
                    Log.e(TAG, "结束共享 = " + obj.toString());
                    setCurrentOwner(0);
                    if (mStateListener != null) {
                        mStateListener.onShareStateChange(BoardManagerControl.this);
                    }

                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onWebRequestErr(int ec, String em, String jsonParams) {

                    if (errorCount < 2) {
                        stopShare(errorCount + 1, listener);
                    } else {
                        if (listener != null) {
                            listener.onFailed(ec, em);
                        }
                    }
                }
            });
        }
    }

    public void pageInfoChanged() {
        // changed stays true unless the current resource already is the page's board. The board is
        // looked up by the page's wb_id; when it is not in mResourceMap, listeners are still told
        // but the current resource stays. Vectors are only reloaded while a state listener is set.
        boolean changed = true;

        if (mCurrentResourceBean != null && mCurrentPage != null) {
            if (mCurrentResourceBean.getWb_id() == mCurrentPage.getWBID()) {
                changed = false;
            }
        }

        if (changed) {
            if (mCurrentPage != null) {
                DetailRequestBean bean = mResourceMap.get(mCurrentPage.getWBID());

                if (bean != null) {
                    mCurrentResourceBean = bean;
                    mCurrentWbid = bean.getWb_id();
                }
                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                    mStateListener.onResourceChange(BoardManagerControl.this);

                    loadLocalVectors();
                }
            }
        }
    }

    /**
     * Null beans and wb_id 0 are ignored, as is the board already current. A document with no
     * images yet is queued for loading instead of shown, and when the load succeeds obtainDetails
     * calls pageInfoChanged. Otherwise the bean is added if new and becomes the current resource.
     */
    public void switchWhiteboard(DetailRequestBean mr, boolean isNew) {
        if (mr != null) {
            if (mr.getWb_id() > 0) {
                if (mCurrentResourceBean != null && mCurrentResourceBean.getWb_id() == mr.getWb_id()) {
                    return;
                }
                if (!mr.isPureWhiteboard()) {
                    if (mr.getImages() == null || mr.getImages().size() == 0) {
                        Log.e("info", "数据不完整，需要先拉取数据");
                        boolean haveData = false;
                        synchronized (mDetailList) {
                            for (DetailRequestBean bean :
                                    mDetailList) {
                                if (bean.getWb_id() == mr.getWb_id()) {
                                    haveData = true;
                                    break;
                                }
                            }
                            if (!haveData) {
                                mDetailList.add(mr);
                            }
                        }

                        obtainDetails();
                        return;
                    }
                }

                // 更换了wd
                synchronized (mResourcesList) {
                    if (mResourceMap.get(mr.getWb_id()) == null) {
                        mResourcesList.add(mr);
                        mResourceMap.put(mr.getWb_id(), mr);
                    }
                }
                mCurrentResourceBean = mr;
                mIsNewBoard = isNew;
                mCurrentWbid = mr.getWb_id();
                boardVideoBean = null;

                // Only the share owner queues a page switch here; onSwitchPage also sets the page
                // index to 1 and starts the Timer.
                if (meeting != null && meeting.isShareOwner()) {
                    onSwitchPage(1);
                }

                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                    mStateListener.onResourceChange(BoardManagerControl.this);
                }
            }
        }
    }


    /**
     * With a board still locked or started, only the screen share is stopped; otherwise the whole
     * share ends. The reply clears the screen flags, and the owner only if nothing else is shared;
     * three attempts in all, as in stopShare.
     */
    public void stopScreenShare(int errorCount, ShareControlHandler listener) {
        if (meeting != null && meeting.isIs_screen_started()) {
            String method = "";
            if (meeting.isIs_board_locked() || meeting.isIs_board_started()) {
                method = "room.screen.stop";
            } else {
                method = "room.share.stop";
            }
            WebSocketUtils.getInstance().send(method, null, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {

                    Log.e(TAG, "结束屏幕共享 = " + obj.toString());

                    if (meeting != null) {
                        meeting.setScreen_operator_id(0);
                        meeting.setIs_screen_started(false);
                        if (!meeting.isInSharing()) {
                            setCurrentOwner(0);
                        }
                    }

                    if (mStateListener != null) {
                        mStateListener.onShareStateChange(BoardManagerControl.this);
                    }

                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onWebRequestErr(int ec, String em, String jsonParams) {

                    if (errorCount < 2) {
                        stopScreenShare(errorCount + 1, listener);
                    } else {
                        if (listener != null) {
                            listener.onFailed(ec, em);
                        }
                    }
                }
            });
        }
    }

    /**
     * More than one board deletes just the given one; the last board instead ends the whole share.
     */
    public void deleteWhiteboard(DetailRequestBean mCurrentResourceBean, int errorCount, ShareControlHandler listener) {
        if (mResourcesList.size() > 1) {
            deleteResource(mCurrentResourceBean, errorCount, listener);
        } else {
            stopShare(errorCount, listener);
        }
    }


    /**
     * 删除当前白板
     */
    private void deleteResource(DetailRequestBean mCurrentResourceBean, int errorCount, ShareControlHandler listener) {
        // The board is removed locally only after the server confirms, and the current resource is
        // not changed here. Failures are retried twice before onFailed.
        if (meeting == null || !meeting.isInSharing()) {
            return;
        }
        WhiteboardWbidBean parm = new WhiteboardWbidBean();
        parm.setWb_id(mCurrentResourceBean.getWb_id());
        WebSocketUtils.getInstance().send("room.board.stop", parm, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object obj) {
                Log.e(TAG, "删除白板 = " + obj.toString());

                synchronized (mResourcesList) {
                    for (DetailRequestBean bean :
                            mResourcesList) {
                        if (bean.getWb_id() == mCurrentResourceBean.getWb_id()) {
                            mResourcesList.remove(bean);
                            mResourceMap.remove(bean.getWb_id());
                            break;
                        }
                    }
                }
                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onWebRequestErr(int ec, String em, String jsonParams) {
                if (errorCount < 2) {
                    deleteResource(mCurrentResourceBean, errorCount + 1, listener);
                } else {
                    if (listener != null) {
                        listener.onFailed(ec, em);
                    }
                }
            }
        });
    }


    /**
     * 增加一个白板
     */
    public void appendPureWhiteboard(ShareControlHandler handler) {

        // Allowed when nobody shares or this user owns the share. With four boards already listed
        // the request is refused with code −999. The wb_id of 0 is a placeholder until
        // startNewWhiteboard writes the server's id.
        if (meeting != null && (!meeting.isInSharing() || meeting.isShareOwner()) ) {

            if (mResourcesList.size() >= 4) {
                ToastUtils.show("最多只能同时共享4个白板");

                if (handler != null){
                    handler.onFailed(-999,"");
                }
                return;
            }

            DetailRequestBean appendBoard = new DetailRequestBean();
            // Incremented before use, so spaceWbIndex holds the number of the last blank board
            // named here.
            spaceWbIndex += 1;
            appendBoard.setWb_id(0);
            appendBoard.setTitle("白板" + spaceWbIndex);
            appendBoard.setTotalPage(10);
            appendBoard.setConvert_flag(3);
            startNewWhiteboard(appendBoard, 0, handler);

        } else {
            ToastUtils.show("只有白板发起者才能进行此操作");
            if (handler != null){
                handler.onFailed(-999,"");
            }
        }
    }

    /**
     * 增加一个白板
     */
    public void appendWhiteboard(DetailRequestBean mr, ShareControlHandler handler) {

        // Same checks as appendPureWhiteboard, then the caller's bean is started as given, with
        // its own title and material id.
        if (meeting != null && (!meeting.isInSharing() || meeting.isShareOwner()) ) {
            if (mResourcesList.size() >= 4) {
                ToastUtils.show("最多只能同时共享4个白板");
                if (handler != null){
                    handler.onFailed(-999,"");
                }
                return;
            }
            startNewWhiteboard(mr, 0, handler);
        } else {
            ToastUtils.show("只有白板发起者才能进行此操作");
            if (handler != null){
                handler.onFailed(-999,"");
            }
        }
    }

    /**
     * 增加图片白板
     *
     * @param images
     */
    public void appendImages(List<String> images,boolean isScreenShot, ShareControlHandler handler) {
        // 尝试加锁

        if (meeting != null && (!meeting.isInSharing() || meeting.isShareOwner()) ) {

            // Flow: refuse beyond four boards or while another upload runs, then tryLock, upload
            // the images through FileManagerControl, and start a board with the returned images.
            // Each failure after the lock releases it through stopShare when the board is still
            // only locked.
            if (mResourcesList.size() >= 4) {
                ToastUtils.show("最多只能同时共享4个白板");
                if (handler != null){
                    handler.onFailed(-999,"最多只能同时共享4个白板");
                }
                return;
            } else if (uplaodFiles != null) {
                ToastUtils.show("正在上传其他文件，请稍后再试");
                if (handler != null){
                    handler.onFailed(-999,"正在上传其他文件，请稍后再试");
                }
            } else {
                tryLock(0, new ShareControlHandler() {
                    @Override
                    public void onSuccess() {
                        uplaodFiles = images;
                        final String name = "图片集_" + images.size() + "张.images";
                        FileManagerControl.getInstance().setImagePath(images,isScreenShot);
                        FileManagerControl.getInstance().setOnFileResultListener(new FileManagerControl.OnFileResultListener() {
                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                Log.e(TAG, "onProgress currentSize = " + currentSize + " totalSize = " + totalSize);
                                if (mStateListener != null) {
                                    // Whole-percent progress: 3 MB of 12 MB gives 25.
                                    mStateListener.onUploadingProgress((int) (currentSize * 100.0 / totalSize));
                                }
                            }

                            @Override
                            public void onFailure(String info, Object o) {

                                ToastUtils.show("共享《" + name + "》失败");
                                Log.e(TAG, "onProgress info = " + info + " o = " + o);
                                uplaodFiles = null;
                                if (meeting != null && meeting.isIs_board_locked()){
                                    stopShare(0,null);
                                }
                                if (handler != null){
                                    handler.onFailed(-999,"启动共享失败");
                                }
                            }

                            @Override
                            public void onConverting(long mId) {

                            }

                            @Override
                            public void onSuccess(long mId, ArrayList<DetailRequestBean.ImagesBean> imagesBeans, int convertFlag) {

                                // The board takes its page count from the returned images, so this
                                // callback needs a non-null list.
                                DetailRequestBean mr = new DetailRequestBean();
                                mr.setImages(imagesBeans);
                                mr.setConvert_flag(convertFlag);
                                mr.setTotalPage(mr.getImages().size());
                                mr.setId(mId);
                                mr.setTitle(name);

                                // The upload marker is cleared before the board starts, so another
                                // upload can begin while the start request is out.
                                uplaodFiles = null;
                                startNewWhiteboard(mr, 0, new ShareControlHandler() {
                                    @Override
                                    public void onSuccess() {
                                        if (handler != null){
                                            handler.onSuccess();
                                        }
                                    }
                                    @Override
                                    public void onFailed(int ec, String em) {
                                        ToastUtils.show("共享《" + name + "》失败");
                                        uplaodFiles = null;
                                        if (meeting != null && meeting.isIs_board_locked()){
                                            stopShare(0,null);
                                        }
                                        if (handler != null){
                                            handler.onFailed(ec,em);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(ArrayList<DetailRequestBean.ImagesBean> imagesBeans, Map<String, String> mTagHash) {

                            }

                            @Override
                            public void onSuccess(long mId) {

                            }
                        });
                        FileManagerControl.getInstance().start(NewTRTCMainActivity.mMainActivity);
                        if (mStateListener != null) {
                            mStateListener.onShareStateChange(BoardManagerControl.this);
                        }
                    }

                    @Override
                    public void onFailed(int ec, String em) {
                        ToastUtils.show("启动共享失败");
                        uplaodFiles = null;
                        if (meeting != null && meeting.isIs_board_locked()){
                            stopShare(0,null);
                        }
                        if (handler != null){
                            handler.onFailed(ec,em);
                        }
                    }
                });
            }
        } else {
            if (handler != null){
                handler.onFailed(-999,"启动共享失败");
            }
        }
    }

    /**
     * 增加文件白板
     */
    public void appendFile(FileInfo fileInfo, boolean needConvert, ShareControlHandler handler) {
        // 尝试加锁

        if (fileInfo.getFilePath() == null) {
            if (handler != null){
                handler.onFailed(-999,"启动共享失败");
            }
            return;
        }

        // Like appendImages, but for one file that may need server conversion; a file without a
        // path fails before any other check. uploadConvertCount restarts at 0 for each attempt.
        if (meeting != null && (!meeting.isInSharing() || meeting.isShareOwner()) ) {

            uploadConvertCount = 0;
            if (mResourcesList.size() >= 4) {
                ToastUtils.show("最多只能同时共享4个白板");
                if (handler != null){
                    handler.onFailed(-999,"最多只能同时共享4个白板");
                }
                return;
            } else if (uplaodFiles != null) {
                ToastUtils.show("正在上传其他文件，请稍后再试");
                if (handler != null){
                    handler.onFailed(-999,"正在上传其他文件，请稍后再试");
                }
                return;
            } else {
                tryLock(0, new ShareControlHandler() {
                    @Override
                    public void onSuccess() {
                        uplaodFiles = fileInfo;
                        String temPath = fileInfo.getFilePath();
                        final String temName = fileInfo.getFileName();
                        FileManagerControl.getInstance().setmFilePath(temPath, needConvert);
                        FileManagerControl.getInstance().setUpLoadFileName(temName);
                        FileManagerControl.getInstance().setOnFileResultListener(new FileManagerControl.OnFileResultListener() {
                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                Log.e(TAG, "onProgress currentSize = " + currentSize + " totalSize = " + totalSize);
                                if (mStateListener != null) {
                                    //上传文件占进度的70%，其余在等待转换
                                    mStateListener.onUploadingProgress((int) (currentSize * 70.0 / totalSize));
                                }
                            }

                            @Override
                            public void onFailure(String info, Object o) {
                                Log.e(TAG, "onProgress info = " + info + " o = " + o);
                                uplaodFiles = null;
                                if (meeting != null && meeting.isIs_board_locked()){
                                    stopShare(0,null);
                                }
                                ToastUtils.show("共享《" + temName + "》失败");
                                if (handler != null){
                                    handler.onFailed(-999,"启动共享失败");
                                }
                            }

                            @Override
                            public void onConverting(long mId) {
                                uploadConvertCount = uploadConvertCount + 1;
                                if (mStateListener != null) {

                                    //转换中每次回调进度加3%，最多到99%
                                    int current = 70 + uploadConvertCount * 3;
                                    // E.g. the 8th converting callback shows 94, and the 10th,
                                    // which would give 100, is held at 99.
                                    if (current > 99) {
                                        current = 99;
                                    }
                                    mStateListener.onUploadingProgress(current);
                                }
                            }

                            @Override
                            public void onSuccess(long mId, ArrayList<DetailRequestBean.ImagesBean> imagesBeans, int convertFlag) {
                                // Only a success that carries images clears the file manager and
                                // starts the board.
                                if (imagesBeans != null && imagesBeans.size() > 0) {
                                    FileManagerControl.getInstance().clear();
                                    DetailRequestBean mr = new DetailRequestBean();
                                    mr.setImages(imagesBeans);
                                    mr.setConvert_flag(convertFlag);
                                    mr.setTotalPage(mr.getImages().size());
                                    mr.setId(mId);
                                    mr.setTitle(temName);

                                    uplaodFiles = null;
                                    startNewWhiteboard(mr, 0, new ShareControlHandler() {
                                        @Override
                                        public void onSuccess() {
                                            if (handler != null){
                                                handler.onSuccess();
                                            }
                                        }
                                        @Override
                                        public void onFailed(int ec, String em) {
                                            ToastUtils.show("共享《" + temName + "》失败");

                                            if (meeting != null && meeting.isIs_board_locked()){
                                                stopShare(0,null);
                                            }

                                            if (handler != null){
                                                handler.onFailed(-999,"启动共享失败");
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSuccess(ArrayList<DetailRequestBean.ImagesBean> imagesBeans, Map<String, String> mTagHash) {

                            }

                            @Override
                            public void onSuccess(long mId) {

                            }
                        });
                        FileManagerControl.getInstance().start(NewTRTCMainActivity.mMainActivity);
                        if (mStateListener != null) {
                            mStateListener.onShareStateChange(BoardManagerControl.this);
                        }
                    }

                    @Override
                    public void onFailed(int ec, String em) {
                        ToastUtils.show("启动共享失败");
                        uplaodFiles = null;
                        if (meeting != null && meeting.isIs_board_locked()){
                            stopShare(0,null);
                        }
                        if (handler != null){
                            handler.onFailed(-999,"启动共享失败");
                        }
                    }
                });
            }
        } else {
            if (handler != null){
                handler.onFailed(-999,"启动共享失败");
            }
        }
    }


    /**
     * 尝试加锁
     *
     * @param errorCount
     * @param listener
     */
    private void tryLock(int errorCount, ShareControlHandler listener) {
        // A share already in progress counts as a lock and succeeds at once; the callers reach
        // here only when nobody shares or this user owns the share. Without a meeting the listener
        // is called directly, so it must be non-null on that path.
        if (meeting != null) {
            if (meeting.isInSharing()) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }


            WebSocketUtils.getInstance().send("room.board.lock", null, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {
                    Log.e(TAG, "白板锁定 = " + obj.toString());
                    // On success this user becomes owner, with the reset that implies when the
                    // owner changed, and the meeting is marked locked with this user as operator.
                    setCurrentOwner(SettingUtils.getInstance().ownUid());
                    if (meeting != null) {
                        meeting.setIs_board_locked(true);
                        meeting.setBoard_operator_id(SettingUtils.getInstance().ownUid());
                    }
                    if (mStateListener != null) {
                        mStateListener.onShareStateChange(BoardManagerControl.this);
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onWebRequestErr(int ec, String em, String jsonParams) {

                    // Error 2016 goes straight to the listener. Other errors retry the lock, with
                    // the attempt count increased.
                    if (ec == 2016) {
                        // 其他人在控制，忽略
                        if (listener != null) {
                            listener.onFailed(ec, em);
                        }
                    } else {

                        if (errorCount < 2) {
                            tryLock(errorCount + 1, listener);
                        } else {
                            if (listener != null) {
                                listener.onFailed(ec, em);
                            }
                        }
                    }
                }
            });
        }else{
            listener.onFailed(-999,"启动共享失败");
        }
    }

    /**
     * 启动一个新白板
     *
     * @param mr
     * @param errorCount
     * @param listener
     */
    private void startNewWhiteboard(DetailRequestBean mr, int errorCount, ShareControlHandler listener) {
        // Starts a board on the server and, on success, records it as this user's board and shows
        // it.
        WebStartBean parm = new WebStartBean();
        parm.setTitle(mr.getTitle());
        parm.setMaterial_id(mr.getId());
        // Documents still converting tell the server so; after the start succeeds they are also
        // kept in mAppendResource for receiveAppendResource to complete.
        parm.setIs_material_converting(!mr.isSuccess());
        // Only the first board of a share, while the board is not yet started, is sent with
        // editing closed and the meeting's preview choice; later boards leave both parameters
        // unset.
        if (meeting != null && !meeting.isIs_board_started()) {
            meeting.setClose_board_edit(true);
            parm.setClose_edit(meeting.isClose_board_edit());
            parm.setOpen_preview(meeting.isOpen_board_preview());
        }
        WebSocketUtils.getInstance().send("room.board.start", parm, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object obj) {
                Log.e(TAG, "白板启动 = " + obj.toString());
                WhiteboardWbidBean bean = GsonUtils.getGson().fromJson(obj.toString(), WhiteboardWbidBean.class);
                setCurrentOwner(SettingUtils.getInstance().ownUid());
                // The server's wb_id is written into the bean before it enters the list and map,
                // so switchWhiteboard finds it already mapped and does not add it a second time.
                mr.setWb_id(bean.getWb_id());
                synchronized (mResourcesList) {
                    mResourcesList.add(mr);
                    mResourceMap.put(mr.getWb_id(), mr);
                }
                // 转换未完成，等待异步转换消息
                if (!mr.isSuccess()) {
                    mAppendResource = mr;
                }
                if (meeting != null) {
                    meeting.setIs_board_locked(false);
                    meeting.setIs_board_started(true);
                    meeting.setBoard_operator_id(SettingUtils.getInstance().ownUid());
                }
                // switchWhiteboard marks the board new, so its empty local cache is used instead
                // of a server fetch.
                switchWhiteboard(mr, true);
                if (mStateListener != null) {
                    mStateListener.onShareStateChange(BoardManagerControl.this);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onWebRequestErr(int ec, String em, String jsonParams) {
                // Error 2003 is not retried. Other errors retry the start, up to 3 attempts.
                if (ec != 2003 && errorCount < 2) {
                    startNewWhiteboard(mr, errorCount + 1, listener);
                    return;
                }
                if (listener != null) {
                    listener.onFailed(ec, em);
                }
            }
        });
    }

    /**
     * Public entry to loadLocalVectors for the drawing view.
     */
    public void loadVetors() {
        loadLocalVectors();
    }

    private boolean isLoadingDefault = false;

    /**
     * 加载默认或本地数据快照
     */
    private void loadDefaultSnap() {
        // One request at a time: both reply paths clear the flag, and analysisPageInfo catches its
        // own errors, so a reply always clears it. Without parameters the server answers with its
        // current page, which analysisPageInfo adopts only when no page is shown yet.
        if (isLoadingDefault) {
            return;
        }
        isLoadingDefault = true;
        WebSocketUtils.getInstance().send("room.board.page.get", null, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object obj) {
                analysisPageInfo(obj.toString());
                isLoadingDefault = false;
            }

            @Override
            public void onWebRequestErr(int ec, String em, String jsonParams) {
                isLoadingDefault = false;
            }
        });

    }

    /**
     * 加载本地
     */
    private void loadLocalVectors() {

        // Skipped without a meeting or during a screen share. A new board, or a page already
        // cached locally, is redrawn from the cache, with the media bean rebuilt first so
        // listeners see it; otherwise the page is fetched, for the current board and page when a
        // page is known and the server's default page otherwise.
        if (meeting == null) {
            return;
        }

        if (meeting.isIs_screen_started()) {
            //屏幕共享不进入
            return;
        }

        if (mIsNewBoard || mListMap.get(getCurPageID()) != null) {

            if (mCurrentPage != null) {
                synchronized (mVectorListeners) {
                    tryLoadMediaBean();
                    for (Object key : mVectorListeners.keySet()) {
                        mVectorListeners.get(key).onSwitchPage(mCurrentPage);
                    }
                }
            }

        } else {

            WebBoardPageBean parm = null;
            if (mCurrentPage != null) {
                parm = new WebBoardPageBean();
                parm.setPage_no(mPageIndex);
                parm.setWb_id(mCurrentWbid);
            }

            WebSocketUtils.getInstance().send("room.board.page.get", parm, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object obj) {
                    analysisPageInfo(obj.toString());
                }

                @Override
                public void onWebRequestErr(int ec, String em, String jsonParams) {

                }
            });
        }
    }

    /**
     * 解析，并填充到画板中
     *
     * @param obj
     */
    public synchronized void analysisPageInfo(String obj) {

        // Parses a page response with optional currpage, snapshot and vector_list parts. A
        // currpage that differs from the shown page ends the method without applying anything, so
        // a late reply for a page already left is not merged into the current page's cache. With
        // no page shown, the server's page is adopted through switchToPage, which also sets the
        // cache key used below. Any parse error aborts the rest.
        try {
            JsonParser parser = new JsonParser();
            JsonObject data = parser.parse(obj).getAsJsonObject();

            if (data.has("currpage")) {
                JsonObject current = data.get("currpage").getAsJsonObject();
                Gson gson = GsonUtils.getGson();
                BoardSwitchPageBean bean = gson.fromJson(current.toString(), BoardSwitchPageBean.class);
                if (mCurrentPage != null && (mCurrentPage.getWBID() != bean.getWBID() || mCurrentPage.getCurPage() != bean.getCurPage())) {
                    //与当前页不一致则不处理
                    return;
                }
                if (mCurrentPage == null) {
                    switchToPage(bean);
                }


            }

            // Snapshot entries apply in order: remove and clear change the caches directly, and
            // the rest go through parseReceiveVector without callbacks, because listeners get one
            // onSwitchPage at the end to redraw the page.
            if (data.has("snapshot") && !data.get("snapshot").isJsonNull()) {
                JsonArray snapshot = data.getAsJsonArray("snapshot");

                for (int i = 0; i < snapshot.size(); i++) {
                    JsonObject localSnap = snapshot.get(i).getAsJsonObject();

                    if (localSnap.get("type").getAsString().equals("remove")) {
                        Gson gson = GsonUtils.getGson();
                        BoardRemoveBean bean = gson.fromJson(localSnap.toString(), BoardRemoveBean.class);
                        saveNewVec(bean);
                    } else if (localSnap.get("type").getAsString().equals("clear")) {
                        Gson gson = GsonUtils.getGson();
                        BoardClearBean bean = gson.fromJson(localSnap.toString(), BoardClearBean.class);
                        saveNewVec(bean);

                    } else {
                        parseReceiveVector(localSnap, false);
                    }
                }

            }

            // vector_list holds lists of operations applied in order after the snapshot; here a
            // remove or clear also drops the tracked video when it targets it.
            if (data.has("vector_list") && !data.get("vector_list").isJsonNull()) {
                JsonArray vector_list = data.getAsJsonArray("vector_list");

                for (int i = 0; i < vector_list.size(); i++) {
                    JsonArray eachPageVector = vector_list.get(i).getAsJsonArray();

                    for (int j = 0; j < eachPageVector.size(); j++) {
                        JsonObject localSnap = eachPageVector.get(j).getAsJsonObject();

                        if (localSnap.get("type").getAsString().equals("remove")) {
                            Gson gson = GsonUtils.getGson();
                            BoardRemoveBean bean = gson.fromJson(localSnap.toString(), BoardRemoveBean.class);
                            if (boardVideoBean != null && bean.getRmID().equalsIgnoreCase(boardVideoBean.getID())) {
                                boardVideoBean = null;
                            }
                            saveNewVec(bean);
                        } else if (localSnap.get("type").getAsString().equals("clear")) {
                            Gson gson = GsonUtils.getGson();
                            BoardClearBean bean = gson.fromJson(localSnap.toString(), BoardClearBean.class);
                            boardVideoBean = null;
                                saveNewVec(bean);

                        } else {
                            parseReceiveVector(localSnap, false);
                        }
                    }
                }
            }

            // One redraw for the whole response.
            if (mCurrentPage != null) {
                synchronized (mVectorListeners) {
                    for (Object key : mVectorListeners.keySet()) {
                        mVectorListeners.get(key).onSwitchPage(mCurrentPage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送清除画板矢量
     *
     * @param ID         矢量id
     * @param ts         时间戳
     * @param resourceID 资源id
     * @param page       页码
     */
    public void sendClearVector(long ID, long ts, int page, int resourceID) {
        // ts is in milliseconds and stored in seconds, e.g. 1500 becomes 1.5. It is queued like
        // any drawn vector, so addNewVector also empties the local page cache through saveNewVec.
        BoardClearBean bean = new BoardClearBean();
        bean.setClearPage(page);
        bean.setResource(resourceID);
        bean.setID(String.valueOf(ID));
        bean.setTs((double) ts / 1000.0f);
        bean.setType("clear");
        addNewVector(bean);


    }


    /**
     * 根据存储(0-1)坐标计算画板中的真实坐标(x)
     *
     * @param pathX 存储坐标
     * @return 画板中的真实坐标
     */
    public float translateFromX(DoodleView doodleView, double pathX) {
        // Maps a stored x, where 0 is the board centre and ±0.5 its edges, to view coordinates.
        // With board width 1000 and centre width 800, 0 gives 500 − 100 = 400, the middle of the
        // centre area, and −0.5 gives −100.
        float centerWidth = doodleView.getCenterWidth();
        float w = doodleView.mDefaultWBWidth;
        float x = (float) (pathX + 0.5) * w - (w - centerWidth) / 2;
        return x;
    }

    /**
     * 根据存储(0-1)坐标计算画板中的真实坐标(y)
     *
     * @param pathY 存储坐标
     * @return 画板中的真实坐标
     */
    public float translateFromY(DoodleView doodleView, double pathY) {
        // Same mapping for y with the axis flipped, so larger stored values go up: with height and
        // centre height both 600, 0.5 gives 0 (the top) and −0.5 gives 600.
        float centerHeight = doodleView.getCenterHeight();
        float h = doodleView.mDefaultWBHeight;
        float y = (float) (0.5 - pathY) * h - (h - centerHeight) / 2;
        return y;
    }

    /**
     * 根据real坐标系的值，转换为画板中白板像素的值
     *
     * @param w
     * @return
     */
    public float translateFromWidth(DoodleView doodleView, float w) {
        // Scales a stored width fraction to board pixels: 0.25 of a 1000-pixel board is 250.
        return w * doodleView.mDefaultWBWidth;
    }

    /**
     * 根据real坐标系的值，转换为画板中白板像素的值
     *
     * @param h
     * @return
     */
    public float translateFromHeight(DoodleView doodleView, float h) {
        // Scales a stored height fraction to board pixels: 0.5 of a 600-pixel board is 300.
        return h * doodleView.mDefaultWBHeight;

    }

    /**
     * @param pointFx
     * @param pointFy
     * @return
     */
    public PointF translateFromOffset(DoodleView doodleView, float pointFx,float pointFy) {
        // Scales a stored offset to pixels on both axes, without the centring shift that positions
        // use.
        PointF pointF = new PointF();

        pointF.x = pointFx * doodleView.mDefaultWBWidth;
        pointF.y = pointFy * doodleView.mDefaultWBHeight;


        return pointF;
    }

    /**
     * 根据画板坐标计算存储坐标
     *
     * @param touchX 画板坐标
     * @return 存储坐标
     */
    public float translateToWBX(DoodleView doodleView, double touchX) {
        // Inverse of translateFromX: with board width 1000 and centre width 800, a touch at 400
        // gives (400 + 100) / 1000 − 0.5 = 0. A null view yields 0. A width under 1 means the
        // board has no size yet, so the activity is asked to redraw it at most once per 5 ms; the
        // four translateToWB methods share that timestamp.
        if (doodleView == null) {
            return 0;
        }
        float w = doodleView.mDefaultWBWidth;
        if (w < 1 && NewTRTCMainActivity.mMainActivity != null && mCurrentPage != null) {
            //白板尺寸无效时刷新白板，5ms内只触发一次
            Long currentDate = new Date().getTime();
            if (currentDate - lastTriggleWbUpdateDate > 5) {
                lastTriggleWbUpdateDate = currentDate;
                NewTRTCMainActivity.mMainActivity.refreshWhiteboardView(mCurrentPage);
            }
        }
        float res = ((float) touchX + (w - doodleView.getCenterWidth()) / 2) / w - 0.5f;

        return res;
    }

    /**
     * 根据画板坐标计算存储坐标
     *
     * @param touchY 画板坐标
     * @return 存储坐标
     */
    public float translateToWBY(DoodleView doodleView, double touchY) {
        // Inverse of translateFromY: with height and centre height 600, a touch at 0 gives 0.5 − 0
        // = 0.5, the top edge. Unlike translateToWBX this needs a non-null view.
        float h = doodleView.mDefaultWBHeight;
        if (h < 1 && NewTRTCMainActivity.mMainActivity != null && mCurrentPage != null) {
            Long currentDate = new Date().getTime();
            if (currentDate - lastTriggleWbUpdateDate > 5) {
                lastTriggleWbUpdateDate = currentDate;
                NewTRTCMainActivity.mMainActivity.refreshWhiteboardView(mCurrentPage);
            }
        }
        float res = 0.5f - ((float) touchY + (h - doodleView.getCenterHeight()) / 2) / h;
        return res;
    }

    /**
     * 有关与宽度的存储与白板坐标相对转换
     *
     * @param w
     * @return
     */
    public float translateToWBWidth(DoodleView doodleView, float w) {
        // Pixel width as a fraction of the board width: 250 on a 1000-pixel board gives 0.25.
        float d = doodleView.mDefaultWBWidth;
        if (d < 1 && NewTRTCMainActivity.mMainActivity != null && mCurrentPage != null) {
            //白板尺寸无效时刷新白板，5ms内只触发一次
            Long currentDate = new Date().getTime();
            if (currentDate - lastTriggleWbUpdateDate > 5) {
                lastTriggleWbUpdateDate = currentDate;
                NewTRTCMainActivity.mMainActivity.refreshWhiteboardView(mCurrentPage);
            }
        }
        return w / d;

    }


    /**
     * 有关于高度的存储与白板坐标相对转换
     *
     * @param h
     * @return
     */
    public float translateToWBHeight(DoodleView doodleView, float h) {
        // Same for heights: 150 on a 600-pixel board gives 0.25.
        float c = doodleView.mDefaultWBHeight;
        if (c < 1 && NewTRTCMainActivity.mMainActivity != null && mCurrentPage != null) {
            Long currentDate = new Date().getTime();
            if (currentDate - lastTriggleWbUpdateDate > 5) {
                lastTriggleWbUpdateDate = currentDate;
                NewTRTCMainActivity.mMainActivity.refreshWhiteboardView(mCurrentPage);
            }
        }
        return h / c;

    }

    /**
     * 根据存储坐标计算画板坐标 for text
     *
     * @param touchX 存储坐标
     * @return 画板坐标
     */
    public float translateTextX(DoodleView doodleView, double touchX) {
        // Text positions use the view's right edge as the width and then DoodleView.toX; the
        // double becomes a float by parsing its text. With a right edge of 1000, a stored 0 gives
        // 500 before toX.
        float w = doodleView.getRight();
        float res = Float.valueOf("" + (touchX + 0.5) * w + "");
        return doodleView.toX(res);
    }

    /**
     * 根据存储坐标计算画板坐标 for text
     *
     * @param touchY 存储坐标
     * @return 画板坐标
     */
    public float translateTextY(DoodleView doodleView, double touchY) {
        // top is the margin above the centre area: a bottom of 700 with centre height 600 gives
        // 50, so a stored 0 maps to 50 + 300 = 350.
        double top = (doodleView.getBottom() - doodleView.getCenterHeight()) / 2.0f;
        float h = doodleView.getCenterHeight();
        float res = Float.valueOf("" + (top + (0.5 - touchY) * h) + "");
        return res;
    }

    /**
     * 获取当前白板页面总数
     *
     * @return
     */
    public int currentResourceTotalPage() {
        // Blank boards report their stored count (10 for those made here), documents their image
        // count; without a resource the current page's total is used, and 1 when nothing is known.
        if (mCurrentResourceBean != null) {
            if (mCurrentResourceBean.isPureWhiteboard()) {
                return mCurrentResourceBean.getTotalPage();
            } else if (mCurrentResourceBean.getImages() != null) {
                return mCurrentResourceBean.getImages().size();
            }
        }
        if (mCurrentPage != null) {
            return mCurrentPage.getTotalPage();
        }
        return 1;
    }

    /**
     * 获取当前页面信息
     *
     * @return
     */
    public BoardSwitchPageBean getCurrentSwitchPage() {
        return mCurrentPage;
    }

    /**
     * 获取每个白板每页对应的唯一id
     *
     * @return
     */
    private String getCurPageID() {
        // Key for every per-page map, e.g. board 42 page 3 gives "42_3"; before any board exists
        // the key is built from zeros, "0_0".
        return mCurrentWbid + "_" + mPageIndex;
    }


    /**
     * 获取某个页面的矢量
     *
     * @param page
     * @return
     */
    public List<BoardVectorBean> getCurrentPageBoard(int page) {
        // Returns the cache's own list, so changes made by the caller reach the page cache.
        if (mListMap.get(mCurrentWbid + "_" + page) != null) {

            return mListMap.get(mCurrentWbid + "_" + page);
        }
        return null;
    }

    /**
     * The removal carries its own operation ID and the removed vector's ID; it is queued and
     * applied to the local cache like any other vector.
     */
    public void onRemoveVectorById(String mID, String mVectorID) {
        BoardRemoveBean mVector = new BoardRemoveBean();
        mVector.setRmID(mVectorID);
        mVector.setID(mID);
        mVector.setTs(MiaApplication.doubleServerTimeStamp());
        mVector.setType("remove");
        addNewVector(mVector);
    }


    /**
     * A page switch from another client replaces the shown page and forgets vector owners; vectors
     * are reloaded even if parsing the switch failed. Vector messages go to OnReceiveRemoteVectors
     * with the sender id.
     */
    public void onFromDataTim(TimReceiveMessageBaseBean mData, String mReceiveID) {

        Log.e(TAG, "onFromDataTim " + mData.toString());

        if (mData.getData() != null) {
            if (mData.isType(TimMessageDataBaseBean.TYPE_SWITCHPAGE)) {
                try {
                    switchToPage(GsonUtils.getGson().fromJson(mData.getData(), BoardSwitchPageBean.class));
                    synchronized (vectorOwner) {
                        vectorOwner.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadLocalVectors();
            } else if (mData.isType(TimMessageDataBaseBean.TYPE_VECTOR)) {

                OnReceiveRemoteVectors(mData.getData(), mReceiveID);
            }
        }

    }

    /**
     * The outgoing TIM queue is dropped first because sendTimVector stamps batches with the page
     * index current at send time, so strokes queued for the old page would otherwise go out under
     * the new one. Then the page, board id and new-board flag are updated, page caches and
     * counters prepared, the current resource re-checked and the Timer started.
     */
    public void switchToPage(BoardSwitchPageBean mSwitchPage) {

        clearView();
        long wbid = mCurrentWbid;
        int oldPage = mPageIndex;

        mPageIndex = mSwitchPage.getCurPage();
        // 确保分辨率
        setSwitchPage(mSwitchPage);
        long newWbId = mSwitchPage.getWBID();
        mCurrentWbid = newWbId;

        // Moving to another board ends the new-board state, so that board's pages are fetched from
        // the server rather than drawn from an empty cache.
        if (wbid != newWbId) {
            mIsNewBoard = false;
        }


        // A video is tied to one page, so any board or page change drops it.
        if (wbid != newWbId || oldPage != mPageIndex) {
            boardVideoBean = null;
        }

        // A new board's pages start as empty lists, which makes loadLocalVectors take the local
        // path for them.
        if (mIsNewBoard) {
            if (mListMap.get(getCurPageID()) == null) {
                mListMap.put(getCurPageID(), new ArrayList<BoardVectorBean>());
            }
        }

        if (mVectorOperateCountPerPage.get(getCurPageID()) == null) {
            mVectorOperateCountPerPage.put(getCurPageID(), 0);
        }

        //大页面发生变化的时候 需要重新回调大页面
        pageInfoChanged();

        startTimer();
    }

    /**
     * 从当前页矢量中查找媒体对象
     */
    private void tryLoadMediaBean() {
        // Replays the page's vectors in order, so the last media item not followed by a clear, or
        // by a remove of its ID, becomes the tracked video.
        boardVideoBean = null;
        if (mCurrentPage != null) {
            List<BoardVectorBean> mVectors = getCurrentPageBoard(mCurrentPage.getCurPage());
            if (mVectors != null) {
                for (int i = 0; i < mVectors.size(); i++) {
                    BoardVectorBean bean = mVectors.get(i);
                    if (bean.getType().equalsIgnoreCase("media")) {
                        boardVideoBean = (BoardVideoBean) bean;
                    } else if (bean.getType().equalsIgnoreCase("clear")) {
                        boardVideoBean = null;
                    } else if (bean.getType().equalsIgnoreCase("remove") && boardVideoBean != null) {
                        BoardRemoveBean removeBean = (BoardRemoveBean) bean;
                        if (boardVideoBean.getID().equalsIgnoreCase(removeBean.getRmID())) {
                            boardVideoBean = null;
                        }
                    }
                }
            }
        }

    }

    /**
     * 解析收到的矢量图
     *
     * @param bean           json数据
     * @param needCallback 是否需要回调
     */
    public void parseReceiveVector(JsonObject bean, boolean needCallback) {

        // Vectors are merged into the page cache by saveNewVec. With needCallback, listeners get
        // the merged object from the page map rather than the freshly parsed one, so partial
        // updates arrive with the accumulated state. Cursors are only forwarded, never stored;
        // unknown types are ignored and a parse error drops just this vector.
        try {
            if (mAllCurrentBoardVector.get(getCurPageID()) == null){
                Map<String,BoardVectorBean> tempMap = new HashMap<>();
                mAllCurrentBoardVector.put(getCurPageID(),tempMap);
            }

            // Both pen types are parsed as lines and share the line merge rules.
            if (bean.get("type").getAsString().equalsIgnoreCase("line") || bean.get("type").getAsString().equalsIgnoreCase("markerPen")) {
                Gson gson = GsonUtils.getGson();
                BoardLineBean lineBean = gson.fromJson(bean.toString(), BoardLineBean.class);
                saveNewVec(lineBean);
                if (needCallback && mAllCurrentBoardVector.get(getCurPageID()).get(lineBean.getID()) != null) {
                    lineBean = (BoardLineBean) mAllCurrentBoardVector.get(getCurPageID()).get(lineBean.getID());
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onReceiveVector(lineBean);
                        }
                    }
                }
            } else if (bean.get("type").getAsString().equalsIgnoreCase("cursor")) {

                Gson gson = GsonUtils.getGson();
                BoardCursorBean MVector = gson.fromJson(bean.toString(), BoardCursorBean.class);
                if (needCallback) {
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onReceiveVector(MVector);
                        }
                    }
                }

            } else if (bean.get("type").getAsString().equalsIgnoreCase("text")) {
                // 先保存合并，再用映射表中的数据回调
                Gson gson = GsonUtils.getGson();
                BoardTextBean MVector = gson.fromJson(bean.toString(), BoardTextBean.class);
                saveNewVec(MVector);
                if (needCallback && mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID()) != null) {
                    MVector = (BoardTextBean) mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID());
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onReceiveVector(MVector);
                        }
                    }
                }
            } else if (bean.get("type").getAsString().equalsIgnoreCase("image")) {
                Gson gson = GsonUtils.getGson();
                BoardImageBean MVector = gson.fromJson(bean.toString(), BoardImageBean.class);
                saveNewVec(MVector);
                if (needCallback && mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID()) != null) {
                    MVector = (BoardImageBean) mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID());
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onReceiveVector(MVector);
                        }
                    }
                }
            } else if (bean.get("type").getAsString().equalsIgnoreCase("magnifier")){
                Gson gson = GsonUtils.getGson();
                BoardMagnifierBean MVector = gson.fromJson(bean.toString(), BoardMagnifierBean.class);
                saveNewVec(MVector);
                if (needCallback && mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID()) != null) {
                    MVector = (BoardMagnifierBean) mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID());
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onReceiveVector(MVector);
                        }
                    }
                }
            }
            else if (bean.get("type").getAsString().equalsIgnoreCase("media")) {
                Gson gson = GsonUtils.getGson();
                BoardVideoBean MVector = gson.fromJson(bean.toString(), BoardVideoBean.class);
                // Media is tracked as boardVideoBean even when no callback is wanted, so loading a
                // snapshot also restores the video.
                saveNewVec(MVector);

                //获取合并后的内容
                boardVideoBean = (BoardVideoBean)mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID());

                if (needCallback && boardVideoBean != null) {
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onReceiveVector(boardVideoBean);
                        }
                    }
                }
            }
            else if (bean.get("type").getAsString().equalsIgnoreCase("diagram")){
                Gson gson = GsonUtils.getGson();
                BoardDiagramBean diagramBean = gson.fromJson(bean.toString(), BoardDiagramBean.class);
                // Circles and ellipses are parsed as BoardDiagramCircleBean so their own fields
                // are kept; other kinds stay BoardDiagramBean.
                if (diagramBean.getKind().equalsIgnoreCase("circle") || diagramBean.getKind().equalsIgnoreCase("ellipse")){
                    BoardDiagramCircleBean MVector = gson.fromJson(bean.toString(), BoardDiagramCircleBean.class);
                    saveNewVec(MVector);
                    if (needCallback && mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID()) != null) {
                        MVector = (BoardDiagramCircleBean) mAllCurrentBoardVector.get(getCurPageID()).get(MVector.getID());
                        synchronized (mVectorListeners) {
                            for (Object key : mVectorListeners.keySet()) {
                                mVectorListeners.get(key).onReceiveVector(MVector);
                            }
                        }
                    }
                } else {
                    saveNewVec(diagramBean);
                    if (needCallback && mAllCurrentBoardVector.get(getCurPageID()).get(diagramBean.getID()) != null) {
                        diagramBean = (BoardDiagramBean) mAllCurrentBoardVector.get(getCurPageID()).get(diagramBean.getID());
                        synchronized (mVectorListeners) {
                            for (Object key : mVectorListeners.keySet()) {
                                mVectorListeners.get(key).onReceiveVector(diagramBean);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 收到远端发送的矢量数据
     * 解析 BoardTimBaseBean 数据，取得白板画面具体操作用Json字符串
     *
     * @param data
     */
    public void OnReceiveRemoteVectors(String data, String sender) {
        // Batches for another board are ignored; a batch for another page of this board makes the
        // client fetch the server's page instead of applying it. Within a batch, clear and remove
        // are applied and dispatched directly, and every other type records its sender and goes
        // through parseReceiveVector with callbacks.
        try {
            BoardTimBaseBean bean = GsonUtils.getGson().fromJson(data, BoardTimBaseBean.class);
            if (bean.getWbid() == mCurrentWbid) {
                if (mCurrentPage != null && (bean.getPage() != mCurrentPage.getCurPage())) {
                    //页面不一致 拉取服务数据
                    loadDefaultSnap();
                    return;
                }
                int size = bean.getVectors().size();
                for (int i = 0; i < size; i++) {
                    JsonElement element = bean.getVectors().get(i);
                    String json = element.toString();
                    JsonParser parser = new JsonParser();
                    JsonObject data1 = parser.parse(json).getAsJsonObject();
                    if (data1.get("type").getAsString().equalsIgnoreCase("clear")) {
                        //清除画板
                        Gson gson = GsonUtils.getGson();
                        BoardClearBean MVector = gson.fromJson(data1.toString(), BoardClearBean.class);
                        saveNewVec(MVector);
                        boardVideoBean = null;
                        synchronized (mVectorListeners) {
                            for (Object key : mVectorListeners.keySet()) {
                                mVectorListeners.get(key).onClearBoard();
                            }
                        }
                    } else if (data1.get("type").getAsString().equalsIgnoreCase("remove")) {
                        //移除指定对象
                        Gson gson = GsonUtils.getGson();
                        BoardRemoveBean MVector = gson.fromJson(data1.toString(), BoardRemoveBean.class);
                        // 更新画板，并分发
                        saveNewVec(MVector);
                        if (boardVideoBean != null && boardVideoBean.getID().equalsIgnoreCase(MVector.getRmID())) {
                            boardVideoBean = null;
                        }
                        synchronized (vectorOwner) {
                            vectorOwner.put(MVector.getRmID(), sender);
                        }
                        synchronized (mVectorListeners) {
                            for (Object key : mVectorListeners.keySet()) {
                                mVectorListeners.get(key).onReceiveRemove(MVector);
                            }
                        }
                    } else {
                        // Recording the owner is best effort: a vector that cannot be read as
                        // BoardVectorBean is still parsed below.
                        try {
                            Gson gson = GsonUtils.getGson();
                            BoardVectorBean MVector = gson.fromJson(data1.toString(), BoardVectorBean.class);
                            synchronized (vectorOwner) {
                                vectorOwner.put(MVector.getID(), sender);
                            }
                        } catch (Exception e) {

                        }
                        parseReceiveVector(data1, true);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the shared TIM send gate; false lets sending resume after onSendError.
     */
    public void setBusy(boolean b) {
        isBusy = b;
    }

    /**
     * Queues a locally made vector for TIM and stores it in the current page cache. The queue only
     * merges with its last entry of the same type and ID, so a stroke interrupted by another
     * vector continues as a new entry.
     */
    public void addNewVector(BoardVectorBean mVec) {
        //与待发送队列末尾同类型同ID的矢量合并

        synchronized (mPreTimCacheBoardVector) {

            BoardVectorBean result = null;
            if (mPreTimCacheBoardVector.size() > 0 ) {
                result = mPreTimCacheBoardVector.get(mPreTimCacheBoardVector.size() - 1);

                if (result.getType().equals(mVec.getType()) && result.getID().equals(mVec.getID())) {
                    //线条
                    if (result.getType().equals("line") || result.getType().equals("markerPen")) {
                        // Line points are appended to the queued tail while it holds fewer than
                        // 30, so one message carries many touch moves: a tail of 29 points absorbs
                        // a 1-point move, and the next move is queued as its own entry. Either way
                        // the tail takes the latest position, offset and time.
                        if (result != null && result instanceof BoardLineBean && mVec instanceof BoardLineBean) {
                            BoardLineBean snap = (BoardLineBean) result;

                            if (snap.getPath() != null) {
                                // 合并算法
                                if (snap.getPath().size() >= 30) {
                                    mPreTimCacheBoardVector.add(mVec);
                                } else {
                                    snap.getPath().addAll(((BoardLineBean) mVec).getPath());
                                }
                            }
                            snap.setX(mVec.getX());
                            snap.setY(mVec.getY());
                            snap.setOffset(((BoardLineBean) mVec).getOffset());
                            snap.setTs(mVec.getTs());
                        }else{
                            result = null;
                        }
                    } else if (result.getType().equals("text")) {
                        // Text and image updates are merged into the queued entry through
                        // mergeFrom instead of being queued separately.
                        if(result != null && result instanceof BoardTextBean && mVec instanceof BoardTextBean){
                            //更新合并文字内容
                            ((BoardTextBean) result).mergeFrom((BoardTextBean) mVec);
                        }else{
                            result = null;
                        }
                    } else if (result.getType().equals("image")) {
                        if (result != null && result instanceof BoardImageBean && mVec instanceof BoardImageBean) {

                            ((BoardImageBean) result).mergeFrom((BoardImageBean) mVec);
                        }else{
                            result = null;
                        }

                    } else if (result.getType().equals("cursor")) {
                        // Cursor trails follow the same 30-point rule as lines and also carry the
                        // end flag forward.
                        if (result != null && result instanceof BoardCursorBean && mVec instanceof BoardCursorBean) {
                            if (((BoardCursorBean) result).getPath().size() >= 30) {
                                mPreTimCacheBoardVector.add(mVec);
                            } else {
                                ((BoardCursorBean) result).getPath().addAll(((BoardCursorBean) mVec).getPath());
                            }

                            ((BoardCursorBean) result).setX(mVec.getX());
                            ((BoardCursorBean) result).setY(mVec.getY());

                            ((BoardCursorBean) result).setTs(mVec.getTs());

                            ((BoardCursorBean) result).setEnd(mVec.isEnd());

                        }else{
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            }

            // A vector that was not merged becomes its own entry; a merged one only passes its
            // time to the tail.
            if (result == null) {
                mPreTimCacheBoardVector.add(mVec);
            }else{
                result.setTs(mVec.getTs());
            }
        }
        // Page switches are sent but not stored as drawing. saveNewVec receives the new vector
        // itself, not the merged queue entry, so the cache merges on its own terms.
        if (!(mVec instanceof BoardSwitchPageBean)) {
            saveNewVec(mVec);
        }
    }

    /**
     * 保存矢量到当前页缓存，已有同ID矢量时合并
     */
    private void saveNewVec(BoardVectorBean mVec) {

        // Holds the mListMap lock while creating the page containers and merging. An ID already
        // stored is updated in place; otherwise a new entry is built and stored in both the map
        // and the list, and removes and clears edit both.
        synchronized (mListMap){
            if (mAllCurrentBoardVector.get(getCurPageID()) == null){
                Map<String,BoardVectorBean> tempMap = new HashMap<>();
                mAllCurrentBoardVector.put(getCurPageID(),tempMap);
            }

            if (mListMap.get(getCurPageID()) == null) {
                mListMap.put(getCurPageID(), new ArrayList<BoardVectorBean>());
            }
            BoardVectorBean result = mAllCurrentBoardVector.get(getCurPageID()).get(mVec.getID());
            if (result != null) {
                if (result.getType().equals("line") || result.getType().equalsIgnoreCase("markerPen")) {
                    //更新本页线
                    if (result instanceof BoardLineBean && mVec instanceof BoardLineBean) {
                        BoardLineBean snap = (BoardLineBean) result;
                        //有偏移量时直接更新偏移量
                        if(((BoardLineBean) mVec).getOffset() != null){
                            // A move sets the line's offset and leaves its points as they are.
                            snap.setOffset(((BoardLineBean) mVec).getOffset());
                        }else{
                            //只追加时间戳更新的点，避免消息乱序
                            List<List<Double>> paths = snap.getPath();
                            // Only points newer than the last stored point are appended, so
                            // out-of-order messages cannot add older points: with a last stored
                            // time of 2.0 and incoming times 1.9, 2.1 and 2.05, only 2.1 is kept.
                            // A point without a time is always appended.
                            List<List<Double>> addPath = new ArrayList<>();
                            if (((BoardLineBean) mVec).getPath() != null) {
                                addPath = ((BoardLineBean) mVec).getPath();
                            } else {
                                List<Double> vectorPath = addPath(((BoardLineBean) mVec).getX(), ((BoardLineBean) mVec).getY(), ((BoardLineBean) mVec).getTs());

                                addPath.add(vectorPath);
                            }

                            // The stored line's own time stands in when its last point carries no
                            // time.
                            double lastDate = snap.getTs();
                            if (paths == null) {
                                paths = new ArrayList<>();
                            } else {
                                if (paths.size() > 0) {
                                    List<Double> vectorPath = paths.get(paths.size() - 1);
                                    if (vectorPath.size() > 2) {
                                        lastDate = vectorPath.get(2);
                                    }
                                }
                            }
                            for (int i = 0; i < addPath.size(); i++) {
                                List<Double> addVectorPath = addPath.get(i);
                                if (addVectorPath.size() > 2) {
                                    double t = addVectorPath.get(2);
                                    if (t > lastDate) {
                                        lastDate = t;
                                        paths.add(addVectorPath);
                                    }
                                } else {
                                    paths.add(addVectorPath);
                                }
                            }
                            snap.setPath(paths);
                        }

                        snap.setTs(mVec.getTs());
                    }else {
                        result = null;
                    }
                } else if (result.getType().equals("text")) {
                    if(result instanceof BoardTextBean && mVec instanceof BoardTextBean){
                        ((BoardTextBean) result).mergeFrom((BoardTextBean) mVec);
                    }else{
                        result = null;
                    }
                } else if (result.getType().equals("image")) {
                    if(result instanceof BoardImageBean && mVec instanceof BoardImageBean){
                        ((BoardImageBean) result).mergeFrom((BoardImageBean) mVec);
                    }else{
                        result = null;
                    }

                } else if (result.getType().equals("media")) {
                    if(result instanceof BoardVideoBean && mVec instanceof BoardVideoBean){
                        // Media is taken out and put back at the end of the page list, so it
                        // follows every other vector in list order.
                        mListMap.get(getCurPageID()).remove(result);

                        ((BoardVideoBean) result).mergeFrom((BoardVideoBean) mVec);

                        mListMap.get(getCurPageID()).add((BoardVideoBean) result);
                    }else{
                        result = null;
                    }

                }else if (result.getType().equals("diagram") && result instanceof BoardDiagramBean && mVec instanceof BoardDiagramBean){
                    if (result instanceof BoardDiagramCircleBean) {
                        ((BoardDiagramCircleBean) result).mergeFrom((BoardDiagramCircleBean) mVec);
                    }else{
                        ((BoardDiagramBean) result).mergeFrom((BoardDiagramBean) mVec);
                    }

                } else {
                    result = null;
                }
            }

            if (result == null) {
                if (mVec instanceof BoardLineBean) {
                    // New entries are built by the type's factory method; a line that arrives
                    // without points gets one point from its x, y and time.
                    BoardLineBean snap = BoardLineBean.newLine((BoardLineBean) mVec);
                    if (snap != null) {
                        if (snap.getPath() == null) {
                            List<Double> vectorPath = addPath(snap.getX(), snap.getY(), snap.getTs());
                            List<List<Double>> addPath = new ArrayList<>();
                            addPath.add(vectorPath);
                            snap.setPath(addPath);
                        }
                        mAllCurrentBoardVector.get(getCurPageID()).put(snap.getID(), snap);
                        mListMap.get(getCurPageID()).add(snap);
                    }
                } else if (mVec instanceof BoardTextBean) {
                    BoardTextBean snap = BoardTextBean.newText((BoardTextBean) mVec);
                    if (snap != null) {
                        mAllCurrentBoardVector.get(getCurPageID()).put(snap.getID(), snap);
                        mListMap.get(getCurPageID()).add(snap);
                    }
                } else if (mVec instanceof BoardImageBean) {
                    BoardImageBean snap = BoardImageBean.newImage((BoardImageBean) mVec);
                    if (snap != null) {
                        mAllCurrentBoardVector.get(getCurPageID()).put(snap.getID(), snap);
                        mListMap.get(getCurPageID()).add(snap);
                    }
                }else if (mVec instanceof BoardVideoBean) {
                    BoardVideoBean snap = BoardVideoBean.newVideo((BoardVideoBean) mVec);
                    if (snap != null) {
                        mAllCurrentBoardVector.get(getCurPageID()).put(snap.getID(), snap);
                        mListMap.get(getCurPageID()).add(snap);
                    }
                }else if (mVec instanceof BoardMagnifierBean){
                    BoardMagnifierBean snap = BoardMagnifierBean.newMagnifier((BoardMagnifierBean)mVec);
                    if(snap !=null){
                        mAllCurrentBoardVector.get(getCurPageID()).put(snap.getID(), snap);
                        mListMap.get(getCurPageID()).add(snap);
                    }
                }
                else if (mVec instanceof BoardDiagramCircleBean){
                    BoardDiagramCircleBean snap = BoardDiagramCircleBean.newCircle((BoardDiagramCircleBean) mVec);
                    if(snap != null){
                        mAllCurrentBoardVector.get(getCurPageID()).put(snap.getID(),snap);
                        mListMap.get(getCurPageID()).add(snap);
                    }
                }
                else if (mVec instanceof BoardDiagramBean){
                    BoardDiagramBean snap = BoardDiagramBean.newDiagram((BoardDiagramBean) mVec);
                    if(snap != null){
                        mAllCurrentBoardVector.get(getCurPageID()).put(snap.getID(),snap);
                        mListMap.get(getCurPageID()).add(snap);
                    }
                }
                else if (mVec instanceof BoardRemoveBean) {
                    // A remove drops the ID from the map and the first list entry with that ID.
                    BoardRemoveBean snap = (BoardRemoveBean) mVec;
                    mAllCurrentBoardVector.get(getCurPageID()).remove(snap.getRmID());

                    List<BoardVectorBean> mSaver = mListMap.get(getCurPageID());

                    for (int i = 0; i < mSaver.size(); i++) {
                        BoardVectorBean saver = mSaver.get(i);
                        if (saver.getID().equals(snap.getRmID())) {
                            mSaver.remove(i);
                            break;
                        }
                    }
                    mListMap.put(getCurPageID(), mSaver);
                } else if (mVec instanceof BoardClearBean) {
                    // A clear empties both structures of the current page only.
                    mAllCurrentBoardVector.get(getCurPageID()).clear();
                    mListMap.get(getCurPageID()).clear();

                }
            }
        }
    }


    /**
     * 更新线缓存
     *
     * @param mVectors
     */
    private void addVectorToMiaCache(List<BoardVectorBean> mVectors) {
        // Keeps what TIM accepted for the next server batch, merging with the last pending entry
        // of the same type and ID. Line points join it while it holds fewer than 30, and newer
        // text replaces the pending text entry; other types are appended.
        synchronized (mPreMiaBoardVector) {
            for (int i = 0; i < mVectors.size(); i++) {
                BoardVectorBean toAdd = mVectors.get(i);
                BoardVectorBean result = null;
                if (mPreMiaBoardVector.size() > 0) {

                    BoardVectorBean topBoard = mPreMiaBoardVector.get(mPreMiaBoardVector.size() - 1);
                    if (topBoard.getType().equals(toAdd.getType()) && topBoard.getID().equals(toAdd.getID())) {
                        if (topBoard.getType().equals("line") || topBoard.getType().equals("markerPen")) {
                            if (topBoard instanceof BoardLineBean && toAdd instanceof BoardLineBean) {
                                BoardLineBean snap = (BoardLineBean) topBoard;

                                if (snap.getPath() != null) {
                                    if (snap.getPath().size() >= 30) {
                                        mPreMiaBoardVector.add(toAdd);
                                    } else {
                                        snap.getPath().addAll(((BoardLineBean) toAdd).getPath());
                                    }
                                }

                                snap.setX(toAdd.getX());
                                snap.setY(toAdd.getY());

                                snap.setTs(toAdd.getTs());

                                result = snap;
                            }
                        } else if (topBoard.getType().equals("text")) {
                            //用新的文字内容替换
                            if (topBoard instanceof BoardTextBean && toAdd instanceof BoardTextBean) {
                                mPreMiaBoardVector.remove(topBoard);
                                mPreMiaBoardVector.add(toAdd);
                                result = topBoard;
                            }

                        }
                    }
                }
                if (result == null) {
                    mPreMiaBoardVector.add(toAdd);
                }
            }

        }
    }

    /**
     * State receivers: onShareStateChange follows changes to sharing flags or the board list,
     * onResourceChange a change of the shown board or its pages, and onUploadingProgress reports
     * upload percentages.
     */
    public interface ShareStateListener {
        /**
         * 共享出错
         */
        void onShareError(BoardManagerControl OWN);

        /**
         * 共享的状态发生变化
         */
        void onShareStateChange(BoardManagerControl OWN);

        /**
         * 资料发生变化 白板
         */
        void onResourceChange(BoardManagerControl OWN);

        /**
         * 上传进度
         */
        void onUploadingProgress(int value);


    }

    /**
     * 矢量监听器
     */
    public interface OnVectorListener {
        /**
         * 实时存储矢量图
         *
         * @param mVector 矢量
         */
        void onReceiveVector(BoardVectorBean mVector);

        /**
         * 移除矢量图
         *
         * @param mVector 删除的矢量
         */
        void onReceiveRemove(BoardRemoveBean mVector);

        /**
         * 清除所有矢量
         */
        void onClearBoard();

        /**
         * Called with the page to draw after a page change or a page response, once the page cache
         * holds its vectors.
         */
        void onSwitchPage(BoardSwitchPageBean mSwitchPage);

        /**
         * Called after repeated TIM send failures; sending then stays paused until something
         * clears the send gate, for example setBusy(false).
         */
        void onSendError();

    }

    /**
     * Result of share operations; refusals decided locally report code −999.
     */
    public interface ShareControlHandler {
        void onSuccess();

        void onFailed(int errCode,String em);
    }

    /**
     * 生成一个路径点 [x, y, ts]
     */
    private List<Double> addPath(double mTx, double mTy, double mTs) {

        // A path point is the list [x, y, time]; the time at index 2 is what saveNewVec and
        // sendTimVector read.
        List<Double> res = new ArrayList<>();
        res.add(mTx);
        res.add(mTy);
        res.add(mTs);

        return res;
    }

    /**
     * Without a view a width of 512 is assumed.
     */
    public float getWBWidth() {
        if (mDoodleView != null) {
            Log.e("getWBWidth", "" + mDoodleView.mDefaultWBWidth);
            return mDoodleView.mDefaultWBWidth;
        }
        return 512;
    }

    /**
     * Without a view a scale of 1 is assumed.
     */
    public float getScale() {
        if (mDoodleView != null) {
            Log.e("getWBWidth", "getDoodleScale " + mDoodleView.getDoodleScale());
            return mDoodleView.getDoodleScale();
        }
        return 1.0f;
    }

    /**
     * Adds a picture as an image vector, centred in the view's centre area at half its fitting
     * size, stored as board fractions, given this user's send ID and queued with end set. Requires
     * a non-null bitmap; without a view nothing is added and null is returned.
     */
    public BoardImageBean addVectorImage(String url, Bitmap mRes) {

        if (mDoodleView != null) {
            float bmpH = mRes.getHeight();
            float bmpW = mRes.getWidth();


            float w = mDoodleView.getCenterWidth();
            float h = mDoodleView.getCenterHeight();
            float dispH = 0;
            float dispW = 0;

            // The image is fitted into the centre area by its wider side. For example, a 400×200
            // bitmap in an 800×600 area gives 2 > 1.33, so dispW = 400 and dispH = 200.
            if (bmpW / bmpH > mDoodleView.getCenterWidth() / mDoodleView.getCenterHeight()) {
                //宽大于高
                dispH = (bmpH * w / bmpW) / 2;
                dispW = w / 2;
            } else {

                dispW = (bmpW * h / bmpH) / 2;
                dispH = h / 2;
            }

            // Top-left corner that centres the picture: continuing the example above, (800 − 400)
            // / 2 = 200 and (600 − 200) / 2 = 200.
            float mX = (w - dispW) / 2;
            float mY = (h - dispH) / 2;

            if (mAllCurrentBoardVector.get(getCurPageID()) == null) {
                Map<String, BoardVectorBean> tempMap = new HashMap<>();
                mAllCurrentBoardVector.put(getCurPageID(), tempMap);
            }

            BoardImageBean result = new BoardImageBean();

            result.setID(TRTCPersonManagerControl.getInstance().getmSendID());
            result.setType("image");
            // Server time is in milliseconds and stored in seconds.
            result.setTs(MiaApplication.serverTimeStamp() / 1000.0);
            result.setH(translateToWBHeight(mDoodleView, dispH));
            result.setW(translateToWBWidth(mDoodleView, dispW));
            result.setX(translateToWBX(mDoodleView, mX));
            result.setY(translateToWBY(mDoodleView, mY));
            result.setUrl(url);
            result.setEnd(true);
            addNewVector(result);
            return result;
        }
        return null;
    }


    /**
     * Moves or resizes an image already on this page: a new bean is built from the stored image by
     * newImage, given the new geometry and time, and queued. An unknown ID does nothing.
     */
    public void saveVectorImage(String mID, long mTs, float mTx, float mTy, float h, float w) {
        final float mThiS = translateToWBX(mDoodleView, mTx);
        final float mThaT = translateToWBY(mDoodleView, mTy);

        final double mTs1 = mTs / 1000.0;

        if (mAllCurrentBoardVector.get(getCurPageID()) == null) {
            Map<String, BoardVectorBean> tempMap = new HashMap<>();
            mAllCurrentBoardVector.put(getCurPageID(), tempMap);
        }

        if (mAllCurrentBoardVector.get(getCurPageID()).get(mID) != null) {
            BoardImageBean result = BoardImageBean.newImage((BoardImageBean) mAllCurrentBoardVector.get(getCurPageID()).get(mID));
            if (result != null) {
                result.setH(translateToWBHeight(mDoodleView, h));
                result.setW(translateToWBWidth(mDoodleView, w));
                result.setTs(mTs1);
                result.setX(mThiS);
                result.setY(mThaT);
                addNewVector(result);

            }
        }
    }

    /**
     * A negative width or height is made positive first, e.g. −120 becomes 120. The font argument
     * replaces the default name set a few lines earlier, and a null or empty background colour is
     * sent as an empty string.
     */
    public void saveTextVector(String mID, long mTs, String text, String color, String font,double fontSize,int ps, float mTx, float mTy, int h, int w, String bgColor, boolean isEnd) {

        Log.i("TAG","矢量发送文本字体大小："+fontSize);

        if (w < 0) {
            w = -w;
        }

        if (h < 0) {
            h = -h;
        }

        final double mThiS = translateToWBX(mDoodleView, mTx);
        final double mThaT = translateToWBY(mDoodleView, mTy);
        final double mThH = translateToWBHeight(mDoodleView, h);
        final double mThW = translateToWBWidth(mDoodleView, w);

        BoardTextBean result = new BoardTextBean();
        result.setFontName("Arial");
        result.setFontSize(fontSize);
        result.setH(mThH);
        result.setText(text);
        result.setW(mThW);
        result.setColor(color);
        result.setEnd(false);
        result.setID(mID);
        result.setTs(mTs / 1000.0);
        result.setPs(ps);
        result.setFontName(font);
        result.setType("text");
        result.setX(mThiS);
        result.setY(mThaT);

        if (bgColor != null && bgColor.length() > 0) {
            result.setBgColor(bgColor);
        }else{
            result.setBgColor("");
        }

        addNewVector(result);
    }

    /**
     * Returns the stored text on this page with that ID, or null when it is absent or of another
     * type.
     */
    public BoardTextBean textVectorByID(String mTextID){
        if(mAllCurrentBoardVector != null && mAllCurrentBoardVector.get(getCurPageID()) != null && mAllCurrentBoardVector.get(getCurPageID()).get(mTextID) instanceof BoardTextBean){
            return (BoardTextBean)mAllCurrentBoardVector.get(getCurPageID()).get(mTextID);
        }
        return null;

    }

    /**
     * Sends a move of an existing line as an offset, with the drag distances as board fractions.
     * The page map must exist; an unknown ID or a non-line does nothing. The new line carries only
     * style, time and offset, so saveNewVec updates just the stored offset.
     */
    public void saveVectorMoveLine(String mID, long mTs, float mTx, float mTy) {
        float mTx1 = translateToWBWidth(mDoodleView, mTx);
        float mTy1 = translateToWBHeight(mDoodleView, mTy);

        BoardVectorBean bean = mAllCurrentBoardVector.get(getCurPageID()).get(mID);

        if (bean != null && bean instanceof BoardLineBean) {
            BoardLineBean boardLineBean = (BoardLineBean) bean;
            List<Float> xy = new ArrayList<>();
            xy.add(mTx1);
            xy.add(mTy1);

            BoardLineBean bean1 = new BoardLineBean();
            bean1.setEnd(true);
            bean1.setPixel(boardLineBean.getPixel());
            bean1.setPs(boardLineBean.getPs());
            bean1.setColor(boardLineBean.getColor());
            bean1.setID(String.valueOf(mID));
            bean1.setTs(mTs / 1000.0);
            bean1.setType(boardLineBean.getType());
            bean1.setOffset(xy);
            addNewVector(bean1);
        }
    }

    /**
     * One call per touch point: each creates a one-point line, and addNewVector joins consecutive
     * points of the same ID into one queued entry.
     */
    public void saveVectorLine(String mID, long mTs, String color, String type, float touchX, float touchY, final boolean isEnd) {

        double thisX = translateToWBX(mDoodleView, touchX);
        double thisY = translateToWBY(mDoodleView, touchY);
        double ts1 = mTs / 1000.0;

        List<List<Double>> list = new ArrayList<>();
        list.add(this.addPath(thisX, thisY, ts1));

        BoardLineBean mVec = new BoardLineBean();

        mVec.setEnd(isEnd);
        mVec.setPixel(currentLineWidth);
        mVec.setPs(currentPixelSize);
        mVec.setColor(color);
        mVec.setID(String.valueOf(mID));
        mVec.setTs(ts1);
        mVec.setType(type);
        mVec.setX(thisX);
        mVec.setY(thisY);
        mVec.setPath(list);
        addNewVector(mVec);
    }

    /**
     * Same one-point pattern as saveVectorLine for the pointer trail; the image fields are set
     * empty or zero.
     */
    public void saveVectorCursor(String mID, long mTs, float touchX, float touchY, final boolean isEnd) {
        double thisX = translateToWBX(mDoodleView, touchX);
        double thisY = translateToWBY(mDoodleView, touchY);

        double ts1 = mTs / 1000.0;


        List<List<Double>> list = new ArrayList<>();
        list.add(this.addPath(thisX, thisY, ts1));

        BoardCursorBean mVec = new BoardCursorBean();


        mVec.setRotation(0);
        mVec.setH(0);
        mVec.setUrl("");
        mVec.setW(0);

        mVec.setColor("");
        mVec.setID(String.valueOf(mID));
        mVec.setTs(ts1);
        mVec.setEnd(isEnd);
        mVec.setType("cursor");
        mVec.setX(thisX);
        mVec.setY(thisY);
        mVec.setPath(list);

        addNewVector(mVec);
    }

    public void saveVectorMagnifier(String mID, long mTs, float touchX, float touchY, float h, float w) {
    }

    /**
     * Positions are 1-based. Documents accept 1 to their image count and take size and URL from
     * image position − 1, so page 3 uses images[2]; blank boards accept 1 to 10 at 16×9.
     * Out-of-range positions and calls without a resource send nothing.
     */
    public void onSwitchPage(final int position) {
        if (mCurrentResourceBean == null){
            return;
        }
        // 通知服务器切换至该页面
        final BoardSwitchPageBean mSendPage = new BoardSwitchPageBean();
        MiaApplication.getApp();
        double ts1 = MiaApplication.serverTimeStamp() / 1000.0;
        mSendPage.setCurPage(position);
        mSendPage.setResource(mCurrentResourceBean.getId());
        mSendPage.setWBID(mCurrentWbid);
        mSendPage.setID(String.valueOf(TRTCPersonManagerControl.getInstance().getmSendID()));
        mSendPage.setTs(ts1);
        mSendPage.setType("switchPage");


        if (mCurrentResourceBean.getImages() != null && mCurrentResourceBean.getImages().size() > 0 ) {
            if (position <= 0 || position > mCurrentResourceBean.getImages().size()){
                return;
            }
            mSendPage.setTotalPage(mCurrentResourceBean.getImages().size());
            mSendPage.setW(mCurrentResourceBean.getImages().get(position - 1).getWidth());
            mSendPage.setH(mCurrentResourceBean.getImages().get(position - 1).getHeight());
            mSendPage.setUrl(mCurrentResourceBean.getImages().get(position - 1).getFile_url());
            mSendPage.setImageMode(true);
        } else {
            if (position <=0 || position > 10){
                return;
            }
            mSendPage.setTotalPage(10);
            mSendPage.setW(16);
            mSendPage.setH(9);
            mSendPage.setUrl("");
            mSendPage.setImageMode(false);
        }
        //页码
        mPageIndex = position;
        // The page index changes at once, but mCurrentPage is only set here when no page exists
        // yet; otherwise it changes when sendTimSwitchPage succeeds.
        if(mCurrentPage == null){
            setSwitchPage(mSendPage);
            if (mIsNewBoard) {
                if (mListMap.get(getCurPageID()) == null) {
                    mListMap.put(getCurPageID(), new ArrayList<BoardVectorBean>());
                }
            }
        }

        // Remembered so a confirmation arriving after a newer request can tell that another page
        // was asked for.
        mSendingPage = mSendPage;


        // Queued through addNewVector; sendTimVector sends it alone, first to the server and then
        // over TIM.
        addNewVector(mSendPage);

        startTimer();
    }

    private void sendTimSwitchPage(final BoardSwitchPageBean mSwitchPage) {
        TimSwitchPageDataBaseBean timSwitchPageDataBaseBean = new TimSwitchPageDataBaseBean();
        timSwitchPageDataBaseBean.setType(TimMessageDataBaseBean.TYPE_SWITCHPAGE);
        timSwitchPageDataBaseBean.setData(mSwitchPage);

        // Server vectors still waiting were collected for the previous page and would otherwise be
        // posted under the new page index, so they are dropped.
        mPreMiaBoardVector.clear();

        TimUtils.getInstance().sendVectors(GsonUtils.getGson().toJson(timSwitchPageDataBaseBean), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // A failure leaves the switch at the head of the TIM queue and opens the gate, so
                // the next tick sends it again through the server. When the failure counter shared
                // with sendTimVector already stands at 3, this failure notifies listeners, resets
                // the counter and leaves the gate closed.
                isBusy = false;
                // 多次失败后通知发送错误
                if (mSendCount >= 3) {
                    isBusy = true;
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onSendError();
                        }
                    }
                    mSendCount = 0;
                }
                mSendCount++;
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "isBusy " + isBusy + "mPreTimCacheBoardVector.size()" + mPreTimCacheBoardVector.size());

                // Confirmed: the switch leaves the queue and becomes the shown page.
                mPreTimCacheBoardVector.remove(mSwitchPage);

                setSwitchPage(mSwitchPage);


                isBusy = false;
                if (mAllCurrentBoardVector.get(getCurPageID()) == null) {
                    Map<String, BoardVectorBean> tempMap = new HashMap<>();
                    mAllCurrentBoardVector.put(getCurPageID(), tempMap);
                }

                // Any reload still pending from an earlier switch is cancelled. If another page
                // was requested meanwhile, the reload waits 1 s, so quick page flipping does not
                // fetch every page passed through; otherwise the page loads at once.
                if(switchPageRun != null){
                    handler.removeCallbacks(switchPageRun);
                }

                switchPageRun = null;
                if (mSendingPage != null && (mSendingPage.getCurPage() != mCurrentPage.getCurPage() || mSendingPage.getWBID() != mCurrentPage.getWBID())) {
                    //连续跳转时延迟加载
                    Log.e("TAG", "Later SwitchPage" + mCurrentPage.getCurPage());
                    switchPageRun = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("TAG", "laod SwitchPage" + mCurrentPage.getCurPage());
                            loadLocalVectors();
                        }
                    };
                    handler.postDelayed(switchPageRun, 1000);
                } else {
                    loadLocalVectors();
                }

                Log.e(TAG, "isBusy " + isBusy + "mPreTimCacheBoardVector.size()" + mPreTimCacheBoardVector.size());

            }
        });
    }

    private void sendMiaSwitchPage(final BoardSwitchPageBean mSwitchPage) {
        // Server step of a page switch; TIM is only sent after the server accepted it. Failures
        // retry through the shared mMiaCount up to three more times, then the counter is reset.
        WebOperationBean parm = new WebOperationBean();
        parm.setWb_id(mCurrentWbid);
        parm.setType("switchpage");

        parm.setTimestamp(MiaApplication.serverTimeStamp());
        parm.setPage_no(mPageIndex);
        parm.setContent(mSwitchPage);

        WebSocketUtils.getInstance().send("room.board.operation", parm, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object obj) {
                Log.e(TAG, "SwitchPage method = " + method + " bean = " + obj.toString());
                mMiaCount = 0;
                sendTimSwitchPage(mSwitchPage);
            }

            @Override
            public void onWebRequestErr(int ec, String em, String jsonParams) {
                if (mMiaCount < 3) {
                    mMiaCount++;
                    sendMiaSwitchPage(mSwitchPage);
                } else {
                    mMiaCount = 0;
                }
            }
        });

    }

    /**
     * Consecutive TIM failures, shared by vector and page sends; reset after a vector batch
     * succeeds or an error is reported.
     */
    int mSendCount = 0;

    /**
     * Retry count for sendMiaSwitchPage, reset on success or when it gives up.
     */
    int mMiaCount = 0;

    /**
     * 发送tim矢量
     */
    private synchronized void sendTimVector() {
        // Builds one batch from the head of the TIM queue, kept under 7,680 characters of JSON
        // (0.96 of 8,000). A page switch ends the batch before it, or is sent alone when it comes
        // first. The entries taken are removed from the head after the loop, and the Timer's next
        // tick sends the rest.
        if (mPreTimCacheBoardVector.size() <= 0 || isBusy) {
            return;
        }
        isBusy = true;
        List<BoardVectorBean> result = new ArrayList<>();
        int lengthWantSend = 0;
        synchronized(mPreTimCacheBoardVector) {
            for (int i = 0; i < mPreTimCacheBoardVector.size(); i++) {
                BoardVectorBean temp = mPreTimCacheBoardVector.get(i);

                if (temp.getType().equals("switchPage")) {
                    if (result.size() > 0) {
                        break;
                    } else {
                        sendMiaSwitchPage((BoardSwitchPageBean) temp);
                        return;
                    }
                }
                // Each entry's JSON length is counted against the batch budget.
                String json = GsonUtils.getGson().toJson(temp);

                // 单条过长时拆分
                if (json.length() > 8000 * 0.96) {
                    Log.i(TAG, "数量过多丢弃矢量");

                    // An oversized line is split into 30-point chunks, each with the line's style
                    // and the time of its first point: a 75-point line becomes chunks of 30, 30
                    // and 15 in its place in the queue, and only the first chunk joins this batch.
                    // A line with an offset is re-queued after its chunks without points and with
                    // a time just past the last chunk's, so the move applies after them. Any other
                    // oversized type is removed from the queue and not sent.
                    if (temp instanceof BoardLineBean) {
                        List<BoardLineBean> resultLine = new ArrayList<>();
                        BoardLineBean tempLine = (BoardLineBean) temp;
                        List<List<Double>> lineBoardList = tempLine.getPath();

                        int lineBoardCount = 30;
                        double lineNewTS = tempLine.getTs();
                        while (lineBoardList.size() > 0) {
                            if (lineBoardList.size() < lineBoardCount) {
                                lineBoardCount = lineBoardList.size();
                            }
                            List<List<Double>> tempLineBoardList = new ArrayList<>(lineBoardList.subList(0, lineBoardCount));
                            lineBoardList.subList(0, lineBoardCount).clear();
                            BoardLineBean lineTempLine = BoardLineBean.newLine(tempLine);
                            List<Double> boardList = tempLineBoardList.get(0);

                            if (boardList.size() >= 3) {
                                lineNewTS = boardList.get(2);
                            }
                            lineTempLine.setTs(lineNewTS);
                            lineTempLine.setPath(tempLineBoardList);
                            resultLine.add(lineTempLine);
                        }
                        if (tempLine.getOffset() != null) {
                            tempLine.setPath(null);
                            if(lineNewTS >tempLine.getTs()){
                                tempLine.setTs(lineNewTS+0.001);
                            }

                            resultLine.add(tempLine);
                        }
                        mPreTimCacheBoardVector.remove(i);
                        mPreTimCacheBoardVector.addAll(i, resultLine);
                        result.add(resultLine.get(0));
                        break;
                    } else {
                        mPreTimCacheBoardVector.remove(i);
                        break;
                    }

                }

                // The first entry that would take the batch over the budget stays queued for the
                // next tick.
                if (json.length()+lengthWantSend > 8000* 0.96) {
                    break;
                }
                lengthWantSend += json.length();

                result.add(temp);
            }

            // Nothing fitted, so the gate is opened again and nothing is sent.
            if (result.size() <= 0) {
                isBusy = false;
                return;
            }
            // The batch is always a prefix of the queue, so removing that many entries from the
            // head removes exactly the ones being sent.
            for (int i = 0; i < result.size(); i++) {
                if (mPreTimCacheBoardVector.size() > 0) {
                    mPreTimCacheBoardVector.remove(0);
                }
            }
        }

        // The board id and page are read when sending, which is why switchToPage drops the queue
        // before changing them.
        BoardSendTimBaseBean baseBean = new BoardSendTimBaseBean();
        baseBean.setPage(mPageIndex);
        baseBean.setWbid(mCurrentWbid);
        baseBean.setVectors(result);

        TimVectorDataBaseBean timVectorDataBaseBean = new TimVectorDataBaseBean();
        timVectorDataBaseBean.setData(baseBean);
        timVectorDataBaseBean.setType(TimMessageDataBaseBean.TYPE_VECTOR);
        TimUtils.getInstance().sendVectors(GsonUtils.getGson().toJson(timVectorDataBaseBean), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // A failed batch goes back to the queue front so order is kept; after more than 3
                // consecutive failures listeners get onSendError and the gate stays closed.
                isBusy = false;

                // 放回队列等待重发
                mPreTimCacheBoardVector.addAll(0, result);

                if (mSendCount > 3) {
                    isBusy = true;
                    synchronized (mVectorListeners) {
                        for (Object key : mVectorListeners.keySet()) {
                            mVectorListeners.get(key).onSendError();
                        }
                    }
                    mSendCount = 0;
                }
                mSendCount++;
            }

            @Override
            public void onSuccess() {
                isBusy = false;
                Log.e(TAG, "send str " + GsonUtils.getGson().toJson(timVectorDataBaseBean));
                //保存到本地mPreMiaBoardVector 缓存 同时定时器跑缓存发送
                addVectorToMiaCache(result);
                // Success opens the gate and resets the failure count; the sent vectors move to
                // the server cache for MyTimer2.
                mSendCount = 0;
            }
        });
    }

    /**
     * 发送mia矢量
     *
     * @param result
     */
    private synchronized void sendMiaServerVector(final List<BoardVectorBean> result, int errorCount) {
        // Posts one batch with the current board and page. On success the page's operation count
        // grows by one, feeding the snapshot check in MyTimer2, and the in-flight flag clears;
        // after two retries the flag clears and the batch is dropped.
        WebOperationBean parm = new WebOperationBean();
        parm.setWb_id(mCurrentWbid);
        parm.setType("vector");
        parm.setTimestamp( MiaApplication.serverTimeStamp() );
        parm.setPage_no(mPageIndex);
        parm.setContent(result);

        WebSocketUtils.getInstance().send("room.board.operation", parm, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object obj) {
                Log.e(TAG, "ServerVector = " + method + " bean = " + obj.toString());
                if (mVectorOperateCountPerPage.get(getCurPageID()) == null) {
                    mVectorOperateCountPerPage.put(getCurPageID(), 0);
                }
                int count = mVectorOperateCountPerPage.get(getCurPageID());
                mVectorOperateCountPerPage.put(getCurPageID(), ++count);
                isSendingVectorToMia = false;

            }

            @Override
            public void onWebRequestErr(int ec, String em, String jsonParams) {
                if(errorCount<2) {
                    sendMiaServerVector(result,errorCount+1);
                }else {
                    isSendingVectorToMia = false;
                }
            }
        });

    }

    /**
     * 发送当前页矢量快照
     */
    private synchronized void sendMiaSnapsHotVector() {
        // Collects the lines, texts and images of the current page into a snapshot sent without
        // waiting for a reply; other types are left out. The current page's list must exist.
        List<BoardVectorBean> mResult = new ArrayList<>();
        synchronized (mListMap){
            for (BoardVectorBean temp : mListMap.get(getCurPageID())) {

                if (temp instanceof BoardLineBean) {
                    BoardLineBean tempLine = BoardLineBean.newLine((BoardLineBean) temp);
                    if(tempLine != null){
                        mResult.add(tempLine);
                    }
                } else if (temp instanceof BoardTextBean) {
                    BoardTextBean tempLine = BoardTextBean.newText((BoardTextBean) temp);
                    if(tempLine != null){
                        mResult.add(tempLine);
                    }
                } else if (temp instanceof BoardImageBean) {
                    BoardImageBean tempLine = BoardImageBean.newImage((BoardImageBean) temp);
                    if(tempLine != null){
                        mResult.add(tempLine);
                    }
                }

            }
        }

        WebOperationBean parm = new WebOperationBean();
        parm.setWb_id(mCurrentWbid);
        parm.setType("snapshot");
        parm.setTimestamp(MiaApplication.serverTimeStamp());
        parm.setPage_no(mPageIndex);
        parm.setContent(mResult);
        WebSocketUtils.getInstance().send("room.board.operation", parm, 0, null);

    }

    /**
     * 清空 白板为切换到另一个页面准备
     */
    public void clearView() {
        // Empties the outgoing TIM queue by installing a new list and empties the server cache
        // list; switchToPage calls it before the page index changes.
        Log.e(TAG, "clearView");
        if(mPreTimCacheBoardVector != null){
            mPreTimCacheBoardVector = new ArrayList<>();
        }

        if(mPreServerCacheBoard1 != null && !mPreServerCacheBoard1.isEmpty()){
            mPreServerCacheBoard1.clear();
        }
    }
}
