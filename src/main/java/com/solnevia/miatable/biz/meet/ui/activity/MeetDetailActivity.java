/*
 * Shows one meeting or course from the RoomDetailBean passed in the intent. Rows are labelled by
 * whether it is a class, and rows and actions are hidden according to the viewer's role and
 * whether the page was opened from history. Clicks either open other screens with the bean, go
 * through MeetModelImpl for clock-in, series info and replay, or go through the two presenters for
 * deletion. The presenters' view callbacks post a refresh event and finish the page. Invitations
 * can share a WeChat mini-program card or an invite image, or copy invite text.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ClassInformationBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.presenter.ConferenceItemPresenterImpl;
import com.solnevia.miatable.biz.meet.presenter.RoomDetailPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.view.ConferenceItemActivityView;
import com.solnevia.miatable.biz.meet.ui.view.DeleteRoomActivityView;
import com.solnevia.miatable.event.OnRefreshMeetEvent;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ShareUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.view.FlowLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 会议/课程详情。extras："data" RoomDetailBean；"isHistory" 来自历史列表；"hideSeries" 不显示所属系列课。
 * 操作：编辑、删除、邀请、参会/报名人员、打卡、所属系列课、回放、上课记录、聊天记录、黑名单。
 */
public class MeetDetailActivity extends BaseActivity implements DeleteRoomActivityView, ConferenceItemActivityView {

    /**
     * ButterKnife fills these fields in onCreate's bind call. Names follow the layout ids and do
     * not always match the content; for example, mMeetEnd shows the duration.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_meet_id)
    TextView tvMeetID;
    @BindView(R.id.tv_meet_url)
    TextView tvMeetUrl;
    @BindView(R.id.tv_meet_creator)
    TextView tvCreator;
    @BindView(R.id.img_create_head)
    ImageView img_create_head;
    @BindView(R.id.tv_meet_creat)
    TextView tv_meet_creat;
    @BindView(R.id.enroll_time)
    TextView enroll_time;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.create_rl)
    RelativeLayout create_rl;
    @BindView(R.id.meet_creator)
    TextView meetCreator;
    @BindView(R.id.meet_studio)
    TextView studio;
    @BindView(R.id.record_class_rl)
    RelativeLayout record_class_rl;
    @BindView(R.id.record_class_number)
    TextView record_class_number;
    @BindView(R.id.record_class_text)
    TextView record_class_text;
    @BindView(R.id.meet_title)
    TextView mMeetTitle;
    @BindView(R.id.meet_id)
    TextView mMeetId;
    @BindView(R.id.meet_start_time)
    TextView mMeetStartTime;
    @BindView(R.id.meet_duration)
    TextView mMeetEnd;
    @BindView(R.id.meet_url)
    TextView mMeetUrl;
    @BindView(R.id.start_meet)
    TextView mStartMeet;
    @BindView(R.id.invitation_meet)
    TextView mInvitationMeet;
    @BindView(R.id.del_meet)
    TextView mDelMeet;
    @BindView(R.id.meet_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.join_meeting_numbers)
    RelativeLayout join_meeting_numbers;
    @BindView(R.id.join_meeting_numbers2)
    RelativeLayout join_meeting_numbers2;
    @BindView(R.id.meeting_teaching_method)
    RelativeLayout meeting_teaching_method;
    @BindView(R.id.trtc_user_name)
    TextView mUserName;
    @BindView(R.id.trtc_start_time)
    TextView mStartTime;
    @BindView(R.id.xiao_chengyu_layout)
    LinearLayout mXiaoChengyuLayout;
    @BindView(R.id.meet_assistant)
    TextView meet_assistant;
    @BindView(R.id.img_assistant_head)
    ImageView img_assistant_head;
    @BindView(R.id.class_type_text)
    TextView class_type_text;
    @BindView(R.id.detail_assistant_text)
    TextView detail_assistant_text;
    @BindView(R.id.detail_students)
    TextView detail_students;
    @BindView(R.id.detail_join_txt)
    TextView detail_join_txt;
    @BindView(R.id.detail_personnel)
    TextView detail_personnel;
    @BindView(R.id.people_detail)
    ImageView people_detail;
    @BindView(R.id.people_detail_more)
    ImageView people_detail_more;
    @BindView(R.id.offline_text)
    TextView offline_text;
    @BindView(R.id.clock_in_rl)
    RelativeLayout clock_in_rl;
    @BindView(R.id.tv_clock)
    TextView tv_clock;
    @BindView(R.id.start_clock)
    TextView start_clock;
    @BindView(R.id.img_clock)
    ImageView img_clock;
    @BindView(R.id.meet_teaching)
    TextView meet_teaching;
    @BindView(R.id.rl_seriescourses)
    RelativeLayout rl_seriescourses;
    @BindView(R.id.registration_deadline_rl)
    RelativeLayout registration_deadline_rl;
    @BindView(R.id.detail_join_tv)
    TextView detail_join_tv;
    @BindView(R.id.class_time_text)
    TextView class_time_text;
    @BindView(R.id.series_text)
    TextView series_text;
    @BindView(R.id.flow_layout_join)
    FlowLayout flow_layout_join;
    @BindView(R.id.flow_layout)
    FlowLayout flow_layout;
    @BindView(R.id.video_playback)
    TextView video_playback;
    @BindView(R.id.more_item_tv)
    TextView more_item_tv;
    @BindView(R.id.more_item_rl)
    RelativeLayout more_item_rl;
    @BindView(R.id.meeting_enterprises_rl)
    RelativeLayout meeting_enterprises_rl;
    @BindView(R.id.chat_record)
    TextView chat_record;
    @BindView(R.id.black_rl)
    RelativeLayout black_rl;

    /**
     * Set in onCreate before initView. Every click handler reads it, and clockIn updates its
     * attendance flag in place.
     */
    private RoomDetailBean mRoomDetailBean;
    /**
     * True when the page is opened from the history list. It shows participants and chat record,
     * hides invite and edit, and makes delete remove the history entry instead of the room.
     */
    private boolean isHistory;
    /**
     * Only affects the visibility of the series-course row.
     */
    private boolean hideSeries;
    /**
     * Created in attachPresenter and set to null in detachPresenter; the delete confirm handler
     * calls them directly.
     */
    private RoomDetailPresenterImpl mRoomDetailPresenter;
    private ConferenceItemPresenterImpl mConferenceItemPresenter;
    /**
     * Serves the clock-in, series-info and replay requests, whose results arrive on ResultListener
     * callbacks.
     */
    private MeetModelImpl mMeetModel;

