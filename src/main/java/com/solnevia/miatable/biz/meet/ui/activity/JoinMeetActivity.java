/*
 * Lets the user type a room code and a nickname, then joins a meeting or opens a course screen
 * depending on the code's shape. A click is validated and normalised in onClick. A code of nine or
 * more digits goes through guest login when needed, then getRoomDetail, then buildJoinData, which
 * sends "room.join" over the websocket; on success goMeeting opens the call screen. Join error
 * codes are routed to access dialogs, phone verification, enrollment checks or recharge prompts,
 * and other codes go through checkSeriesEnrollView and showSeriesEnrollView. The field
 * joinRoomCode marks a join in progress: pause, network loss and join errors clear it, and
 * onWebConnected resumes the join while it is set. Visited rooms are kept as a JSON list in
 * SettingUtils and shown in a dropdown under the room code field.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ClassInformationBean;
import com.solnevia.miatable.bean.GeustLoginBean;
import com.solnevia.miatable.bean.HistoryMeetBean;
import com.solnevia.miatable.bean.MiaCourseEnrollmentBean;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.biz.account.ui.activity.VerificationPhoneActivity;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.adapter.JoinRoomListAdapter;
import com.solnevia.miatable.customview.JoinMeetingShowDialog;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.utils.A2bigA;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DeviceUuidFactory;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.MaxLengthWatcher;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseActivity that supplies its models through attachPresenter, its layout through
 * getLayoutResID, and overrides the network and websocket observer callbacks used while registered
 * with NetStateChangeReceiver.
 */
public class JoinMeetActivity extends BaseActivity {

    private final String TAG = JoinMeetActivity.class.getSimpleName();
    String temp = "";//临时存储
    String[] mPermissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @BindView(R.id.title_top)
    TextView mTitleTop;
    @BindView(R.id.meet_nick)
    EditText mMeetNick;
    @BindView(R.id.room_code)
    EditText mRoomCode;
    @BindView(R.id.phone_send_code)
    TextView mPhoneSendCode;
    @BindView(R.id.nick_title_label)
    TextView mNickTitleLabel;
    @BindView(R.id.room_code_title)
    TextView mRoomCodeTitle;
    @BindView(R.id.is_mute_join)
    SwitchCompat mIsMuteJoin;
    @BindView(R.id.line)
    View mLine;
    /**
     * Dropdown under the room code field listing saved history rooms; built once in initPopwindow
     * and shown or hidden by the text watcher and by taps on the field.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set by beforeTextChanged only when exactly one character is being inserted and cleared again
     * by onTextChanged, so the reformatting setText call does not regroup its own output.
     */
    private boolean isUserInput;
    /**
     * Static, so the 1200 ms debounce window is shared by every instance of this activity.
     */
    private static long lastClickTime;

    JoinRoomListAdapter mJoinRoomListAdapter;
    List<HistoryMeetBean> mAllHistoryMeet;
    AccountModel mAccountModel;
    MeetModel mMeetModel;
    RoomDetailBean mRoomDetailBean;


    private Intent mIntent;

    /**
     * These static fields outlive this activity, which finishes on most navigation paths, and
     * carry the enrollment room, course, course room code and nickname; clearEnrollInfo resets the
     * first three.
     */
    public static RoomDetailBean enrollmentRoom;
    public static ClassInformationBean enrollmentCourse;
    public static String enrollmentCourseRoom;
    public static String joinNick;
    /**
     * Prefix for the room-code toasts in onClick.
     */
    private String roomString = "会议";
    //房间地址
    private String joinRoomCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定对象
        ButterKnife.bind(this);

