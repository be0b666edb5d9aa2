/*
 * Tests the locked-meeting waiting room from both sides. First, a host connected outside the app
 * locks the room, and a guest typing the code in the app lands on `WaitMeetingActivity`. The
 * guest's remind click must reach the host as a `room.remind.host` push carrying the guest's nick,
 * and the host's `room.unlock` request alone moves the waiting screen on to the meeting screen.
 * Second, the host sits in the meeting in the app while a guest outside it sends `room.wait` and
 * `room.remind.host`, and the nick shows in the meeting screen's banner.
 */
package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.activity.WaitMeetingActivity;

import org.junit.Test;

/** J10: a guest who finds the meeting locked waits, reminds the host, and is let in when the host unlocks. */
public class WaitForHostTest extends JoinTest {

    @Test
    public void lockedMeetingWaitsRemindsHostAndOpensOnUnlock() throws Exception {
        Member host = Member.register(server, "13900001001", "主持人");
        String code = host.createRoom("评审会");
        host.connect();
        host.join(code);
        JsonObject room = new JsonObject();
        room.addProperty("room_code", code);
        // The lock goes in before the guest types the code, so the guest's join meets a locked
        // room.
        host.request("room.lock", room.toString());

        // Unlike the logged-in paths, which pass null here, the guest starts from `launcher()`
        // with the `join_btn` entry and gives a nick; the host later finds that nick in the remind
        // push.
        JoinMeetActivity join = typeCode(launcher(), R.id.join_btn, "访客小李", code);
        waitFor("the waiting screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        WaitMeetingActivity wait = next(join, WaitMeetingActivity.class);
        assertEquals("会议已锁定，请等候主持人解锁…", ((TextView) wait.findViewById(R.id.wait_txt)).getText().toString());

        TextView remind = wait.findViewById(R.id.wait_remind);
        // The remind button is not shown at once, so the test waits for it to become visible
        // before reading its label.
        waitFor("the remind button", () -> remind.getVisibility() == View.VISIBLE);
        assertEquals("提醒主持人", remind.getText().toString());
        remind.performClick();
        waitFor("the host reminded", () -> host.pushCount("room.remind.host") == 1);
        // Once the reminder has gone out, the button is disabled and relabelled. The push to the
        // host must name the guest.
        waitFor("the button told", () -> !remind.isEnabled());
        assertEquals("已向主持人发送申请", remind.getText().toString());
        assertTrue(host.gotPush("room.remind.host", "访客小李"));

        host.request("room.unlock", room.toString());
        waitFor("the meeting screen", () -> shadowOf(wait).peekNextStartedActivity() != null);
        // No tap happens between the unlock and the meeting screen starting, and that screen gets
        // the same `ROOM_CODE` the guest typed.
        assertEquals(code, next(wait, NewTRTCMainActivity.class).getIntent().getStringExtra("ROOM_CODE"));
        waitFor("the host told of the guest", () -> host.pushCount("room.member.join") == 1);
        host.close();
    }

    /** The other side of the reminder: the host in the meeting on this phone sees who asks to be let in. */
    @Test
    public void hostInMeetingSeesReminder() throws Exception {
        // The host's account and room are made outside the app, then the same phone logs in here.
        // The user who opens the meeting screen is therefore the room's owner.
        Member hostElsewhere = Member.register(server, "13900001003", "主持人");
        String code = hostElsewhere.createRoom("评审会");
        MainActivity main = logIn("13900001003");
        JoinMeetActivity join = typeCode(main, R.id.join_layout, null, code);
        waitFor("the meeting screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        NewTRTCMainActivity meeting = next(join, NewTRTCMainActivity.class);

        Member guest = Member.register(server, "13900001004", "小吴");
        guest.connect();
        JsonObject waiting = new JsonObject();
        waiting.addProperty("room_code", code);
        waiting.addProperty("nick", "小吴");
        // `room.wait` goes before `room.remind.host`, both with the same room code and nick. The
        // banner joins the nick and "请求你解锁" with a carriage return.
        guest.request("room.wait", waiting.toString());
        guest.request("room.remind.host", waiting.toString());
        TextView banner = meeting.findViewById(R.id.tv_trtc_people);
        waitFor("the banner", () -> banner.getText().toString().equals("小吴\r请求你解锁"));
        guest.close();
    }
}
