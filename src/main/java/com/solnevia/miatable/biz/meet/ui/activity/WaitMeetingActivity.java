/*
 * Shows a waiting screen for a room that has not started or is locked, built from the
 * RoomDetailBean passed in the intent. A one-second Timer posts timerTaskData to the UI thread to
 * refresh the start countdown and the remind button's visibility. On each resume the screen tells
 * the server it is waiting, over the web socket. A server "room.opened" push triggers
 * buildJoinData, which sends "room.join" and, once phone-state permission is granted, opens
 * NewTRTCMainActivity. Leaving by the back key, the close view or the toolbar's back listener
 * sends "room.unwait" and finishes.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.base.GoBackListener;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebLeaveBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaitMeetingActivity extends BaseActivity {

    @BindView(R.id.wait_name)
    TextView waitName;
    @BindView(R.id.wait_txt)
    TextView waitTxt;
    @BindView(R.id.wait_start_time)
    TextView waitStartTime;
    @BindView(R.id.wait_count_down)
    TextView waitCountDown;
    @BindView(R.id.wait_remind)
    Button waitRemind;
    @BindView(R.id.wait_close)
    TextView waitClose;
    @BindView(R.id.wait_img)
    ImageView wait_img;
    /**
     * Fires timerTaskData once a second from a background thread; the task hops to the UI thread
     * because it changes views. The timer is cancelled in onDestroy.
     */
    Timer mTimer = new Timer();
    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timerTaskData();
                }
            });
        }
    };
    RoomDetailBean mRoomDetailBean;
    /**
     * Seconds from now until the scheduled start; this goes negative once the start has passed.
     */
    private long mDistanceTime;
    /**
     * Holds the room code plus nick, built once in onCreate and reused as the payload for both the
     * remind and unwait requests.
     */
    private WebLeaveBean leaveBean;
    /**
     * Set from the caller's "isLock" extra; it only changes the image and waiting text in
     * onCreate.
     */
    private boolean isLock;

    /**
     * Works in whole seconds: the start time is parsed from its string, and the duration is in
     * minutes times 60. Example: start at T with duration 30 gives an end of T+1800; with
     * remind_before_start of 5, the remind button shows while now is in (T-300, T+1800).
     */
    private void timerTaskData() {
        long now = System.currentTimeMillis() / 1000;
        long start_time = DateUtils.forStringZoneTimeToToMillis(mRoomDetailBean.getStart_time()) / 1000;
        long limit_time = 60 * mRoomDetailBean.getDuration();
        long endTime = start_time + limit_time;
        mDistanceTime = start_time - now;
        // The remind button is only offered shortly before the start and until the scheduled end
        if ((start_time - (ConfigUtil.getInstance().getAllConfig().getRemind_before_start() * 60L)) < now && now < endTime) {
            // The visibility checks mean the text and background are only reset when the button
            // changes state, so the text set after a successful remind survives later ticks while
            // the button stays visible.
            if (waitRemind.getVisibility() != View.VISIBLE) {
                waitRemind.setVisibility(View.VISIBLE);
                waitRemind.setText(mRoomDetailBean.isClass()? "提醒老师":"提醒主持人");
                waitClose.setBackground(null);
            }
        } else {
            if (waitRemind.getVisibility() == View.VISIBLE) {
                waitRemind.setVisibility(View.GONE);
                waitClose.setBackgroundResource(R.drawable.viewpager_right_no_bg);
            }
        }
        // Over 259200 seconds (three days) only a fixed message is shown; between 0 and that,
        // DateUtils.getTime formats the remaining seconds. Once the start has passed the countdown
        // is hidden, and nothing in this class shows it again.
        if (mDistanceTime > 3 * 24 * 60 * 60) {
            waitCountDown.setText(mRoomDetailBean.isClass()?"距离开课倒计时：\r超过三天":"距离开会倒计时：\r超过三天");
        } else if (mDistanceTime >= 0) {
            waitCountDown.setText((mRoomDetailBean.isClass()?"距离开课倒计时：\r":"距离开会倒计时：\r") + DateUtils.getTime((int) mDistanceTime));
        } else {
            waitCountDown.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the unwait notice and finishes before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onUnWait();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle("等待页面");
        // The room extra is required: it is dereferenced right away with no null check.
        mRoomDetailBean = getIntent().getParcelableExtra("ROOM_HOST_DATA");
        isLock = getIntent().getBooleanExtra("isLock", false);
        waitName.setText(mRoomDetailBean.getTitle());
        if (!isLock) {
            waitTxt.setText(mRoomDetailBean.isClass() ? "课程还未开始，请等候老师开课…":"会议还未开始，请等候主持人开讲…");
        } else {
            wait_img.setImageResource(R.drawable.wait_top_lock_logo);
            waitTxt.setText(mRoomDetailBean.isClass() ? "课程已锁定，请等待老师解锁…":"会议已锁定，请等候主持人解锁…");
        }
        waitStartTime.setText((mRoomDetailBean.isClass() ? "课程开始时间":"会议开始时间")+"\r\r" + DateUtils.formatTrans(mRoomDetailBean.getStart_time(), "yyyy-MM-dd HH:mm"));
        // Run once now so the countdown and button are right before the timer's first tick one
        // second later.
        timerTaskData();
        mTimer.schedule(mTask, 1000, 1000);

        leaveBean = new WebLeaveBean();
        leaveBean.setRoom_code(mRoomDetailBean.getRoom_code());
        // The nick falls back from the stored name to JoinMeetActivity.joinNick and then to an
        // empty string; buildJoinData and onResume use the same chain.
        leaveBean.setNick(SettingUtils.getInstance().getKeyName() != null ? SettingUtils.getInstance().getKeyName() : JoinMeetActivity.joinNick != null ? JoinMeetActivity.joinNick: "");

        // Registered under this activity so onDestroy can remove it. The push's data is not used
        // here; it only starts the join.
        WebSocketUtils.getInstance().addServerRequestListener(this, "room.opened", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String method, Object data) {
                buildJoinData();
            }
        });

        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                onUnWait();
            }
        });
    }

    /**
     * Joins as chairman. The reply is parsed into WebJoinRoomBean and handed to the meeting screen
     * together with the room details.
     */
    private void buildJoinData() {
        if (mRoomDetailBean != null) {
            WebRoomJoinBean webRoomJoinBean = new WebRoomJoinBean();
            webRoomJoinBean.setAvatar_url(SettingUtils.getInstance().getKeyAvatar());
            webRoomJoinBean.setRoom_code(mRoomDetailBean.getRoom_code());
            webRoomJoinBean.setNick(SettingUtils.getInstance().getKeyName() != null ? SettingUtils.getInstance().getKeyName() : JoinMeetActivity.joinNick != null ? JoinMeetActivity.joinNick: "");
            webRoomJoinBean.setIs_chairman(true);
            WebSocketUtils.getInstance().send("room.join", webRoomJoinBean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String _method, Object _data) {
                    hideLoading();
                    MiaLog.logE("TAG", "method = " + _method + "data = " + _data.toString());
                    final WebJoinRoomBean webSocketJoinRoomBean = GsonUtils.getGson().fromJson(_data.toString(), WebJoinRoomBean.class);
                    // This global flag stops a second meeting screen from being opened while one
                    // is already running; it is set just before the launch.
                    if (!Contents.IS_IN_ROOM_MEETING) {
                        XXPermissions.with(WaitMeetingActivity.this)
                                .permission(Manifest.permission.READ_PHONE_STATE)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        Contents.IS_IN_ROOM_MEETING = true;
                                        Intent intent = new Intent(WaitMeetingActivity.this, NewTRTCMainActivity.class);
                                        intent.putExtra("ROOM_CODE", webSocketJoinRoomBean.getRoom_code());
                                        intent.putExtra("ROOM_HOST_DATA", webSocketJoinRoomBean);
                                        intent.putExtra("ROOM_DETAIL_DATA", mRoomDetailBean);
                                        intent.putExtra("isFastStart", false);
                                        startActivity(intent);
                                        // Finishing here leaves the waiting screen without sending
                                        // room.unwait, since onUnWait is not called on this path.
                                        finish();
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean never) {
                                        // When the user chose never to be asked again, a dialog
                                        // offers the app's permission settings; otherwise only a
                                        // toast is shown. In both cases the join reply is not
                                        // acted on.
                                        if(never) {
                                            DialogUtils.showDialog3(WaitMeetingActivity.this,"权限获取","请打开移动网络权限，否则无法进行音视频通话", new TipDialog.OnTwoClickListener() {
                                                @Override
                                                public void onClickConfirm(View view) {
                                                    XXPermissions.startPermissionActivity(WaitMeetingActivity.this,denied);
                                                }

                                                @Override
                                                public void onCancelClickConfirm(View view) {
                                                    ToastUtils.show("请打开移动网络权限，否则无法进行音视频通话");
                                                }
                                            });
                                        }else {
                                            ToastUtils.show("请打开移动网络权限权限，否则无法进行音视频通话");
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onWebRequestErr(int _code, String _err, String _method) {
                    MiaLog.logE("TAG", "code = " + _code + "err = " + _err);
                    hideLoading();
                    // Code 1009 gets its own message; every other error code goes to the
                    // application's shared join-error handler along with the class flag.
                    if (_code == 1009) {
                        ToastUtils.show("内容存在敏感词汇，请调整.");
                        return;
                    };
                    MiaApplication.getApp().handleJoinCode(_code, mRoomDetailBean.isClass());
                }
            });
        }
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wait_meet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local bean shadows the field and adds the avatar. It is sent on every resume, so
        // the server sees the user as waiting again after they return to this screen. A send error
        // shows a dialog whose confirm closes the screen.
        WebLeaveBean leaveBean = new WebLeaveBean();
        leaveBean.setRoom_code(mRoomDetailBean.getRoom_code());
        leaveBean.setAvatar_url(SettingUtils.getInstance().getKeyAvatar());
        leaveBean.setNick(SettingUtils.getInstance().getKeyName() != null ? SettingUtils.getInstance().getKeyName() : JoinMeetActivity.joinNick != null ? JoinMeetActivity.joinNick: "");
        WebSocketUtils.getInstance().send("room.wait", leaveBean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String _method, Object _data) {
            }

            @Override
            public void onWebRequestErr(int _code, String _err, String _method) {
                DialogUtils.showDialog1(WaitMeetingActivity.this,"提示","操作失败，请检查当前网络是否正常，请稍后再试！", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        finish();
                    }
                });
            }
        });
    }

    @OnClick({R.id.wait_close, R.id.wait_remind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wait_close:
                onUnWait();
                break;
            case R.id.wait_remind:
                // On success the button is disabled and relabelled so the reminder cannot be sent
                // twice; failures are only logged.
                WebSocketUtils.getInstance().send("room.remind.host", leaveBean, 0, new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String _method, Object _data) {
                        MiaLog.logi("TAG", "提醒成功！");
                        waitRemind.setEnabled(false);
                        waitRemind.setText(mRoomDetailBean.isClass()?"已向老师发送申请":"已向主持人发送申请");
                        waitRemind.setBackgroundResource(R.drawable.waiting_button);
                    }

                    @Override
                    public void onWebRequestErr(int _code, String _err, String _method) {
                        MiaLog.logi("TAG", "提醒失败");
                    }
                });
                break;
        }
    }

    /**
     * Fire-and-forget: the request's result is ignored and the activity finishes at once without
     * waiting for a reply.
     */
    private void onUnWait() {
        WebSocketUtils.getInstance().send("room.unwait", leaveBean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String _method, Object _data) {
            }

            @Override
            public void onWebRequestErr(int _code, String _err, String _method) {

            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no more ticks are posted to a destroyed activity, and drops every
        // server listener registered under this activity.
        mTimer.cancel();
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
    }
}