        // History is stored as one JSON string; Gson returns null when nothing has been stored,
        // hence the empty-list fallback so save, isSave and the adapter can use the list directly.
        String keyHistoryMeet = SettingUtils.getInstance().getKeyHistoryMeet();
        Gson gson = new Gson();
        mAllHistoryMeet = gson.fromJson(keyHistoryMeet, new TypeToken<List<HistoryMeetBean>>() {
        }.getType());
        if (mAllHistoryMeet == null) {
            mAllHistoryMeet = new ArrayList<>();
        }
        // Must run after the history list is loaded, because initPopwindow sizes and fills the
        // dropdown from it, and before initData, whose room code watcher uses the popup.
        initPopwindow();
        initData();
        mIntent = getIntent();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving with the back key drops any enrollment state parked in the static fields.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearEnrollInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network and websocket callbacks are only received while the screen is in front.
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending join so a websocket reconnect that finishes after the user left does
        // not start one.
        joinRoomCode = null;
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    /**
     * Rejects clicks that come less than 1200 ms after the last accepted one; a rejected click
     * does not move lastClickTime. Example: accepted at 1000, a click at 2000 is rejected (gap
     * 1000), and one at 2300 is accepted (gap 1300).
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Entry point of a join: checks the room code, the nickname and the network, then chooses the
     * meeting path or the course path from the code's form.
     */
    @OnClick(R.id.phone_send_code)
    public void onClick(View view) {
        if (view.getId() == R.id.phone_send_code) {
            if (isFastDoubleClick()) {
                return;
            }
            if (TextUtils.isEmpty(mRoomCode.getText().toString().trim())) {
                ToastUtils.show(roomString + "号不能为空");
                return;
            }
            if (TextUtils.isEmpty(mMeetNick.getText().toString().trim())) {
                ToastUtils.show("姓名不能为空");
                return;
            }
            if (!WebSocketUtils.getInstance().isNetworkConnected()) {
                ToastUtils.show("当前网络不可用");
                return;
            }

            showLoading("正在加入会议...");
            // Dashes inserted by the field's formatter are removed and letters upper-cased, so
            // "abc-123-456" becomes "ABC123456".
            joinRoomCode = mRoomCode.getText().toString().replace("-", "").toUpperCase();
            // Codes shorter than six characters are rejected at once, and the pending marker is
            // cleared again.
            if (joinRoomCode.length() < 6) {
                joinRoomCode = null;
                hideLoading();
                ToastUtils.show(roomString + "号不存在");
                return;
            }
            // Only an all-digit code of nine or more digits, such as "123-456-789", which
            // normalises to "123456789", is treated as a meeting room; letters, or six to eight
            // digits, go to the course path.
            if (joinRoomCode.matches("^[0-9]+$") && joinRoomCode.length() >= 9) {
                if (SettingUtils.getInstance().getKeyIsLogin()) {
                    if (WebSocketUtils.getInstance().isConnected()) {
                        getRoomDetail();
                    } else {
                        // When the socket is down the join is not dropped: joinRoomCode stays set,
                        // and onWebConnected calls getRoomDetail once the connection returns.
                        WebSocketUtils.getInstance().reconnect();
                    }
                } else {
                    onTouristLogin(joinRoomCode, null);
                }
            } else {
                //判断是否是课程
                checkSeriesEnrollView(joinRoomCode);
            }
        }
    }

    /**
     * Fetches the room for joinRoomCode and keeps it in mRoomDetailBean, which every error branch
     * of buildJoinData and the enrollment flow reads; it only sends the join once the socket is
     * connected, otherwise it asks for a reconnect and relies on onWebConnected to call it again.
     */
    private void getRoomDetail() {
        mMeetModel.getDetailRoom(this, joinRoomCode, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (result.getCode() == 0) {
                    mRoomDetailBean = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                    MiaLog.logE("getRoomDetail", "result = " + result.getData().toString());
                    if (WebSocketUtils.getInstance().isConnected()) {
                        buildJoinData();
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
                // A failed request ends the join attempt, so a later socket reconnect will not
                // retry it.
                joinRoomCode = null;
                hideLoading();
            }
        });
    }

