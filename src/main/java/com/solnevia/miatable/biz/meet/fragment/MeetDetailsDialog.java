/*
 * A slide-in dialog shows the current room's details: its title, formatted room code, time span,
 * and the avatars of the host and of the assistant if there is one. These come from the
 * RoomDetailBean passed to the constructor and from the shared meeting object of
 * TRTCPersonManagerControl. For the host it also offers title editing, room lock/unlock and cloud
 * recording start/stop. Each of these is a WebSocket request whose callbacks update the shared
 * meeting object, the button labels and the main activity. While cloud recording runs, a Handler
 * runnable rewrites the elapsed time every second from BoardManagerControl's start timestamp. The
 * dialog registers on EventBus in onCreate and unregisters in onPause, so OnRecordEvent refreshes
 * arrive only between those calls.
 */
package com.solnevia.miatable.biz.meet.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.bean.board.MeetingRecordingNotificationBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.adapter.MoreListAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.event.OnRecordEvent;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议详情弹窗
 */
public class MeetDetailsDialog extends DialogFragment {

    /**
     * Read from the shared meeting in onCreateView; picks the course or meeting wording for the
     * lock toasts.
     */
    private boolean isClass = false;

    private MoreListAdapter mListAdapter;
    private RelativeLayout ry_other;


    private boolean isBeauty = false;
    private boolean isMirror = false;
    /**
     * The object returned by getMeeting() when the view is created; the lock callbacks call
     * setIs_locked on it directly.
     */
    private WebJoinRoomBean meeting;
    /**
     * Seconds the server reports the recording has run, taken from the room.recording reply and
     * used to back-date the start timestamp.
     */
    private int time;
    /**
     * Created with the fragment and drives the once-a-second elapsed-time runnable; every post
     * goes through it, so removeCallbacks on it stops the timer.
     */
    private Handler handler = new Handler();


    /**
     * ButterKnife routes clicks on these five views here once the view is bound in onCreateView.
     */
    @OnClick({R.id.ry_other, R.id.tv_detail_title, R.id.tv_detail_id, R.id.rating_btn_ly, R.id.wait_btn_ly})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the area outside the panel closes the dialog.
            case R.id.ry_other:
                dismiss();
                break;
            case R.id.tv_detail_title:

