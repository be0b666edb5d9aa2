package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J11: the app was closed while in a meeting; on the next start it offers to go back in. */
public class ResumeMeetingTest extends JoinTest {

    /** The host runs the meeting; the user joined it on this phone, then the app died without leaving. */
    private static Member[] meetingLeftRunning(String hostPhone, String userPhone, String[] code) throws Exception {
        Member host = Member.register(server, hostPhone, "主持人");
        code[0] = host.createRoom("项目会", null);
        host.connect();
        assertEquals(0, host.join(code[0]));
        Member lastRun = Member.register(server, userPhone, "小张");
        lastRun.connect();
        assertEquals(0, lastRun.join(code[0]));
        lastRun.close();
        return new Member[] {host, lastRun};
    }

    private static TextView button(Dialog d, int id) {
        return d.findViewById(id);
    }

    @Test
    public void yesReentersTheMeeting() throws Exception {
        String[] code = new String[1];
        Member host = meetingLeftRunning("13900001101", "13900001102", code)[0];
        MainActivity main = logIn("13900001102");
        waitFor("the resume prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("正在参与的会议还未结束，是否快速进入？", button(prompt, R.id.message_content).getText().toString());
        button(prompt, R.id.btn_confirm).performClick();
        waitFor("the meeting screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(code[0], next(main, NewTRTCMainActivity.class).getIntent().getStringExtra("ROOM_CODE"));
        host.close();
    }

    @Test
    public void noLeavesTheMeeting() throws Exception {
        String[] code = new String[1];
        Member host = meetingLeftRunning("13900001103", "13900001104", code)[0];
        MainActivity main = logIn("13900001104");
        waitFor("the resume prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        button(ShadowDialog.getLatestDialog(), R.id.btn_cancel).performClick();
        waitFor("the host told the user left", () -> host.pushes("room.member.leave") == 1);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        host.close();
    }
}