    private void buildJoinData() {
        // Guard against stale calls: a pause, a disconnect or an earlier error may already have
        // cleared the pending code.
        if (null != joinRoomCode) {
            final WebRoomJoinBean joinBean = new WebRoomJoinBean();
            joinBean.setAvatar_url(SettingUtils.getInstance().getKeyAvatar());
            // The typed nickname is used when available; the stored account name is the fallback.
            if (null != mMeetNick.getText()) {
                joinBean.setNick(mMeetNick.getText().toString());
            } else {
                joinBean.setNick(SettingUtils.getInstance().getKeyName());
            }

            joinBean.setRoom_code(joinRoomCode);
            joinBean.setIs_chairman(true);
            MiaLog.logE(TAG, "joinBean= " + GsonUtils.getGson().toJson(joinBean));

            WebSocketUtils.getInstance().send("room.join", joinBean, 0, new WebSocketUtils.OnWebRequestListener() {

                @Override
                public void onWebRequest(String method, Object data) {
                    // Success means the server accepted the join; the reply is parsed into
                    // WebJoinRoomBean and handed to goMeeting.
                    hideLoading();
                    MiaLog.logE(TAG, "method = " + method + "data = " + data.toString());
                    WebJoinRoomBean bean = GsonUtils.getGson().fromJson(data.toString(), WebJoinRoomBean.class);
                    goMeeting(bean);
                }

                @Override
                public void onWebRequestErr(int code, String method, String err) {
                    MiaLog.logE(TAG, "code = " + code + "err = " + method);
                    hideLoading();

                    // Error codes are dispatched in order: 1009 only shows a sensitive-words
                    // toast; the other handled branches save the room to history first, except
                    // 2035 and the final fallback.
                    if (code == 1009) {
                        ToastUtils.show("内容存在敏感词汇，请调整.");
                        return;
                    } else if ((code == 2026 && SettingUtils.getInstance().isValideUser()) || code == 2028) {
                        save(joinRoomCode, mRoomDetailBean.getTitle());
                        String noJoin = "主持人设置了访问权限，你无权访问该会议，如果疑问，请联系主持人。";
                        if (mRoomDetailBean.isClass()) {
                            //正式用户没权限时候
                            noJoin = "老师设置了访问权限，你无权访问该课程，如果疑问，请联系老师。";
                        }
                        DialogUtils.showDialog(JoinMeetActivity.this, "提示", noJoin, null);
                    } else if (code == 2026 && !SettingUtils.getInstance().isValideUser()) {
                        //没有报名信息展示展示报名的手机号码页面
                        save(joinRoomCode, mRoomDetailBean.getTitle());
                        verificationPhone(mRoomDetailBean);
                    } else if (code == 2035 || code == 2027 || code == 2042 || code == 2012 || code == 2001) {
                        if (code != 2035) {
                            save(joinRoomCode, mRoomDetailBean.getTitle());
                        }
                        // These codes go through checkNeedShowEnrollmentView, which may query
                        // enrollment first and then picks attendance, waiting room or enroll view.
                        checkNeedShowEnrollmentView(joinBean.getNick(), code, null);
                    } else {
                        // Code 3016 only opens the recharge prompt while the config has billing
                        // started; any other code, or 3016 without billing, goes to the
                        // application's shared handler.
                        if (code == 3016 && ConfigUtil.getInstance().getAllConfig().isStart_billing()) {
                            //保存房间号
                            save(joinRoomCode, mRoomDetailBean.getTitle());
                            //展示充值页面
                            NeedShowCharge();
                        } else {
                            MiaApplication.getApp().handleJoinCode(code, mRoomDetailBean.isClass());
                        }
                    }
                    // Reached after every error except 1009, so each failed join needs a new
                    // click, or a path that sets the code again as showSingleRoomEnrollView does.
                    joinRoomCode = null;
                }
            });
        }
    }