                // Only the host can rename; a tap from anyone else does nothing.
                if (meeting.isHost()) {
                    // This label is both the input dialog's title and the prefix of every toast
                    // below, so course and meeting wording stay consistent.
                    String title = BoardManagerControl.getInstance().getMeeting().isClass() ? "课程名称" : "会议主题";
                    DialogUtils.showDialogInput(getContext(), title,
                            TRTCPersonManagerControl.getInstance().getMeeting().getTitle(),
                            new EditextDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(String msg) {
                                    // isEmpty only rejects a zero-length string, so input made
                                    // only of spaces is still sent.
                                    if (msg.isEmpty()) {
                                        ToastUtils.show(title + "不能为空");
                                    } else {
                                        WebRoomJoinBean webRoomJoinBean = new WebRoomJoinBean();
                                        webRoomJoinBean.setTitle(msg);
                                        // Only the title is set on the request bean; the server's
                                        // reply content is not read.
                                        WebSocketUtils.getInstance().send("room.title.update", webRoomJoinBean, 0, new WebSocketUtils.OnWebRequestListener() {
                                            @Override
                                            public void onWebRequest(String data, Object result) {
                                                ToastUtils.show("修改"+title+"成功");
                                                // Updates the shared meeting title and then asks the
                                                // main activity to redraw it; tvDetailTitle in this
                                                // dialog keeps its old text.
                                                TRTCPersonManagerControl.getInstance().getMeeting().setTitle(msg);
                                                NewTRTCMainActivity.mMainActivity.RefreshTitle();
                                            }

                                            // Code 1009 means the text contains sensitive words;
                                            // every other error code gets the generic failure
                                            // toast.
                                            @Override
                                            public void onWebRequestErr(int code, String message, String result) {
                                                if (code == 1009) {
                                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                                } else {
                                                    ToastUtils.show("修改"+title+"失败");
                                                }

                                            }
                                        });
                                    }

                                }
                            });

                }
                break;
            // Tapping the room ID copies it to the clipboard.
            case R.id.tv_detail_id:

                copyFromEditText1();
                break;
            case R.id.rating_btn_ly:
                // Blocks the toggle when recording is on and that recording is local, so cloud
                // recording cannot be started or stopped over it.
                if (TRTCPersonManagerControl.getInstance().getMeeting().isIs_recording() && TRTCPersonManagerControl.getInstance().getMeeting().isLocalRecord()) {
                    ToastUtils.show("对方正在进行本地录制,你无法操作");
                    return;
                }
                // The flag is flipped before anything else, so ChangeRecord below receives the new
                // state: true means start and false means stop. A stop keeps the flag at recording
                // until it is confirmed.
                TRTCPersonManagerControl.getInstance().getMeeting().setIs_recording(!TRTCPersonManagerControl.getInstance().getMeeting().isIs_recording());
                // Start path: the start time is stamped as now before the request, so the timer
                // can run at once; the server reply later moves it back by the reported duration.
                if (TRTCPersonManagerControl.getInstance().getMeeting().isIs_recording()) {
                    BoardManagerControl.getInstance().setNowRecordTime(System.currentTimeMillis() / 1000);
                    ChangeRecord(TRTCPersonManagerControl.getInstance().getMeeting().isIs_recording());
                } else {
                    TRTCPersonManagerControl.getInstance().getMeeting().setIs_recording(true);
                    DialogUtils.showDialog3(getActivity(), "提示", "是否停止录制？", new TipDialog.OnTwoClickListener() {
                        @Override
                        public void onClickConfirm(View view) {
                            // Only on confirm is the flag cleared and the stop request sent;
                            // cancelling leaves the flag and the button as they were.
                            TRTCPersonManagerControl.getInstance().getMeeting().setIs_recording(false);
                            ChangeRecord(TRTCPersonManagerControl.getInstance().getMeeting().isIs_recording());
                        }

                        @Override
                        public void onCancelClickConfirm(View view) {

                        }
                    });
                }


                break;
            case R.id.wait_btn_ly:
                // Lock and unlock need the meeting captured in onCreateView; without it the tap
                // does nothing.
                if (meeting != null) {
                    // The request is chosen from the current locked flag, and the flag changes
                    // only in the success callback, so a failed request leaves the flag and the
                    // button unchanged.
                    if (meeting.isIs_locked()) {
                        WebSocketUtils.getInstance().send("room.unlock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String data, Object result) {
                                ToastUtils.show(isClass ? "课程已解锁" : "会议已解锁");
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.trtc_unlock_black_logo);
                                // setCompoundDrawables draws with the drawable's existing bounds,
                                // so bounds must be set to its minimum size or the icon would not
                                // show.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                wait_btn.setCompoundDrawables(drawable, null, null, null);
                                wait_btn.setText("锁定房间");
                                meeting.setIs_locked(false);
                                // Tells the main activity the room is now unlocked so its own lock
                                // indicator matches.
                                NewTRTCMainActivity.mMainActivity.onRefreshOnMeetLickEvent(false);
                            }

                            @Override
                            public void onWebRequestErr(int code, String message, String result) {
                                ToastUtils.show("解锁失败");
                            }
                        });

                    } else {
                        WebSocketUtils.getInstance().send("room.lock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String data, Object result) {
                                meeting.setIs_locked(true);
                                wait_btn.setText("解锁房间");
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.trtc_lock_black_logo);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                wait_btn.setCompoundDrawables(drawable, null, null, null);
                                ToastUtils.show(isClass ? "课程已锁定，后续人员将不能加入课程" : "会议已锁定，后续人员将不能加入会议");
                                NewTRTCMainActivity.mMainActivity.onRefreshOnMeetLickEvent(true);

                            }

                            @Override
                            public void onWebRequestErr(int code, String message, String result) {
                                ToastUtils.show("锁定失败");
                            }
                        });
                    }

                }
                break;


        }
    }

    /**
     * Delivered on the main thread, so it can touch views; it redraws the record button from the
     * shared flag whenever another part sends OnRecordEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpRecordEvent(OnRecordEvent message) {
        isRecord(TRTCPersonManagerControl.getInstance().getMeeting().isIs_recording());
    }

    /**
     * The order is: tell the main activity, send the request, then redraw at once. The button
     * shows the requested state before the server answers, and only a failed start is rolled back.
     */
    private void ChangeRecord(boolean isRating) {
        NewTRTCMainActivity.mMainActivity.setRecord(isRating);
        MeetingRecordingNotificationBean bean = new MeetingRecordingNotificationBean();
        bean.setAction(isRating ? "start" : "stop");
        bean.setIs_auto_summary(false);
        bean.setIs_local_record(false);
        // The recorder is always the local user, with local recording and auto summary turned off,
        // so this asks the server for cloud recording.
        bean.setRecorder_id(SettingUtils.getInstance().ownUid());
        bean.setStop_reason("");
        //远端录制
        WebSocketUtils.getInstance().send("room.recording", bean, 0, new WebSocketUtils.OnWebRequestListener() {

            @Override
            public void onWebRequest(String data, Object result) {
                // The reply is parsed as a WebJoinRoomBean and the start time is moved back by
                // record_duration. Example: now 10000 s and duration 30 gives a start of 9970, so
                // the label shows 30 elapsed seconds.
                WebJoinRoomBean joinRoomBean = com.solnevia.miatable.utils.GsonUtils.getGson().fromJson(result.toString(), WebJoinRoomBean.class);
                if (joinRoomBean != null) {
                    time = joinRoomBean.getRecord_duration();
                    BoardManagerControl.getInstance().setNowRecordTime(System.currentTimeMillis() / 1000 - time);
                }
            }

            @Override
            public void onWebRequestErr(int code, String message, String result) {
                // A failed start restores the flag, the button and the main activity to not
                // recording; a failed stop changes no state here and only shows the toast.
                if (isRating) {
                    TRTCPersonManagerControl.getInstance().getMeeting().setIs_recording(false);
                    isRecord(false);
                    NewTRTCMainActivity.mMainActivity.setRecord(false);
                }
                ToastUtils.show(isRating ? "开启录制失败" : "关闭录制失败");
            }
        });
        // Runs before the reply arrives, so the button reflects the requested state immediately.
        isRecord(isRating);
    }

    /**
     * Renders the record button from a boolean. When local recording is on, it shows a static
     * label with no timer. For cloud recording it restarts the once-a-second runnable and shows
     * the elapsed time.
     */
    private void isRecord(boolean isRating) {
        if (isRating) {
            if (TRTCPersonManagerControl.getInstance().getMeeting().isLocalRecord()) {
                rating_btn.setTextColor(mContext.getResources().getColor(R.color.bad_red));
                rating_btn.setText("录制中...");
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.trtc_rating_black_un_logo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rating_btn.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Removing before posting keeps repeated calls from stacking several runnables
                // that would each repost themselves.
                handler.removeCallbacks(runnable);
                handler.postDelayed(this.runnable, 1000);
                rating_btn.setTextColor(mContext.getResources().getColor(R.color.bad_red));
                // Elapsed seconds = now minus the stored start. Example: start 9970 and now 10045
                // gives 75, which DateUtils.getTime formats.
                rating_btn.setText("录制中 " + DateUtils.getTime((int) (System.currentTimeMillis() / 1000 - BoardManagerControl.getInstance().getNowRecordTime())));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.trtc_rating_black_un_logo);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rating_btn.setCompoundDrawables(drawable, null, null, null);
            }

        } else {
            // Stops the timer before showing the idle label, so the runnable cannot overwrite it
            // with a time.
            handler.removeCallbacks(runnable);
            rating_btn.setTextColor(Color.parseColor("#303033"));
            rating_btn.setText("启动录制");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.trtc_rating_black_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rating_btn.setCompoundDrawables(drawable, null, null, null);
        }

    }

    /**
     * Shares rating_btn and the start timestamp with isRecord, so both compute the same elapsed
     * value.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每秒刷新录制时长
            rating_btn.setText("录制中 " + DateUtils.getTime((int) (System.currentTimeMillis() / 1000 - BoardManagerControl.getInstance().getNowRecordTime())));
            // Reposts itself every 1000 ms until handler.removeCallbacks in isRecord or
            // onDestroyView.
            handler.postDelayed(this, 1000);
        }
    };


    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are only usable after
     * it.
     */
    @BindView(R.id.ry_host)
    RelativeLayout ry_host;
    @BindView(R.id.wait_btn)
    TextView wait_btn;
    @BindView(R.id.wait_btn_ly)
    LinearLayout wait_btn_ly;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_detail_id)
    TextView tvDetailId;
    @BindView(R.id.tv_detail_time)
    TextView tvDetailTime;
    @BindView(R.id.rating_btn)
    TextView rating_btn;
    @BindView(R.id.rating_btn_ly)
    LinearLayout rating_btn_ly;
    @BindView(R.id.host_avatar)
    ImageView hostAvatar;
    @BindView(R.id.host_name)
    TextView hostName;
    @BindView(R.id.assistant_avatar)
    ImageView assistantAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.bottom_ly)
    LinearLayout bottomLy;
    @BindView(R.id.ry_assistant)
    RelativeLayout ryAssistant;
    @BindView(R.id.ry_other)
    RelativeLayout ryOther;


    Unbinder unbinder;
    /**
     * Fetched lazily on the first copy and reused afterwards.
     */
    private ClipboardManager mClipboard = null;

    /**
     * The context given to the constructor; it is used for resources, Glide loading and the
     * clipboard service.
     */
    private Context mContext;
    private RoomDetailBean mBean;

    /**
     * 构造函数
     */
    public MeetDetailsDialog(Context context, RoomDetailBean detailsBean) {
        // The constructor only stores its arguments; nothing is drawn until onCreateView binds the
        // views.
        this.mContext = context;
        this.mBean = detailsBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom style, which sets the dialog's window appearance.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mypopwindow_anim_style);

        // Registration happens once per fragment creation and pairs with the unregister in
        // onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause the dialog no longer receives OnRecordEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so that a posted runnable does not write to the bound views once the
        // view is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meet_detail_recycler_view, container);
        unbinder = ButterKnife.bind(this, view);
        // meeting and isClass must be set before initData, because initData and refrshLock read
        // meeting.
        meeting = TRTCPersonManagerControl.getInstance().getMeeting();
        isClass = TRTCPersonManagerControl.getInstance().getMeeting().isClass();
        // 设置背景颜色为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 点击外部区域可关闭
        getDialog().setCanceledOnTouchOutside(true);
        // Must run after ButterKnife.bind, since it writes to the bound views.
        initData();
        //每次进入这个页面时，进行此初始化


        if (NewTRTCMainActivity.mMainActivity.isLandscape()) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bottomLy.getLayoutParams();
            linearParams.width = DpUtil.getScreenSizeWidth(NewTRTCMainActivity.mMainActivity) / 10 * 4;
            linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomLy.setLayoutParams(linearParams);
        } else {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bottomLy.getLayoutParams();
            linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // In portrait the panel spans the full width, and its height is three times a share of
            // the screen height: /8 for the host, who also sees the lock and record rows, and /10
            // for others. Example: height 2000 gives 750 for the host and 600 for others.
            int param = meeting.isHost() ? DpUtil.getScreenSizeHeight(NewTRTCMainActivity.mMainActivity) / 8 : DpUtil.getScreenSizeHeight(NewTRTCMainActivity.mMainActivity) / 10;
            linearParams.height = param * 3;
            bottomLy.setLayoutParams(linearParams);
        }
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Title, code and time come from the constructor's RoomDetailBean, not from the shared
        // meeting.
        tvDetailTitle.setText(mBean.getTitle());
        // The "ID: " prefix added here is stripped again when copying, so only the formatted code
        // reaches the clipboard.
        tvDetailId.setText("ID: " + Util.formatCode(mBean.getRoom_code()));
        tvDetailTime.setText(DateUtils.getShareTime2(mBean.getStart_time(), mBean.getDuration()));


        GlideUtils.getInstance().loadCircleIcon(mContext,
                mBean.getHost_avatar_url(), R.drawable.icon_indentity, hostAvatar);
        hostName.setText(mBean.getHost_nick() + (mBean.isClass() ? "(老师)" : "(主持人)"));
        // An assistant_id above zero shows the assistant block and right-aligns the host beside
        // it; zero or less hides it and centres the host.
        if (mBean.getAssistant_id() > 0) {
            ryAssistant.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) ry_host.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            ry_host.setLayoutParams(layoutParams);

            GlideUtils.getInstance().loadCircleIcon(mContext,
                    mBean.getAssistant_avatar_url(), R.drawable.icon_indentity, assistantAvatar);
            userName.setText(mBean.getAssistant_nick() + (mBean.isClass() ? "(助教)" : "(助理)"));
        } else {
            ryAssistant.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) ry_host.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            ry_host.setLayoutParams(layoutParams);
        }

        refrshLock(meeting);

        // For the host, an edit icon on the title signals that it can be renamed, and the record
        // row appears unless the config flag close_cloud_recording is set.
        if (meeting.isHost()) {
            Drawable drawable = getResources().getDrawable(R.drawable.detail_dialog_editext_ice);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDetailTitle.setCompoundDrawables(null, null, drawable, null);
            if (ConfigUtil.getInstance().getAllConfig().close_cloud_recording) {
                rating_btn_ly.setVisibility(View.GONE);
            } else {
                rating_btn_ly.setVisibility(View.VISIBLE);
            }
            // The first render comes from the shared flag, which also starts the timer if cloud
            // recording is already running.
            isRecord(TRTCPersonManagerControl.getInstance().getMeeting().isIs_recording());
        } else {
            rating_btn_ly.setVisibility(View.GONE);
            tvDetailTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Public so the lock row can be redrawn from outside; the row is shown only to the host, with
     * the icon and label matching the current locked flag.
     */
    public void refrshLock(WebJoinRoomBean meeting) {
        if (meeting.isHost()) {
            wait_btn_ly.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(meeting.isIs_locked() ? R.drawable.trtc_lock_black_logo : R.drawable.trtc_unlock_black_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            wait_btn.setCompoundDrawables(drawable, null, null, null);
            wait_btn.setText(meeting.isIs_locked() ? "解锁房间" : "锁定房间");
        } else {
            wait_btn_ly.setVisibility(View.GONE);
        }
    }

    /**
     * 房间ID 复制到粘贴板
     */
    private void copyFromEditText1() {
        // The service lookup happens once and is cached in mClipboard.
        if (mClipboard == null) {
            //获取剪贴板管理器
            mClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("meetdialog", tvDetailId.getText().toString().replace("ID: ", ""));
        // 将ClipData内容放到系统剪贴板里。
        mClipboard.setPrimaryClip(mClipData);
        // The toast is shown after the clip is set.
        ToastUtils.show("已复制房间ID");

    }


}
