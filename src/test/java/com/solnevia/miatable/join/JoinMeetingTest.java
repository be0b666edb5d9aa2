package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;

/** J07: join a meeting by its code from the launcher, as a guest. */
public class JoinMeetingTest extends JoinTest {

    @Test
    public void guestJoinsRunningMeetingByCode() throws Exception {
        Member host = Member.register(server, "13900000701", "主持人");
        String code = host.createRoom("周会", null);
        host.connect();
        assertEquals(0, host.join(code));

        JoinMeetActivity join = typeCode(launcher(), R.id.join_btn, "访客小王", code);

        waitFor("the meeting screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        NewTRTCMainActivity meeting = next(join, NewTRTCMainActivity.class);
        assertEquals(code, meeting.getIntent().getStringExtra("ROOM_CODE"));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/guest") && r.contains("访客小王")));
        waitFor("the host told of the guest", () -> host.pushes("room.member.join") == 1);
        host.close();
    }
}
