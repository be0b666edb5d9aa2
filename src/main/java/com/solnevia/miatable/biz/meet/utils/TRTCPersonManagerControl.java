/*
 * Holds one process-wide, in-memory picture of the members in the current meeting: their media
 * status, raised hands, speaking invitations, whether they are on the stage, and who is host.
 * Server replies and pushes arrive through the WebSocket helpers and are merged into the member
 * maps by addMember, addJoinRoomMember or refreshChairMember, which queue a refresh type. A Timer
 * polls that queue every 500 ms, and any queued type triggers sortRoomMemberList, which rebuilds
 * the display order, the hand-up order, the audio/video list and the counters, then tells the
 * listener. Most member collections are guarded by locking on mSortedChairMemberList, and the
 * refresh queue has its own lock. The instance comes from getInstance and is torn down with
 * deinit.
 */
package com.solnevia.miatable.biz.meet.utils;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.bean.RoomMemberListBean;
import com.solnevia.miatable.bean.RoomUpdateBean;
import com.solnevia.miatable.bean.WebHandResultUpBean;
import com.solnevia.miatable.bean.WebHandUpBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebMemberControlBean;
import com.solnevia.miatable.bean.WebMemberJoinRoomBean;
import com.solnevia.miatable.bean.WebMemberStatusBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.meet.presenter.ConferenceHttpRequestModel;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.solnevia.miatable.utils.WebSocketUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 腾讯视频统一管理类
 * 说明：管理会议成员的音视频、举手及台上状态
 */
public class TRTCPersonManagerControl {
    /**
     * Source-only marker for the int refresh constants below. The value is never inspected:
     * queuing any of them leads to the same full re-sort.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshType {} 
    public static final int VIDEO = 2;
    public static final int STATUS = 1;
    public static final int USER = 3;
    /**
     * Screen that sendStatusData receives from setIsEnableVideo and setIsEnableAudio; it is set
     * through attachView.
     */
    private NewTRTCMainActivity mActivityView;
    /**
     * Single UI listener. Every call to it checks for null except the one in postChairmanDown.
     * When a sort is started by the timer, its callbacks run on the Timer's background thread.
     */
    private OnRefreshCycViewListener listener;

    public interface OnRefreshCycViewListener {
        void onRefreshView();

        void onSelectedUserChanged();

        void onOnlineChanged();

        void onChairmanChange();
    }

    public interface OnOnlineMemberListCallback {
        void onSuccess(boolean hasMore);

        void onFailed(int code, String error);
    }