    @Override
    protected int getLayoutResID() {
        return R.layout.meet_detail_main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which writes to the @BindView fields.
        ButterKnife.bind(this);
        mRoomDetailBean = getIntent().getParcelableExtra("data");
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        hideSeries = getIntent().getBooleanExtra("hideSeries", false);
        // Without a bean there is nothing to show, so the page finishes before initView, which
        // reads the bean throughout.
        if (mRoomDetailBean == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void attachPresenter() {
        // Each presenter gets this activity as its view, so deletion results come back through
        // onDeleteRoom* and onDelete*.
        mRoomDetailPresenter = new RoomDetailPresenterImpl(this);
        mRoomDetailPresenter.attachView(this);
        mConferenceItemPresenter = new ConferenceItemPresenterImpl(this);
        mConferenceItemPresenter.attachView(this);
        mMeetModel = new MeetModelImpl(this);
    }

    @Override
    protected void detachPresenter() {
        // Views are detached before the references are dropped.
        mRoomDetailPresenter.detachView();
        mConferenceItemPresenter.detachView();
        mRoomDetailPresenter = null;
        mConferenceItemPresenter = null;
    }

    /** 按房间数据填充各行，并按身份与状态决定各操作是否可见 */
    private void initView() {
        RoomDetailBean bean = mRoomDetailBean;
        // isClass switches every label below between course and meeting wording.
        boolean isClass = bean.isClass();
        // 主持人/老师或创建者才能编辑、删除、看黑名单
        boolean isOwner = bean.isHost() || bean.isIs_creator();
        setActionBarTitle(isClass ? "课程详情" : "会议详情");
        mTitle.setText(isClass ? "课程详情" : "会议详情");
        tvTitle.setText(isClass ? "课程主题" : "会议主题");
        tvMeetID.setText(isClass ? "课程ID" : "会议ID");
        tvMeetUrl.setText(isClass ? "课程链接" : "会议链接");
        tvCreator.setText(isClass ? "老师" : "主持人");
        detail_join_txt.setText(isClass ? "上课学员" : "参会人员");

        mMeetTitle.setText(bean.getTitle());
        mMeetId.setText(Util.formatCode(bean.getRoom_code()));
        mMeetStartTime.setText(DateUtils.formatTrans(bean.getStart_time(), "yyyy-MM-dd HH:mm"));
        // 时长为分钟：90 显示 "1小时30分钟"
        int duration = bean.getDuration();
        // An exact hour drops the minute part: 120 gives "2小时". Under an hour only minutes are
        // shown: 45 gives "45分钟".
        mMeetEnd.setText(duration >= 60 ? duration / 60 + "小时" + (duration % 60 == 0 ? "" : duration % 60 + "分钟") : duration + "分钟");
        mMeetUrl.setText(bean.getRoom_url());

        meetCreator.setText(bean.getHost_nick());
        GlideUtils.getInstance().loadCircleIcon(this, bean.getHost_avatar_url(), R.drawable.cent_defalut_ico, imgHead);
        // 创建者与主持人不是同一人时才显示创建者
        create_rl.setVisibility(bean.getCreator_id() != bean.getHost_id() ? View.VISIBLE : View.GONE);
        tv_meet_creat.setText(bean.getCreator_nick());
        GlideUtils.getInstance().loadCircleIcon(this, bean.getCreator_avatar_url(), R.drawable.cent_defalut_ico, img_create_head);

        // An assistant id of 0 or less means there is no assistant; the label, name and avatar are
        // then all hidden, and no avatar is loaded.
        boolean hasAssistant = bean.getAssistant_id() > 0;
        detail_assistant_text.setVisibility(hasAssistant ? View.VISIBLE : View.GONE);
        meet_assistant.setVisibility(hasAssistant ? View.VISIBLE : View.GONE);
        img_assistant_head.setVisibility(hasAssistant ? View.VISIBLE : View.GONE);
        if (hasAssistant) {
            meet_assistant.setText(bean.getAssistant_nick());
            GlideUtils.getInstance().loadCircleIcon(this, bean.getAssistant_avatar_url(), R.drawable.cent_defalut_ico, img_assistant_head);
        }

        // A null or empty corp name hides the studio row, while the text is still set.
        boolean hasCorp = bean.getCorp_name() != null && !bean.getCorp_name().isEmpty();
        meeting_enterprises_rl.setVisibility(hasCorp ? View.VISIBLE : View.GONE);
        studio.setText(bean.getCorp_name());

        meeting_teaching_method.setVisibility(isClass ? View.VISIBLE : View.GONE);
        // Set for meetings too, where the teaching-method row itself is hidden.
        meet_teaching.setText(bean.isIs_offline() ? "线下授课" : "线上授课");

        // 线下课由学员到场打卡
        clock_in_rl.setVisibility(isClass && bean.isIs_offline() && !bean.isHost() ? View.VISIBLE : View.GONE);
        // Runs whether or not the clock-in row is visible; it only reads the attendance flag.
        refreshClockState();

        // Hidden when the caller passed hideSeries, even for a series lesson.
        rl_seriescourses.setVisibility(bean.isIs_series() && !hideSeries ? View.VISIBLE : View.GONE);
        series_text.setText(bean.getCourse_title());

        registration_deadline_rl.setVisibility(bean.isHas_enrollment_deadline() ? View.VISIBLE : View.GONE);
        // The deadline text is only formatted when the row is shown.
        if (bean.isHas_enrollment_deadline()) {
            enroll_time.setText(DateUtils.formatTrans(bean.getEnrollment_deadline(), "yyyy-MM-dd HH:mm"));
        }

        // 参会人员（历史记录）与报名人员
        join_meeting_numbers.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        // Participant count and avatars are filled even outside history, where the row stays
        // hidden.
        detail_join_tv.setText(bean.getParticipant_count() + "人");
        showAvatars(flow_layout_join, bean.getParticipant_list());
        // The enrollment row appears whenever anyone has enrolled, whether or not the page is a
        // history entry.
        join_meeting_numbers2.setVisibility(bean.getEnrollment_count() > 0 ? View.VISIBLE : View.GONE);
        detail_students.setText(bean.getEnrollment_count() + "人");
        showAvatars(flow_layout, bean.getEnrollment_infos());

        record_class_rl.setVisibility(bean.getRecord_count() > 0 ? View.VISIBLE : View.GONE);
        record_class_number.setText(bean.getRecord_count() + "次");
        video_playback.setVisibility(bean.isReplay_exist() ? View.VISIBLE : View.GONE);
        chat_record.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        // The blacklist row needs both ownership and a non-zero count.
        black_rl.setVisibility(isOwner && bean.getBlacklist_count() > 0 ? View.VISIBLE : View.GONE);

        // Editing is offered only to owners, and only when the page was not opened from history.
        more_item_rl.setVisibility(!isHistory && isOwner ? View.VISIBLE : View.GONE);
        more_item_tv.setText(isClass ? "编辑课程" : "编辑会议");
        mInvitationMeet.setVisibility(isHistory ? View.GONE : View.VISIBLE);
        // Delete is shown to owners, and to anyone in history, where onClick removes only the
        // history entry.
        mDelMeet.setVisibility(isHistory || isOwner ? View.VISIBLE : View.GONE);

        // 分享小程序卡片的截图内容
        mUserName.setText(bean.getHost_nick());
        mStartTime.setText(DateUtils.formatTrans(bean.getStart_time(), "yyyy-MM-dd HH:mm"));
    }

    private void refreshClockState() {
        // Called from initView and again after a successful clock-in; the bean's flag drives both
        // the status text and the button.
        boolean attended = mRoomDetailBean.isIs_attendance();
        tv_clock.setText(attended ? "已打卡" : "未打卡");
        start_clock.setVisibility(attended ? View.GONE : View.VISIBLE);
    }

    /** 最多 4 个头像，超过 5 人时前面加“更多” */
    private void showAvatars(FlowLayout layout, List<RoomSubUserBean> users) {
        // Cleared first, so repeated calls never add to old avatars; a null or empty list leaves
        // the layout blank.
        layout.clear();
        if (users == null || users.isEmpty()) return;
        layout.setFlag(true);
        // The more icon is added before the avatars, so it comes first: 6 users give the icon plus
        // users 0 to 3.
        if (users.size() > 5) layout.setOneUrls(R.drawable.flowlayout_more);
        for (int i = 0; i < users.size() && i < 4; i++) {
            layout.setOneUrls(users.get(i).getAvatar_url());
        }
    }

    @OnClick({R.id.record_class_rl, R.id.invitation_meet, R.id.del_meet, R.id.join_meeting_numbers,
            R.id.join_meeting_numbers2, R.id.start_clock, R.id.rl_seriescourses, R.id.video_playback,
            R.id.more_item_rl, R.id.chat_record, R.id.black_rl})
    public void onClick(View view) {
        // Every action reads the same bean held by the activity.
        RoomDetailBean bean = mRoomDetailBean;
        switch (view.getId()) {
            case R.id.record_class_rl:
                startActivity(new Intent(this, ClassRecrodListActivity.class).putExtra("data", bean));
                break;
            case R.id.invitation_meet:
                showInvitation();
                break;
            case R.id.del_meet:
                // The message ends with course or meeting wording; deletion only starts after the
                // user confirms.
                DialogUtils.showDialog(this, "提示", "确定删除\"" + bean.getTitle() + "\"的" + (bean.isClass() ? "课程吗？" : "会议吗？"), new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        showLoading("");
                        // 历史记录删的是本人的记录，其余删的是房间
                        if (isHistory) {
                            mConferenceItemPresenter.deleteItem(MeetDetailActivity.this, bean.getRoom_code());
                        } else {
                            mRoomDetailPresenter.deleteRoom(MeetDetailActivity.this, bean.getRoom_code());
                        }
                    }
                });
                break;
            case R.id.join_meeting_numbers:
                // Offline rooms open the offline-student list and others open the online
                // participant list; the room code, the whole bean and the class flag go along.
                startActivity(new Intent(this, ParticipantActivity.class)
                        .putExtra("type", bean.isIs_offline() ? ParticipantActivity.OFFLINE_STUDENT : ParticipantActivity.PARTICIPANTS_STUDENT)
                        .putExtra("room_code", bean.getRoom_code())
                        .putExtra("room_bean", bean)
                        .putExtra("isclass", bean.isClass()));
                break;
            case R.id.join_meeting_numbers2:
                // 主持人看报名名单，其他人看自己的报名信息
                if (bean.isHost() || bean.isIs_creator()) {
                    startActivity(new Intent(this, ParticipantActivity.class)
                            .putExtra("type", ParticipantActivity.ENROLLMENT_STUDENT)
                            .putExtra("room_code", bean.getRoom_code())
                            .putExtra("room_bean", bean)
                            .putExtra("isclass", bean.isClass()));
                } else {
                    startActivity(new Intent(this, SignUpActivity.class).putExtra("ROOM_DETAIL_DATA", bean));
                }
                break;
            case R.id.start_clock:
                clockIn();
                break;
            case R.id.rl_seriescourses:
                openSeriesCourses();
                break;
            case R.id.video_playback:
                openReplay();
                break;
            case R.id.more_item_rl:
                // 编辑保存后 CreateMeetActivity 会打开新的详情页
                startActivity(new Intent(this, CreateMeetActivity.class).putExtra("data", bean));
                // Finishing here means only the new detail page opened after editing remains.
                finish();
                break;
            case R.id.chat_record:
                startActivity(new Intent(this, ChatRecordActivity.class)
                        .putExtra("mConferenceBean", GsonUtils.getGson().toJson(bean)));
                break;
            case R.id.black_rl:
                startActivity(new Intent(this, BlackListActivity.class).putExtra("roomCode", bean.getRoom_code()));
                break;
        }
    }

