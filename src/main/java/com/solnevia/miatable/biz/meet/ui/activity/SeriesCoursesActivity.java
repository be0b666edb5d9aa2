/*
 * Shows one course or meeting series: a header with title, time range, code, enrollment count,
 * deadline and up to four hosts, then a paged list of its sessions loaded through
 * SeriesCoursesPresenterImpl. onCreate binds views, reads the series bean and the fromType flag
 * from the intent, fills the header, wires list clicks and loads page 1. The presenter callbacks
 * getArrangementSuccess and getArrangementError append rows and adjust mPageNo. Joining a session
 * fetches room details over HTTP, sends "room.join" over the shared WebSocket, and on reply opens
 * the call or waiting screen; if the socket is down, isClickedJoin and onWebConnected retry after
 * reconnect. In fromType 1 a sign-up bar replaces row actions until enrollment succeeds, scrolling
 * fades in the top bar, and an invite button offers mini-program, image and clipboard sharing.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ClassInformationBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomInfoListBean;
import com.solnevia.miatable.bean.RoomInfoListResponsesBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.biz.account.ui.activity.VerificationPhoneActivity;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.presenter.SeriesCoursesPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.adapter.SeriesCourseslistAdapter;
import com.solnevia.miatable.biz.meet.ui.view.SeriesCoursesView;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ShareUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.view.mine_ImageViewPlus;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SeriesCoursesActivity extends BaseActivity implements SeriesCoursesView {

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.top_layout_bg)
    RelativeLayout top_layout_bg;
    @BindView(R.id.base_activity_recycler_view)
    SuperRecyclerView baseActivityRecyclerView;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    /**
     * Series shown on this screen, read from the intent extra "data"; the header, every join,
     * share and enrollment path, and the copied invite text all read it.
     */
    private ClassInformationBean mClassInfoBean;

    /**
     * Copied from the bean in initData; until then it holds its default of true.
     */
    private Boolean isClass = true;
    /**
     * Series id sent with getArrangement; stays 0 until initData copies it, which onCreate does
     * before refreshAdapter issues the first loadData.
     */
    private long id = 0;
    TextView mMeetTitle;
    TextView mMeetStartTime;
    TextView mMeetId;
    TextView tv_registration_deadline;
    TextView tvRegistrationDeadlineTime;
    LinearLayout ly_registration_deadline;
    LinearLayout lyTitles;
    LinearLayout barrageLy;
    LinearLayout barrageLy2;
    LinearLayout barrageLy3;
    LinearLayout barrageLy4;
    LinearLayout barrage_ly5;
    mine_ImageViewPlus barrageItemMsg;
    TextView barrageItemName;
    mine_ImageViewPlus barrageItemMsg2;
    TextView barrageItemName2;
    mine_ImageViewPlus barrageItemMsg3;
    TextView barrageItemName3;
    mine_ImageViewPlus barrageItemMsg4;
    TextView barrageItemName4;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Height in pixels of the collapsing background, 300dp converted in initView; also the scroll
     * distance at which the top bar becomes fully opaque.
     */
    private float top_layout_height;
    @BindView(R.id.sign_up_join_rl)
    RelativeLayout sign_up_join_rl;

    @BindView(R.id.trtc_user_name)
    TextView mUserName;
    @BindView(R.id.trtc_start_time)
    TextView mStartTime;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sign_up_join_btn)
    TextView sign_up_join_btn;
    @BindView(R.id.add_invitation)
    ImageView addInvitation;
    @BindView(R.id.xiao_chengyu_layout)
    LinearLayout xiaoChengyuLayout;
    @BindView(R.id.come_back)
    ImageView comeBack;
    TextView detail_students;

    /**
     * Scratch accumulator used only inside unlikeVertical, which resets it to 0 at the end of each
     * call so sums never carry over between calls.
     */
    private int iposition;
    private int iResult;
    private int itemW;
    private int itemH;

    /**
     * Runs on the looper of the thread that constructs the activity, so each message posted from
     * onScrolled updates views there. With scroll offset s and height H: below 0 the bar stays
     * transparent, between 0 and H it fades in while the background shrinks to H - s, and beyond H
     * the background collapses to 0 and the bar is opaque.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ViewGroup.LayoutParams layoutParams = SeriesCoursesActivity.this.top_layout_bg.getLayoutParams();
            if (unlikeVertical() < 0) {
                topLayout.getBackground().setAlpha(0);
            } else if (unlikeVertical() < top_layout_height) {
                // Example: H = 900px and s = 450 give bf = 450 * 255 / 900 = 127.5, cast to 127,
                // so alpha ac = 128 and the background height becomes 450.
                int bf = (int) ((top_layout_height - unlikeVertical()) * 255 / top_layout_height);
                int ac = 255 - bf;
                topLayout.getBackground().setAlpha(ac);
                layoutParams.height = (int) top_layout_height - unlikeVertical();
            } else {
                layoutParams.height = 0;
                topLayout.getBackground().setAlpha(255);
            }
            SeriesCoursesActivity.this.top_layout_bg.setLayoutParams(layoutParams);
            return true;
        }
    });

    /**
     * Maps adapter position to item height, stored the first time each position is the first
     * visible row; unlikeVertical sums these to estimate the scroll offset.
     */
    private Map<Integer, Integer> mMapList = new HashMap<>();
    private SeriesCourseslistAdapter mSeriesAdapter;
    private SeriesCoursesPresenterImpl mPresenter;
    /**
     * 1 puts the screen in sign-up mode: sign-up bar shown, student count and invite button
     * disabled, rows not clickable. getIntentData forces 0 for hosts and a successful
     * enrollmentRoom resets it to 0.
     */
    private int fromType = 0;
    /**
     * Reused by build for every response and cleared on each call, so the list it returns holds
     * only the latest page.
     */
    List<RoomInfoListBean> mTempList = new ArrayList<>();
    private MeetModelImpl mMeetModel;
    /**
     * Row last tapped to join; onWebConnected re-runs the join with its code after the socket
     * reconnects.
     */
    private RoomInfoListBean mRoomInfoListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because getIntentData and initData write to header views it
        // looks up. initData sets id, which the loadData inside refreshAdapter sends.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        getIntentData();
        initData();
        refreshAdapter();
    }

    /**
     * Fills the header from mClassInfoBean and does nothing when the bean is null. It runs again
     * after a successful sign-up, so the same views switch out of fromType 1 mode.
     */
    private void initData() {
        if (mClassInfoBean != null) {
            sign_up_join_rl.setVisibility(fromType == 1 ? View.VISIBLE : View.GONE);
            // In sign-up mode the student count is not tappable and loses its arrow, and the
            // invite button is hidden; otherwise only hosts can tap the count.
            if (fromType == 1){
                detail_students.setEnabled(false);
                detail_students.setCompoundDrawables(null,null,null,null);
                barrage_ly5.setEnabled(false);
                addInvitation.setVisibility(View.GONE);
            }else {
                detail_students.setEnabled(mClassInfoBean.isHost());
                barrage_ly5.setEnabled(false);
                addInvitation.setVisibility(View.VISIBLE);
            }
            isClass = mClassInfoBean.isClass();
            id = mClassInfoBean.getId();
            mTitle.setText(mClassInfoBean.getTitle());
            // Expects at least one entry in the host list; the first host's nick is labelled
            // teacher for classes and host for meetings.
            mStartTime.setText("时间：" + DateUtils.getCurrentTime(mClassInfoBean.getStart_time()) + "-" + DateUtils.getCurrentTime(mClassInfoBean.getEnd_time()));
            mUserName.setText((mClassInfoBean.isClass() ? "老师　：" : "主持人：") + mClassInfoBean.getHost_list().get(0).getNick());

            mMeetTitle.setText(mClassInfoBean.getTitle());
            String currentTime = DateUtils.getCurrentTime(mClassInfoBean.getStart_time());
            String currentTime1 = DateUtils.getCurrentTime(mClassInfoBean.getEnd_time());
            // Keeps only the last five characters of the formatted end time, so the line shows the
            // full start stamp, then the end's tail, then the sum of unfinished and finished
            // sessions.
            currentTime1 = currentTime1.substring(currentTime1.length() - 5, currentTime1.length());
            mMeetStartTime.setText(currentTime + "-" + currentTime1 + " · " + (mClassInfoBean.getUnfinished_room_count() + mClassInfoBean.getFinished_room_count()) + "课节");
            // Uses the corporation's short name and falls back to the full name when the short one
            // is null or empty; the code is grouped by Util.formatCode.
            if (mClassInfoBean.getCorp_short_name() != null && !mClassInfoBean.getCorp_short_name().isEmpty()) {
                mMeetId.setText("ID:\u2000" + Util.formatCode(mClassInfoBean.getCode()) + " · " + mClassInfoBean.getCorp_short_name());
            } else {
                mMeetId.setText("ID:\u2000" + Util.formatCode(mClassInfoBean.getCode()) + " · " + mClassInfoBean.getCorp_name());
            }
            // Student-limited series read "指定N人" (N assigned), open ones "N人已报名" (N signed up).
            // The line is hidden entirely when the count is 0.
            detail_students.setText(mClassInfoBean.isIs_student_limited() ? "指定" + mClassInfoBean.getEnrollment_count() + "人" : mClassInfoBean.getEnrollment_count() + "人已报名");
            // Only a host outside sign-up mode gets the arrow and a click handler. The click opens
            // ParticipantActivity in APPOINT_STUDENT mode for this course, and the handler
            // re-checks isHost at click time.
            if (fromType != 1 && mClassInfoBean.isHost()) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_right_ff);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                detail_students.setCompoundDrawables(null,null,drawable,null);
                detail_students.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClassInfoBean.isHost()) {
                            Intent intent = new Intent(SeriesCoursesActivity.this, ParticipantActivity.class);
                            intent.putExtra("course_id",mClassInfoBean.getId());
                            intent.putExtra("type", ParticipantActivity.APPOINT_STUDENT);
                            intent.putExtra("isclass", mClassInfoBean.isClass());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                detail_students.setCompoundDrawables(null,null,null,null);
            }
            detail_students.setVisibility(mClassInfoBean.getEnrollment_count() == 0 ? View.GONE : View.VISIBLE);
            //是否报名截止时间
            if (!mClassInfoBean.isIs_student_limited() && mClassInfoBean.isHas_enrollment_deadline()) {
                if (mClassInfoBean.getEnrollment_deadline() != null) {
                    try {
                        String data = com.solnevia.miatable.utils.DateUtils.formatTrans(mClassInfoBean.getEnrollment_deadline(), "yyyy-MM-dd HH:mm");
                        tvRegistrationDeadlineTime.setText(data);
                    } catch (Exception e) {
                        tvRegistrationDeadlineTime.setText(mClassInfoBean.getEnrollment_deadline());
                    }
                } else {
                    ly_registration_deadline.setVisibility(View.GONE);
                }
            } else {
                ly_registration_deadline.setVisibility(View.GONE);
            }
            initClassList();
        }
    }

    /**
     * Fills up to four host slots from the host list and returns early when the list is null or
     * empty. Four or more hosts fill all four slots, and the fifth "more" slot is visible and
     * enabled only above four. With 3, 2 or 1 hosts the unused slots become INVISIBLE rather than
     * GONE, so the others keep their positions. Each slot shows the name, or the nick when name is
     * null, and loads the avatar through Glide with a default icon.
     */
    private void initClassList() {
        ClassInformationBean bean = this.mClassInfoBean;
        if (bean != null) {
            if (bean.getHost_list() == null || bean.getHost_list().size() <= 0) {
                return;
            }
            if (bean.getHost_list().size() >= 4) {
                barrage_ly5.setVisibility(bean.getHost_list().size() > 4 ? View.VISIBLE : View.INVISIBLE);
                barrage_ly5.setEnabled(bean.getHost_list().size() > 4);
                barrageItemName.setText(bean.getHost_list().get(0).getName() == null ? bean.getHost_list().get(0).getNick() : bean.getHost_list().get(0).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(0).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg);
                barrageItemName2.setText(bean.getHost_list().get(1).getName() == null ? bean.getHost_list().get(1).getNick() : bean.getHost_list().get(1).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(1).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg2);
                barrageItemName3.setText(bean.getHost_list().get(2).getName() == null ? bean.getHost_list().get(2).getNick() : bean.getHost_list().get(2).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(2).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg3);
                barrageItemName4.setText(bean.getHost_list().get(3).getName() == null ? bean.getHost_list().get(3).getNick() : bean.getHost_list().get(3).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(3).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg4);
            } else if (bean.getHost_list().size() == 3) {
                barrage_ly5.setVisibility(View.INVISIBLE);
                barrageLy4.setVisibility(View.INVISIBLE);
                barrage_ly5.setEnabled(bean.getHost_list().size() > 4);
                barrageItemName.setText(bean.getHost_list().get(0).getName() == null ? bean.getHost_list().get(0).getNick() : bean.getHost_list().get(0).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(0).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg);
                barrageItemName2.setText(bean.getHost_list().get(1).getName() == null ? bean.getHost_list().get(1).getNick() : bean.getHost_list().get(1).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(1).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg2);
                barrageItemName3.setText(bean.getHost_list().get(2).getName() == null ? bean.getHost_list().get(2).getNick() : bean.getHost_list().get(2).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(2).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg3);
            } else if (bean.getHost_list().size() == 2) {
                barrage_ly5.setEnabled(bean.getHost_list().size() > 4);
                barrage_ly5.setVisibility(View.INVISIBLE);
                barrageLy4.setVisibility(View.INVISIBLE);
                barrageLy3.setVisibility(View.INVISIBLE);
                barrageItemName.setText(bean.getHost_list().get(0).getName() == null ? bean.getHost_list().get(0).getNick() : bean.getHost_list().get(0).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(0).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg);
                barrageItemName2.setText(bean.getHost_list().get(1).getName() == null ? bean.getHost_list().get(1).getNick() : bean.getHost_list().get(1).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(1).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg2);
            } else {
                barrage_ly5.setEnabled(bean.getHost_list().size() > 4);
                barrage_ly5.setVisibility(View.INVISIBLE);
                barrageLy4.setVisibility(View.INVISIBLE);
                barrageLy3.setVisibility(View.INVISIBLE);
                barrageLy2.setVisibility(View.INVISIBLE);
                barrageItemName.setText(bean.getHost_list().get(0).getName() == null ? bean.getHost_list().get(0).getNick() : bean.getHost_list().get(0).getName());
                GlideUtils.getInstance().loadImageUrl(this, bean.getHost_list().get(0).getAvatar_url(), R.drawable.cent_defalut_ico, barrageItemMsg);
            }
        }
    }

    /**
     * 获取房间详情后通过WebSocket加入房间
     *
     * @param roomCode
     */
    private void buildJoinData(String roomCode) {
        // Runs in two stages: an HTTP room-detail request, then a WebSocket "room.join". The
        // parsed detail bean is passed on to whichever screen opens next. When the socket is
        // disconnected it only calls reconnect, and the join resumes in onWebConnected only while
        // isClickedJoin is true.
        mMeetModel.getDetailRoom(this, roomCode, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (result.getCode() == 0) { //请求成功
                    // The detail JSON is parsed into RoomDetailBean with Gson before the socket
                    // step, so both the call screen and the waiting screen receive it.
                    RoomDetailBean mRoomDetailBean = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                    MiaLog.logE("getRoomDetail", "result = " + result.getData().toString());
                    if (WebSocketUtils.getInstance().isConnected()) {
                        // Cleared before sending, so a later reconnect does not start a second
                        // join for the same tap.
                        isClickedJoin = false;
                        WebRoomJoinBean webRoomJoinBean = new WebRoomJoinBean();
                        webRoomJoinBean.setAvatar_url(SettingUtils.getInstance().getKeyAvatar());
                        webRoomJoinBean.setNick(SettingUtils.getInstance().getKeyName());
                        webRoomJoinBean.setRoom_code(roomCode);
                        WebSocketUtils.getInstance().send("room.join", webRoomJoinBean, 0, new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String event, Object data) {
                                hideLoading();
                                WebJoinRoomBean mBean = GsonUtils.getGson().fromJson(data.toString(), WebJoinRoomBean.class);
                                // Contents.IS_IN_ROOM_MEETING is a process-wide flag. It is set
                                // just before the call screen launches, and while it is set this
                                // screen refuses to join and shows a navigation error toast
                                // instead.
                                if (!Contents.IS_IN_ROOM_MEETING) { //是否在会议中
                                    // The call screen opens only after READ_PHONE_STATE is
                                    // granted, and then this activity finishes. If the permission
                                    // is denied with "never ask again", a dialog offers the system
                                    // permission settings; otherwise a toast is shown.
                                    XXPermissions.with(SeriesCoursesActivity.this)
                                            // 申请单个权限
                                            .permission(Manifest.permission.READ_PHONE_STATE)
                                            .request(new OnPermission() {
                                                @Override
                                                public void hasPermission(List<String> granted, boolean all) {
                                                    Contents.IS_IN_ROOM_MEETING = true;
                                                    Intent intent = new Intent(SeriesCoursesActivity.this, NewTRTCMainActivity.class);
                                                    intent.putExtra("ROOM_CODE", mBean.getRoom_code());
                                                    intent.putExtra("ROOM_HOST_DATA", mBean);
                                                    intent.putExtra("ROOM_DETAIL_DATA", mRoomDetailBean);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                                @Override
                                                public void noPermission(List<String> denied, boolean never) {
                                                    if (never) {
                                                        DialogUtils.showDialog3(SeriesCoursesActivity.this, "权限获取", "请打开移动网络权限，否则无法进行音视频通话", new TipDialog.OnTwoClickListener() {
                                                            @Override
                                                            public void onClickConfirm(View view) {
                                                                // 如果设之前权限被拒绝并且勾选了不再提示，那么就需要提示用户到设置中去手动打开权限
                                                                XXPermissions.startPermissionActivity(SeriesCoursesActivity.this, denied);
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
                                } else {
                                    ToastUtils.show("界面跳转异常");
                                }
                            }

                            @Override
                            public void onWebRequestErr(int webErrorCode, String errMsg, String rawJsonString) {
                                MiaLog.logE("HomeFragment", "code = " + webErrorCode + "err = " + errMsg);
                                // Code 1009 shows a sensitive-content toast. Codes 2001 and 2012
                                // open WaitMeetingActivity, with isLock true only for 2001, and
                                // finish this screen. Any other code goes to
                                // MiaApplication.handleJoinCode with the class flag. Loading is
                                // hidden in every branch.
                                if (webErrorCode == 1009) {
                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                } else if (webErrorCode != 2001 && webErrorCode != 2012) {
                                    //handle some code
                                    MiaApplication.getApp().handleJoinCode(webErrorCode, mClassInfoBean.isClass());
                                } else {
                                    Intent intent = new Intent(SeriesCoursesActivity.this, WaitMeetingActivity.class);
                                    intent.putExtra("ROOM_HOST_DATA", mRoomDetailBean);
                                    intent.putExtra("isLock", webErrorCode == 2001);
                                    startActivity(intent);
                                    finish();
                                }
                                hideLoading();
                            }
                        });
                    } else {
                        WebSocketUtils.getInstance().reconnect();
                    }
                } else { //请求失败
                    // A non-zero HTTP result code is turned into a user message by ErrorCode.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls JoinMeetActivity.clearEnrollInfo before the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JoinMeetActivity.clearEnrollInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWebConnected(boolean isReconnect, String msg) {
        super.onWebConnected(isReconnect, msg);
        // Retries the join once the socket is back, but only when a tap is pending and a row was
        // recorded.
        if (isClickedJoin && mRoomInfoListBean != null) {
            buildJoinData(mRoomInfoListBean.getCode());
        }
    }

    /**
     * Set when a join tap finds the socket down; buildJoinData clears it just before sending
     * room.join.
     */
    private boolean isClickedJoin = false;

    /***
     *   第一个可见的view的位置,即ScrollY
     * @return
     */
    public int unlikeVertical() {
        // Estimates scroll distance by summing the recorded heights of all positions above the
        // first visible one, then subtracting that view's top, which is zero or negative once it
        // scrolls up. Example: heights 600 and 200 for positions 0 and 1, with position 2 first
        // visible at top -50, give 600 + 200 + 50 = 850. Positions missing from the map are
        // skipped. The result is negative when the first row sits below the list's top edge.
        int top = 0;
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // 获取可视的第一个view
        View topView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        // 得到该View的高度
        int topViewHeight = topView.getHeight();
        int position = firstVisibleItemPosition;

        // A position's height is stored only the first time it is seen, so later size changes of
        // that row are not picked up.
        if (mMapList.size() == 0) {
            mMapList.put(position, topViewHeight);
        } else if (!mMapList.containsKey(position)) {
            mMapList.put(position, topViewHeight);
            Log.d("poi", mMapList + "");
        }
        // 获取与该view的顶部的偏移量
        top = topView.getTop();
        for (int i = 0; i < firstVisibleItemPosition; i++) {
            if (mMapList == null || mMapList.get(i) == null) {
                continue;
            }
            iposition = iposition + mMapList.get(i);
        }
        iResult = iposition - top;
        itemW = topView.getWidth();
        itemH = topView.getHeight();
        // Resets the shared accumulator so the next call starts from 0.
        iposition = 0;
        return iResult;
    }

    private void initView() {

        mSeriesAdapter = new SeriesCourseslistAdapter(this, isClass, 0);

        baseActivityRecyclerView.setAdapter(mSeriesAdapter);
        linearLayoutManager = new LinearLayoutManager(this);
        baseActivityRecyclerView.setLayoutManager(linearLayoutManager);
        // The header layout is attached as a header view of the SuperRecyclerView, so its child
        // views are looked up from the returned header and not from the activity layout.
        View headerview = baseActivityRecyclerView.addHeaderView(R.layout.top_courses_layout);
        lyTitles = headerview.findViewById(R.id.ly_titles);
        mMeetTitle = headerview.findViewById(R.id.meet_title);
        mMeetStartTime = headerview.findViewById(R.id.meet_start_time);
        mMeetId = headerview.findViewById(R.id.meet_id);
        detail_students = headerview.findViewById(R.id.detail_students);
        ly_registration_deadline = headerview.findViewById(R.id.ly_registration_deadline);
        tv_registration_deadline = headerview.findViewById(R.id.tv_registration_deadline);
        tvRegistrationDeadlineTime = headerview.findViewById(R.id.tv_registration_deadline_time);
        barrageLy = headerview.findViewById(R.id.barrage_ly);
        barrageLy2 = headerview.findViewById(R.id.barrage_ly2);
        barrageLy3 = headerview.findViewById(R.id.barrage_ly3);
        barrageLy4 = headerview.findViewById(R.id.barrage_ly4);
        barrage_ly5 = headerview.findViewById(R.id.barrage_ly5);
        barrageItemMsg = headerview.findViewById(R.id.barrage_item_msg);
        barrageItemName = headerview.findViewById(R.id.barrage_item_name);
        barrageItemMsg2 = headerview.findViewById(R.id.barrage_item_msg2);
        barrageItemName2 = headerview.findViewById(R.id.barrage_item_name2);
        barrageItemMsg3 = headerview.findViewById(R.id.barrage_item_msg3);
        barrageItemName3 = headerview.findViewById(R.id.barrage_item_name3);
        barrageItemMsg4 = headerview.findViewById(R.id.barrage_item_msg4);
        barrageItemName4 = headerview.findViewById(R.id.barrage_item_name4);
        // 300dp in pixels; the handler uses it both as the background's starting height and as the
        // fade distance.
        top_layout_height = DpUtil.dp2px(this, 300.0F);

        baseActivityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll callback posts a message, and the handler then does the layout and
                // alpha work.
                mHandler.sendEmptyMessage(1);
            }
        });
        // Refresh resets to page 1 and load-more advances the page before asking the presenter;
        // getArrangementError steps the page back on failure.
        baseActivityRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                loadData();
                showLoading("");
            }

            @Override
            public void onMore() {
                mPageNo++;
                loadData();
                showLoading("");
            }
        });
    }

    /**
     * For members it wires row actions; in sign-up mode it only calls setGoneOnclick(true). Either
     * way it then loads page 1 and turns off pull-to-refresh. Called from onCreate and again after
     * a successful sign-up.
     */
    private void refreshAdapter() {
        if (fromType != 1) {
            mSeriesAdapter.setGoneOnclick(false);
            mSeriesAdapter.setOnItemClickListener(new SeriesCourseslistAdapter.OnItemClickListener() {
                @Override
                public void onClick(int type, RoomInfoListBean data, int position) {
                    // Types 0 and 1 join the session, type 2 records attendance, and other types
                    // do nothing. A join needs mClassInfoBean and a network; the loading text says
                    // course or meeting according to the class flag.
                    if (type == 0 || type == 1) { //加入课节
                        mRoomInfoListBean = data;
                        if (mClassInfoBean == null) {
                            return;
                        }
                        if (!WebSocketUtils.getInstance().isNetworkConnected()) {
                            ToastUtils.show("当前网络不可用");
                            return;
                        }
                        if (mClassInfoBean.isClass()) {
                            showLoading("正在加入课程...");
                        } else {
                            showLoading("正在加入会议...");
                        }
                        // With the socket connected the join runs now. Otherwise the tap is
                        // remembered, reconnect is requested, and onWebConnected completes the
                        // join.
                        if (WebSocketUtils.getInstance().isConnected()) {
                            buildJoinData(data.getCode());
                        } else {
                            isClickedJoin = true;
                            WebSocketUtils.getInstance().reconnect();
                        }
                    } else if (type == 2) { //签到
                        // On success only the tapped row is marked attended and redrawn; error
                        // codes are mapped to messages through ErrorCode.
                        mMeetModel.postAttendance(SeriesCoursesActivity.this, data.getCode(), new ResultListener() {
                            @Override
                            public void onSuccess(ResultSupport result) {
                                hideLoading();
                                if (result.getCode() == 0) {
                                    data.setIs_attendance(true);
                                    mSeriesAdapter.notifyItemChanged(position);
                                }else {
                                    ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                                }
                            }

                            @Override
                            public void onError(NetError error) {
                                ToastUtils.show(getString(R.string.no_connection_error));
                                hideLoading();
                            }
                        });
                    }
                }

                @Override
                public void onClickLayout(boolean isHistory,RoomInfoListBean data) {
                    // Tapping a row body fetches the full room details and opens
                    // MeetDetailActivity with hideSeries set, passing along whether the row is
                    // history.
                    mMeetModel.getDetailRoom(SeriesCoursesActivity.this, data.getCode(), new ResultListener() {
                        @Override
                        public void onSuccess(ResultSupport result) {
                            hideLoading();
                            if (result.getCode() == 0) { //请求成功
                                RoomDetailBean mRoomDetailBean = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                                MiaLog.logE("getRoomDetail", "result = " + result.getData().toString());
                                Intent intent = new Intent(SeriesCoursesActivity.this, MeetDetailActivity.class);
                                intent.putExtra("data", mRoomDetailBean);
                                intent.putExtra("hideSeries", true);
                                intent.putExtra("isHistory",isHistory);
                                startActivity(intent);
                            }else {
                                ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                            }
                        }
                        @Override
                        public void onError(NetError error) {
                            ToastUtils.show(getString(R.string.no_connection_error));
                            hideLoading();
                        }
                    });
                }
            });
        } else {
            mSeriesAdapter.setGoneOnclick(true);
        }
        mPageNo = 1;
        loadData();
        baseActivityRecyclerView.disablePullRefresh();
    }

    @Override
    protected void onResume() {
        // Reloads page 1 each time the screen returns to the foreground, including right after the
        // first load done from onCreate.
        super.onResume();
        mPageNo = 1;
        loadData();
    }

    /**
     * Requests page mPageNo of 20 sessions for the series id; skipped without notice when the
     * presenter has been detached and set to null.
     */
    private void loadData() {
        if (mPresenter != null) {
            mPresenter.getArrangement(this, id, mPageNo, 20);
        }
    }

    /**
     * Reads the bean from extra "data" and fromType with a default of 0. The bean must be present
     * because isHost is called on it without a check. Hosts always get fromType 0. In sign-up mode
     * it shows the bar and disables the header controls, which initData repeats.
     */
    private void getIntentData() {
        mClassInfoBean = getIntent().getParcelableExtra("data");
        fromType = getIntent().getIntExtra("fromType", 0);
        if (mClassInfoBean.isHost()){
            fromType = 0;
        }
        if (fromType == 1) {
            sign_up_join_rl.setVisibility(fromType == 1 ? View.VISIBLE : View.GONE);
            detail_students.setEnabled(false);
            barrage_ly5.setEnabled(false);
            addInvitation.setVisibility(View.GONE);
        }
    }

    /**
     * Copies room_info_list from the response into the shared mTempList after clearing it, and
     * returns that same list.
     */
    private List<RoomInfoListBean> build(RoomInfoListResponsesBean mbean) {
        mTempList.clear();
        for (int i = 0; i < mbean.getRoom_info_list().size(); i++) {
            RoomInfoListBean model = mbean.getRoom_info_list().get(i);
            mTempList.add(model);
        }
        return mTempList;
    }

    @Override
    protected void attachPresenter() {
        // Creates the presenter and the MeetModelImpl used for room details, attendance and
        // enrollment; loadData depends on the presenter being set.
        mPresenter = new SeriesCoursesPresenterImpl(this);
        mPresenter.attachView(this);
        mMeetModel = new MeetModelImpl(this);
    }


    @Override
    protected void detachPresenter() {
        // Setting the presenter to null makes any later loadData calls do nothing.
        mPresenter.detachView();
        mPresenter = null;
    }

    @OnClick({R.id.come_back, R.id.add_invitation,R.id.sign_up_join_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back button clears both static enrollment fields in JoinMeetActivity before
            // finishing.
            case R.id.come_back:
                JoinMeetActivity.enrollmentRoom = null;
                JoinMeetActivity.enrollmentCourse = null;
                finish();
                break;
            case R.id.sign_up_join_btn:
                // Users failing isValideUser, or series flagged is_phone_leave, go through phone
                // verification first. Everyone else clears the static enrollment fields and
                // enrolls directly.
                if (!SettingUtils.getInstance().isValideUser()||mClassInfoBean.isIs_phone_leave()) {
                    verificationPhone();
                } else {
                    JoinMeetActivity.enrollmentRoom = null;
                    JoinMeetActivity.enrollmentCourse = null;
                   enrollmentRoom();
                }
                break;
            case R.id.add_invitation:
                // The share popup is anchored under the list, and its title reads invite students
                // for classes or invite others for meetings.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(this,mClassInfoBean.getCode());
                sharePopupWindow.showAsDropDown(baseActivityRecyclerView, 4, 0);
                sharePopupWindow.inviteTitleLabel.setText(mClassInfoBean.isClass() ? "邀请学员" : "邀请他人");
                sharePopupWindow.setOnInviteClickListener(new SharePopupWindow.OnInviteClickListener() {
                    @Override
                    public void onShareWeChatClickListener() {
                        shareToMiniWX();
                        sharePopupWindow.dismiss();
                    }

                    @Override
                    public void onShareInviteClickListener() {
                        onShareInvite();
                        sharePopupWindow.dismiss();
                    }

                    @Override
                    public void onShareCopyClickListener() {
                        String meetingDate;
                        try {
                            // If date formatting throws, the raw start and end values are joined
                            // instead.
                            meetingDate = DateUtils.getCurrentTime(mClassInfoBean.getStart_time()) + "-" + DateUtils.getCurrentTime(mClassInfoBean.getEnd_time());
                        } catch (Exception e) {
                            meetingDate = mClassInfoBean.getStart_time() + "-" + mClassInfoBean.getEnd_time();
                        }

                        String inviteCopyText;
                        if (mClassInfoBean.isClass()) {
                            // The code is shown in three groups of three, e.g. "123456789" becomes
                            // "123-456-789". This needs a code of at least nine characters,
                            // otherwise substring throws.
                            inviteCopyText = SettingUtils.getInstance().getKeyName() +
                                    " 邀请你参加课程\r\n" +
                                    "主题：" +
                                    mClassInfoBean.getTitle() +
                                    "\r\n" +
                                    "时间：" + meetingDate +
                                    "\r\n老师：" + mClassInfoBean.getHost_list().get(0).getNick() +
                                    "\n课程ID：" + mClassInfoBean.getCode().substring(0, 3) + "-" + mClassInfoBean.getCode().substring(3, 6) + "-" + mClassInfoBean.getCode().substring(6, 9);
                        } else {
                            inviteCopyText = SettingUtils.getInstance().getKeyName() +
                                    " 邀请你参加会议\r\n" +
                                    "名称：" +
                                    mClassInfoBean.getTitle() +
                                    "\r\n" +
                                    "时间：" + meetingDate +
                                    "\r\n主持人：" + mClassInfoBean.getHost_list().get(0).getNick() +
                                    "\n会议ID：" + mClassInfoBean.getCode().substring(0, 3) + "-" + mClassInfoBean.getCode().substring(3, 6) + "-" + mClassInfoBean.getCode().substring(6, 9);
                        }
                        // The assembled text is copied to the clipboard, logged, and confirmed
                        // with a toast.
                        ShareUtils.copyToClipboard(SeriesCoursesActivity.this, inviteCopyText);
                        MiaLog.logi("TAG", "邀请复制：" + inviteCopyText);
                        ToastUtils.show("已复制到剪切板");
                    }
                });
                break;
        }

    }

    /**
     * Stores the current series in JoinMeetActivity.enrollmentCourse and clears enrollmentRoom. It
     * then opens VerificationPhoneActivity, closes the WebSocket and finishes this screen.
     */
    private void verificationPhone(){
        MiaLog.logE("TAG", "JoinMeetActivity go to VerificationPhoneActivity " + this);
        JoinMeetActivity.enrollmentRoom = null;
        JoinMeetActivity.enrollmentCourse = mClassInfoBean;
        Intent intent = new Intent(this, VerificationPhoneActivity.class);
        // intentType is 2 for student-limited series, else 0 when is_phone_leave is set, else 1.
        intent.putExtra("intentType", mClassInfoBean.isIs_student_limited() ? 2//学生类型
                :  mClassInfoBean.isIs_phone_leave() ? 0 :1);
        startActivity(intent);
        WebSocketUtils.getInstance().closeConnect();
        finish();
    }

    /**
     * Posts an enrollment for the series id with null as the second argument. On code 0 it sets
     * fromType to 0 and reruns initData and refreshAdapter, so the header and rows switch to
     * member mode and page 1 reloads. Code 2039 reports that the sign-up period has ended, any
     * other code shows a no-permission message, and a network error shows a failure toast.
     */
    private void enrollmentRoom(){
        if (mClassInfoBean != null) {
            mMeetModel.enrollmentRoom(SeriesCoursesActivity.this, mClassInfoBean.getId(), null, new ResultListener() {
                @Override
                public void onSuccess(ResultSupport result) {
                    if (result.getCode() == 0) {
                        ToastUtils.show("报名成功");
                        SeriesCoursesActivity.this.fromType = 0;
                        initData();
                        refreshAdapter();
                    } else if (result.getCode() == 2039) { //2039 报名时间已过
                        ToastUtils.show("报名时间已过");
                    } else {
                        ToastUtils.show("没有权限访问，请联系老师");
                    }
                }

                @Override
                public void onError(NetError error) {
                    ToastUtils.show("报名失败");
                }
            });
        }
    }

    @Override
    public void getArrangementError(String msg, int code) {
        // Undoes the increment from onMore so the next load-more asks for the same page again; for
        // example, a failed page 3 leaves mPageNo at 2. Page 1 is never decremented.
        if (mPageNo > 1) {
            mPageNo--;
        }
        baseActivityRecyclerView.finishRefreshing();
        baseActivityRecyclerView.finishMore(false);
        hideLoading();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_series_courses;
    }

    /**
     * The participant and enrollment callbacks of the view interface are left empty; enrollment
     * here goes through MeetModelImpl directly.
     */
    @Override
    public void onParticipantsSuccess(JSONObject response) {

    }

    @Override
    public void onEnrollmentSuccess(JSONObject response) {

    }

    @Override
    public void onEnrollmentError(String requestCode, int code) {

    }

    @Override
    public void onParticipantsError(String requestCode, int code) {

    }

    @Override
    public void getArrangementSuccess(JSONObject result_body) {
        // Page 1 replaces the list and later pages append. CollectionUtils.hasMoreData judges from
        // this page's row count whether more data exists, and the load-more footer finishes with
        // the opposite flag.
        RoomInfoListResponsesBean mRoom = GsonUtils.getGson()
                .fromJson(result_body.toString(), RoomInfoListResponsesBean.class);
        if (mPageNo == 1) {
            mSeriesAdapter.clear();
        }
        baseActivityRecyclerView.finishRefreshing();
        hideLoading();
        mSeriesAdapter.addAll(build(mRoom));
        baseActivityRecyclerView.setHasMoreData(CollectionUtils.hasMoreData(build(mRoom).size()));
        baseActivityRecyclerView.finishMore(!CollectionUtils.hasMoreData(build(mRoom).size()));
    }

    /**
     * Shares a WeChat mini-program card for this series through the WeChat Open SDK and does
     * nothing when the bean is null. The card path carries the course code, the first host's
     * avatar and nick, the start time, a range built from the start time plus the last five
     * characters of the end time, and the title, all appended as-is to the query.
     */
    public void shareToMiniWX() {
        if (mClassInfoBean == null) {
            return;
        }
        String meetDateString = mClassInfoBean.getStart_time() + "-" + mClassInfoBean.getEnd_time().substring(mClassInfoBean.getEnd_time().length()-5);
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObject.path = "pages/joinMeeting/shareSeries?" +
                "courseCode=" + mClassInfoBean.getCode() +
                "&opentype=android&avatar=" +
                mClassInfoBean.getHost_list().get(0).getAvatar_url() +
                "&nick=" + mClassInfoBean.getHost_list().get(0).getNick() +
                "&formatdate=" + mClassInfoBean.getStart_time() +
                "&range=" + meetDateString + "&title=" + mClassInfoBean.getTitle();
        //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);

        if (mClassInfoBean.isClass()) {
            msg.title = SettingUtils.getInstance().getKeyName() +
                    "邀请你加入课程";
        } else {
            msg.title = SettingUtils.getInstance().getKeyName() +
                    "邀请你加入会议";
        }
        msg.description = "";
        // The thumbnail is a snapshot of xiaoChengyuLayout scaled to 540x420. The scaled copy is
        // also saved to storage, with API 30 and above using saveBitmapToSdCard and older versions
        // saveSignImage, before the source snapshot is recycled.
        Bitmap bitmap = BitmapCompressFile.getCacheBitmapFromView(xiaoChengyuLayout);
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, 540, 420, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BitmapCompressFile.saveBitmapToSdCard(this, thumBmp);
        } else {
            BitmapCompressFile.saveSignImage(this, thumBmp);
        }
        bitmap.recycle();
        msg.thumbData = BitmapCompressFile.Bitmap2Bytes(thumBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = 0;//发送小程序设置成消息会话场景 0-会话，
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(SeriesCoursesActivity.this, "YOUR_WECHAT_APP_ID");  //appId
        iwxapi.sendReq(req);

    }

    /**
     * Opens the invite-image popup over the main layout. Each callback receives the rendered
     * bitmap and hands it to WeChat, QQ-zone or local-save handling; only the save action
     * dismisses the popup.
     */
    private void onShareInvite() {
        InvitePopupWindow popup = new InvitePopupWindow(this, mClassInfoBean);
        popup.showAsDropDown(mMainLayout, 0, 0);
        popup.setOnClickListener(new InvitePopupWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener(Bitmap bitmap) {
                onShareWechat(bitmap, 1);
            }

            @Override
            public void onShareWeChatCircleClickListener(Bitmap bitmap) {
                onShareWechat(bitmap, 0);
            }

            @Override
            public void onShareWeQQClickListener(Bitmap bitmap) {
                onShareQQ(bitmap);
            }

            @Override
            public void onSaveLocalClickListener(Bitmap bitmap) {
                onSaveLocal(bitmap);
                popup.dismiss();
            }
        });
    }

    private void onShareQQ(Bitmap bitmap) {
        ShareUtils.shareImage(mActivity, bitmap, "", SHARE_MEDIA.QZONE);
    }

    // weixin  0 微信 ,1-朋友圈
    private void onShareWechat(Bitmap shareBitmap, int weixin) {
        // Picks a WeChat share target from the flag and shares the image with empty text through
        // ShareUtils.
        ShareUtils.shareImage(mActivity, shareBitmap, "",
                weixin == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    //保存至本地
    private void onSaveLocal(Bitmap bitmap) {
        // API 30 and above use saveBitmapToSdCard and older versions saveSignImage; the toast is
        // shown in either case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BitmapCompressFile.saveBitmapToSdCard(this, bitmap);
        } else {
            BitmapCompressFile.saveSignImage(this, bitmap);
        }
        ToastUtils.show("已保存文件至SD卡/Mia文件夹内");
    }
}