    /**
     * Field initializers run before this body, so mTimerTask already exists when it is scheduled.
     * After a 500 ms delay it then fires every 500 ms until deinit cancels the timer.
     */
    public TRTCPersonManagerControl() {
        mSortedChairMemForHandup = new ArrayList<>();
        mAllMemberMap = new HashMap<>();
        mChairMemberList = new ArrayList<>();
        mSortedChairMemberList = new ArrayList<>();
        mRefreshTypes = new ArrayList<>();

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 500, 500);
    }

    /**
     * Builds "<userId>_<(now - activate_time) * 100>". The prefix is "0" when there is no stored
     * user id or when activate_time is still 0. For example, with activate_time 1000 and now 1500
     * the suffix is 50000. If activate_time is 0, the suffix is the raw clock times 100.
     */
    public String getmSendID() {
        if (SettingUtils.getInstance().getKeyUserId() == null || TRTCPersonManagerControl.getInstance().getActivate_time() == 0) {
            mSendID = "0" + "_" + ((System.currentTimeMillis() - TRTCPersonManagerControl.getInstance().getActivate_time()) * 100);
        } else {
            mSendID = SettingUtils.getInstance().getKeyUserId() + "_" + ((System.currentTimeMillis() - TRTCPersonManagerControl.getInstance().getActivate_time()) * 100);
        }
        return mSendID;
    }

    private String mSendID;

    public boolean isEnterRoom() {
        return isEnterRoom;
    }

    /**
     * Entering the room also queues a USER refresh, because sortRoomMemberList only notifies the
     * listener once isEnterRoom is true.
     */
    public void setEnterRoom(boolean enterRoom) {
        isEnterRoom = enterRoom;
        addRefreshType(TRTCPersonManagerControl.USER);
    }

    private boolean isEnterRoom;
    private long activate_time;

    public long getActivate_time() {
        return activate_time;
    }

    public void setActivate_time(long activate_time) {
        this.activate_time = activate_time;
    }

    /**
     * Pending refresh requests, drained by obtainRefreshTypes. Several requests inside one timer
     * tick collapse into a single sort.
     */
    private ArrayList<Integer> mRefreshTypes = new ArrayList<>();
    private long mStartTime = 0;
    private boolean isForbidVideo = false;
    private boolean isForbidAudio = false;
    private Timer mTimer;
    /**
     * Room members keyed by user id. These are the entries that the sort, the own-user lookups and
     * the status queries read.
     */
    private HashMap<Long,WebRoomMemberBean> mAllMemberMap = new HashMap<>();
    /**
     * Members merged from the paged member-list query. They are kept apart from mAllMemberMap, so
     * paging never changes the sorted stage lists; getMember falls back to this map.
     */
    private HashMap<Long,WebRoomMemberBean> mAllOnlineMemberMap = new HashMap<>();

    /**
     * User ids of the paged online list, in page order. Its size decides the next page number.
     */
    private ArrayList<Long> mAllOnlineMemberList = new ArrayList<>();
    /**
     * Unordered input to the sort. It holds the ids that addMember, addJoinRoomMember or
     * refreshChairMember consider on stage, hand-raised or invited.
     */
    private ArrayList<Long> mChairMemberList = new ArrayList<>();
    /**
     * Output of the sort and the lock object for nearly all member state, so copies of any guarded
     * list must be taken inside synchronized on it.
     */
    private ArrayList<Long> mSortedChairMemberList = new ArrayList<>();
    /**
     * Sort output ordered invited first, then hand-raised, then everyone else.
     */
    private ArrayList<Long> mSortedChairMemForHandup = new ArrayList<>();
    /**
     * Members with audio or video open. When there are none, this holds the host, or failing that
     * the assistant.
     */
    private ArrayList<Long> mAudioVideoMember = new ArrayList<>();
    /**
     * Online count supplied from outside through setOnlineNum. getOnlineNum uses it only for
     * open-class meetings.
     */
    private int mOnlineNum = 0;
    private int audioUserCount = 0;
    private int videoUserCount = 0; //视频开启人数
    private int handupUserCount = 0; //举手开启人数
    private int chairManCount = 0;//台上开启人数
    /**
     * Id of the member picked for the main view; 0 means none. The sort resets it to the first
     * audio/video member when it is 0 or when that member no longer has media.
     */
    private long selectedUser = 0;
    private WebJoinRoomBean mMeeting;
    private boolean isFrontCamera = true;
    private boolean isRecording;

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }

    /**
     * Timer callback: runs trySortMemberList on the Timer thread every tick.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            trySortMemberList();
        }
    };

    /**
     * Lazily creates the singleton, using a double-checked lock on the class.
     */
    public static TRTCPersonManagerControl getInstance() {
        if (sInstance == null) {
            synchronized (TRTCPersonManagerControl.class) {
                if (sInstance == null) {
                    sInstance = new TRTCPersonManagerControl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Cancels the polling timer and drops the instance. The next getInstance then builds a fresh
     * object with empty maps and a new timer.
     */
    public static void deinit() {
        if (sInstance != null) {
            synchronized (TRTCPersonManagerControl.class) {
                if (sInstance != null) {
                    sInstance.mTimer.cancel();
                }
                sInstance = null;
            }
        }
    }

    private static TRTCPersonManagerControl sInstance;

    /**
     * Returns a copy of the sorted stage order taken under the lock, so callers can iterate while
     * the timer thread re-sorts.
     */
    public ArrayList<Long> getAllMember() {
        ArrayList<Long> list = new ArrayList<>();
        synchronized (mSortedChairMemberList) {
            list.addAll(mSortedChairMemberList);
        }
        return list;
    }

    public ArrayList<Long> getAudioVideoMember() {
        ArrayList<Long> list = new ArrayList<>();
        synchronized (mSortedChairMemberList) {
            list.addAll(mAudioVideoMember);
        }
        return list;
    }

    /**
     * Position lookup in the current sorted order. An index past the end yields 0, the same value
     * used for "no user".
     */
    public long memberForIndex(int index) {
        synchronized (mSortedChairMemberList) {
            return mSortedChairMemberList.size() > index ? mSortedChairMemberList.get(index) : 0;
        }
    }

    /**
     * Size of the sorted display list. getChariManCount instead returns how many of those members
     * were flagged as chairman in the last sort.
     */
    public int getChairManCount() {
        synchronized (mSortedChairMemberList) {
            return mSortedChairMemberList.size();
        }
    }

    /**
     * Open-class meetings report the externally set mOnlineNum. Other meetings count the sorted
     * list. With no meeting set the result is 0.
     */
    public int getOnlineNum() {
        if (mMeeting != null) {
            if (mMeeting.isOpenClass()) {
                return mOnlineNum;
            } else {
                synchronized (mSortedChairMemberList) {
                    return mSortedChairMemberList.size();
                }
            }
        }
        return 0;
    }

    /**
     * Stores the count and notifies the listener straight away, without queuing a sort.
     */
    public void setOnlineNum(int num) {
        mOnlineNum = num;
        if (listener != null) {
            listener.onOnlineChanged();
        }
    }

    public ArrayList<Long> getAllMemberForHandUp() {
        ArrayList<Long> list = new ArrayList<>();
        synchronized (mSortedChairMemberList) {
            list.addAll(mSortedChairMemForHandup);
        }
        return list;
    }

    public ArrayList<Long> getAllOnlineMemberList() {
        ArrayList<Long> list = new ArrayList<>();
        synchronized (mSortedChairMemberList) {
            list.addAll(mAllOnlineMemberList);
        }
        return list;
    }

    /**
     * 获取举手人数
     *
     * @return
     */
    public int getHandUpUserCount() {
        return handupUserCount;
    }

    public int getChariManCount() {
        return chairManCount;
    }

    /**
     * 拼接举手成员昵称的提示语
     *
     * @return
     */
    public String handUpNames() {
        // Builds the raised-hands prompt. For example, the names "Ann" and "Bob" give "Ann、Bob", 7
        // characters. Because 7 > 6 it is cut to "Ann、B", giving "Ann、B...举手了". If handupUserCount
        // is 3, the result is "Ann、B等3人举手了" instead. handupUserCount comes from the last sort, so
        // it can differ from the number of names gathered here.
        String names = "";
        // Names are gathered in the hand-up order, skipping members without a raised hand.
        for (Long user : getAllMemberForHandUp()) {
            WebRoomMemberBean member = getMember(user);
            if (!member.isIs_handup()) {
                continue;
            }
            if (names.length() > 0) {
                names = names + "、";
            }
            names = names + member.getNick();
        }
        // Above two raised hands the message switches to the "and N people" form, still truncating
        // the joined names at 5 characters.
        if (handupUserCount > 2) {
            return (names.length() > 6 ? names.substring(0, 5) : names) + "等" + handupUserCount + "人举手了";
        }
        return names.length() > 6 ? names.substring(0, 5) + "...举手了" : names + "举手了";
    }

    /**
     * 本人是否在台上
     *
     * @return
     */
    public Boolean isChairMan() {
        // Stays false until a meeting is set. Outside open-class mode every member counts as on
        // stage. In open class the answer is the own entry's chairman flag, or false when there is
        // no own entry.
        boolean ret = false;
        if(mMeeting != null) {
            if (mMeeting.isOpenClass()) {
                WebRoomMemberBean currentUser = ownBean();
                if (currentUser != null) {
                    ret = currentUser.isIs_chairman();
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * Hosts can always send. Anyone else needs the wall to be open and an own entry that is not
     * IM-blacklisted. mMeeting must be set before this is called.
     */
    public Boolean canSendMessage() {
        return isHost() || (!mMeeting.isIs_wall_closed() && ownBean() != null && !ownBean().isIs_im_blacked());
    }

    /**
     * Two steps: first ask the server for upload details, then start a LooperThread with those
     * details and Callback. The name is taken after the last '/' and the extension after the last
     * '.'. For example, "/sdcard/a/pic.jpg" gives the name "pic.jpg" and the extension "jpg". The
     * logged size is file.length() / 1024.
     */
    public void sendImage(Context mContext, String path, LooperThread.LooperThreadCallBack Callback) {
        File file = new File(path);
        MiaLog.logi("TAG", "上传图片：" + path + "==大小:" + file.length() / 1024);
        ConferenceHttpRequestModel.getInstance().getUploadFileInfo(path.substring(path.lastIndexOf("/") + 1), file.length(),
                path.substring(path.lastIndexOf(".") + 1), MimeTypeS.getFileType(path), new HttpRequest.HTTPCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        RamuploadBean mUploadBean = GsonUtils.getGson().fromJson(data.toString(), RamuploadBean.class);
                        MiaLog.logi("TAG", "获取上传权限:" + mUploadBean.getBucket());
                        if (mUploadBean != null) {
                            // Copies the bucket and the temporary credentials from the assume-role
                            // response into a per-upload config object. The thread then uploads to
                            // mUploadBean's path and file URL.
                            OssUtilConfig mOssUtilConfig = new OssUtilConfig();
                            mOssUtilConfig.BUCKET_NAME = mUploadBean.getBucket();
                            mOssUtilConfig.OSS_ACCESS_KEY_ID = mUploadBean.getAssume_role_response().getCredentials().getAccessKeyId();
                            mOssUtilConfig.OSS_ACCESS_KEY_SECRET = mUploadBean.getAssume_role_response().getCredentials().getAccessKeySecret();
                            mOssUtilConfig.OSS_ACCESS_KEY_TOKEN = mUploadBean.getAssume_role_response().getCredentials().getSecurityToken();
                            mOssUtilConfig.OSS_ACCESS_KEY_EXPIRATION = mUploadBean.getAssume_role_response().getCredentials().getExpiration();
                            LooperThread mLooperThread = new LooperThread(mContext, mUploadBean.getPath(), mUploadBean.getFile_url(), path,
                            mOssUtilConfig, Callback);
                            mLooperThread.start();
                        }
                    }

                    // A failed upload-info request does nothing here, so Callback is never invoked
                    // on that path.
                    @Override
                    public void onError(int errcode, String errstr) {

                    }
                });

    } 


    public Boolean isEnableVideo() {
        WebRoomMemberBean currentUser = ownBean();
        if (currentUser != null) {
            return currentUser.isEnableVideo();
        }
        return false;
    }

    /**
     * 设置摄像头打开关闭
     *
     * @param isEnableVideo
     */
    public void setIsEnableVideo(String isEnableVideo) {
        WebRoomMemberBean currentUser = ownBean();
        if (currentUser != null) { 
            String oldStatus = currentUser.getVideo_status();
            currentUser.setVideo_status(isEnableVideo);
            currentUser.setVideoTrtcAvalible(currentUser.isEnableVideo());
            if (!oldStatus.equalsIgnoreCase(currentUser.getVideo_status())) {
                sendStatusData(mActivityView);
            }
        }
        addRefreshType(VIDEO);
    }

    /**
     * 本人是否开启了声音
     *
     * @return
     */
    public boolean isEnableAudio() {
        WebRoomMemberBean currentUser = ownBean();
        if (currentUser != null) {
            return currentUser.isEnableAudio();
        }
        return false;
    }

    /**
     * 设置声音打开关闭
     *
     * @param isEnableAudio
     */
    public void setIsEnableAudio(String isEnableAudio) {
        WebRoomMemberBean currentUser = ownBean();
        if (currentUser != null) {
            String oldStatus = currentUser.getAudio_status();
            currentUser.setAudio_status(isEnableAudio);
            if (!oldStatus.equalsIgnoreCase(currentUser.getAudio_status())) {
                sendStatusData(mActivityView);
            }
        }
        addRefreshType(STATUS);
    }

    public boolean isIsForbidVideo() {
        return isForbidVideo;
    }

    public void setIsForbidVideo(boolean isForbidVideo) {
        this.isForbidVideo = isForbidVideo;
    }

    public boolean isIsForbidAudio() {
        return isForbidAudio;
    }

    public void setIsForbidAudio(boolean isForbidAudio) {
        this.isForbidAudio = isForbidAudio;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    /**
     * True when the own user id matches either the host or the assistant id. Both overloads
     * require mMeeting to be set.
     */
    public boolean isHost() {
        long selfID = ownUid();
        return mMeeting.getHost_id() == selfID || mMeeting.getAssistant_id() == selfID;
    }

    public boolean isHost(long userID) {
        return mMeeting.getHost_id() == userID || mMeeting.getAssistant_id() == userID;
    }

    public WebJoinRoomBean getMeeting() {
        return mMeeting;
    }

    public void setMeeting(WebJoinRoomBean meeting) {
        this.mMeeting = meeting;
    }

    /**
     * Requests the raised-hand list with an 8 s timeout. If the meeting is gone when the reply
     * arrives, the reply is dropped.
     */
    public void getHandUpList() {
        if(mMeeting == null){
            return;
        }
        WebSocketUtils.getInstance().send("room.handuplist.get", null, 8000, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object object) {
                MiaLog.logE("TAG", "onWebRequest method = " + method + " bean = " + object.toString());
                if(mMeeting == null){
                    return;
                }
                RoomMemberListBean response = GsonUtils.getGson().fromJson(object.toString(), RoomMemberListBean.class);
                List<WebRoomMemberBean> handupUsers = response.getHandups();
                MiaLog.logi("TAG","获取举手列表："+handupUsers);
                if (handupUsers != null) {
                    // Each returned member is forced to hand-up and off stage. addMember then puts
                    // it into the stage input list. The single USER refresh queued after the loop
                    // replaces one refresh per member.
                    for (WebRoomMemberBean member : handupUsers
                    ) {
                        member.setIs_handup(true);
                        member.setIs_chairman(false);
                        addMember(member, false);
                    }
                    addRefreshType(USER);
                }
            }

            @Override
            public void onWebRequestErr(int errcode, String errmsg, String err_topic) {
                MiaLog.logE("TAG", "code = " + errcode + "err = " + errmsg);
            }
        });
    }

    /**
     * Pages of 100. A first load asks for page 1. Later loads use 1 + size / 100: with 200 ids
     * already held, page 3 is requested. With 150 held, the request is page 2, so ids already held
     * can be appended again. Without a meeting the callback gets code -999.
     */
    public void loadAllOnlineMemberList(boolean isFirst, String search, OnOnlineMemberListCallback callback) {
        if(mMeeting == null){
            if(callback != null){
                callback.onFailed(-999, "会议以结束");
            }
            return;
        }

        int page_no = 1;
        synchronized (mSortedChairMemberList) {
            if (!isFirst) {
                page_no = 1 + mAllOnlineMemberList.size() / 100;
            }
        }

        RoomUpdateBean request = new RoomUpdateBean();
        request.setRoom_code(mMeeting.getRoom_code());
        request.setPage_no(page_no);
        request.setLimit(100);
        request.setSearch(search);

        final int requestPage = page_no;
        WebSocketUtils.getInstance().send("room.memberlist.get", request, 5000, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object object) {

                if(mMeeting == null){
                    return;
                }
                RoomMemberListBean response = GsonUtils.getGson().fromJson(object.toString(), RoomMemberListBean.class);
                List<WebRoomMemberBean> allMember = response.getMember_list();
                if (allMember != null) {
                    ArrayList<Long> users = new ArrayList<>();
                    for (WebRoomMemberBean member : allMember
                    ) {
                        users.add(member.getUser_id());
                        addOnlineMember(member);
                    }
                    synchronized (mSortedChairMemberList) {
                        // Only a page-1 reply clears the stored ids. Later pages append, so a
                        // search restarted with isFirst replaces the list.
                        if(requestPage == 1){
                            mAllOnlineMemberList.clear();
                        }
                        mAllOnlineMemberList.addAll(users);
                    }
                }
                if (callback != null) {
                    // A full page of 100 is reported as "more may exist"; a shorter or null page
                    // ends paging.
                    callback.onSuccess(allMember != null && allMember.size() >= 100);
                }
            }

            @Override
            public void onWebRequestErr(int errcode, String errmsg, String err_topic) {
                MiaLog.logE("TAG", "code = " + errcode + "err = " + errmsg);
                if (callback != null) {
                    callback.onFailed(errcode, errmsg);
                }
            }
        });
    }

    /**
     * Sends the host's decision on a raised hand. On success the hand is lowered in every case. In
     * open class the member goes on stage only when accepted and is re-added with a refresh.
     * Otherwise only a STATUS refresh is queued.
     */
    public void sendHandUpResult(WebRoomMemberBean user, boolean accept) {
        WebHandResultUpBean request = new WebHandResultUpBean();
        request.setUser_id(user.getUser_id());
        request.setStatus(accept ? "accepted" : "refused");

        WebSocketUtils.getInstance().send("room.handup.result", request, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object object) {
                if (!accept) {
                    ToastUtils.show("已经让" + user.getNick() + "放下手");
                }
                user.setIs_handup(false);
                if (mMeeting.isOpenClass()) {
                    user.setIs_chairman(accept);
                    addMember(user, true);
                } else {
                    addRefreshType(TRTCPersonManagerControl.STATUS);
                }
            }

            @Override
            public void onWebRequestErr(int errcode, String errmsg, String err_topic) {
                if (accept) {
                    ToastUtils.show("同意的" + user.getNick() + "举手失败");
                } else {
                    ToastUtils.show("放下手失败");
                }
            }
        });
    }

    /**
     * Raises or lowers the own hand. The reply handler looks the own entry up again, so it updates
     * whatever entry the map holds at that moment. In open class, addMember then adds the entry to
     * or removes it from the stage input list.
     */
    public void sendHandUpData(boolean isHnadUp) {
        WebRoomMemberBean currentUser = ownBean();
        if (currentUser != null) {
            WebHandUpBean request = new WebHandUpBean();
            request.setAction(isHnadUp ? "apply" : "cancel");
            request.setUser_id(currentUser.getUser_id());
            request.setAvatar_url(currentUser.getAvatar_url());
            request.setNick(currentUser.getNick());

            WebSocketUtils.getInstance().send("room.handup", request, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object object) {
                    WebRoomMemberBean currentUser = ownBean();
                    if (currentUser != null) {
                        if (isHnadUp) {
                            currentUser.setIs_handup(true);
                            ToastUtils.show("举手成功");
                        } else {
                            currentUser.setIs_handup(false);
                            ToastUtils.show("放下手成功");
                        }
                        if (mMeeting.isOpenClass()) {
                            addMember(currentUser, true);
                        } else {
                            addRefreshType(STATUS);
                        }
                    }
                }

                @Override
                public void onWebRequestErr(int errcode, String errmsg, String err_topic) {
                    if (isHnadUp) {
                        ToastUtils.show("举手失败");
                    } else {
                        ToastUtils.show("放下手失败");
                    }
                }
            });
        }
    }

    /**
     * 请求刷新刷新
     *
     * @param refreshType
     */
    public void addRefreshType(@RefreshType int refreshType) {
        // Only queues a request. Nothing re-sorts until the next timer tick, or a direct
        // trySortMemberList call, drains the queue.
        synchronized (mRefreshTypes) {
            mRefreshTypes.add(refreshType);
        }
    }

    /**
     * 获取刷新类型
     *
     * @return
     */
    private ArrayList<Integer> obtainRefreshTypes() {
        // Copies and empties the queue under its own lock. A request added during a sort is kept
        // for the next tick.
        ArrayList<Integer> types = new ArrayList<>();
        synchronized (mRefreshTypes) {
            types.addAll(mRefreshTypes);
            mRefreshTypes.clear();
        }
        return types;
    }

    /**
     * 尝试刷新
     */
    public void trySortMemberList() {
        // Sorts only if at least one request was pending. refreshChairMember calls this directly,
        // so in that case the sort runs on the caller's thread.
        ArrayList<Integer> types = obtainRefreshTypes();
        if (types.size() > 0)
            sortRoomMemberList();
    }


    /**
     * 发送状态数据给WebSocket
     *
     * @param activity
     */
    public void sendStatusData(Context activity) {
        // Broadcasts the own audio and video status without waiting for a reply. It is skipped
        // before entering the room or when there is no own entry.
        WebRoomMemberBean currentUser = ownBean();
        if(currentUser != null && isEnterRoom) {
            WebMemberStatusBean reqeuest = new WebMemberStatusBean();
            reqeuest.setUser_id(currentUser.getUser_id());
            reqeuest.setAudio_status(currentUser.getAudio_status());
            reqeuest.setVideo_status(currentUser.getVideo_status());
            WebSocketUtils.getInstance().send("member.media.status", reqeuest, 0, null);
        }
    }

    /**
     * 只判断本地索引，不判断权限
     */
    public int getUserIndex(long user_id) {
        // Reads the sorted list without taking its lock. A member that is absent also yields 0,
        // the same value as the first position.
        int index = 0;
        if (mSortedChairMemberList.contains(user_id)) {
            index = mSortedChairMemberList.indexOf(user_id);
        }
        return index;
    }

    /**
     * 排序所有房间成员
     */
    public void sortRoomMemberList() {
        // The buckets are filled in two passes. priorityUser is reused: first for the privileged
        // ids, then for members with no media and no hand or invite, and finally for the "everyone
        // else" group of the hand-up order.
        List<Long> allShowVideoUser = new ArrayList<>();
        List<Long> onlyAudioUser = new ArrayList<>();   //只有音频开启
        List<Long> onlyVideoUser = new ArrayList<>();   //只有视频开启
        List<Long> chairmInvited = new ArrayList<>();   //邀请发言人群
        List<Long> hangupUsers = new ArrayList<>();    //举手群
        List<Long> priorityUser = new ArrayList<>();    //优先级特权用户
        // Without a meeting nothing is rebuilt, the counters keep their old values and the
        // listener is not called.
        if (mMeeting == null) {
            return;
        }
        synchronized (mSortedChairMemberList) {
            //现将成员划分，并以此排序

            int audioUser = 0;
            int videoUser = 0;
            int chairmanCount = 0;
            long currentID = ownUid();

            //1.添加黑板权限的用户
            if (mMeeting.isIs_screen_started() || mMeeting.isIs_board_started() || mMeeting.isIs_board_locked()) {
                if (mMeeting.getBoard_operator_id() > 0) {
                    priorityUser.add(mMeeting.getBoard_operator_id());
                } else if (mMeeting.getScreen_operator_id() > 0) {
                    priorityUser.add(mMeeting.getScreen_operator_id());
                }
            }

            //2.添加第一Host
            if (mChairMemberList.contains(mMeeting.getHost_id())) {
                if (!priorityUser.contains(mMeeting.getHost_id())) {
                    priorityUser.add(mMeeting.getHost_id());
                }
            }

            //3.添加第二host
            if (mMeeting.getAssistant_id() > 0) {
                if (mChairMemberList.contains(mMeeting.getAssistant_id())) {
                    if (!priorityUser.contains(mMeeting.getAssistant_id())) {
                        priorityUser.add(mMeeting.getAssistant_id());
                    }
                }
            }

            //4.添加自己
            if (mChairMemberList.contains(currentID)) {
                if (!priorityUser.contains(currentID)) {
                    priorityUser.add(currentID);
                }
            }

            //5.添加其他用户
            List<Long> unknowUser = new ArrayList<>();
            for (Long user : mChairMemberList
            ) {
                if (!priorityUser.contains(user)) {
                    unknowUser.add(user);
                }
            }

            //6.组合成员，特权用户在前
            unknowUser.addAll(0, priorityUser);
            priorityUser.clear();

            //7.遍历成员，按音视频、邀请、举手、普通分类
            for (Long user : unknowUser
            ) {
                // Ids with no entry in mAllMemberMap are dropped. In open class, members who are
                // neither chairman, hand-raised nor invited are dropped too.
                WebRoomMemberBean onlineUser = mAllMemberMap.get(user);
                if (onlineUser == null ||
                        (mMeeting.isOpenClass() &&
                                (!onlineUser.isIs_chairman()
                                        && !onlineUser.isIs_handup()
                                        && !onlineUser.isMia_isInvited()))) {
                    continue;
                }

                // Members with both audio and video go into the full-media group. The rest are
                // bucketed by the first match: audio only, then video only, then invited, then
                // hand-raised, then the rest. Continuing the example, if H has both, S audio only,
                // B video only and A a raised hand, the order becomes [H, S, B, A].
                if (!onlineUser.isEnableAudio() || !onlineUser.isEnableVideo()) {
                    if (onlineUser.isEnableAudio()) {
                        onlyAudioUser.add(user);
                    } else if (onlineUser.isEnableVideo()) {
                        onlyVideoUser.add(onlineUser.getUser_id());
                    } else if (onlineUser.isMia_isInvited()) {
                        chairmInvited.add(onlineUser.getUser_id());
                    } else if (onlineUser.isIs_handup()) {
                        hangupUsers.add(onlineUser.getUser_id());
                    } else {
                        priorityUser.add(onlineUser.getUser_id());
                    }
                } else {
                    allShowVideoUser.add(user);
                }


                // The counters include every kept member. In the example above the video count is
                // 2 (H and B) and the audio count is 2 (H and S).
                if (onlineUser.isEnableVideo()) {
                    videoUser++;
                }
                if (onlineUser.isEnableAudio()) {
                    audioUser++;
                }
            }

            //8.有视频的群在前
            allShowVideoUser.addAll(onlyAudioUser);
            allShowVideoUser.addAll(onlyVideoUser);

            //9.重新组合排序后的成员
            unknowUser.clear();

            //10.按音视频、邀请、举手、普通的顺序合并
            unknowUser.addAll(allShowVideoUser);//有音视频的成员在前
            unknowUser.addAll(chairmInvited);
            unknowUser.addAll(hangupUsers);
            unknowUser.addAll(priorityUser);
            mSortedChairMemberList.clear();
            mSortedChairMemberList.addAll(unknowUser);

            // The audio/video list is never left empty while the host, or failing that the
            // assistant, is in the sorted list, so the main view always has someone to show.
            if (allShowVideoUser.size() == 0) {
                if (mMeeting.getHost_id() > 0 && unknowUser.contains(mMeeting.getHost_id())) {
                    allShowVideoUser.add(mMeeting.getHost_id());
                }
                if (allShowVideoUser.size() == 0) {
                    if (mMeeting.getAssistant_id() > 0 && unknowUser.contains(mMeeting.getAssistant_id())) {
                        allShowVideoUser.add(mMeeting.getAssistant_id());
                    }
                }
            }
            mAudioVideoMember.clear();
            mAudioVideoMember.addAll(allShowVideoUser);
            audioUserCount = audioUser;
            videoUserCount = videoUser;


            //11.得到举手的人
            chairmInvited.clear();
            hangupUsers.clear();
            priorityUser.clear();

            // The second pass walks the freshly sorted list. It builds the invited, hand-raised,
            // rest order, counts chairmen and passes each member to
            // ChatRecordOperation.insertMember.
            for (Long user : unknowUser
            ) {
                WebRoomMemberBean onlineUser = mAllMemberMap.get(user);
                if (onlineUser == null) {
                    continue;
                } else {
                    if (onlineUser.isMia_isInvited()) {
                        chairmInvited.add(onlineUser.getUser_id());
                    } else if (onlineUser.isIs_handup()) {
                        hangupUsers.add(onlineUser.getUser_id());
                    } else {
                        priorityUser.add(onlineUser.getUser_id());
                    }
                    ChatRecordOperation.getInstance().insertMember(onlineUser);
                    if (onlineUser.isIs_chairman()) {
                        chairmanCount++;
                    }
                } 
            }
            unknowUser.clear();

            unknowUser.addAll(chairmInvited);
            unknowUser.addAll(hangupUsers);
            unknowUser.addAll(priorityUser);
            handupUserCount = hangupUsers.size();
            chairManCount = chairmanCount;
            mSortedChairMemForHandup.clear();
            mSortedChairMemForHandup.addAll(unknowUser);
            if (allShowVideoUser.size() > 0) {
                // The current selection is kept only while it is still in the audio/video list;
                // otherwise the first entry there takes over.
                if (selectedUser == 0 || !allShowVideoUser.contains(selectedUser)) {
                    selectedUser = allShowVideoUser.get(0);
                }
            }
        }

        //12.请求刷新视图
        if (isEnterRoom && listener != null) {
            listener.onRefreshView();
        }
    }

    public void setOnRefreshCycViewListener(OnRefreshCycViewListener listener) {
        this.listener = listener;
    }

    /**
     * 获取某一个成员
     *
     * @param user_id
     * @return
     */
    public WebRoomMemberBean getMember(long user_id) {
        // Looks in the room map first and falls back to the paged online map. It returns null when
        // the id is in neither.
        WebRoomMemberBean member = mAllMemberMap.get(user_id);
        if(member == null) {
            member = mAllOnlineMemberMap.get(user_id);
        }
        return member;
    }

    /**
     * 本人的UserID
     *
     * @return
     */
    private long ownUid() {
        return SettingUtils.getInstance().ownUid();
    }

    /**
     * 本人的成员信息
     *
     * @return
     */
    public WebRoomMemberBean ownBean() {
        WebRoomMemberBean currentUser = mAllMemberMap.get(SettingUtils.getInstance().ownUid());
        return currentUser;
    }

    /***
     * 添加房间的成员
     */
    public void refreshChairMember(List<WebRoomMemberBean> allMember, boolean canTalk) {
        ArrayList<Long> users = new ArrayList<>();
        for (WebRoomMemberBean member : allMember
        ) {
            long user_id = member.getUser_id();
            WebRoomMemberBean item = mAllMemberMap.get(user_id);
            if (item == null) {
                item = new WebRoomMemberBean();
            }
            item.setNick(member.getNick());
            item.setAvatar_url(member.getAvatar_url());
            item.setEndtype(member.getEndtype());
            if (canTalk) {
                item.setIs_chairman(true);
            } else {
                item.setIs_chairman(member.isIs_chairman());
            }
            item.setUser_id(member.getUser_id());
            item.setHost(mMeeting.getHost_id() == user_id);

            item.setIs_handup(member.isIs_handup());
            item.setOnline_status(member.getOnline_status());
            item.setAudio_status(member.getAudio_status() != null && member.getAudio_status().length() > 0 ? member.getAudio_status() : "disable");
            item.setVideo_status(member.getVideo_status() != null && member.getVideo_status().length() > 0 ? member.getVideo_status() : "disable");
            item.setType(0);

            mAllMemberMap.put(user_id, item);
            users.add(user_id);
        }
        synchronized (mSortedChairMemberList) {
            // The list object is swapped rather than mutated. Code holding the lock keeps a
            // consistent view, but the old list is abandoned.
            mChairMemberList = users;
        }
        addRefreshType(USER);
        trySortMemberList();
    }

    /***
     * 添加一个成员
     * @param member
     */
    public void addMember(WebRoomMemberBean member, boolean isRefreash) {
        {//音视频状态只保留opened和closed，其余按closed处理

            // Any status other than "opened" or "closed" (case-insensitive), such as "disable", is
            // stored as "closed" on the incoming object. The status must be non-null.
            if (!member.getVideo_status().equalsIgnoreCase("opened") && !member.getVideo_status().equalsIgnoreCase("closed")) {
                member.setVideo_status("closed");
            }

            if (!member.getAudio_status().equalsIgnoreCase("opened") && !member.getAudio_status().equalsIgnoreCase("closed")) {
                member.setAudio_status("closed");
            }
        }

        long user_id = member.getUser_id();
        WebRoomMemberBean currentMember = mAllMemberMap.get(user_id);
        // When another object already represents this user, the identity, hand, invite and
        // chairman fields are copied onto it and it is kept. The stored entry keeps its own media
        // statuses, so statuses on the incoming object do not carry over.
        if(currentMember != null && currentMember != member) {
            currentMember.setNick(member.getNick());
            currentMember.setAvatar_url(member.getAvatar_url());
            currentMember.setEndtype(member.getEndtype());
            currentMember.setUser_id(member.getUser_id());
            currentMember.setHost(member.getUser_id() == mMeeting.getHost_id());
            currentMember.setIs_handup(member.isIs_handup());
            currentMember.setOnline_status(member.getOnline_status());
            currentMember.setIs_chairman(member.isIs_chairman());
            currentMember.setMia_isInvited(member.isMia_isInvited());
            currentMember.setType(0);
            member = currentMember;
        }
        synchronized (mSortedChairMemberList) {
            mAllMemberMap.put(user_id, member);
            MiaLog.logi("TAG","加入房间:"+mAllMemberMap.get(user_id));
            // A member stays in the stage input list exactly while it is chairman, hand-raised or
            // invited. removeAll with a one-element list drops every copy of the id.
            if (member.isIs_chairman() || member.isIs_handup() || member.isMia_isInvited()) {
                if (!mChairMemberList.contains(user_id)) {
                    mChairMemberList.add(user_id);
                }
            } else {
                if (mChairMemberList.contains(user_id)) {
                    List<Long> remove = new ArrayList<>();
                    remove.add(user_id);
                    mChairMemberList.removeAll(remove);
                }
            }
        }
        ChatRecordOperation.getInstance().insertMember(member);
        // Callers that add many members pass false and queue a single refresh afterwards.
        if (isRefreash) {
            addRefreshType(USER);
        }
    }
    
    /**
     * Same in-place merge as addMember, but into the online map only, with no status normalisation
     * and no change to the stage lists.
     */
    private void addOnlineMember(WebRoomMemberBean member) {
        long user_id = member.getUser_id();
        WebRoomMemberBean currentMember = mAllOnlineMemberMap.get(user_id);
        if(currentMember != null && currentMember != member) {
            currentMember.setNick(member.getNick());
            currentMember.setAvatar_url(member.getAvatar_url());
            currentMember.setEndtype(member.getEndtype());
            currentMember.setUser_id(member.getUser_id());
            currentMember.setHost(member.getUser_id() == mMeeting.getHost_id());
            currentMember.setIs_handup(member.isIs_handup());
            currentMember.setOnline_status(member.getOnline_status());
            currentMember.setIs_chairman(member.isIs_chairman());
            currentMember.setMia_isInvited(member.isMia_isInvited());
            currentMember.setType(0);
            member = currentMember;
        }
        synchronized (mSortedChairMemberList) {
            mAllOnlineMemberMap.put(user_id, member);
        }
        ChatRecordOperation.getInstance().insertMember(member);
    }

    /**
     * Takes a non-host member off stage. Host and assistant ids are ignored. On success both the
     * hand and stage flags are cleared. When the member is the own user, the listener is told the
     * stage role changed.
     */
    public void postChairmanDown(WebRoomMemberBean member){
        if(member == null || getInstance().isHost(member.getUser_id())){
            return;
        }
        WebMemberStatusBean request = new WebMemberStatusBean();
        request.setDown(member.getUser_id());
        WebSocketUtils.getInstance().send("room.chairman.change", request, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object object) {
                member.setIs_handup(false);
                member.setIs_chairman(false);
                TRTCPersonManagerControl.getInstance().addMember(member, true);
                if(member.getUser_id() == ownUid()){
                    listener.onChairmanChange();
                }
            }

            @Override
            public void onWebRequestErr(int errcode, String errmsg, String err_topic) {

            }
        });
    }

    /**
     * An "invite" sent to a member whose hand is already up is turned into accepting that hand.
     * Any other action is sent as an invitation change with a 3 s timeout. The invited flag is
     * then set only when the action is "invite".
     */
    public void postChairmanInvite(long user_id, String action){
        WebRoomMemberBean member = getMember(user_id);
        if(member != null && member.isIs_handup() && action.equalsIgnoreCase("invite")){
            sendHandUpResult(member,true);
        }else {
            WebMemberControlBean request = new WebMemberControlBean();
            request.setUser_id(user_id);
            request.setAction(action);
            WebSocketUtils.getInstance().send("room.chairman.invite", request, 3000, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object object) {
                    WebRoomMemberBean member = getMember(user_id);
                    if (member != null) {
                        member.setMia_isInvited(action.equalsIgnoreCase("invite"));
                        addMember(member, true);
                    }
                }

                @Override
                public void onWebRequestErr(int errcode, String errmsg, String err_topic) {

                }
            });
        }
    }

    /**
     * Applies a pushed invitation change. When it targets the own user who already has a hand up,
     * the invitation is accepted at once. Otherwise a toast is shown: an "accept" action shows the
     * cancel text, and any other action shows the invite text, with the role label for class
     * meetings.
     */
    public void receiveChairmanInvite(WebMemberControlBean inviteBean) {
        WebRoomMemberBean member = getMember(inviteBean.getUser_id());
        if (member != null) {
            member.setMia_isInvited(inviteBean.getAction().equalsIgnoreCase("invite"));
            addMember(member, true);
            if (member.getUser_id() == ownUid()) {
                if (member.isIs_handup() && member.isMia_isInvited()) {
                    postChairmanInviteResult("accept");
                } else {
                    String identify = mMeeting.isClass() ? "老师" : "主持人";
                    String prompt = (inviteBean.getAction().equalsIgnoreCase("accept") ? identify+"取消邀请发言" : identify+"邀请发言");
                    ToastUtils.show(prompt);
                }
            }
        }
    }

    /**
     * Answers an invitation only while the own entry is still marked invited. "accept" puts the
     * own user on stage, clears the hand and invite flags and notifies the listener. Any other
     * action only clears the invite flag.
     */
    public void postChairmanInviteResult(String action){
        WebRoomMemberBean own = getMember(ownUid());
        if (own != null && own.isMia_isInvited()) {
            WebMemberControlBean request = new WebMemberControlBean();
            request.setUser_id(ownUid());
            request.setAction(action);
            WebSocketUtils.getInstance().send("room.chairman.invite.result", request, 3000, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object object) {
                    if(action.equalsIgnoreCase("accept")){
                        own.setIs_handup(false);
                        own.setMia_isInvited(false);
                        own.setIs_chairman(true);
                        addMember(own, true);
                        if(listener != null){
                            listener.onChairmanChange();
                        }
                    }else {
                        own.setMia_isInvited(false);
                        addMember(own, true);
                    }
                }

                @Override
                public void onWebRequestErr(int errcode, String errmsg, String err_topic) {

                }
            });
        }
    }

    /**
     * The invited flag is always cleared. The member goes on stage only when the action is
     * "accept".
     */
    public void receiveChairmanInviteResult(WebMemberControlBean responseBean) {
        WebRoomMemberBean member = getMember(responseBean.getUser_id());
        if (member != null) {
            member.setMia_isInvited(false);
            member.setIs_chairman(responseBean.getAction().equalsIgnoreCase("accept"));
            addMember(member, true);
        }
    }

    /**
     * Creates or reuses the entry for a joining member and resets its media to "disable" and its
     * online status to "online". mMeeting must be set because the host check reads it. Outside
     * open class every joiner is made chairman. In open class the joiner's own chairman flag is
     * used and the hand and invite flags are cleared.
     */
    public void addJoinRoomMember(WebMemberJoinRoomBean member) {
        long user_id = member.getUser_id();
        WebRoomMemberBean currentMember = null;
        if(mAllMemberMap.get(user_id) == null) {
            currentMember = new WebRoomMemberBean();
        }else {
            currentMember = mAllMemberMap.get(user_id);
        }
        currentMember.setNick(member.getNick());
        currentMember.setAvatar_url(member.getAvatar_url());
        currentMember.setEndtype(member.getEndtype());
        currentMember.setUser_id(member.getUser_id());
        currentMember.setHost(member.getUser_id() == mMeeting.getHost_id());
        currentMember.setAudio_status("disable");
        currentMember.setOnline_status("online");
        currentMember.setVideo_status("disable");
        if(mMeeting != null && !mMeeting.isOpenClass()){
            currentMember.setIs_chairman(true);
        }else {
            currentMember.setIs_chairman(member.isIs_chairman());
            currentMember.setIs_handup(false);
            currentMember.setMia_isInvited(false);
        }
        currentMember.setType(0);
        synchronized (mSortedChairMemberList) {
            mAllMemberMap.put(user_id, currentMember);
            MiaLog.logi("TAG","加入房间:"+mAllMemberMap.get(user_id));
            // Joiners are only ever added to the stage input list here, never removed, even when
            // not chairman.
            if (!mChairMemberList.contains(user_id)) {
                if (currentMember.isIs_chairman()) {
                    mChairMemberList.add(user_id);
                }
            }
        }
        ChatRecordOperation.getInstance().insertMember(currentMember);
        addRefreshType(USER);
    }

    /**
     * 获取开启音频的人数
     *
     * @return
     */
    public int openAudioUserCount() {
        return audioUserCount;
    }

    /**
     * 获取开启视频的人数
     *
     * @return
     */
    public int openVideoUserCount() {
        return videoUserCount;
    }

    /**
     * 判断是否可以停止他人的视频
     */
    public boolean canStopOtherVideo() {
        // The own video counts toward videoUserCount. With own video on, at least two other video
        // senders are needed (count > 2). With own video off, at least two senders are needed
        // (count > 1). For example, own video on with a count of 2 returns false.
        return isEnableVideo() ? videoUserCount > 2 : videoUserCount > 1;
    }

    /**
     * 是否可以开启麦克风
     *
     * @return
     */
    public boolean canOpenAudio() {
        // 9 is the limit used when no server config is loaded. With a count of 9 and that limit,
        // the answer is false. Being forbidden blocks audio regardless of the count.
        int maxAudioOpenNum = 9;
        if (ConfigUtil.getInstance().getAllConfig() != null) {
            maxAudioOpenNum = ConfigUtil.getInstance().getAllConfig().getMax_audio_open_num();
        }
        return audioUserCount < maxAudioOpenNum && !isForbidAudio;
    }

    public boolean canOpenVideo() {
        // Works like canOpenAudio, with 4 as the limit used when no config is loaded.
        int maxVideoOpenNum = 4;
        if (ConfigUtil.getInstance().getAllConfig() != null) {
            maxVideoOpenNum = ConfigUtil.getInstance().getAllConfig().getMax_video_open_num();
        }
        return videoUserCount < maxVideoOpenNum && !isForbidVideo;
    }

    /**
     * 判断本人是否举手了
     *
     * @return
     */
    public boolean isOwnHandup() {
        WebRoomMemberBean currentUser = ownBean();
        if (currentUser != null) {
            return currentUser.isIs_handup();
        }
        return false;
    }

    /**
     * 判断用户是否举手了
     *
     * @param user_id
     * @return
     */
    public boolean isHandup(long user_id) {
        // Like isOpenAudio and isOpenVideo, this reads only the room map and returns false for
        // unknown ids.
        if(mAllMemberMap.get(user_id) != null){
            return mAllMemberMap.get(user_id).isIs_handup();
        }
        return false;
    }

    /**
     * 判断用户是不是开启了音频
     *
     * @param user_id
     * @return
     */
    public boolean isOpenAudio(long user_id) {
        if(mAllMemberMap.get(user_id) != null) {
            return mAllMemberMap.get(user_id).isEnableAudio();
        }
        return false;
    }

    /**
     * 判断用户是不是开启了视频
     *
     * @param user_id
     * @return
     */
    public boolean isOpenVideo(long user_id) {
        if(mAllMemberMap.get(user_id) != null) {
            return mAllMemberMap.get(user_id).isEnableVideo();
        }
        return false;
    }

    public String getBoardInitiatorName() {
        // Looks up the sharer through both maps. It returns "我" when the sharer is unknown or the
        // nick is empty or "0". mMeeting must be set.
        WebRoomMemberBean member = getMember(this.mMeeting.getSharer_id());
        if(member == null || member.getNick().equalsIgnoreCase("0") || member.getNick().isEmpty() || member.getNick().equalsIgnoreCase("")){
            return "我";
        }
        return member.getNick();
    }

    /**
     * 设置MVP
     *
     * @param activityView
     */
    public void attachView(NewTRTCMainActivity activityView) {
        this.mActivityView = activityView;
    }

    /**
     * Removes the user from both maps and from the online and stage input lists. The sorted lists
     * change only on the next sort, triggered by the queued USER refresh.
     */
    public void remove(long uid) {
        List<Long> users = new ArrayList<>();
        users.add(uid);
        synchronized (mSortedChairMemberList) {
             mAllMemberMap.remove(uid);
             mAllOnlineMemberMap.remove(uid);
             mAllOnlineMemberList.removeAll(users);
             mChairMemberList.removeAll(users);
        }
        addRefreshType(USER);
    }

    /***清除会议数据**/
    public void clear(){
        // Clears the room map, the stage input list and the two sorted lists. The online map and
        // list, mAudioVideoMember, the counters, the selection, the meeting and the refresh queue
        // keep their values.
        synchronized (mSortedChairMemberList) {
            if(mAllMemberMap != null){
                mAllMemberMap.clear();
            }
            if(mSortedChairMemberList != null){
                mSortedChairMemberList.clear();
            }
            if(mChairMemberList != null){
                mChairMemberList.clear();
            }
            if(mSortedChairMemForHandup != null){
                mSortedChairMemForHandup.clear();
            }
        }
    } 

    /**
     * 获取本人摄像头状态的图标
     */
    public int getResToNewVideo() {
        // Returns the camera-open drawable only when the own entry exists and has video enabled;
        // otherwise it returns the camera-close drawable.
        int resId = R.drawable.trtc_camera_close;
        WebRoomMemberBean currentUser = ownBean(); 
        if (currentUser != null) { 
            if (currentUser.isEnableVideo()) {
                resId = R.drawable.trtc_camera_open;//摄像头打开状态
            }
        } 
        return resId;
    }

    /**
     * 获取本人麦克风状态的图标
     */
    public int getNewResToAudio() {
        // With own audio enabled this returns trtc_microphone_close; with audio off or no own
        // entry it returns trtc_microphone_change.
        int resId = R.drawable.trtc_microphone_change;
        WebRoomMemberBean member = ownBean();
        if (member != null) {
            if (member.isEnableAudio()) {
                resId = R.drawable.trtc_microphone_close;
            }
        }
        return resId;
    }

    public long getSelectedUser() {
        return selectedUser;
    }

    /**
     * Queues a VIDEO refresh and also refreshes the view at once. onSelectedUserChanged fires only
     * when the id really changed.
     */
    public void setSelectedUser(long selectedUser) {
        long oldSelectUser = this.selectedUser;
        this.selectedUser = selectedUser;
        addRefreshType(VIDEO);
        if (listener != null) {
            if(oldSelectUser != selectedUser) {
                listener.onSelectedUserChanged();
            }
            listener.onRefreshView();
        }
    }

    /**
     * Returns the own nick, or an empty string before the own entry exists.
     */
    public String getMyAvName() {
        WebRoomMemberBean member = ownBean();
        if (member != null) {
            return member.getNick();
        }
        return "";
    }
}
