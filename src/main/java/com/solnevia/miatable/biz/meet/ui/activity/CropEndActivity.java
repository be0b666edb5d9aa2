/*
 * Shows the end-of-meeting summary screen. The room detail passed in the launching intent fills
 * the bound views, and when that detail reports no participants, a summary request refreshes it
 * from the server. On a parsed success, loadSummary replaces mRoomDetailBean and calls initView
 * again, so initView must be able to run more than once. A click on the participant count opens
 * ParticipantActivity with the current detail, and the close view finishes the screen.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.view.mine_ImageViewPlus;

public class CropEndActivity extends BaseActivity {
    @BindView(R.id.crop_avatars)
    mine_ImageViewPlus cropAvatars;
    @BindView(R.id.class_name)
    TextView className;
    @BindView(R.id.teacher_name_tv)
    TextView teacherNameTv;
    @BindView(R.id.teacher_names)
    TextView teacherNames;
    @BindView(R.id.meet_duration)
    TextView meetDuration;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.join_numbers_tv)
    TextView joinNumbersTv;
    @BindView(R.id.fee_number)
    TextView feeNumber;
    @BindView(R.id.fee_number_txt)
    TextView fee_number_txt;
    @BindView(R.id.corp_name)
    TextView corpName;
    @BindView(R.id.corp_lr)
    RelativeLayout corpLr;
    @BindView(R.id.close_activity)
    TextView closeActivity;

    /**
     * Set in onCreate from the intent and replaced by loadSummary. initView and the click handler
     * always read this field, so they see the latest copy.
     */
    private RoomDetailBean mRoomDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before initView because initView writes into the annotated view fields.
        ButterKnife.bind(this);
        mRoomDetailBean = getIntent().getParcelableExtra("data");
        // Without the extra, the screen keeps the layout's default content and no request is made.
        if (mRoomDetailBean == null) {
            return;
        }
        initView();

        // A participant count of zero or less starts the first fetch with count 0; a positive
        // count shows the intent's detail as it is.
        if (mRoomDetailBean.getParticipant_count() <= 0) {
            loadSummary(mRoomDetailBean, 0);
        }
    }


    // Fetches the meeting summary, retrying up to three more times at one-second intervals
    private void loadSummary(final RoomDetailBean mMeeting, int count) {
        // Appends the room code and version as path segments, then "summary", to the base returned
        // for api.conference.room.
        String url = ServiceHelper.buildUrl("api.conference.room") + mMeeting.getRoom_code() + "/" + mMeeting.getVersion() + "/summary";
        HttpRequest.get(NewTRTCMainActivity.mMainActivity, url, null, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                RoomDetailBean bean = null;
                try {
                    // Only a zero result code is parsed. A nonzero code or a parse exception
                    // leaves bean null, which falls through to the retry branch.
                    if (result.getCode() == 0) {
                        bean = GsonUtils.getGson().fromJson(result.getData().toString(), RoomDetailBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isFinishing()) {
                    return;
                }

                if (bean != null) {
                    mRoomDetailBean = bean;
                    initView();
                } else {
                    // Only responses that leave bean null are retried, and onError does nothing,
                    // so a network error ends the chain. With count starting at 0, calls run with
                    // counts 0, 1, 2 and 3, and a failed response at count 3 schedules nothing.
                    if (count < 3 && !isFinishing()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the activity may start finishing during
                                // the one-second delay.
                                if (isFinishing()) {
                                    return;
                                }
                                loadSummary(mRoomDetailBean, count + 1);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onError(NetError error) {
            }
        });
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_crop_end;
    }

    private void initView() {
        cropAvatars.setBackgroundResource(mRoomDetailBean.isClass() ? R.mipmap.end_title_ico_student : R.mipmap.end_title_ico);
        className.setText(mRoomDetailBean.getTitle());

        long timeStringToMillis2 = DateUtils.timeStringToMillis2(mRoomDetailBean.getStart_time());
        long timeStringToMillis21 = DateUtils.timeStringToMillis2(mRoomDetailBean.getEnd_time());
        // A positive server duration wins. Otherwise the duration is end minus start from
        // timeStringToMillis2, divided by 1000: a gap of 2,700,000 gives 2700 for
        // timeToStringChina.
        if (mRoomDetailBean.getDuration() > 0) {
            meetDuration.setText(DateUtils.timeToStringChina(mRoomDetailBean.getDuration()));
        } else {
            meetDuration.setText(DateUtils.timeToStringChina((int) ((timeStringToMillis21 - timeStringToMillis2) / 1000)));
        }

        teacherNameTv.setText(mRoomDetailBean.isClass() ? "课程老师" : "主持人");
        // A null or empty assistant nick shows the host alone; otherwise both names are joined
        // with a full-width comma.
        if (mRoomDetailBean.getAssistant_nick() == null || mRoomDetailBean.getAssistant_nick().isEmpty()) {
            teacherNames.setText(mRoomDetailBean.getHost_nick());
        } else {
            teacherNames.setText(mRoomDetailBean.getHost_nick() + "，" + mRoomDetailBean.getAssistant_nick());
        }

        startTime.setText(DateUtils.formatTrans(mRoomDetailBean.getStart_time(), "HH:mm"));
        endTime.setText(DateUtils.formatTrans(mRoomDetailBean.getEnd_time(), "HH:mm"));
        // With no participant list, the label falls back to a count of one.
        if (mRoomDetailBean.getParticipant_list() != null) {
            joinNumbersTv.setText(mRoomDetailBean.getParticipant_list().size() + "人（包含老师）");
        } else {
            joinNumbersTv.setText("1人（包含老师）");
        }

        corpName.setText(mRoomDetailBean.getCorp_name());
        // The fee appears only to a corp admin and only when it is positive, shown as fee / 100.0,
        // so 1250 becomes 12.5 before the suffix. Otherwise both fee views are hidden, so an
        // earlier run of initView cannot leave them visible.
        if (mRoomDetailBean.isIs_corp_admin() && mRoomDetailBean.getFee() > 0) {
            feeNumber.setVisibility(View.VISIBLE);
            fee_number_txt.setVisibility(View.VISIBLE);
            feeNumber.setText(mRoomDetailBean.getFee() / 100.0 + "元");
        } else {
            feeNumber.setVisibility(View.GONE);
            fee_number_txt.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.close_activity, R.id.join_numbers_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_activity:
                finish();
                break;
            case R.id.join_numbers_tv:
                // 参会人员
                Intent jtent = new Intent(CropEndActivity.this, ParticipantActivity.class);
                jtent.putExtra("room_code", mRoomDetailBean.getRoom_code());//会议房间号
                jtent.putExtra("room_bean", mRoomDetailBean);
                jtent.putExtra("isclass", mRoomDetailBean.isClass());
                jtent.putExtra("type", ParticipantActivity.TIME_STUDENT);//人员类型
                startActivity(jtent);
                break;
        }
    }

}