    /**
     * Corporate admins get a two-button dialog whose button and message text depend on the
     * stop_recharge config flag; other users get a one-line dialog telling them to contact an
     * administrator.
     */
    private void NeedShowCharge() {
        if (mRoomDetailBean.isIs_corp_admin()) {
            DialogUtils.showDialog2(this, ConfigUtil.getInstance().getAllConfig().stop_recharge ? "我知道了" : "去充值", R.color.colorBtn, "取消", "发起失败", ConfigUtil.getInstance().getAllConfig().stop_recharge ? "因业务调整，米亚圆桌暂停服务，请谅解" : "账户余额不足，充值续费后可正常使用", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View v) {
                    // Confirm loads the caller's corporations and searches the "data" array for
                    // the one whose corp_id matches the room's corporation.
                    mMeetModel.getCorpList(JoinMeetActivity.this, new ResultListener() {
                        @Override
                        public void onSuccess(ResultSupport result) {
                            if (result.getCode() == 0) {
                                try {
                                    Gson gson = GsonUtils.getGson();
                                    Type type = new TypeToken<List<ResultCorpListBean>>() {
                                    }.getType();

                                    List<ResultCorpListBean> list = gson.fromJson(result.getData().getJSONArray("data").toString(), type);
                                    MiaLog.logi("TAG", "列表：" + list.toString());
                                    for (ResultCorpListBean bean : list) {
                                        if (mRoomDetailBean.getCorp_id() == bean.getCorp_id()) {
                                            Intent intent = new Intent(JoinMeetActivity.this, CorpAccountActivity.class);
                                            intent.putExtra("corp_data", bean);
                                            // When stop_recharge is set, a match is found but no
                                            // screen is opened.
                                            if (ConfigUtil.getInstance().getAllConfig().stop_recharge) {

                                            } else {
                                                startActivity(intent);
                                            }
                                            // Stops at the first match; if no corporation matches,
                                            // nothing happens.
                                            return;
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
                public void onCancelClickConfirm(View v) {

                }
            });
        } else {
            DialogUtils.showDialog(JoinMeetActivity.this, "发起失败", "账户余额不足，请联系管理员充值续费后可正常使用");
        }
    }

    /**
     * 如果是正式用户，需要校验是否是需要展示报名页面
     *
     * @param nick          nick
     * @param errorCode     errorCode
     * @param enrollmentBean 课程报名信息
     */
    private void checkNeedShowEnrollmentView(String nick, int errorCode, MiaCourseEnrollmentBean enrollmentBean) {
        //校验是否是正式用户
        boolean validUser = SettingUtils.getInstance().isValideUser();
        //设置显示的昵称
        joinNick = nick;
        //正式用户且尚未获取报名信息时，先查询报名信息
        if (validUser && enrollmentBean == null) {
            // Runs in two passes: for such a user the enrollment bean is fetched first, and
            // checkCourseEnrollment calls back into this method with a non-null bean, so the
            // second pass skips this query; users isValideUser rejects come straight through with
            // a null bean.
            checkCourseEnrollment(nick, errorCode);
            return;
        }
        if (enrollmentBean != null && enrollmentBean.isIs_enrolled()) {
            // An enrolled user with code 2035 is offered attendance check-in only if the room
            // reports no attendance yet; otherwise a toast says check-in was already done.
            if (errorCode == 2035) {
                //是否打卡
                if (!mRoomDetailBean.isIs_attendance()) {
                    //是否显示打卡
                    DialogUtils.showDialog3(this, "提示", "需要打卡该课程吗？", new TipDialog.OnTwoClickListener() {
                        @Override
                        public void onClickConfirm(View v) {
                            postAttendance(mRoomDetailBean.getRoom_code());
                        }

                        @Override
                        public void onCancelClickConfirm(View v) {

                        }
                    });
                } else {
                    //已打过卡，不需要再显示
                    ToastUtils.show("该线下课程，你已打过卡");
                }
                return;
            }

            // Enrolled users for every other code go to the waiting screen; isLock is true only
            // for 2001.
            Intent intent = new Intent(this, WaitMeetingActivity.class);
            intent.putExtra("ROOM_HOST_DATA", mRoomDetailBean);
            intent.putExtra("isLock", errorCode == 2001);
            startActivity(intent);
            finish();
            return;
        }
        //正式用户无报名，显示展示是等待页面还是课程页面
        if (errorCode == 2001) {
            Intent intent = new Intent(this, WaitMeetingActivity.class);
            intent.putExtra("ROOM_HOST_DATA", mRoomDetailBean);
            intent.putExtra("isLock", true);
            startActivity(intent);
            finish();
        } else if (mRoomDetailBean.isIs_series()) {
            enrollmentCourseRoom = mRoomDetailBean.getRoom_code();
            showSeriesEnrollView(mRoomDetailBean.getCourse_code());
        } else {
            showSingleRoomEnrollView();
        }
    }

    /**
     * Posts check-in for the given room; any non-zero result code and any network error show the
     * same failure toast.
     */
    private void postAttendance(String joinRoomCode) {
        mMeetModel.postAttendance(this, joinRoomCode, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (result.getCode() == 0) {
                    ToastUtils.show("打卡成功");
                } else {
                    ToastUtils.show("打卡失败");
                }
            }

            @Override
            public void onError(NetError error) {
                ToastUtils.show("打卡失败");
            }
        });
    }

    /**
     * Resets enrollment state kept in the static fields; joinNick is left untouched.
     */
    public static void clearEnrollInfo() {
        enrollmentRoom = null;
        enrollmentCourse = null;
        enrollmentCourseRoom = null;
    }

    /**
     * 检测是否报名本房间
     */
    private void checkCourseEnrollment(String nick, int errorCode) {
        if (mRoomDetailBean == null) return;

        String roomCode = null;
        long courseId = 0;
        // Series rooms are queried by course id with a null room code; single rooms by room code
        // with course id 0.
        if (mRoomDetailBean.isIs_series()) {
            courseId = mRoomDetailBean.getCourse_id();
        } else {
            roomCode = mRoomDetailBean.getRoom_code();
        }
        mMeetModel.checkCourseEnrollment(this, courseId, roomCode, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                MiaCourseEnrollmentBean enrollmentBean = GsonUtils.getGson().fromJson(result.getData().toString(), MiaCourseEnrollmentBean.class);
                checkNeedShowEnrollmentView(nick, errorCode, enrollmentBean);
            }

            @Override
            public void onError(NetError error) {
                ToastUtils.show("获取详细信息失败");
            }
        });
    }

    /**
     * 展示课程
     *
     * @param courseCode courseCode
     */
    private void showSeriesEnrollView(String courseCode) {
        joinNick = mMeetNick.getText().toString();
        if (courseCode != null) {
            mMeetModel.getClassInformation(this, courseCode, new ResultListener() {
                @Override
                public void onSuccess(ResultSupport result) {
                    if (result.getCode() == 0) {
                        try {
                            final ClassInformationBean bean = GsonUtils.getGson().fromJson(result.getData().getJSONObject("course_info").toString(), ClassInformationBean.class);
                            mMeetModel.checkCourseEnrollment(JoinMeetActivity.this, bean.getId(), null, new ResultListener() {
                                @Override
                                public void onSuccess(ResultSupport result) {
                                    if (result.getCode() == 0) {
                                        try {
                                            MiaCourseEnrollmentBean enrollmentBean = GsonUtils.getGson().fromJson(result.getData().toString(), MiaCourseEnrollmentBean.class);
                                            Intent intent = new Intent(JoinMeetActivity.this, SeriesCoursesActivity.class);
                                            intent.putExtra("data", bean);
                                            // A user isValideUser accepts but not enrolled in a
                                            // student-limited course is refused with a toast and
                                            // stays here; other unenrolled users get the course
                                            // parked in enrollmentCourse and fromType 1.
                                            if (!enrollmentBean.isIs_enrolled()) {
                                                if (bean.isIs_student_limited() && SettingUtils.getInstance().isValideUser()) {
                                                    ToastUtils.show(mRoomDetailBean.isClass() ? "老师设置了访问权限，你无权访问该课程，如果疑问，请联系老师。" : "主持人设置了访问权限，你无权访问该会议，如果疑问，请联系主持人。");
                                                    hideLoading();
                                                    return;
                                                }
                                                enrollmentCourse = bean;
                                                intent.putExtra("fromType", 1);
                                            } else {
                                                enrollmentCourse = null;
                                            }
                                            // Opening the course screen clears the parked room so
                                            // only course enrollment state remains.
                                            enrollmentRoom = null;
                                            startActivity(intent);
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        ToastUtils.show("获取详细信息失败");
                                        hideLoading();
                                    }
                                }

                                @Override
                                public void onError(NetError error) {
                                    ToastUtils.show("获取详细信息失败");
                                    hideLoading();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                        hideLoading();
                    }
                }

                @Override
                public void onError(NetError error) {
                    ToastUtils.show("获取详情失败,请稍后重试");
                    hideLoading();
                }
            });
        }
    }

    /**
     * 游客登录后展示课程信息
     *
     * @param courseCode courseCode
     */
    private void checkSeriesEnrollView(String courseCode) {
        if (courseCode != null) {
            onTouristLogin(null, new HttpRequest.HTTPCallBack() {
                @Override
                public void onError(int code, String info) {
                    ToastUtils.show("获取详情失败,请稍后重试");
                }

                @Override
                public void onSuccess(JSONObject data) {
                    showSeriesEnrollView(courseCode);
                }
            });
        }
    }


    /**
     * 展示单房间课程信息
     */
    private void showSingleRoomEnrollView() {
        final JoinMeetingShowDialog joinDialog = new JoinMeetingShowDialog(this, null);
        joinDialog.setCanceledOnTouchOutside(false);
        joinDialog.setmRoomDetailBean(mRoomDetailBean);
        joinDialog.setOnDialogButtonClickListener(new JoinMeetingShowDialog.OnMeetDialogButtonClickListener() {
            @Override
            public void onJoinMeetingClick(JoinMeetingShowDialog dialog) {
                // A user isValideUser accepts, in a room that is not marked phone_leave, is
                // enrolled directly; anyone else is sent to phone verification.
                if (mRoomDetailBean != null
                        && !mRoomDetailBean.isIs_phone_leave()
                        && SettingUtils.getInstance().isValideUser()) {
                    //会议室报名
                    String roomCode = null;
                    long courseId = 0;
                    if (mRoomDetailBean.isIs_series()) {
                        courseId = mRoomDetailBean.getCourse_id();
                    } else {
                        roomCode = mRoomDetailBean.getRoom_code();
                    }
                    mMeetModel.enrollmentRoom(JoinMeetActivity.this, courseId, roomCode, new ResultListener() {
                        @Override
                        public void onSuccess(ResultSupport result) {
                            if (result.getCode() != 0) {
                                ToastUtils.show("报名失败");
                                return;
                            }
                            ToastUtils.show("报名成功");
                            // The join error path cleared joinRoomCode, so it is restored from the
                            // room before buildJoinData, which otherwise would do nothing.
                            joinRoomCode = mRoomDetailBean.getRoom_code();
                            buildJoinData();
                            joinDialog.dismiss();
                        }

                        @Override
                        public void onError(NetError error) {
                            ToastUtils.show("报名失败");
                        }
                    });

                } else {
                    //跳转到手机号验证页面
                    enrollmentRoom = mRoomDetailBean;
                    enrollmentCourse = null;
                    joinNick = mMeetNick.getText().toString();
                    verificationPhone(mRoomDetailBean);
                }
            }

            @Override
            public void onCancelEnroll(JoinMeetingShowDialog dialog) {
                clearEnrollInfo();
            }
        });
        joinDialog.show();
    }


    /**
     * Records the room in history, then opens the call screen once READ_PHONE_STATE is granted;
     * the global IS_IN_ROOM_MEETING flag blocks a second call screen and is set before the new
     * activity starts.
     */
    private void goMeeting(final WebJoinRoomBean bean) {
        MiaLog.logE("TAG", "JoinMeetActivity go to NewTRTCMainActivity " + this);
        save(joinRoomCode, bean.getTitle());
        if (!Contents.IS_IN_ROOM_MEETING) {
            XXPermissions.with(this)
                    .permission(Permission.READ_PHONE_STATE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            Contents.IS_IN_ROOM_MEETING = true;
                            //权限通过，才允许进行跳转
                            Intent intent = new Intent(JoinMeetActivity.this, NewTRTCMainActivity.class);
                            intent.putExtra("ROOM_CODE", bean.getRoom_code());
                            intent.putExtra("ROOM_HOST_DATA", bean);
                            intent.putExtra("ROOM_DETAIL_DATA", mRoomDetailBean);
                            // The mute switch's state at this moment is passed to the call screen.
                            intent.putExtra("ROOM_JOIN_MUTE", mIsMuteJoin.isChecked());
                            startActivity(intent);
                            // Stops observing network events before finishing, so no further
                            // callback reaches this finishing screen.
                            NetStateChangeReceiver.unRegisterObserver(JoinMeetActivity.this);
                            joinRoomCode = null;
                            finish();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean isNever) {
                            // When the user chose never to be asked again, the dialog offers to
                            // open the permission settings screen with the denied list.
                            if (isNever) {
                                DialogUtils.showDialog3(JoinMeetActivity.this, "权限获取", "请打开移动网络权限，否则无法进行音视频通话", new TipDialog.OnTwoClickListener() {
                                    @Override
                                    public void onClickConfirm(View v) {
                                        XXPermissions.startPermissionActivity(JoinMeetActivity.this, denied);
                                    }

                                    @Override
                                    public void onCancelClickConfirm(View v) {
                                        ToastUtils.show("请打开移动网络权限，否则无法进行音视频通话");
                                    }
                                });
                            } else {
                                ToastUtils.show("请打开移动网络权限权限，否则无法进行音视频通话");
                            }
                        }

                    });
        } else {
            ToastUtils.show("界面跳转异常");
        }
    }

    /**
     * 跳转到验证手机号页面
     *
     * @param room 房间
     */
    private void verificationPhone(RoomDetailBean room) {
        joinNick = mMeetNick.getText().toString();
        MiaLog.logE("TAG", "JoinMeetActivity go to VerificationPhoneActivity " + this);
        enrollmentRoom = room;
        enrollmentCourse = null;
        Intent intent = new Intent(this, VerificationPhoneActivity.class);
        // Chooses the verification mode: a student-limited room gives 2, otherwise a phone_leave
        // room gives 0 and any other room 1.
        int intentType = room.isIs_student_limited() ? 2 : (room.isIs_phone_leave() ? 0 : 1);
        intent.putExtra("intentType", intentType);
        startActivity(intent);
        WebSocketUtils.getInstance().closeConnect();
        NetStateChangeReceiver.unRegisterObserver(this);
        joinRoomCode = null;
        finish();
    }

    /**
     * New codes are inserted at the front and known codes are left where they are; if the list
     * then exceeds five entries the oldest is removed. Example: with five rooms stored, a sixth
     * new code is added at index 0 and the entry at index 5 is dropped. The whole list is written
     * back each time.
     */
    private void save(String roomCode, String roomName) {
        if (!isSave(roomCode)) {
            HistoryMeetBean historyMeetBean = new HistoryMeetBean();
            historyMeetBean.setCorp_name(roomName);
            historyMeetBean.setRoom_code(roomCode);
            mAllHistoryMeet.add(0, historyMeetBean);
        }

        if (mAllHistoryMeet.size() > 5) {
            mAllHistoryMeet.remove(mAllHistoryMeet.size() - 1);
        }

        SettingUtils.getInstance().setKeyHistoryMeet(GsonUtils.getGson().toJson(mAllHistoryMeet));
    }

    /**
     * Linear scan comparing stored room codes with equals; the first match ends the loop.
     */
    private boolean isSave(String roomCode) {
        boolean isHas = false;
        for (HistoryMeetBean allHistoryMeetBean : mAllHistoryMeet) {
            if (allHistoryMeetBean.getRoom_code().equals(roomCode)) {
                isHas = true;
                break;
            }
        }

        return isHas;
    }

    @Override
    public void onNetConnected() {//网络连接成功

    }

    /**
     * Resumes a join that was waiting for the socket; getRoomDetail then either sends the join or
     * asks for another reconnect.
     */
    @Override
    public void onWebConnected(boolean isReconnected, String webUrl) {//websocket连接成功

        if (null != joinRoomCode) {
            getRoomDetail();
        }
    }

    /**
     * Losing the socket, like losing the network below, abandons the pending join and hides the
     * progress indicator.
     */
    @Override
    public void onWebDisconnected(String webUrl) {//websocket断开连接
        joinRoomCode = null;
        hideLoading();
    }

    @Override
    public void onNetDisconnected() {
        joinRoomCode = null;
        hideLoading();
    }

    /**
     * Skips guest login when a token is already stored. Otherwise it logs in as a guest with the
     * device UUID and the typed nickname, stores the returned user id, token and name, and closes
     * the websocket. A non-null roomCode only acts as a switch: getRoomDetail reads the
     * joinRoomCode field, not this argument.
     */
    private void onTouristLogin(String roomCode, final HttpRequest.HTTPCallBack callBack) {
        showLoading("");
        String token = SettingUtils.getInstance().getKeyToken();
        if (token == null || token.isEmpty()) {

            String soleString = DeviceUuidFactory.getInstance(this).getDeviceUuid().toString();

            final String title = mMeetNick.getText().toString();
            MiaLog.logE("获取UUID：", soleString + "");
            mAccountModel.onGuestLogin(this, soleString, title, new ResultListener() {
                @Override
                public void onSuccess(ResultSupport result) {
                    MiaLog.logE("onSuccess：", "游客登录：" + result.getCode());
                    try {
                        if (result.getCode() == 0) {
                            GeustLoginBean geustLoginBean = GsonUtils.getGson().fromJson(result.getData().toString(), GeustLoginBean.class);

                            //请求成功,保存登录token
                            SettingUtils.getInstance().setKeyUserId(String.valueOf(geustLoginBean.getUser_id()));
                            SettingUtils.getInstance().setKeyToken(geustLoginBean.getToken());
                            SettingUtils.getInstance().setKeyName(title);

                            WebSocketUtils.getInstance().closeConnect();
                            if (roomCode != null) {
                                getRoomDetail();
                            }
                            if (callBack != null) {
                                callBack.onSuccess(null);
                            }
                        } else {
                            hideLoading();
                            if (callBack != null) {
                                // Failures reach the callback as code -999 with empty info.
                                callBack.onError(-999, "");
                            }
                        }
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onError(-999, "");
                        }
                    }
                }

                @Override
                public void onError(NetError error) {
                    hideLoading();
                    ToastUtils.show("游客登录失败");
                    MiaLog.logE("onError：", error.getMessage() + "");

                    if (callBack != null) {
                        callBack.onError(-999, "");
                    }
                }
            });
        } else {
            if (roomCode != null) {
                getRoomDetail();
            }
            if (callBack != null) {
                callBack.onSuccess(null);
            }
        }
    }

    private void initData() {

        // Nicknames are limited to 30 characters by MaxLengthWatcher.
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(30, mMeetNick);
        mMeetNick.addTextChangedListener(maxLengthWatcher);

        MiaLog.logE("onError：", "getKeyName = " + SettingUtils.getInstance().getKeyName());
        // The nickname field is pre-filled with the stored name, or with the device name when the
        // stored name is blank.
        if (!TextUtils.isEmpty(SettingUtils.getInstance().getKeyName().trim())) {
            mMeetNick.setText(SettingUtils.getInstance().getKeyName());
        } else {
            mMeetNick.setText(Util.getDeviceName());
        }
        //初始化房间号，自定义的转换规则
        mRoomCode.setTransformationMethod(new A2bigA());
        mRoomCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //通过控制一个变量来判断是否是输入
                if (after == 1) {
                    isUserInput = true;
                } else {
                    isUserInput = false;
                }
            }

            /**
             * 文本发生改变时，每三位插入一个“-”
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Regroups the dash-free text into blocks of three whenever it is longer than
                // three characters: "1234" becomes "123-4" and "1234567" becomes "123-456-7", with
                // the cursor moved to the end. The nested setText reports a multi-character
                // change, so it does not regroup again.
                String content = s.toString().trim();
                content = content.replace("-", "");
                if (content.equals("")) return;

                if (isUserInput) {
                    if (content.length() > 3) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < content.length(); i++) {
                            if (i != 0 && i % 3 == 0) {
                                char temp = content.charAt(i);
                                stringBuffer.append("-" + temp);
                            } else {
                                char temp = content.charAt(i);
                                stringBuffer.append(temp);
                            }
                        }
                        mRoomCode.setText(stringBuffer.toString());
                        mRoomCode.setSelection(stringBuffer.toString().length());
                    }
                    isUserInput = false;
                }
            }

            /**
             * 文本发生改变后
             * @param s 新文本
             */
            @Override
            public void afterTextChanged(Editable s) {
                // While the activity is finishing, or before the popup exists, the button and
                // popup are not touched.
                if (isFinishing() || null == mPopupWindow) {
                    return;
                }
                // An empty field disables the join button and opens the history dropdown; any text
                // enables it and closes the dropdown.
                if (TextUtils.isEmpty(mRoomCode.getText().toString())) {
                    mPhoneSendCode.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneSendCode.setClickable(false);
                    mPopupWindow.showAsDropDown(mRoomCode, Gravity.BOTTOM, 0, 0);
                } else {
                    mPhoneSendCode.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneSendCode.setClickable(true);
                    mPopupWindow.dismiss();
                }
            }
        });

        // Tapping the field toggles the history dropdown.
        mRoomCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(mRoomCode, Gravity.BOTTOM, 0, 0);
                } else {
                    mPopupWindow.dismiss();
                }
            }
        });

    }


    private void initPopwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.meet_recycler_view, null);
        // 创建PopupWindow对象
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup ends up non-focusable, because the second setFocusable call wins, so typing
        // stays in the room code field; the background drawable with outside touch enabled lets a
        // touch outside dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(false);

        SuperRecyclerView superRecyclerView = view.findViewById(R.id.base_activity_recycler_view);
        if (null == mJoinRoomListAdapter) {
            mJoinRoomListAdapter = new JoinRoomListAdapter(this);
        }
        superRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        superRecyclerView.disablePullRefresh();
        superRecyclerView.setAdapter(mJoinRoomListAdapter);

        //设置 当列表小于3的时候
        if (mAllHistoryMeet != null && mAllHistoryMeet.size() < 3) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DpUtil.dp2px(this, 55) * mAllHistoryMeet.size());
            superRecyclerView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DpUtil.dp2px(this, 55) * 3);
            superRecyclerView.setLayoutParams(params);
        }

        mJoinRoomListAdapter.addAll(mAllHistoryMeet);
        mJoinRoomListAdapter.setOnItemClickListener(new JoinRoomListAdapter.OnItemClickListener() {
            @Override
            public void onClick(HistoryMeetBean allHistoryMeetBeans) {
                // Choosing a history entry fills the field with the formatted code; this is a
                // whole-text change, so the watcher does not regroup it but does enable the button
                // and close the dropdown.
                mRoomCode.setText(Util.formatCode(allHistoryMeetBeans.getRoom_code()));
                mRoomCode.setSelection(mRoomCode.getText().toString().length());
            }
        });


    }


    /**
     * Creates the account and meeting models that the request methods above use.
     */
    @Override
    protected void attachPresenter() {
        mAccountModel = new AccountModelImpl(this);
        mMeetModel = new MeetModelImpl(this);
    }

    /**
     * Drops both models and finishes the activity.
     */
    @Override
    protected void detachPresenter() {
        mAccountModel = null;
        mMeetModel = null;
        finish();
    }


    /**
     * Layout resource that the BaseActivity hook inflates and that the view bindings refer to.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.join_meet_main_layout;
    }
}
