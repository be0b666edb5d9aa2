/*
 * Covers two guest flows that reach the meeting screen by way of phone verification. A host Member
 * is registered and creates the room through the server. The app is started from the launcher and
 * driven through the join screen, the verification screen and the main screen. The server's
 * records and the host's own HTTP calls and push counts confirm each step. verifyPhone is the
 * shared step: it counts the phone's SMS inbox before asking for a code, so it waits for a new
 * code only.
 */
package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.VerificationPhoneActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.activity.WaitMeetingActivity;
import com.solnevia.miatable.customview.JoinMeetingShowDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * J08: a guest enrols in a meeting that has not started: the phone is verified, an account made, and the enrolment
 * sent; then, enrolled, waits for the host to start it.
 */
public class EnrolTest extends JoinTest {

    @Test
    public void guestEnrolsWithPhoneThenWaitsForStart() throws Exception {
        Member host = Member.register(server, "13900000801", "主持人");
        String code = host.createRoom("新品发布会");

        // The room has not started, so joining offers enrolment in a JoinMeetingShowDialog instead
        // of opening the meeting.
        JoinMeetActivity join = typeCode(launcher(), R.id.join_btn, "小周", code);
        waitFor("the enrolment offer", () -> ShadowDialog.getLatestDialog() instanceof JoinMeetingShowDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog shows the room's title in the view with id titile.
        assertEquals("新品发布会", ((TextView) offer.findViewById(R.id.titile)).getText().toString());
        offer.findViewById(R.id.btn_create).performClick();
        VerificationPhoneActivity verify = next(join, VerificationPhoneActivity.class);
        assertEquals("请输入手机号完成报名并注册", ((TextView) verify.findViewById(R.id.title_top)).getText().toString());

        String phone = "13900000802";
        verifyPhone(verify, phone);
        // Verifying the phone registers the account and lands on the main screen.
        MainActivity main = next(verify, MainActivity.class);

        // The enrolment is sent after the main screen starts, so it is awaited rather than checked
        // at once.
        waitFor("the enrolment", () -> received(r -> r.startsWith("POST /api/conference/room/" + code + "/enrollment")));
        // The host reads the enrolment list over its own HTTP call: it must hold exactly one
        // entry, with the guest's phone.
        JsonObject enrolled = host.http("GET", "/api/conference/room/" + code + "/enrollment", null);
        assertEquals(1, enrolled.getAsJsonArray("enrollment_infos").size());
        assertEquals(phone, enrolled.getAsJsonArray("enrollment_infos").get(0).getAsJsonObject().get("phone").getAsString());
        assertTrue(received(r -> r.startsWith("POST /api/account/register") && r.contains(phone)));

        // Enrolled, the user tries again and waits until the host starts the meeting (J10).
        JoinMeetActivity again = typeCode(main, R.id.join_layout, null, code);
        waitFor("the waiting screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        WaitMeetingActivity wait = next(again, WaitMeetingActivity.class);
        assertEquals("会议还未开始，请等候主持人开讲…", ((TextView) wait.findViewById(R.id.wait_txt)).getText().toString());
        // The host connects and joins, which starts the meeting; the waiting screen then moves on
        // to the meeting screen.
        host.connect();
        host.join(code);
        waitFor("the meeting screen", () -> shadowOf(wait).peekNextStartedActivity() != null);
        assertEquals(code, next(wait, NewTRTCMainActivity.class).getIntent().getStringExtra("ROOM_CODE"));
        host.close();
    }

    /** A guest on a meeting only for listed members logs in with the phone of a listed member and is let in. */
    @Test
    public void listedMemberVerifiesPhoneToJoinRestrictedMeeting() throws Exception {
        Member host = Member.register(server, "13900000803", "主持人");
        Member listed = Member.register(server, "13900000804", "小郑");
        // The room is limited to listed members: is_student_limited is true, and student_user_ids
        // holds the listed member's id only.
        JsonObject restricted = new JsonObject();
        restricted.addProperty("is_student_limited", true);
        JsonArray members = new JsonArray();
        members.add(listed.userId);
        restricted.add("student_user_ids", members);
        String code = host.createRoom("内部会", restricted);
        // The host is already in, so the meeting is running; the guest is stopped by the member
        // check, not by a waiting screen.
        host.connect();
        host.join(code);

        JoinMeetActivity join = typeCode(launcher(), R.id.join_btn, "访客", code);
        waitFor("the phone check", () -> shadowOf(join).peekNextStartedActivity() != null);
        VerificationPhoneActivity verify = next(join, VerificationPhoneActivity.class);
        assertEquals("本次会议已指定可加入的成员\n请登录验证", ((TextView) verify.findViewById(R.id.title_top)).getText().toString());
        verifyPhone(verify, "13900000804");
        shadowOf(verify).getNextStartedActivity();   // a login starts the main screen twice: the second, clearing the task, stays
        MainActivity main = next(verify, MainActivity.class);
        waitFor("the meeting screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(code, next(main, NewTRTCMainActivity.class).getIntent().getStringExtra("ROOM_CODE"));
        // Exactly one join push must reach the host, for the verified member.
        waitFor("the host told of the member", () -> host.pushCount("room.member.join") == 1);
        host.close();
    }

    /** Phone typed, SMS code asked for and typed, verify tapped: until the main screen is started. */
    private static void verifyPhone(VerificationPhoneActivity verify, String phone) {
        verify.findViewById(R.id.phone_code_verify).performClick();   // no code typed yet: nothing happens
        idle();
        // The inbox size is taken before the code is asked for, so an older code cannot end the
        // wait; for example, one message before means waiting for two.
        int sms = server.smsInbox(phone).size();
        ((EditText) verify.findViewById(R.id.login_phone)).setText(phone);
        verify.findViewById(R.id.tv_send_code).performClick();
        waitFor("the SMS code", () -> server.smsInbox(phone).size() > sms);
        ((EditText) verify.findViewById(R.id.verification_phone)).setText(String.valueOf(server.lastSmsCode(phone)));
        // Lets the screen handle the typed code before verify is tapped.
        idle();
        verify.findViewById(R.id.phone_code_verify).performClick();
        waitFor("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
    }
}
