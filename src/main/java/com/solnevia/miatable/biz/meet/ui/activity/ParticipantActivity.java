/*
 * Shows a course room's people in one of several modes picked by the "type" intent extra:
 * participants, offline check-ins, appointed or enrolled students, or participation time. onCreate
 * sets the title and header for that mode, then either copies the list from a passed
 * RoomDetailBean or asks SeriesCoursesPresenterImpl for the first page of 20. The presenter
 * reports back through the SeriesCoursesView callbacks, which add rows to the shared beans list
 * behind ParticipantAdapter. Scrolling to the end calls loadData for the next page, and in
 * participants mode three tabs switch the filter and reload from page 1.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.adapter.ParticipantAdapter;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomInfoListResponsesBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.presenter.SeriesCoursesPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.view.SeriesCoursesView;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.view.ExListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 课程--参与人员
 */
public class ParticipantActivity extends BaseActivity implements SeriesCoursesView, View.OnClickListener {
    /**
     * Values of the "type" extra; they choose the title and request in onCreate and the presenter
     * call in loadData.
     */
    public static final int PARTICIPANTS_STUDENT = 0;
    public static final int APPOINT_STUDENT = 1;
    public static final int ENROLLMENT_STUDENT = 2;
    public static final int OFFLINE_STUDENT = 3;
    public static final int TIME_STUDENT = 4;//参与成员时长
    private RelativeLayout top_show_rl;
    private TextView join_time_text;
    private LinearLayout ly_top_show;
    private TextView all_students_tv; //全部
    private TextView some_students_tv;
    private TextView palyback_students_tv;

    private ExListView mList;
    /**
     * Holds one of the constants above; a missing extra gives 0, so it behaves as
     * PARTICIPANTS_STUDENT.
     */
    private int type;
    private long course_id = 0;
    private String roomCode = null;
    private boolean isClass;//是否是班级课 true-班级课
    /**
     * When non-null, the whole list comes from this bean and loadData never pages.
     */
    private RoomDetailBean mRoomDetailBean;


    private ArrayList<RoomSubUserBean> beans;
    private SeriesCoursesPresenterImpl mPresenter;
    private ParticipantAdapter mAdapter;
    /**
     * 1-based index of the last requested page; loadData compares the list size with page * 20.
     */
    private int page = 1;

    /**
     * Filter code sent to getParticipants and the adapter: 0 for PARTICIPANTS_STUDENT and the
     * first tab, 4 and 2 for the other tabs, left at -1 for OFFLINE_STUDENT.
     */
    private int mStudenttype = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        top_show_rl = (RelativeLayout) findViewById(R.id.top_show_rl);
        join_time_text = (TextView) findViewById(R.id.join_time_text);
        ly_top_show = (LinearLayout) findViewById(R.id.ly_top_show);
        all_students_tv = (TextView) findViewById(R.id.all_students_tv);
        some_students_tv = (TextView) findViewById(R.id.some_students_tv);
        palyback_students_tv = (TextView) findViewById(R.id.palyback_students_tv);
        all_students_tv.setOnClickListener(this);
        some_students_tv.setOnClickListener(this);
        palyback_students_tv.setOnClickListener(this);

        type = getIntent().getIntExtra("type", 0);
        course_id = getIntent().getLongExtra("course_id", 0);
        mRoomDetailBean = getIntent().getParcelableExtra("room_bean");
        roomCode = getIntent().getStringExtra("room_code");
        isClass = getIntent().getBooleanExtra("isclass", false);
        beans = new ArrayList<>();
        // Time mode with a bean needs no request. TIME_STUDENT without a bean matches no branch,
        // so the list starts empty.
        if (type == TIME_STUDENT && mRoomDetailBean != null) {
            //参与成员时长
            setActionBarTitle("参与成员时长");
            top_show_rl.setVisibility(View.VISIBLE);
            beans.addAll(mRoomDetailBean.getParticipant_list());
        } else if (type == PARTICIPANTS_STUDENT || type == OFFLINE_STUDENT) {
            if (type == PARTICIPANTS_STUDENT) {
                mStudenttype = 0;
            } else {
                mStudenttype = -1;
            }
            course_id = getIntent().getLongExtra("course_id", 0);
            if (isClass) {
                setActionBarTitle(getString(type == PARTICIPANTS_STUDENT ? R.string.meet_people : R.string.clock_student));
                join_time_text.setText(type == PARTICIPANTS_STUDENT ? "参与时长" : "打卡时间");
            } else {
                setActionBarTitle(getString(R.string.course_personnel));
            }
            // Participants mode shows the filter tabs and hides the header row. Offline mode shows
            // the header, whose column reads "打卡时间" for class courses.
            top_show_rl.setVisibility(type == PARTICIPANTS_STUDENT ? View.GONE : View.VISIBLE);
            ly_top_show.setVisibility(type == PARTICIPANTS_STUDENT ? View.VISIBLE : View.GONE);
            // Asks for page 1 with 20 rows; the fifth argument is false here as in every call
            // except the time-mode page in loadData.
            mPresenter.getParticipants(this, roomCode, page, 20, false, mStudenttype);
        } else if (type == APPOINT_STUDENT) {
            page = 1;
            setActionBarTitle(getString(isClass ? R.string.appoint_student : R.string.appoint_personnel));/*指定学员*/
            mPresenter.getEnrollment(this, course_id, roomCode, page, 20);
            join_time_text.setText("");
        } else if (type == ENROLLMENT_STUDENT) {
            setActionBarTitle(getString(R.string.sign_up_peoples));/*报名人员*/
            mPresenter.getEnrollment(this, course_id, roomCode, page, 20);
            join_time_text.setText("");
        }

