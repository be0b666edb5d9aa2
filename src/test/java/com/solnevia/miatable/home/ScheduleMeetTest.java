package com.solnevia.miatable.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.biz.meet.ui.activity.CreateMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.MeetDetailActivity;

import org.junit.Test;

/** J14: schedule a meeting from the Home tab. */
public class ScheduleMeetTest extends HomeAppTest {

    @Test
    public void scheduleMeetingOpensItsDetails() {
        MainActivity main = register("13800000014", "王老师", "星河科技有限公司");
        CreateMeetActivity create = openCreate(main, R.id.btn_create_hy);
        assertEquals("安排会议", create.getSupportActionBar().getTitle().toString());
        ((EditText) create.findViewById(R.id.title)).setText("季度评审");
        shadowOf(create).clickMenuItem(R.id.done);

        String sent = request("POST /api/conference/create/room");
        assertTrue(sent, sent.contains("\"title\":\"季度评审\"") && sent.contains("\"duration\":60")
                && sent.contains("\"category\":1") && sent.contains("\"is_check_asset\":false"));
        waitFor("details screen", () -> shadowOf(create).peekNextStartedActivity() != null);
        MeetDetailActivity detail = next(create, MeetDetailActivity.class);
        assertEquals("季度评审", ((TextView) detail.findViewById(R.id.meet_title)).getText().toString());
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.meet_creator)).getText().toString());
        assertEquals("1小时", ((TextView) detail.findViewById(R.id.meet_duration)).getText().toString());
    }

    /** J12: the Home tab lists the scheduled meeting under its date; the filters ask for hosted / joined ones. J16: its details. */
    @Test
    public void homeListsUpcomingMeetingsByRole() {
        MainActivity main = register("13800000012", "李主任", "远山教育有限公司");
        assertTrue(shows(main, "没有即将举行的会议"));
        schedule(main, "周一例会");
        waitFor("the new meeting listed", () -> shows(main, "周一例会"));
        assertTrue(shows(main, "李主任"));

        main.findViewById(R.id.tv_all_class).performClick();
        main.findViewById(R.id.meeting_meet_tv).performClick();
        request("GET /api/conference/arrangement/room", "role=participant");
        waitFor("no joined meetings", () -> shows(main, "没有即将举行的会议") && !shows(main, "周一例会"));

        main.findViewById(R.id.tv_all_class).performClick();
        main.findViewById(R.id.meeting_class_tv).performClick();
        request("GET /api/conference/arrangement/room", "role=host");
        waitFor("hosted meeting listed", () -> shows(main, "周一例会"));
        assertEquals("我主持的", ((TextView) main.findViewById(R.id.tv_all_class)).getText().toString());

        // J16：点开首页的会议看详情
        View row = textView(main.getWindow().getDecorView(), "周一例会");
        while (row.getId() != R.id.main_layout) row = (View) row.getParent();
        row.performClick();
        request("GET /api/conference/room/", "/summary");
        waitFor("details screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        MeetDetailActivity detail = next(main, MeetDetailActivity.class);
        assertTrue(shows(detail, "会议详情") && shows(detail, "周一例会") && shows(detail, "远山教育有限公司"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.more_item_rl).getVisibility());   // 主持人可编辑
        assertEquals(View.GONE, detail.findViewById(R.id.chat_record).getVisibility());       // 未召开过
    }

    /** J15: long-press a scheduled meeting on Home to edit its title, then to delete it. */
    @Test
    public void editThenDeleteScheduledMeeting() {
        MainActivity main = register("13800000015", "周老师", "青禾咨询有限公司");
        String code = schedule(main, "项目启动会").getIntent().<RoomDetailBean>getParcelableExtra("data").getRoom_code();
        waitFor("meeting listed", () -> shows(main, "项目启动会"));

        longPressRow(main, "项目启动会").findViewById(R.id.tv_popu_rename).performClick();
        CreateMeetActivity edit = next(main, CreateMeetActivity.class);
        assertEquals("编辑会议", edit.getSupportActionBar().getTitle().toString());
        ((EditText) edit.findViewById(R.id.title)).setText("项目启动会（改期）");
        shadowOf(edit).clickMenuItem(R.id.done);
        String put = request("PUT /api/conference/room/" + code);
        assertTrue(put, put.contains("\"title\":\"项目启动会（改期）\""));
        waitFor("edited title listed", () -> shows(main, "项目启动会（改期）"));
        assertTrue(edit.isFinishing());

        longPressRow(main, "项目启动会（改期）").findViewById(R.id.tv_popu_dele).performClick();
        confirm();
        request("DELETE /api/conference/room/" + code);
        waitFor("meeting gone", () -> shows(main, "没有即将举行的会议") && !shows(main, "项目启动会（改期）"));
    }

    /** Schedules a meeting with this title through the create screen; returns its details screen. */
    static MeetDetailActivity schedule(MainActivity main, String title) {
        CreateMeetActivity create = openCreate(main, R.id.btn_create_hy);
        ((EditText) create.findViewById(R.id.title)).setText(title);
        shadowOf(create).clickMenuItem(R.id.done);
        waitFor("details screen", () -> shadowOf(create).peekNextStartedActivity() != null);
        return next(create, MeetDetailActivity.class);
    }

    /** Home → 预约 → enterprise picker (one corp, preselected) → the chosen kind of screen. */
    static CreateMeetActivity openCreate(MainActivity main, int kindButton) {
        main.findViewById(R.id.create_meet).performClick();
        waitFor("enterprise picker", () -> dialogWith(kindButton) != null);
        dialogWith(kindButton).findViewById(kindButton).performClick();
        return next(main, CreateMeetActivity.class);
    }
}
