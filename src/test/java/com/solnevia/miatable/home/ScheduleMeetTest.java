package com.solnevia.miatable.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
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

    /** Home → 预约 → enterprise picker (one corp, preselected) → the chosen kind of screen. */
    static CreateMeetActivity openCreate(MainActivity main, int kindButton) {
        main.findViewById(R.id.create_meet).performClick();
        waitFor("enterprise picker", () -> dialogWith(kindButton) != null);
        dialogWith(kindButton).findViewById(kindButton).performClick();
        return next(main, CreateMeetActivity.class);
    }
}
