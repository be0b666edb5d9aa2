/*
 * Drives the form for arranging a new meeting or course, or editing an existing one, and sends it
 * to a presenter. A RoomDetailBean passed as the "data" intent extra switches the screen to edit
 * mode. init() fills the views and builds three pickers: start time, enrollment deadline and
 * duration. The pickers write into text views and the duration field, and the @Subscribe methods
 * store the chosen students and assistant. Tapping the done menu item checks the start text, then
 * create() reads the texts back, converts them and calls createRoom or updateRoom. The presenter's
 * success callbacks parse the returned JSON, post OnRefreshMeetEvent and usually open
 * MeetDetailActivity before finishing.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.presenter.CreateRoomPresenter;
import com.solnevia.miatable.biz.meet.presenter.CreateRoomPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.view.CreateRoomActivityView;
import com.solnevia.miatable.event.OnCheckAssistentEvent;
import com.solnevia.miatable.event.OnCheckStudentsEvent;
import com.solnevia.miatable.event.OnRefreshMeetEvent;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the view for CreateRoomPresenter, so the on*Success/on*Error methods below are the
 * presenter's result callbacks for create and update requests.
 */
public class CreateMeetActivity extends BaseActivity implements CreateRoomActivityView {
    /**
     * Created in attachPresenter and set to null in detachPresenter, so it is only usable between
     * those two calls.
     */
    CreateRoomPresenter mRoomPresenter;
    /**
     * Non-null only in edit mode; nearly every branch in init(), create() and the picker setup
     * reads this null check to choose between editing and creating.
     */
    RoomDetailBean mRoomDetailBean;
    @BindView(R.id.center_text)
    TextView center_text;
    @BindView(R.id.center_type_text)
    TextView center_type_text;
    @BindView(R.id.main_layout)
    LinearLayout main_layout;
    @BindView(R.id.meet_start_time)
    TextView mMeetStartTimes;
    /**
     * Server-format start time; create() recomputes it from the displayed start text just before
     * each request, so earlier values set by toData() are replaced.
     */
    private String mMeetStartTimeStr = "";
    @BindView(R.id.title)
    EditText mTitle;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.meet_sum_time)
    TextView mMeetSumTime;
    @BindView(R.id.zjls_tv)
    TextView zjlsTv;
    @BindView(R.id.meet_host)
    TextView meet_host;
    @BindView(R.id.tv_assistant)
    TextView tvAssistant;
    @BindView(R.id.tv_join_personnel)
    TextView tvJoinPersonnel;
    @BindView(R.id.meet_assistant)
    TextView meet_assistant;
    @BindView(R.id.public_rl)
    RelativeLayout public_rl;
    @BindView(R.id.standard_ly)
    RelativeLayout standard_ly;
    @BindView(R.id.type_iv_1)
    ImageView type_iv_1;
    @BindView(R.id.type_iv_2)
    ImageView type_iv_2;
    @BindView(R.id.join_meeting_numbers_rl)
    RelativeLayout join_meeting_numbers_rl;
    @BindView(R.id.deadline_time)
    TextView deadline_time;
    /**
     * Server-format enrollment deadline, or null when the deadline text reads "不限" (unlimited),
     * which create() passes on as-is.
     */
    private String deadline_timeStr = "";
    @BindView(R.id.rgroup)
    RadioGroup rgroup;
    @BindView(R.id.sw_open_mute)
    Switch sw_open_mute;
    @BindView(R.id.sw_open_phone)
    Switch sw_open_phone;
    private String mRoomCode = "";
    /**
     * Read from the "from_activity" extra with a default of 0; the value 1 changes how the
     * personnel row is enabled and makes onUpdateRoomSuccess finish without opening the detail
     * screen.
     */
    private int from_activity = 0;
    @BindView(R.id.rl_qtjy)
    RelativeLayout rl_qtjy;
    @BindView(R.id.formch1)
    RadioButton formch1;
    @BindView(R.id.formch2)
    RadioButton formch2;
    @BindView(R.id.join_text)
    TextView join_text;
    @BindView(R.id.form_title)
    TextView form_title;
    @BindView(R.id.rl_group)
    RelativeLayout rl_group;
    @BindView(R.id.rl_form)
    RelativeLayout rl_form;
    @BindView(R.id.rl_deadline_time)
    RelativeLayout rl_deadline_time;
    @BindView(R.id.mobile_number_rl)
    RelativeLayout mobile_number_rl;
    /**
     * Holds the AM/PM field of the current time in create mode; the start text itself is built
     * from the 24-hour hour.
     */
    private int mApMp;
    private String selectDate;
    private String selectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before init(), because init() writes to the @BindView fields straight
        // away.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.create_meet_main_layout;
    }

    /**
     * 时间转字符串
     */
    private String getTime(Date date) {
        // The pattern matches the one compare() parses and the one shown in the start and deadline
        // rows, so text produced here can be fed back into compare() and create().
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * Formats the current time to the same minute-precision pattern and parses both strings, so
     * seconds are dropped on both sides. It returns true only when the given time is strictly
     * earlier than the current minute; the same minute counts as not earlier. Text that doesn't
     * match the pattern, such as "不限", throws ParseException to the caller.
     */
    public boolean compare(String tiem1) throws ParseException {
        Date thistime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String thtime = sdf.format(thistime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date beginTime = format.parse(tiem1);
        Date endTime = format.parse(thtime);
        if (beginTime.before(endTime)) {
            return true;
        }
        return false;
    }

    private TimePickerView pvTime;
    /**
     * Builds the enrollment-deadline picker into deadlineTime. On confirm or on scroll, a past
     * time turns the row text to "不限" with a warning toast; otherwise it shows the picked time.
     */
    private void initTimePicker2(TextView mMeetStartTime) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // In edit mode the earliest selectable day becomes the room's start day, while hour and
        // minute stay those of the current moment from Calendar.getInstance().
        if (mRoomDetailBean != null) {
            String startTime = DateUtils.formatTrans(mRoomDetailBean.getStart_time(), "yyyy年MM月dd");
            // Splits the "yyyy年MM月dd" text on its 年 and 月 markers; the month is reduced by one
            // because Calendar months count from zero, so "03" becomes 2.
            int roomYear = Integer.valueOf(startTime.substring(0, startTime.indexOf("年")));
            int roomMonth = Integer.valueOf(startTime.substring(startTime.indexOf("年") + 1, startTime.indexOf("月"))) - 1;
            int roomDay = Integer.valueOf(startTime.substring(startTime.indexOf("月") + 1));
            selectedDate.set(roomYear, roomMonth, roomDay);
        }
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    // Runs when the picker is confirmed; a time earlier than the current minute
                    // resets the row to "不限", so create() will send a null deadline.
                    if (compare(getTime(date))) {
                        ToastUtils.show("开始时间不得小于当前时间");
                        mMeetStartTime.setText("不限");
                    } else {
                        mMeetStartTime.setText(getTime(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Replaces the default header with a custom layout, so its two buttons
                        // need their own handlers. Without these the dialog could not be closed
                        // from the header.
                        Button tvsub = v.findViewById(R.id.tv_finish);
                        Button ivCancel = v.findViewById(R.id.iv_cancel);
                        tvsub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tv_finish button clears the deadline to "不限" and closes
                                // without reading the wheels.
                                mMeetStartTime.setText("不限");
                                deadlineTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() hands the wheel position to the
                                // OnTimeSelectListener above, which runs the past-time check
                                // before the dialog closes.
                                deadlineTime.returnData();
                                deadlineTime.dismiss();
                            }
                        });
                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        try {
                            // Repeats the confirm logic on every scroll, so the row text follows
                            // the wheels live, even if the dialog is later closed without
                            // confirming.
                            if (compare(getTime(date))) {
                                ToastUtils.show("开始时间不得小于当前时间");
                                mMeetStartTime.setText("不限");
                            } else {
                                mMeetStartTime.setText(getTime(date));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setRangDate(selectedDate, null)
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)//是否显示为对话框样式
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true);

        // Must be built before getDialog() and getDialogContainerLayout() are used below, because
        // both read the built view.
        deadlineTime = timePickerBuilder.build();

        Dialog mDialog = deadlineTime.getDialog();
        if (mDialog != null) {

            // Stretches the dialog content to full width at the bottom of the screen. Zero side
            // margins remove any inset the library's default layout params may carry.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            deadlineTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Builds the start-time picker into pvTime. Unlike the deadline picker, it only updates the
     * start text on confirm, and a past time shows a toast while the previous text is kept.
     */
    private void initTimePicker(TextView mMeetStartTime) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        if (mRoomDetailBean != null) {
            String startTime = DateUtils.formatTrans(mRoomDetailBean.getStart_time(), "yyyy年MM月dd");
            int roomYear = Integer.valueOf(startTime.substring(0, startTime.indexOf("年")));
            int roomMonth = Integer.valueOf(startTime.substring(startTime.indexOf("年") + 1, startTime.indexOf("月"))) - 1;
            int roomDay = Integer.valueOf(startTime.substring(startTime.indexOf("月") + 1));
            selectedDate.set(roomYear, roomMonth, roomDay);
        }

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    // Keeping the old text on a past time means the start row always holds a
                    // parseable date, which compare() in onOptionsItemSelected and create() rely
                    // on.
                    if (compare(getTime(date))) {
                        ToastUtils.show("开始时间不得小于当前时间");
                    } else {
                        mMeetStartTime.setText(getTime(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        })

                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setRangDate(selectedDate, null)
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true);

        // pvTime is shown from onClick for R.id.meet_start_time, so it must be built during init()
        // before any click can arrive.
        pvTime = timePickerBuilder.build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_room_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 菜单准备时调用,在菜单显示之前
        menu.findItem(R.id.done).setTitle(Html.fromHtml("<font color='#4F75E9'>完成</font>"));
        // Html.fromHtml is used so the "完成" (done) title appears in the colour given in the font
        // tag.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            try {
                // The start text is checked again at submit time because it may have been picked
                // well before the button is pressed and is now in the past. A ParseException is
                // only printed, and no request is sent.
                if (compare(mMeetStartTimes.getText().toString())) {
                    ToastUtils.show("开始时间不得小于当前时间");
                } else {
                    create();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the form back from the views rather than from separate fields, so the displayed texts
     * are the source of truth for both times. An empty trimmed title stops here with a course- or
     * meeting-specific toast, before the loading indicator is shown.
     */
    private void create() {
        String title_text = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title_text)) {
            ToastUtils.show(isClass() ? "请输入课程名称" : "请输入会议名称");
            return;
        }
        showLoading("");
        String timeString = mMeetStartTimes.getText().toString();
        String deadline_string = deadline_time.getText().toString();
        // Appends ":00" seconds before conversion; for example "…日 14:10" becomes "…日 14:10:00",
        // which DateUtils turns into milliseconds and then into the request format.
        mMeetStartTimeStr = DateUtils.formatDate1(
                DateUtils.timeStringToMillis(timeString + ":00"));
        // The "不限" (unlimited) literal must match what init(), initTimePicker2 and the clear
        // button write into the deadline row.
        if (deadline_string.equalsIgnoreCase("不限")) {
            deadline_timeStr = null;
        } else {
            deadline_timeStr = DateUtils.formatDate1(
                    DateUtils.timeStringToMillis(deadline_string + ":00"));
        }
        // In edit mode the room code, type and the existing mode come from the bean and the radio
        // group. The students and assistant are whatever the events last stored.
        if (mRoomDetailBean != null) {
            // 编辑
            mRoomPresenter.updateRoom(this, mode, mRoomDetailBean.getRoom_code(), duration, mMeetStartTimeStr, deadline_timeStr, title_text, mRoomDetailBean.getType(), sw_open_mute.isChecked(), sw_open_phone.isChecked(), studentLists, mAssistent);
        } else {
            // With no selected corp from MainActivity the corp id sent is 0.
            long corpID = MainActivity.getInstance().getSelectedCorp() == null ? 0 : MainActivity.getInstance().getSelectedCorp().getCorp_id();
            // 新建
            mRoomPresenter.createRoom(this, corpID, false, duration, mMeetStartTimeStr, deadline_timeStr, title_text, mode, 0, category, subCategory, sw_open_mute.isChecked(), sw_open_phone.isChecked(), studentLists, mAssistent);
        }
    }

    /**
     * Category 2 marks a course; every other value is treated as a meeting for labels, hints and
     * titles.
     */
    public boolean isClass() {
        return category == 2;
    }

    /**
     * Order matters here: the bean and category are resolved first, because the labels, the
     * edit/create branch and the picker ranges all read them. The pickers are built last so they
     * can see the loaded values.
     */
    private void init() {// 初始化数据
        if (getIntent().getParcelableExtra("data") != null)
            mRoomDetailBean = getIntent().getParcelableExtra("data");
        // 课程 或者会议
        if (mRoomDetailBean != null && mRoomDetailBean.getCategory() > 0) {
            // Only a positive bean category overrides the shared setting, so a zero or negative
            // category from the server falls back to SettingUtils' common category.
            category = mRoomDetailBean.getCategory();
        } else {
            //通用配置
            category = SettingUtils.getInstance().getCommonCategory();
        }
        from_activity = getIntent().getIntExtra("from_activity", 0);
        if (isClass()) {
            // 课程
            center_type_text.setText("课程类型");
            center_text.setText("课程设置");
            zjlsTv.setText("主讲老师");
            tvAssistant.setText("助教");
            tvJoinPersonnel.setText("学员");
            mTitle.setHint("请输入课程主题");
            form_title.setText("授课形式");
            formch1.setText("单场课程");
            formch2.setText("系列课程");
        } else {
            // 会议
            center_type_text.setText("会议类型");
            center_text.setText("会议设置");
            zjlsTv.setText("主持人");
            tvAssistant.setText("助理");
            tvJoinPersonnel.setText("参会人员");
            mTitle.setHint("请输入会议主题");
            form_title.setText("会议形式");
            formch1.setText("单场会议");
            formch2.setText("周期会议");
        }
        // The listener is attached before rgroup.check() runs in edit mode, so that check fires it
        // and sets mode and the rl_qtjy visibility to match the room.
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ch1:
                        // 单场
                        rl_qtjy.setVisibility(View.VISIBLE);
                        // Mode 1 (single session) keeps the rl_qtjy row; mode 2 (recurring) hides
                        // it.
                        mode = 1;
                        break;
                    case R.id.ch2:
                        // 周期
                        rl_qtjy.setVisibility(View.GONE);
                        mode = 2;
                        break;
                }
            }
        });
        meet_host.setText(SettingUtils.getInstance().getKeyName());
        if (mRoomDetailBean != null) {
            rl_group.setVisibility(isClass() ? View.VISIBLE : View.GONE);
            rl_form.setVisibility(View.GONE);
            // Offline rooms map to the second option, and so to mode 2, and all others map to mode
            // 1.
            rgroup.check(mRoomDetailBean.isIs_offline() ? R.id.ch2 : R.id.ch1);
            // 编辑
            //1:会议开始了，不能改授课面式,2:有学员加入时不能修改授课
            if (mRoomDetailBean.getRecord_count() > 0
                    || mRoomDetailBean.getParticipant_count() > 0 || (mRoomDetailBean.isIs_offline() && mRoomDetailBean.isIs_attendance())) {
                // The form choice is locked once the room has record entries or participants, or
                // is an offline room with attendance. In every other case the options are
                // re-enabled.
                for (int i = 0; i < rgroup.getChildCount(); i++) {
                    rgroup.getChildAt(i).setEnabled(false);
                }
            } else {
                for (int i = 0; i < rgroup.getChildCount(); i++) {
                    rgroup.getChildAt(i).setEnabled(true);
                }
            }
            // Series rooms hide the mobile-number row; together with rl_qtjy this decides later
            // whether join_text is shown.
            mobile_number_rl.setVisibility(mRoomDetailBean.isIs_series() ? View.GONE : View.VISIBLE);
            rl_qtjy.setVisibility(mRoomDetailBean.isIs_offline() ? View.GONE : View.VISIBLE);
            if (isClass()) {
                setActionBarTitle(getString(R.string.course_edi));
            } else {
                setActionBarTitle(getString(R.string.meeting_edi));
            }
            duration = mRoomDetailBean.getDuration();
            // Turns the duration in minutes into a label; for example 95 gives "1小时35分钟", 120
            // gives "2小时" and 45 gives "45分钟".
            mMeetSumTime.setText(mRoomDetailBean.getDuration() >= 60 ? mRoomDetailBean.getDuration() / 60 + "小时" + (mRoomDetailBean.getDuration() % 60 == 0 ? "" : mRoomDetailBean.getDuration() % 60 + "分钟") : mRoomDetailBean.getDuration() + "分钟");
            // A non-empty students list shows its size as "N人"; null or empty shows "不限".
            mUserName.setText(((mRoomDetailBean.getStudents() != null && mRoomDetailBean.getStudents().size() > 0) ? mRoomDetailBean.getStudents().size() + "人" : "不限"));
            // Removing the compound drawables hides the row's indicator icon for series or
            // student-limited rooms.
            if (mRoomDetailBean.isIs_series() || mRoomDetailBean.isIs_student_limited()) {
                mUserName.setCompoundDrawables(null, null, null, null);
            }
            // Only when from_activity is 1 is the personnel row's enabled state changed: enabled
            // with students, disabled without. In all other cases it keeps its layout default.
            if (from_activity == 1) {
                // 从会议页面进入时，有学员才可修改
                if (mRoomDetailBean.getStudents() != null && mRoomDetailBean.getStudents().size() > 0) {
                    join_meeting_numbers_rl.setEnabled(true);
                } else {
                    join_meeting_numbers_rl.setEnabled(false);
                }
            }
            // 如果人数不为空 就隐藏报名截至时间
            rl_deadline_time.setVisibility(((mRoomDetailBean.getStudents() != null && mRoomDetailBean.getStudents().size() > 0) || mRoomDetailBean.isIs_series()) ? View.GONE : View.VISIBLE);

            mRoomCode = mRoomDetailBean.getRoom_code();
            mMeetStartTimes.setText(DateUtils.formatTrans(mRoomDetailBean.getStart_time(), "yyyy年MM月dd日 HH:mm"));
            // A deadline is shown only if the flag is set and the value is present. If
            // reformatting fails, the raw string is shown instead, and create() may later fail to
            // parse it.
            if (mRoomDetailBean.isHas_enrollment_deadline() && mRoomDetailBean.getEnrollment_deadline() != null) {
                try {
                    deadline_time.setText(DateUtils.formatTrans(mRoomDetailBean.getEnrollment_deadline(), "yyyy年MM月dd日 HH:mm"));
                } catch (Exception e) {
                    deadline_time.setText(mRoomDetailBean.getEnrollment_deadline());
                }
            } else {
                // Without a deadline the flag on the bean is cleared, the row reads "不限" and is
                // hidden, overriding the visibility chosen just above.
                mRoomDetailBean.setHas_enrollment_deadline(false);
                deadline_time.setText("不限");
                rl_deadline_time.setVisibility(View.GONE);
            }
            // Seeds mMeetStartTimeStr from the room's start time; create() overwrites it from the
            // displayed text before any request.
            toData(DateUtils.formatTrans(mRoomDetailBean.getStart_time(), "yyyy年MM月dd日 HH:mm:ss"));
            mTitle.setText(mRoomDetailBean.getTitle());
            // 设置人数
            studentLists = mRoomDetailBean.getStudents();
            // An assistant object is rebuilt from the flat bean fields only when the assistant id
            // is positive, so otherwise mAssistent stays null and the row reads "无" (none).
            if (mRoomDetailBean.getAssistant_id() > 0) {
                mAssistent = new RoomSubUserBean();
                mAssistent.setName(mRoomDetailBean.getAssistant_nick());
                mAssistent.setAvatar_url(mRoomDetailBean.getAssistant_avatar_url());
                mAssistent.setUser_id(mRoomDetailBean.getAssistant_id());
            }

            meet_assistant.setText(mRoomDetailBean.getAssistant_id() > 0 ? mRoomDetailBean.getAssistant_nick() : "无");
            // The start time is split into calendar fields; in edit mode the stored minute is the
            // start minute plus 5.
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.forStringZoneTimeToToMillis(mRoomDetailBean.getStart_time()));
            Year = calendar.get(Calendar.YEAR);//获取年份
            month = calendar.get(Calendar.MONTH);//获取月份
            day = calendar.get(Calendar.DATE);//获取日
            hour = calendar.get(Calendar.HOUR_OF_DAY);//小时
            minute = calendar.get(Calendar.MINUTE) + 5;//分
            seconds = calendar.get(Calendar.SECOND);//秒
            sw_open_phone.setChecked(mRoomDetailBean.isIs_phone_leave());
            sw_open_mute.setChecked(mRoomDetailBean.isIs_muted());
            subCategory = mRoomDetailBean.getSub_category();
            // The room type can't be changed while editing, so both type rows are disabled.
            standard_ly.setEnabled(false);
            public_rl.setEnabled(false);

        } else {
            // 新建
            if (isClass()) {
                setActionBarTitle("安排课程");
            } else {
                setActionBarTitle("安排会议");
            }
            rl_group.setVisibility(View.GONE);
            rl_form.setVisibility(View.VISIBLE);
            mMeetSumTime.setText("1个小时");
            // Rounds the current minute up to the next multiple of 5 for the default start; for
            // example 14:07 becomes 14:10, while 14:10 stays 14:10.
            calendar = Calendar.getInstance();
            Year = calendar.get(Calendar.YEAR);//获取年份
            month = calendar.get(Calendar.MONTH);//获取月份
            day = calendar.get(Calendar.DATE);//获取日
            hour = calendar.get(Calendar.HOUR_OF_DAY);//小时
            minute = calendar.get(Calendar.MINUTE);//分
            seconds = calendar.get(Calendar.SECOND);//秒
            mApMp = calendar.get(Calendar.AM_PM);
            if (minute % 5 == 0) {
                minute = (minute / 5) * 5;
            } else {
                minute = (minute / 5) * 5 + 5;
            }
            // Builds the default start text by hand. The month is shifted by +1 from Calendar's
            // zero-based value, and only the minute gets a leading zero, so 9:05 is shown as
            // "9:05".
            String format = Year + "年" + (month + 1) + "月" + day + "日 " + hour + ":" + (minute < 10 ? "0" + minute : minute);
            mMeetStartTimes.setText(format);
            sw_open_phone.setChecked(false);
            sw_open_mute.setChecked(false);
        }
        // The "join" heading is hidden only when both rows under it are gone.
        if (mobile_number_rl.getVisibility() == View.GONE && rl_qtjy.getVisibility() == View.GONE) {
            join_text.setVisibility(View.GONE);
        } else {
            join_text.setVisibility(View.VISIBLE);
        }
        // Always called with false, so the type heading and both type rows are hidden. The two
        // check icons still follow subCategory.
        setTypeViewVisiter(false);
        //选择框
        initTimePicker(mMeetStartTimes);

        // Both time pickers read mRoomDetailBean for their earliest day, so they are built only
        // after the edit branch has loaded it.
        initTimePicker2(deadline_time);

        //选择时间相关
        initTime();
    }

    /**
     * Receives the students chosen on the personnel screen. A non-empty list restricts attendance
     * and hides the deadline row, and an empty or null list clears the restriction and shows the
     * row again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckStudentsEvent(OnCheckStudentsEvent message) {
        if (message.getBean() != null && message.getBean().size() > 0) {
            rl_deadline_time.setVisibility(View.GONE);
            studentLists = message.getBean();
            mUserName.setText(message.getBean().size() + "人");
        } else {
            studentLists = null;
            mUserName.setText("不限");
            rl_deadline_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An assistant is accepted only with a non-empty name; anything else clears mAssistent, so
     * create() sends null and the row reads "无".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistentEvent(OnCheckAssistentEvent message) {
        if (message.getBean() != null && message.getBean().getName() != null && !message.getBean().getName().isEmpty()) {
            mAssistent = message.getBean();
            meet_assistant.setText(message.getBean().getName() + "");
        } else {
            mAssistent = null;
            meet_assistant.setText("无");
        }
    }

    /**
     * Both lists are filled once by initTime() and shared by the duration picker's wheels and
     * callbacks, which map wheel indexes back to these strings.
     */
    private ArrayList<String> hourlist = new ArrayList<>();
    private ArrayList<String> minutelist = new ArrayList<>();

    private void initTime() {
        //初始化时间选择器
        //小时
        for (int j = 0; j < 10; j++) {
            // The hour wheel offers 0 to 9 hours as "0".."9".
            hourlist.add(j + "");
        }
        //分钟
        for (int s = 0; s < 12; s++) {
            // The minute wheel offers 12 entries in 5-minute steps, "0" to "55", so index i means
            // i*5 minutes.
            minutelist.add(s * 5 + "");
        }
        //时间选择器
        initNoLinkOptionsPicker();
    }

    /**
     * 设置类型视图是否显示
     */
    private void setTypeViewVisiter(boolean visiter) {
        // The type heading and both type rows share one visibility flag.
        center_type_text.setVisibility(visiter ? View.VISIBLE : View.GONE);
        standard_ly.setVisibility(visiter ? View.VISIBLE : View.GONE);
        public_rl.setVisibility(visiter ? View.VISIBLE : View.GONE);
        type_iv_1.setVisibility(subCategory == 1 ? View.VISIBLE : View.GONE);
        type_iv_2.setVisibility(subCategory == 2 ? View.VISIBLE : View.GONE);

    }

    private Calendar calendar;
    private OptionsPickerView pvNoLinkOptions;

    /**
     * 不联动选择器
     */
    private void initNoLinkOptionsPicker() {
        // Builds the duration picker with two independent wheels, hours and minutes. Confirming
        // and scrolling both update the label and the duration field (minutes, default 60).
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String h = options1 > 0 ? hourlist.get(options1) + "小时" : "";
                // A zero-minute pick shows no minute part when hours are set. With both at zero it
                // shows "5分钟", matching the 5-minute floor applied to duration.
                String m = options2 > 0 ? minutelist.get(options2) + "分钟" : (options1 > 0 ? "" : "5分钟");
                mMeetSumTime.setText(h + m);
                if (hourlist != null && minutelist != null && options1 >= 0 && options2 >= 0) {
                    // Duration is hours*60 plus minutes with a floor of 5; for example wheel
                    // indexes (1, 3) give 60+15 = 75, and (0, 0) give max(5, 0) = 5.
                    duration = Math.max(5, Integer.valueOf(hourlist.get(options1)) * 60 + Integer.valueOf(minutelist.get(options2)));
                } else {
                    duration = 5;
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                String h = options1 > 0 ? hourlist.get(options1) + "小时" : "";
                String m = options2 > 0 ? minutelist.get(options2) + "分钟" : (options1 > 0 ? "" : "5分钟");
                mMeetSumTime.setText(h + m);
                // Unlike the confirm path, this runs the sum without the index checks, so both
                // wheel indexes must be valid list positions.
                duration = Math.max(5, Integer.valueOf(hourlist.get(options1)) * 60 + Integer.valueOf(minutelist.get(options2)));
            }
        }).setItemVisibleCount(5)
                .build();
        // setNPicker keeps the wheels independent, so changing hours doesn't reset minutes.
        pvNoLinkOptions.setNPicker(hourlist, minutelist, null);
        // In edit mode the wheels are positioned from the stored minutes; for example 95 selects
        // hour index 1 and minute index 35/5 = 7, and 120 selects (2, 0).
        if (mRoomDetailBean != null) {
            // 分钟列表以 5 分钟为步长，需换算成下标
            pvNoLinkOptions.setSelectOptions((mRoomDetailBean.getDuration() >= 60 ? mRoomDetailBean.getDuration() / 60 : 0), mRoomDetailBean.getDuration() % 60 == 0 ? 0 : mRoomDetailBean.getDuration() % 60 / 5, 0);
        } else {
            // For a new room the wheels open at 0 hours and index 1 ("5" minutes), while the label
            // still reads "1个小时" and duration stays 60 until the wheels move or the picker is
            // confirmed.
            pvNoLinkOptions.setSelectOptions(0, 1, 0);
        }

    }


    //会议时间
    private int Year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int seconds;


    @OnClick({R.id.meet_sum_time, R.id.rl_deadline_time, R.id.meeting_assistant_rl, R.id.meet_start_time, R.id.join_meeting_numbers_rl, R.id.formch2, R.id.standard_ly, R.id.public_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.formch2:
                // 周期授课
                formch2.setChecked(false);
                // The recurring option is unchecked right away, so the radio group keeps its
                // earlier choice while the extension screen for the same category opens.
                Intent intent2 = new Intent(this, CoursesExtensionActivity.class);
                intent2.putExtra("category", category);
                startActivity(intent2);
                break;
            case R.id.standard_ly:
                type_iv_1.setVisibility(View.VISIBLE);
                type_iv_2.setVisibility(View.GONE);
                subCategory = 1;
                break;
            case R.id.public_rl:
                type_iv_1.setVisibility(View.GONE);
                type_iv_2.setVisibility(View.VISIBLE);
                subCategory = 2;
                break;
            case R.id.join_meeting_numbers_rl:
                // 参会人数
                Intent intent = new Intent(this, CorpPersonnelActivity.class);
                // The personnel screen gets the current students, the category and, in edit mode,
                // the room's corp id under the "crop_id" key. It answers through
                // OnCheckStudentsEvent.
                intent.putExtra("from_activity", from_activity);
                // The cast requires studentLists to be an ArrayList or null; a null list passes no
                // current selection.
                intent.putParcelableArrayListExtra("students", (ArrayList<? extends Parcelable>) studentLists);
                intent.putExtra("category", category);
                if (mRoomDetailBean != null) {
                    intent.putExtra("crop_id", mRoomDetailBean.getCorp_id());
                }
                startActivity(intent);
                break;
            case R.id.rl_deadline_time:
                // Opens the deadline picker built in initTimePicker2.
                deadlineTime.show(view);
                break;
            case R.id.meet_start_time:
                // Opens the start-time picker built in initTimePicker.
                pvTime.show(view);
                break;
            case R.id.meet_sum_time:
                // Opens the duration picker built in initNoLinkOptionsPicker.
                pvNoLinkOptions.show();
                break;

            case R.id.meeting_assistant_rl:
                // 助理
                Intent intent1 = new Intent(this, AssistentListActivity.class);
                if (mAssistent != null) {
                    // The current assistant is passed as JSON, and in edit mode the corp and host
                    // ids are added. The chosen assistant comes back through
                    // OnCheckAssistentEvent.
                    intent1.putExtra("assistant", GsonUtils.toJson(mAssistent));
                }
                if (mRoomDetailBean != null) {
                    intent1.putExtra("corp_id", mRoomDetailBean.getCorp_id());
                    intent1.putExtra("host_id", mRoomDetailBean.getHost_id());
                }
                startActivity(intent1);
                break;
        }
    }

    private void toData(String timeString) {
        // Adds ":00" seconds, converts the text to milliseconds and formats it for the server into
        // mMeetStartTimeStr; the log line repeats the same conversion.
        mMeetStartTimeStr = DateUtils.formatDate1(
                DateUtils.timeStringToMillis(timeString + ":00"));
        Log.d("toData", DateUtils.formatDate1(
                DateUtils.timeStringToMillis(timeString + ":00")));
    }

    @Override
    protected void attachPresenter() {
        // The presenter is given this activity as its view, so the callbacks below are its result
        // path.
        mRoomPresenter = new CreateRoomPresenterImpl(this);
        mRoomPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        // Detaching before dropping the reference stops callbacks from reaching an activity that
        // is going away.
        mRoomPresenter.detachView();
        mRoomPresenter = null;
    }

    @Override
    public void onCreateRoomSuccess(JSONObject jsonObject) {
        try {
            // The server JSON is parsed into a bean. The local students list is then attached and
            // the student-limited flag set from whether that list is non-empty. Any exception is
            // only printed, and the activity stays open.
            RoomDetailBean data = GsonUtils.getGson().fromJson(jsonObject.toString(), RoomDetailBean.class);
            if (studentLists != null && studentLists.size() > 0) {
                data.setStudents(studentLists);
                data.setIs_student_limited(true);
            } else {
                data.setIs_student_limited(false);
            }
            // Other screens get a refresh event before this one opens the detail screen and
            // finishes.
            EventBus.getDefault().post(new OnRefreshMeetEvent());
            Intent intent = new Intent(this, MeetDetailActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateRoomError(String errorMsg, int errCode) {
        // Error codes are handed to the application-wide handler; errorMsg is not shown here.
        MiaApplication.getApp().handleCode(errCode);
    }

    @Override
    public void onUpdateRoomSuccess(JSONObject jsonObject) {

        try {
            // When opened with from_activity 1, a successful update only posts the refresh event
            // and finishes, returning to the calling screen instead of opening a new detail
            // screen.
            if(from_activity == 1 ){
                EventBus.getDefault().post(new OnRefreshMeetEvent());
            } else {
                RoomDetailBean data = GsonUtils.getGson().fromJson(jsonObject.toString(), RoomDetailBean.class);
                if (studentLists != null && studentLists.size() > 0) {
                    data.setStudents(studentLists);
                    data.setIs_student_limited(true);
                } else {
                    data.setIs_student_limited(false);
                }
                EventBus.getDefault().post(new OnRefreshMeetEvent());
                Intent intent = new Intent(this, MeetDetailActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
            // finish() runs on both branches, after the refresh event has been posted.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateRoomError(String errorMsg, int errCode) {
        MiaApplication.getApp().handleCode(errCode);
    }

    /**
     * Parses the record response, posts a refresh, opens the detail screen with the parsed bean
     * and finishes; unlike the create path, no local students are attached.
     */
    @Override
    public void onRecordRoomSuccess(JSONObject data) {
        RoomDetailBean roomDetailBean = GsonUtils.getGson().fromJson(data.toString(), RoomDetailBean.class);
        EventBus.getDefault().post(new OnRefreshMeetEvent());


        Intent intent = new Intent(this, MeetDetailActivity.class);
        intent.putExtra("data", roomDetailBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRecordRoomSuccessError(String errorMsg, int errCode) {
        // Error code 1009 shows the sensitive-words message ("内容存在敏感词汇，请调整."); every other code
        // shows "修改失败" (update failed).
        if (errCode == 1009) {
            ToastUtils.show("内容存在敏感词汇，请调整.");
        } else {
            ToastUtils.show("修改失败");
        }
    }


    /**
     * Built by initTimePicker2 and shown from the deadline row; its header buttons and change
     * listener write directly into deadline_time.
     */
    private TimePickerView deadlineTime;


    /**
     * Null or empty means no student limit. It is set from the bean in edit mode and replaced by
     * onCheckStudentsEvent; create() sends it, and the success callbacks copy it onto the result.
     */
    private List<RoomSubUserBean> studentLists;
    /**
     * Resolved in init() from the bean or the shared setting; isClass() compares it with 2.
     */
    private int category = 1;// 2:课程
    /**
     * Set by the radio group listener, including the programmatic check in edit mode, and sent to
     * both presenter calls.
     */
    private int mode = 1;// 模式 1 单场 2 周期
    /**
     * Changed only by taps on the two type rows; init() copies it from the bean in edit mode, and
     * setTypeViewVisiter shows the matching check icon.
     */
    private int subCategory = 1;// 1:标准 2:公开
    /**
     * 授课时间
     */
    private int duration = 60;

    /**
     * Null means no assistant. It is rebuilt from the bean in edit mode, replaced by
     * onAssistentEvent and sent with both requests.
     */
    private RoomSubUserBean mAssistent;


}