        mList = (ExListView) findViewById(R.id.list);
        // The adapter wraps the same beans list, so rows the callbacks add appear after
        // notifyDataSetChanged.
        mAdapter = new ParticipantAdapter(this, beans, isClass);
        mList.setAdapter(mAdapter);
        mList.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }
        });
    }

    private void loadData() {
        if (mRoomDetailBean != null) {// 数据来自房间详情，无需分页加载
            mList.setLoadCompleted(true);
        } else {
            // Requests more only when the previous page came back full. Example: 40 rows at page 2
            // gives page 3 and requests 40 / 20 + 1 = 3; with 35 rows the last page was short and
            // nothing is sent.
            if (beans != null && beans.size() == page * 20) {
                page++;
                if (type == TIME_STUDENT) {
                    // Only this call passes true as the fifth argument.
                    mPresenter.getParticipants(this, roomCode, beans.size() / 20 + 1, 20, true, mStudenttype);
                } else if (type == PARTICIPANTS_STUDENT || type == OFFLINE_STUDENT) {
                    mPresenter.getParticipants(this, roomCode, beans.size() / 20 + 1, 20, false, mStudenttype);
                } else {
                    // APPOINT_STUDENT and ENROLLMENT_STUDENT both page through enrollment data.
                    mPresenter.getEnrollment(this, course_id, roomCode, beans.size() / 20 + 1, 20);
                }
            }
        }
    }

    //获取布局
    @Override
    protected int getLayoutResID() {
        return R.layout.participant_main;
    }

    @Override
    protected void attachPresenter() {
        // The presenter is built here and bound to this view; detachPresenter unbinds and drops
        // it.
        mPresenter = new SeriesCoursesPresenterImpl(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        this.mPresenter.detachView();
        this.mPresenter = null;
    }

    /**
     * Left empty: this screen takes no action on arrangement results.
     */
    @Override
    public void getArrangementSuccess(JSONObject jsonObject) {

    }

    @Override
    public void getArrangementError(String msg, int status) {

    }


    @Override
    public void onParticipantsSuccess(JSONObject jsonObject) {
        // Parses the reply into RoomInfoListResponsesBean and appends its user_list rows.
        RoomInfoListResponsesBean bean = GsonUtils.getGson().fromJson(jsonObject.toString(), RoomInfoListResponsesBean.class);
        // Below 20 rows the list holds at most a first page, so the reply replaces it rather than
        // duplicating rows; from 20 rows on, replies are appended as later pages.
        if (beans.size() < 20) {
            beans.clear();
        }
        if (bean.getUser_list() != null) {
            beans.addAll(bean.getUser_list());
        }
        // Passes the current filter code to the adapter before it redraws.
        mAdapter.setType(mStudenttype);
        // Load-more state comes from the row count and the page size of 20.
        mList.setLoadCompleted(CollectionUtils.hasMoreData2(beans.size(), 20));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnrollmentSuccess(JSONObject jsonObject) {
        // Same flow as onParticipantsSuccess, but reads enrollment_infos and leaves the adapter's
        // type unchanged.
        RoomInfoListResponsesBean bean = GsonUtils.getGson().fromJson(jsonObject.toString(), RoomInfoListResponsesBean.class);
        if (beans.size() < 20) {
            beans.clear();
        }
        if (bean.getEnrollment_infos() != null) {
            beans.addAll(bean.getEnrollment_infos());
        }
        mList.setLoadCompleted(CollectionUtils.hasMoreData2(beans.size(), 20));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnrollmentError(String message, int status) {
        // On failure the rows already loaded stay, and only the load-more state and view refresh.
        mList.setLoadCompleted(CollectionUtils.hasMoreData2(beans.size(), 20));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onParticipantsError(String message, int status) {
        mList.setLoadCompleted(CollectionUtils.hasMoreData2(beans.size(), 20));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its filter code, clears the list, resets paging and fetches page 1 again.
        switch (v.getId()){
            case R.id.all_students_tv:
                //全部
                if (mStudenttype == 0) {
                    return;
                }
                mStudenttype = 0;
                // Clearing before the request makes the reply go through the replace path in
                // onParticipantsSuccess, and resetting page keeps loadData's count in step.
                beans.clear();
                page = 1;
                // Only the chosen tab gets the background_dialog highlight; the other two are
                // cleared.
                all_students_tv.setBackgroundResource(R.drawable.background_dialog);
                some_students_tv.setBackground(null);
                palyback_students_tv.setBackground(null);

                mPresenter.getParticipants(this, roomCode, page, 20, false, mStudenttype);

                break;
            case R.id.some_students_tv:
                if (mStudenttype == 4) {
                    return;
                }
                mStudenttype = 4;
                beans.clear();
                page = 1;
                all_students_tv.setBackground(null);
                some_students_tv.setBackgroundResource(R.drawable.background_dialog);
                palyback_students_tv.setBackground(null);

                mPresenter.getParticipants(this, roomCode, page, 20, false, mStudenttype);

                break;
            case R.id.palyback_students_tv:
                if (mStudenttype == 2) {
                    return;
                }
                mStudenttype = 2;
                beans.clear();
                page = 1;
                all_students_tv.setBackground(null);
                some_students_tv.setBackground(null);
                palyback_students_tv.setBackgroundResource(R.drawable.background_dialog);

                mPresenter.getParticipants(this, roomCode, page, 20, false, mStudenttype);

                break;
        }

    }
}
