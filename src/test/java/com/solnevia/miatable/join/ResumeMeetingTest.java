/*
 * Both tests build the same state with restartWhileInMeeting. The host runs a meeting, and a
 * second member joins it over its own connection and then closes that connection. Logging in on
 * that member's phone then shows the resume prompt. The host and code fields carry this state from
 * the helper into the tests, which differ only in the button: confirm opens the meeting screen for
 * that room, while cancel sends a leave the host sees and starts no screen.
 */
package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J11: the app was closed while in a meeting; on the next start it offers to go back in. */
public class ResumeMeetingTest extends JoinTest {
    private Member host;
    private String code;

    /** The host runs the meeting; the user was in it on this phone when the app died; the app starts again. */
    private MainActivity restartWhileInMeeting(String hostPhone, String userPhone) throws Exception {
        host = Member.register(server, hostPhone, "主持人");
        code = host.createRoom("项目会");
        host.connect();
        host.join(code);
        Member lastRun = Member.register(server, userPhone, "小张");
        lastRun.connect();
        lastRun.join(code);
        lastRun.close();
        MainActivity main = logIn(userPhone);
        // The prompt is identified by its confirm button, since another dialog may be the latest
        // one first.
        waitFor("the resume prompt", () -> ShadowDialog.getLatestDialog() != null && prompt(R.id.btn_confirm) != null);
        assertEquals("正在参与的会议还未结束，是否快速进入？", prompt(R.id.message_content).getText().toString());
        return main;
    }

    /**
     * Returns null while the latest dialog lacks this view, which the wait above relies on.
     */
    private static TextView prompt(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void yesReentersTheMeeting() throws Exception {
        // Each test uses its own phone pair, so its accounts differ from the other test's.
        MainActivity main = restartWhileInMeeting("13900001101", "13900001102");
        prompt(R.id.btn_confirm).performClick();
        waitFor("the meeting screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(code, next(main, NewTRTCMainActivity.class).getIntent().getStringExtra("ROOM_CODE"));
        host.close();
    }

    @Test
    public void noLeavesTheMeeting() throws Exception {
        MainActivity main = restartWhileInMeeting("13900001103", "13900001104");
        prompt(R.id.btn_cancel).performClick();
        waitFor("the host told the user left", () -> host.pushCount("room.member.leave") == 1);
        // Declining starts no screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        host.close();
    }
}