    /** 线下课打卡 */
    private void clockIn() {
        // Loading is shown here and hidden first thing in both callbacks.
        showLoading("");
        mMeetModel.postAttendance(this, mRoomDetailBean.getRoom_code(), new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                hideLoading();
                // Only code 0 counts as success. The local flag is then set and the clock state
                // redrawn without reloading the room; other codes are shown as an ErrorCode
                // message.
                if (result.getCode() == 0) {
                    ToastUtils.show("打卡成功");
                    mRoomDetailBean.setIs_attendance(true);
                    refreshClockState();
                } else {
                    ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                }
            }

            @Override
            public void onError(NetError error) {
                hideLoading();
                // Network failures go to the app-wide handler, as in the other requests.
                MiaApplication.getApp().handleError(MeetDetailActivity.this, error);
            }
        });
    }

    /** 取所属系列课信息后打开系列课页面 */
    private void openSeriesCourses() {
        showLoading("");
        // Queried by the course code, not the room code.
        mMeetModel.getClassInformation(this, mRoomDetailBean.getCourse_code(), new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                hideLoading();
                // Parse failures, such as a missing course_info object, are caught and only
                // logged, so no screen opens.
                try {
                    if (result.getCode() == 0) {
                        // The course_info object is turned back into a string and parsed by Gson
                        // into a ClassInformationBean.
                        ClassInformationBean course = GsonUtils.getGson().fromJson(
                                result.getData().getJSONObject("course_info").toString(), ClassInformationBean.class);
                        startActivity(new Intent(MeetDetailActivity.this, SeriesCoursesActivity.class).putExtra("data", course));
                    } else {
                        ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError error) {
                hideLoading();
                MiaApplication.getApp().handleError(MeetDetailActivity.this, error);
            }
        });
    }

    /** 取回放列表后打开播放页 */
    private void openReplay() {
        showLoading("");
        mMeetModel.getReplayList(this, mRoomDetailBean.getRoom_code(), new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                hideLoading();
                if (result.getCode() == 0) {
                    // The whole data JSON is passed as a string under the mConferenceBean key.
                    startActivity(new Intent(MeetDetailActivity.this, PlayActivity.class)
                            .putExtra("mConferenceBean", result.getData().toString()));
                } else {
                    ToastUtils.show(ErrorCode.getInstance().getMsg(result.getCode()));
                }
            }

            @Override
            public void onError(NetError error) {
                hideLoading();
                MiaApplication.getApp().handleError(MeetDetailActivity.this, error);
            }
        });
    }

    /** 邀请：分享邀请图、复制邀请文字 */
    private void showInvitation() {
        RoomDetailBean bean = mRoomDetailBean;
        // The popup is shown first; its title label is set and its listener attached afterwards.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, bean.getRoom_code());
        sharePopupWindow.showAsDropDown(mMainLayout, 4, 0);
        sharePopupWindow.inviteTitleLabel.setText(bean.isClass() ? "邀请学员" : "邀请他人");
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
                // The copy text switches its wording and labels on isClass; the inviter name comes
                // from SettingUtils' key name, and the time range is built from start time and
                // duration.
                String code = Util.formatCode(bean.getRoom_code());
                String range = DateUtils.getShareTime1(bean.getStart_time(), bean.getDuration());
                String text = bean.isClass()
                        ? SettingUtils.getInstance().getKeyName() + " 邀请你参加课程\r\n" +
                        "名称：" + bean.getTitle() + "\r\n" +
                        "时间：" + range + "\r\n" +
                        "老师：" + bean.getHost_nick() + "\n" +
                        "课程ID：" + code + "\r\n" +
                        "加入课程：" + bean.getRoom_url()
                        : SettingUtils.getInstance().getKeyName() + " 邀请你参加会议\r\n" +
                        "主题：" + bean.getTitle() + "\r\n" +
                        "时间：" + range + "\r\n" +
                        "主持人：" + bean.getHost_nick() + "\n" +
                        "会议ID：" + code + "\r\n" +
                        "加入会议：" + bean.getRoom_url();
                ShareUtils.copyToClipboard(MeetDetailActivity.this, text);
                ToastUtils.show("已复制到剪切板");
                sharePopupWindow.dismiss();
            }
        });
    }

    /** 发小程序卡片到微信会话，缩略图取 mXiaoChengyuLayout 的截图 */
    private void shareToMiniWX() {
        RoomDetailBean bean = mRoomDetailBean;
        // The card's path carries room code, host avatar and nick, date, time range and title as
        // query parameters, joined as they are.
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObject.miniprogramType = 0; // 0:正式版
        miniProgramObject.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 小程序原始id
        miniProgramObject.path = "pages/joinMeeting/share?roomID=" + bean.getRoom_code() + "&opentype=android"
                + "&avatar=" + bean.getHost_avatar_url() + "&nick=" + bean.getHost_nick()
                + "&formatdate=" + DateUtils.formatTrans(bean.getStart_time(), "yyyy-MM-dd")
                + "&range=" + DateUtils.getShareTime1(bean.getStart_time(), bean.getDuration())
                + "&title=" + bean.getTitle();
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = SettingUtils.getInstance().getKeyName() + (bean.isClass() ? "邀请你加入课程" : "邀请你加入会议");
        msg.description = "";
        // The thumbnail is a snapshot of mXiaoChengyuLayout, which initView filled with the host
        // name and start time.
        Bitmap bitmap = BitmapCompressFile.getCacheBitmapFromView(mXiaoChengyuLayout);
        // Scaled to a fixed 540×420 before the source bitmap is recycled; only the scaled copy is
        // encoded into thumbData.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 540, 420, true);
        bitmap.recycle();
        msg.thumbData = BitmapCompressFile.Bitmap2Bytes(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that tells requests apart.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the card to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER").sendReq(req);
    }

    private void onShareInvite() {
        // InvitePopupWindow builds the invite image, and each listener receives it as a Bitmap.
        InvitePopupWindow popup = new InvitePopupWindow(this, mRoomDetailBean);
        popup.showAsDropDown(mMainLayout, 0, 0);
        popup.setOnClickListener(new InvitePopupWindow.OnInviteClickListener() {
            @Override
            public void onShareWeChatClickListener(Bitmap bitmap) {
                ShareUtils.shareImage(mActivity, bitmap, "", SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onShareWeChatCircleClickListener(Bitmap bitmap) {
                ShareUtils.shareImage(mActivity, bitmap, "", SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onShareWeQQClickListener(Bitmap bitmap) {
                ShareUtils.shareImage(mActivity, bitmap, "", SHARE_MEDIA.QZONE);
            }

            @Override
            public void onSaveLocalClickListener(Bitmap bitmap) {
                // Android 11 and later use saveBitmapToSdCard and older versions use
                // saveSignImage; the same toast follows either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    BitmapCompressFile.saveBitmapToSdCard(MeetDetailActivity.this, bitmap);
                } else {
                    BitmapCompressFile.saveSignImage(MeetDetailActivity.this, bitmap);
                }
                ToastUtils.show("已保存文件至SD卡/Mia文件夹内");
                // Only the save option dismisses the popup; the share options leave it open.
                popup.dismiss();
            }
        });
    }

    /**
     * Shared by both delete paths: a toast, an OnRefreshMeetEvent so subscribers can refresh, then
     * the page closes.
     */
    private void onDeleted() {
        ToastUtils.show("删除成功");
        EventBus.getDefault().post(new OnRefreshMeetEvent());
        finish();
    }

    @Override
    public void onDeleteRoomSuccess(JSONObject response) {
        onDeleted();
    }

    @Override
    public void onDeleteRoomError(String status, int requestCode) {
        // Failures pass only the request code to the app-wide code handler, and the page stays
        // open.
        MiaApplication.getApp().handleCode(requestCode);
    }

    @Override
    public void onDeleteSuccess(JSONObject response) {
        // Deleting a history entry ends the same way as deleting a room.
        onDeleted();
    }

    @Override
    public void onDeleteError(String status, int requestCode) {
        MiaApplication.getApp().handleCode(requestCode);
    }
}
