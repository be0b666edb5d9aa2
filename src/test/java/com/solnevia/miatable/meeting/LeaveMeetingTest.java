package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.CropEndActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;

/** J52: the host ends the meeting; members are dismissed and the host sees the summary. */
public class LeaveMeetingTest extends HostInMeeting {
    @Test
    public void hostEndsMeetingAndSeesSummary() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000052");
        Member guest = memberJoins("13800000152", "李四");
        tap(meeting.findViewById(R.id.iv_close_room));
        clickInDialog("结束会议");
        clickInDialog("确定");
        waitFor("the member dismissed", () -> guest.lastPush("room.closed") != null);
        waitFor("the summary", () -> shadowOf(meeting).peekNextStartedActivity() != null);
        CropEndActivity summary = next(meeting, CropEndActivity.class);
        assertTrue(meeting.isFinishing());
        assertTrue(server.received.toString(), server.received.stream().anyMatch(r -> r.matches("GET /api/conference/room/" + roomCode + "/\\d+/summary")));
        assertEquals("周会", ((TextView) summary.findViewById(R.id.class_name)).getText().toString());
        assertEquals("2人（包含老师）", ((TextView) summary.findViewById(R.id.join_numbers_tv)).getText().toString());
        guest.close();
    }
}
