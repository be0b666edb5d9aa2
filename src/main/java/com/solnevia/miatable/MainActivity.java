/*
 * Hosts the app's four bottom tabs and drives entry into meeting and class rooms over the web
 * socket. Selecting a tab in the RadioGroup swaps fragments by tag in one container, and fragments
 * restored after recreation are reused. A room to join reaches tryJoinRoom through setTryJoinRoom,
 * getRoomDetail or a pending enrollment. buildJoinData then sends room.join once the socket is
 * connected; a reply opens NewTRTCMainActivity, and an error goes to needCharge. onWebConnected
 * resumes a parked join after a reconnect, or else asks the server for an unfinished room.
 * onResume reloads the corp list and the notices, which feed a billing tip and a chain of notice
 * dialogs.
 */
package com.solnevia.miatable;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ClassInformationBean;
import com.solnevia.miatable.bean.MiaCourseAddEnrollmentBean;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebLeaveBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorkPresenterImpl;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorksActivityView;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorksPresenter;
import com.solnevia.miatable.biz.feedback.FeedBackPopup;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.activity.CorpAccountActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.activity.WaitMeetingActivity;
import com.solnevia.miatable.common.BaseFragment;
import com.solnevia.miatable.event.onWebSocketErrorEvent;
import com.solnevia.miatable.fragment.FileFragment;
import com.solnevia.miatable.fragment.HomeFragment;
import com.solnevia.miatable.fragment.MeetFragment;
import com.solnevia.miatable.fragment.MineFragment;
import com.solnevia.miatable.js.NoticeListBean;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.utils.ChargeDialog;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.JSDialog;
import com.solnevia.miatable.utils.NoticeDialog;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.widget.dialog.AgreementDiaog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ChoiceWorksActivityView {


    private static String TAG = "MainActivity";
    /**
     * Assigned in onCreate and returned by getInstance; onCorpListSuccess and isShowTip reach the
     * activity through it rather than through this.
     */
    private static MainActivity mMainActivity;
    HomeFragment homeFragment;
    MineFragment mineFragment;
    FileFragment fileFragment;
    MeetFragment meetFragment;
    public RadioButton rb_home,rb_file,rb_meet,rb_mime;
    public RadioGroup radioMenu;
    /**
     * Fragment now visible in R.id.continer; setShowContent hides it when another tab becomes
     * visible, and a null value means nothing is tracked.
     */
    private BaseFragment curInfoFragment;
    private int curSelectRadioId = 0; // 记录当前选中的acrivity的radioId

    private ResultCorpListBean selectedCorp;
    private AccountModel mModel;
    MeetModel mMeetModel;
    ChoiceWorksPresenter mChoiceWorksPresenter;
    /**
     * Filled by onCorpListSuccess from the corp list response; isShowTip scans it for the corp
     * owned by the current user.
     */
    public List<ResultCorpListBean> mCorpList;
    private LinearLayout main_layout;
    /**
     * Feedback popup created in onResume; any earlier one is dismissed first, so only one is on
     * screen at a time.
     */
    private FeedBackPopup windowLog;

    public static final int REQUEST_CODE = 0x11;

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public List<ResultCorpListBean> getmCorpList() {
        return mCorpList;
    }

    public void setCorpList(List<ResultCorpListBean> mCorpList) {
        // Storing a new corp list also makes ConfigUtil refresh its configuration.
        this.mCorpList = mCorpList;
        ConfigUtil.getInstance().RecaptureConfig();
    }

    public ResultCorpListBean getSelectedCorp() {
        return selectedCorp;
    }

    public void setSelectedCorp(ResultCorpListBean selectedCorp) {
        this.selectedCorp = selectedCorp;
    }
    public static MainActivity getInstance(){
        return mMainActivity;
    }

    /**
     * Runs after the web socket connects or reconnects. A join parked in tryJoinRoom takes
     * precedence; setTryJoinRoom, buildJoinData and getRoomDetail only trigger a reconnect when
     * offline, so this is where such a deferred join is actually sent.
     */
    @Override
    public void onWebConnected(boolean isReconnect, String connErr) {
        super.onWebConnected(isReconnect, connErr);
        if(tryJoinRoom != null) {
            buildJoinData(tryJoinRoom);
        } else {
            //尝试启动上次的房间
            tryLoadOnGoingRoom();
        }
    }

    /**
     * Room waiting to be joined. buildJoinData clears it once room.join is queued, and onPause
     * clears it as well, so a reconnect after pausing falls back to tryLoadOnGoingRoom.
     */
    private RoomDetailBean tryJoinRoom;
    /**
     * Forwarded as the isFastStart extra to NewTRTCMainActivity, then reset to false, so only that
     * one launch receives true.
     */
    private boolean isFastStart = false;
    /**
     * With a room, shows a loading message worded for a classroom or a meeting by isClass. It then
     * sends the join at once or triggers a reconnect, whose onWebConnected sends it. A null room
     * only stores null. isFastStart is unboxed into a primitive field, so it must not be null.
     */
    public void setTryJoinRoom(RoomDetailBean joinRoom,Boolean isFastStart) {
        this.tryJoinRoom = joinRoom;
        this.isFastStart = isFastStart;
        if(tryJoinRoom != null) {
            showLoading("正在加入" + (tryJoinRoom.isClass() ? "教室" : "会议") + "...");
            if(WebSocketUtils.getInstance().isConnected()){
                buildJoinData(tryJoinRoom);
            }
            else {
                WebSocketUtils.getInstance().reconnect();
            }
        }
    }

    /**
     * Consumes the enrollment hand-off left in JoinMeetActivity's static fields. It copies the
     * room and the course into locals and nulls the statics, so the next onResume does not send
     * the request again. It then posts an enrollment with the course id (0 when absent) and the
     * room code (null when absent); nothing is sent when both are absent.
     */
    private void enrollmentRoom() {

        String enrollmentRoomCode = null;

        if(JoinMeetActivity.enrollmentRoom != null) {
            enrollmentRoomCode =  JoinMeetActivity.enrollmentRoom.getRoom_code();
            JoinMeetActivity.enrollmentCourseRoom = null;
        }

        long couseId = 0;
        if(JoinMeetActivity.enrollmentCourse != null) {
            couseId  = JoinMeetActivity.enrollmentCourse.getId();
        } else {
            JoinMeetActivity.enrollmentCourseRoom = null;
        }
        // Captured before the statics are nulled, so the callbacks below still see the room and
        // course this request was made for.
        final RoomDetailBean joinRoom = JoinMeetActivity.enrollmentRoom;
        final ClassInformationBean enrollmentCourse = JoinMeetActivity.enrollmentCourse;
        JoinMeetActivity.enrollmentRoom = null;
        JoinMeetActivity.enrollmentCourse = null;
        if(couseId > 0 || enrollmentRoomCode != null) {
            mMeetModel.enrollmentRoom(this, couseId, enrollmentRoomCode, new ResultListener() {
                @Override
                public void onSuccess(ResultSupport result) {
                    if (result.getCode() == 0) {
                        //需要自动进入课堂。如果课程未开课，不需要启动，否则需要启动
                        ToastUtils.show("报名成功");
                        // Stays null when the response has no data, which rules out the auto-join
                        // branch below.
                        MiaCourseAddEnrollmentBean bean = null;
                        if (result.getData() != null) {
                            bean = GsonUtils.getGson().fromJson(result.getData().toString(), MiaCourseAddEnrollmentBean.class);
                        }
                        // Auto-join happens only when a room was supplied and the server reports
                        // is_started. For example, with is_started false the user only sees the
                        // success toast and the home list reloads.
                        if ( joinRoom != null  && bean != null && bean.isIs_started()) {
                            setTryJoinRoom(joinRoom, false);
                        }
                        else if(JoinMeetActivity.enrollmentCourseRoom != null) {
                            // Read into a local before the asynchronous lookup, so the code used
                            // does not depend on the statics after clearEnrollInfo runs at the end
                            // of this callback.
                            final String joinCode = JoinMeetActivity.enrollmentCourseRoom;
                            mMeetModel.getDetailRoom(MainActivity.this, joinCode, new ResultListener() {
                                @Override
                                public void onSuccess(ResultSupport result) {
                                    if (result.getCode() == 0) {
                                        RoomDetailBean bean = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                                        MiaLog.logE("getRoomDetail", "result = " + result.getData().toString());
                                        if(!bean.isIs_offline()) {
                                            showLoading("正在加入...");
                                            // getRoomDetail fetches the details again, stores them
                                            // in tryJoinRoom and then joins.
                                            getRoomDetail(joinCode);
                                        }
                                    } else {
                                        ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));

                                        hideLoading();
                                    }
                                }

                                @Override
                                public void onError(NetError error) {
                                    ToastUtils.show(getString(R.string.no_connection_error));

                                }
                            });
                        }
                        if (homeFragment != null) {
                            homeFragment.reloadData();
                        }
                    } else if((result.getCode() == 2026 && SettingUtils.getInstance().isValideUser()) || result.getCode() == 2028){
                        String msg = "主持人设置了访问权限，你无权访问该会议，如果疑问，请联系主持人。";
                        if(joinRoom != null && joinRoom.isClass()) {
                            msg = "老师设置了访问权限，你无权访问该课程，如果疑问，请联系老师。";
                        }
                        DialogUtils.showDialog(MainActivity.this,"提示",msg,null);
                    }
                    // Enrollment state is cleared after every response, successful or not, and
                    // also on a network error below.
                    JoinMeetActivity.clearEnrollInfo();
                }

                @Override
                public void onError(NetError error) {
                    JoinMeetActivity.clearEnrollInfo();
                }
            });
        }
    }

    /**
     * Sends room.join with the user's avatar, nick and the room code. A null room only ends the
     * loading state. Without a socket it triggers a reconnect and returns with tryJoinRoom
     * untouched, so onWebConnected retries with the same room.
     */
    private void buildJoinData(final RoomDetailBean joinRoom) {
        if(joinRoom == null) {
            hideLoading();
            return;
        }
        if(!WebSocketUtils.getInstance().isConnected()){
            WebSocketUtils.getInstance().reconnect();
            return;
        }
        WebRoomJoinBean joinData = new WebRoomJoinBean();
        joinData.setAvatar_url(SettingUtils.getInstance().getKeyAvatar());
        joinData.setNick(SettingUtils.getInstance().getKeyName());
        joinData.setRoom_code(joinRoom.getRoom_code());
        WebSocketUtils.getInstance().send("room.join", joinData, 0,
                new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String method,final Object data) {
                        // Loading ends as soon as the server replies; the rest of the flow depends
                        // on the permission result.
                        hideLoading();
                        WebJoinRoomBean bean = GsonUtils.getGson().fromJson(data.toString(), WebJoinRoomBean.class);
                        // Contents.IS_IN_ROOM_MEETING stops a second call screen from opening: it
                        // is set true just before NewTRTCMainActivity starts, and while it is true
                        // only a toast is shown.
                        if (!Contents.IS_IN_ROOM_MEETING) {
                            // The call screen opens only after READ_PHONE_STATE is granted; a
                            // denial never starts it.
                            XXPermissions.with(MainActivity.this).permission(Manifest.permission.READ_PHONE_STATE).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    Contents.IS_IN_ROOM_MEETING = true;
                                    // The call screen receives the server's join reply as
                                    // ROOM_HOST_DATA and the detail bean used to join as
                                    // ROOM_DETAIL_DATA. It also gets the room code taken from the
                                    // reply and the fast-start flag.
                                    Intent intent = new Intent(MainActivity.this, NewTRTCMainActivity.class);
                                    intent.putExtra("ROOM_CODE", bean.getRoom_code());
                                    intent.putExtra("ROOM_HOST_DATA", bean);
                                    intent.putExtra("ROOM_DETAIL_DATA", joinRoom);
                                    intent.putExtra("isFastStart",isFastStart);
                                    startActivity(intent);
                                    isFastStart = false;
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean never) {
                                    // When never is true, the user can no longer be prompted, so
                                    // the dialog offers to open the permission settings for the
                                    // denied list; otherwise only a toast appears.
                                    if (never) {
                                        DialogUtils.showDialog3(MainActivity.this, "权限获取", "请打开移动网络权限，否则无法进行音视频通话", new TipDialog.OnTwoClickListener(){

                                            @Override
                                            public void onClickConfirm(View view) {
                                                XXPermissions.startPermissionActivity(MainActivity.this, denied);
                                            }

                                            @Override
                                            public void onCancelClickConfirm(View view) {
                                                ToastUtils.show("请打开移动网络权限，否则无法进行音视频通话");
                                            }
                                        });
                                    } else {
                                        ToastUtils.show("请打开移动网络权限权限，否则无法进行音视频通话");
                                    }
                                }
                            });

                        }
                        else {
                            ToastUtils.show("界面跳转异常");
                        }
                    }

                    @Override
                    public void onWebRequestErr(int code, String err, String value) {
                        // Code 1009 shows a toast and returns without going through needCharge;
                        // every other error code is handed to needCharge with the room.
                        if(code == 1009) {
                            ToastUtils.show("内容存在敏感词汇，请调整.");
                            return;
                        }
                        needCharge(code,joinRoom);
                    }
                }
        );
        // Cleared right after the request is queued and before any reply arrives, so later
        // connections fall back to tryLoadOnGoingRoom.
        tryJoinRoom = null;
    }

    /**
     * Turns a failed join code into a follow-up. 3016 leads to a balance dialog, and 2001 or 2012
     * move to WaitMeetingActivity and finish this screen. Any other code goes to
     * MiaApplication.handleJoinCode with the class flag. hideLoading runs at the end of every
     * branch.
     */
    public void needCharge(int code,RoomDetailBean roomDetailBean){
        if(code == 3016) {
            // Only a corp admin gets the two-button dialog, and both its confirm label and its
            // message depend on the stop_recharge config flag. Other users get a one-button dialog
            // telling them to contact an administrator.
            if(roomDetailBean.isIs_corp_admin()){
                DialogUtils.showDialog2(this,ConfigUtil.getInstance().getAllConfig().stop_recharge ? "我知道了":"去充值", R.color.colorBtn, "取消",
                        "发起失败",ConfigUtil.getInstance().getAllConfig().stop_recharge ? "因业务调整，星桥会议暂停服务，请谅解" : "账户余额不足，充值续费后可正常使用", new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View view) {

                                // Confirm reloads the corp list to find the entry whose corp_id
                                // matches the room's, then opens CorpAccountActivity for it. When
                                // stop_recharge is set, it returns before starting anything, so
                                // the button only closes the dialog.
                                mMeetModel.getCorpList(MainActivity.this, new ResultListener() {
                                    @Override
                                    public void onSuccess(ResultSupport result) {
                                        if (result.getCode() == 0) {
                                            try {
                                                // This local shadows the mCorpList field, so the
                                                // activity's stored list is not changed here.
                                                List<ResultCorpListBean> mCorpList;
                                                Gson gson = GsonUtils.getGson();
                                                Type type = new TypeToken<List<ResultCorpListBean>>() {
                                                }.getType();
                                                mCorpList = gson.fromJson(result.getData().getJSONArray("data").toString(), type);
                                                Log.i("TAG", "列表：" + mCorpList.toString());

                                                for (ResultCorpListBean bean : mCorpList) {
                                                    if (roomDetailBean.getCorp_id() == bean.getCorp_id()) {
                                                        Intent intent = new Intent(MainActivity.this, CorpAccountActivity.class);
                                                        intent.putExtra("corp_data", bean);
                                                        if(ConfigUtil.getInstance().getAllConfig().stop_recharge) return;
                                                        startActivity(intent);
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(NetError error) {

                                    }
                                });
                            }

                            @Override
                            public void onCancelClickConfirm(View view) {

                            }
                        });
            } else {

                DialogUtils.showDialog(this, "发起失败", "账户余额不足，请联系管理员充值续费后可正常使用");
            }
        } else if(code == 2001 || code == 2012){
            // isLock is true for 2001 and false for 2012; finish() removes this activity so the
            // waiting screen takes its place.
            Intent intent = new Intent(this,WaitMeetingActivity.class);
            intent.putExtra("ROOM_HOST_DATA",roomDetailBean);
            intent.putExtra("isLock",code == 2001);
            startActivity(intent);
            finish();
        }  else {
            MiaApplication.getApp().handleJoinCode(code, roomDetailBean.isClass());
        }
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent1 = getIntent();
        // Returning here before any field is set means this instance neither replaces
        // mMainActivity nor builds tabs.
        if((intent1.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){// 说明已经打开过此页面，不重新处理
            finish();
            return;
        }



        // Clearing the meeting bean means the feedback popup in onResume appears only after
        // something sets the bean again.
        ConfigUtil.getInstance().setAllConfig(MiaApplication.getApp());
        ConfigUtil.getInstance().setmMeetingBean(null);
        main_layout = findViewById(R.id.main_layout);
        // Set before the first tab is selected, so getInstance already returns this activity while
        // the home fragment is being created.
        mMainActivity = this;
        radioMenu = findViewById(R.id.radioMenu);
        rb_home = findViewById(R.id.rb_home);
        rb_meet = findViewById(R.id.rb_meet);
        rb_file = findViewById(R.id.rb_file);
        rb_mime = findViewById(R.id.rb_mine);
        radioMenu.setOnCheckedChangeListener(this);


        // Checking rb_home fires onCheckedChanged right away through the listener registered just
        // above, which shows HomeFragment.
        rb_home.setChecked(true);

        // After recreation, the FragmentManager already holds the restored fragments; binding them
        // to the fields makes later tab switches reuse them. setShowContent already prefers a
        // fragment found by tag, so the home tab shown above is the restored one.
        if(savedInstanceState != null) {
            MiaLog.logE(TAG,"onCreate savedInstanceState");
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && !fragmentList.isEmpty()) {
                for (Fragment fragt : fragmentList) {
                    if (fragt instanceof HomeFragment) {
                        homeFragment = (HomeFragment) fragt;
                    }
                    else if (fragt instanceof MeetFragment) {
                        meetFragment = (MeetFragment) fragt;
                    }
                    else if (fragt instanceof FileFragment) {
                        fileFragment = (FileFragment) fragt;
                    }
                    else if (fragt instanceof MineFragment) {
                        mineFragment = (MineFragment) fragt;
                    }
                }
            }
        }
        AgreementDiaog.firstIn(this);

    }

    /**
     * Shows the billing notice at most once per user. It runs only when the update config asks for
     * it, and skips users whose id is already in the JSON list stored with setKeyKnow. Otherwise
     * it finds the corp owned by the current user and shows the dialog if that corp was created
     * before the billing start time. Confirming appends the user id to the list and saves it, so
     * later calls skip the dialog.
     */
    private void isShowTip() {
        if(ConfigUtil.getInstance().getmUpdateBean() != null && ConfigUtil.getInstance().getmUpdateBean().isShowBillingNotify()){
            Gson gson=new Gson();
            boolean isKnow = false;
            ArrayList<String> finalUserList = gson.fromJson(SettingUtils.getInstance().getKeyKnow(),
                    new TypeToken<ArrayList<String>>(){}.getType());
            // Gson yields null when nothing has been stored yet, which is replaced by an empty
            // list so the loop and the later add work.
            if(finalUserList == null) finalUserList = new ArrayList<>();
            for(String mUserId : finalUserList){
                // Stored ids are compared case-insensitively against the current user id.
                if(mUserId.equalsIgnoreCase(SettingUtils.getInstance().getKeyUserId())){
                    isKnow = true;
                    break;
                }
            }
            if(!isKnow){
                if(MainActivity.getInstance().getmCorpList() != null && MainActivity.getInstance().getmCorpList().size() > 0){
                    for(ResultCorpListBean mListBean : MainActivity.getInstance().getmCorpList()){
                        // Only the first corp owned by the user is checked; the break ends the
                        // scan whether or not the dialog is shown.
                        if(mListBean.getUser_id() == SettingUtils.getInstance().ownUid()){
                            long mUserCreateTime = DateUtils.timeStringToMillis2(mListBean.getCreate_time());
                            long mCurrentTime = DateUtils.getCurrentLongTime(ConfigUtil.getInstance().getmUpdateBean().getBillingStartTime());
                            // Strictly earlier creation shows the dialog: a corp created at 1000
                            // ms against a billing start of 2000 ms shows it, while equal times do
                            // not.
                            if(mUserCreateTime < mCurrentTime){
                                Log.i("TAG", "創建時間：" + mUserCreateTime + " == " + mCurrentTime);
                                ArrayList<String> finalKnowUserList = finalUserList;
                                DialogUtils.showChargeDialog(MainActivity.this, new ChargeDialog.OnClickListener() {
                                    @Override
                                    public void onClickConfirm(View view) {
                                        finalKnowUserList.add(SettingUtils.getInstance().getKeyUserId());
                                        SettingUtils.getInstance().setKeyKnow(GsonUtils.toJson(finalKnowUserList));
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Every resume refetches the corp list and the notices. It registers the push.notice.new
        // listener and the network observer, which onPause removes again, so each resume adds
        // exactly one registration of each.
        super.onResume();
        mChoiceWorksPresenter.corpList(this);
        mChoiceWorksPresenter.getNotice(this);

        // A server push about a new notice refetches the notice list, whose success callback shows
        // the notices in sequence.
        WebSocketUtils.getInstance().addServerRequestListener(MainActivity.this, "push.notice.new", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object data) {
                mChoiceWorksPresenter.getNotice(MainActivity.this);
            }
        });

        NetStateChangeReceiver.registerObserver(this);
        // A pending enrollment from JoinMeetActivity is handled first; only without one does the
        // screen look for an unfinished room.
        if(JoinMeetActivity.enrollmentRoom != null || JoinMeetActivity.enrollmentCourse != null) {
            //需要自动进入课堂。如果课程未开课，不需要启动，否则需要启动
            enrollmentRoom();
        }
        else {
            //尝试启动上次的房间
            tryLoadOnGoingRoom();
        }
        rb_meet.setText("历史");

        // quitMessage is a one-shot message left by the call screen; it is cleared before showing,
        // so it appears on one resume only.
        if(NewTRTCMainActivity.quitMessage != null){
            String msg = NewTRTCMainActivity.quitMessage;
            NewTRTCMainActivity.quitMessage = null;
            if(!isFinishing()) {
                DialogUtils.showDialog1(this, "提示", msg, new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {

                    }
                });
            }
        }
        // A stored meeting bean triggers the feedback popup 900 ms later, and isFinishing is
        // checked again when the delayed task runs. The dismiss listener clears the bean, so the
        // popup does not come back on the next resume.
        if(ConfigUtil.getInstance().getmMeetingBean() != null) {
            if(windowLog != null)windowLog.dismiss();
            windowLog = new FeedBackPopup(mMainActivity);
            main_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!mMainActivity.isFinishing()) {
                        windowLog.showAtLocation(main_layout, Gravity.NO_GRAVITY, 0, 0);
                        windowLog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ConfigUtil.getInstance().setmMeetingBean(null);
                            }
                        });
                    }
                }
            },900);
        }
    }


    /**
     * Asks the server through room.status.get whether the user is still in a room. It does nothing
     * while disconnected, because onWebConnected calls it again once connected. A reply with a
     * room code offers a choice: confirm re-enters through getRoomDetail, and cancel sends
     * room.leave with no listener. Errors are ignored.
     */
    public void tryLoadOnGoingRoom() {
        if(WebSocketUtils.getInstance().isConnected()){
            WebSocketUtils.getInstance().send("room.status.get", null, 0,
                        new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String method,final Object data) {
                                hideLoading();
                                final WebJoinRoomBean bean = GsonUtils.getGson().fromJson(data.toString(), WebJoinRoomBean.class);
                                // A null room_code means there is no unfinished room, so no dialog
                                // appears.
                                if(bean.getRoom_code() != null) {
                                    DialogUtils.showDialog3(MainActivity.this,null,bean.isClass() ? "正在参与的课程还未结束，是否快速进入？":"正在参与的会议还未结束，是否快速进入？",
                                            new TipDialog.OnTwoClickListener(){

                                                @Override
                                                public void onClickConfirm(View view) {
                                                    showLoading(bean.isClass() ? "正在加入课程" : "正在加入会议");
                                                    getRoomDetail(bean.getRoom_code());
                                                }

                                                @Override
                                                public void onCancelClickConfirm(View view) {

                                                    WebLeaveBean leaveBean = new WebLeaveBean();
                                                    leaveBean.setRoom_code(bean.getRoom_code());

                                                    WebSocketUtils.getInstance().send("room.leave", leaveBean, 0,
                                                            null
                                                    );
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onWebRequestErr(int code, String err, String value) {

                            }
                        }
                );
        }
    }

    /**
     * Fetches room details over HTTP, stores them in tryJoinRoom and joins right away. When the
     * socket is down, the reconnect's onWebConnected joins with the stored room. Failures show a
     * toast and end the loading state.
     */
    private void getRoomDetail(final String roomCode) {
        mMeetModel.getDetailRoom(this, roomCode, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (result.getCode() == 0) {
                    tryJoinRoom = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                    MiaLog.logE("getRoomDetail", "result = " + result.getData().toString());
                    if (WebSocketUtils.getInstance().isConnected()) {
                        buildJoinData(tryJoinRoom);
                    } else {
                        WebSocketUtils.getInstance().reconnect();
                    }
                } else {
                    ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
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

    /**
     * Fetches fresh details for roomCode and opens MeetDetailActivity with them under the data
     * extra. Loading is hidden only on the failure paths.
     */
    public void getRoomDetailToNext(final String roomCode,final RoomDetailBean beans) {
        mMeetModel.getDetailRoom(this, roomCode, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (result.getCode() == 0) {
                   RoomDetailBean bean = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                    MiaLog.logE("getRoomDetail", "result = " + result.getData().toString());
                    Intent intent = new Intent(MainActivity.this, MeetDetailActivity.class);
                    intent.putExtra("data", bean);
                    startActivity(intent);
                } else {
                    ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));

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
    protected void onPause() {
        // Undoes the registrations made in onResume and drops any pending join, so a reconnect
        // while paused does not start one.
        super.onPause();
        WebSocketUtils.getInstance().removeServerRequestListener(this, "push.notice.new");
        NetStateChangeReceiver.unRegisterObserver(this);
        tryJoinRoom = null;
    }

    /**
     * Creates the fragment for the checked tab on first use and shows it under a tag that is the
     * radio id as a string, for example String.valueOf(R.id.rb_file) for the file tab. An id
     * outside the four cases leaves fragment null, which hides the current fragment instead.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        BaseFragment fragment = null;
        String showFragmentTag = "";
        boolean showInfoContainer = false;
        switch (checkedId) {
            case R.id.rb_home:
                if(homeFragment == null){
                    homeFragment = new HomeFragment();
                }
                fragment = homeFragment;
                showFragmentTag = String.valueOf(R.id.rb_home);
                showInfoContainer = true;
                break;
            case R.id.rb_file:
                if(fileFragment == null){
                    fileFragment = new FileFragment();
                }
                fragment = fileFragment;
                showFragmentTag = String.valueOf(R.id.rb_file);
                showInfoContainer = true;
                break;
            case R.id.rb_meet:
                if(meetFragment == null){
                    meetFragment = new MeetFragment();
                }
                fragment = meetFragment;
                showFragmentTag = String.valueOf(R.id.rb_meet);
                showInfoContainer = true;
                break;
            case R.id.rb_mine:
                if(mineFragment == null){
                    mineFragment = new MineFragment();
                }
                fragment = mineFragment;
                showFragmentTag = String.valueOf(R.id.rb_mine);
                showInfoContainer = true;
                break;
        }
        curSelectRadioId = checkedId;
        setActivityGroupContent(showInfoContainer, fragment, showFragmentTag);
    }

    public void setActivityGroupContent(boolean mShowInfoContainer, BaseFragment fragment, String tag){
        // A null fragment hides the current one and forgets it, so the next setShowContent has
        // nothing to hide.
        if(fragment != null){
            setShowContent(fragment, tag);
        } else {
            hideFragment(curInfoFragment);
            curInfoFragment = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(MiaApplication.getApp()).clearMemory();
    }

    /**
     * 显示 该fragment*/
    public void setShowContent(BaseFragment fragment, String tag) {
        // Looks up the tag first, so a fragment already in the manager is shown again instead of a
        // second copy being added. The passed instance is then swapped for the existing one, so
        // curInfoFragment matches what is on screen. The previous fragment is hidden unless it is
        // that same one.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        BaseFragment tmp = null;
        tmp = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (tmp == null) {
            transaction.add(R.id.continer, fragment, tag);
        } else {
            transaction.show(tmp);
            fragment = tmp;
        }
        if (curInfoFragment != null && curInfoFragment != fragment) {
            transaction.hide(curInfoFragment);
        }
        curInfoFragment = fragment;
        // commitAllowingStateLoss lets a tab switch go through even after state has been saved,
        // but the change may then be missing from the saved state.
        transaction.commitAllowingStateLoss();
    }

    public void hideFragment(BaseFragment fragment) {
        if(fragment == null){
            return;
        }

        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        if (transaction == null) {
            return;
        }
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Time of the last back press that showed the hint; it starts at 0, so the first press always
     * shows it.
     */
    private long first_time;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms exits: presses at 10000 ms and 11500 ms exit,
            // while presses at 10000 ms and 12500 ms just show the hint again. Back is always
            // consumed here.
            if(System.currentTimeMillis() - first_time > 2000) {
                Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                first_time = System.currentTimeMillis();
            }
            else {
                MiaApplication.getApp().exit(true,false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void attachPresenter() {
        // Creates the presenter and both models that the rest of the class calls. mMeetModel must
        // exist before enrollmentRoom, getRoomDetail or needCharge run.
        mChoiceWorksPresenter = new ChoiceWorkPresenterImpl(this);
        mChoiceWorksPresenter.attachView(this);
        if (mModel == null) {
            mModel = new AccountModelImpl(this);
        }
        mMeetModel = new MeetModelImpl(this);
        // Refreshes the stored token. On code 0 the new credentials are saved and the socket
        // reconnects with them. 3003 and 1003 are posted as onWebSocketErrorEvent on the default
        // EventBus, and a network error still triggers a reconnect.
        mModel.refreshToken(this, SettingUtils.getInstance().getKeyToken(), new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                int code = result.getCode();
                if (code == 0) {
                    ResultRegisterBean bean = GsonUtils.getGson().fromJson(result.getData().toString(), ResultRegisterBean.class);
                    SettingUtils.getInstance().save(bean);
                    WebSocketUtils.getInstance().reconnect();
                } else if(code == 3003 || code == 1003){
                    EventBus.getDefault().post(new onWebSocketErrorEvent(code));
                }
            }

            @Override
            public void onError(NetError error) {
                WebSocketUtils.getInstance().reconnect();
            }
        });
    }

    @Override
    protected void detachPresenter() {
        // The view is detached before the presenter reference is dropped.
        mChoiceWorksPresenter.detachView();
        mChoiceWorksPresenter = null;
        mMeetModel = null;

    }

    @Override
    public void onCorpListError(String msg, int code) {

    }

    @Override
    public void onCorpListSuccess(JSONObject data) {
        // Parses the data array and stores it through setCorpList, which also refreshes config,
        // then runs isShowTip, which reads that list. A missing array is caught and printed,
        // leaving the previous list in place.
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            mCorpList = gson.fromJson(data.getJSONArray("data").toString(), type);
            getInstance().setCorpList(mCorpList);
            Log.i("TAG", "列表：" + mCorpList.toString());
            isShowTip();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoticeListError(String msg, int code) {

    }

    @Override
    public void onNoticeListSuccess(JSONObject data) {
        try {
            List<NoticeListBean> mNoticeList;
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<NoticeListBean>>() {
            }.getType();
            mNoticeList = gson.fromJson(data.getJSONArray("notice_list").toString(), type);
            Log.i("TAG", "推送列表：" + mNoticeList.toString());
            // The chain starts at index 0 only for a non-empty list, because setNoticeShowIndex
            // reads the element at its index without a bounds check.
            if (!mNoticeList.isEmpty()) {
                setNoticeShowIndex(mNoticeList, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows notices one at a time. Each is reported as viewed with a POST, then shown in a JS
     * dialog for type 2 or a plain notice dialog otherwise, and its dismiss callback moves on to
     * the next index. With three notices, dismissing index 0 shows 1, dismissing 1 shows 2, and
     * dismissing 2 stops because size 3 is not greater than 3.
     */
    private void setNoticeShowIndex(final List<NoticeListBean> mNoticeList, final int index) {
        //发一个平台消息，表示申请已读
        String url = ServiceHelper.buildUrl("api.account.notice");
        // The view URL is the api.account.notice base followed by /{id}/view for the notice at
        // this index.
        url += "/" + mNoticeList.get(index).getId()+ "/view";
        // No listener is passed, so the result of the view report is not checked here.
        HttpRequest.post(this, url, null, null);

        // Type 2 notices go to the JS dialog with id and content only; other types also pass a
        // title to the notice dialog.
        if (mNoticeList.get(index).getType() == 2) {
            DialogUtils.showJSDialog(this, mNoticeList.get(index).getId(), mNoticeList.get(index).getContent(), new JSDialog.OnClickListener() {
                @Override
                public void onDismiss(int showId) {
                    if (mNoticeList.size() > index + 1) {
                        setNoticeShowIndex(mNoticeList, index + 1);
                    }
                }
            });
        } else {
            DialogUtils.showNoticeDialog(this, mNoticeList.get(index).getId(), mNoticeList.get(index).getTitle(), mNoticeList.get(index).getContent(), new NoticeDialog.OnClickListener() {
                @Override
                public void onDismiss(int showId) {
                    if (mNoticeList.size() > index + 1) {
                        setNoticeShowIndex(mNoticeList, index + 1);
                    }
                }
            });
        }
    }
}
