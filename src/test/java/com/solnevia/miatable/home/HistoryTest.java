/*
 * Plays one long scenario across two accounts: a host quick-starts a meeting and logs out while it
 * runs, then a student registers and joins by room code. The test then checks History's filters,
 * the history detail screen, its chat record and the participant lists. After each UI action,
 * request waits for the matching server call before the screen is checked, because lists load
 * after the call returns. filter opens the History filter panel and picks one option.
 */
package com.solnevia.miatable.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.meet.ui.activity.ChatRecordActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.activity.ParticipantActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J17 meeting history, J16 its details and chat record from History, J19 the participant list. */
public class HistoryTest extends HomeAppTest {

    @Test
    public void joinedMeetingAppearsInHistoryWithDetailsAndParticipants() {
        // 主持人快速发起会议后退出账号（会议仍在进行）
        MainActivity host = register("13800000017", "孙老板", "海川贸易有限公司");
        // READ_PHONE_STATE is granted before the quick start, as QuickStartTest also does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Without credit, QuickStartTest shows that the quick start ends in the balance dialog
        // instead of a meeting. Crediting 10000 lets the meeting start.
        server.creditEnterprise(host.getmCorpList().get(0).getCorp_id(), 10000);
        QuickStartTest.quickStart(host);
        waitFor("meeting started", () -> shadowOf(host).peekNextStartedActivity() != null);
        // The meeting intent is only taken, never run; the host needs just the room on the server
        // and its code.
        String code = shadowOf(host).getNextStartedActivity().getStringExtra("ROOM_CODE");
        host.findViewById(R.id.user_avatar).performClick();
        ProfileActivity profile = next(host, ProfileActivity.class);
        // Logging out clears the host's session in this process, so the second register starts
        // from the launcher as a new user, while the meeting stays open on the server.
        profile.findViewById(R.id.logout_btn).performClick();
        confirm();
        next(profile, HomeUnLoginActivity.class);

        // 学员登录，按会议号加入
        MainActivity main = register("13800000019", "钱同学", null);
        main.findViewById(R.id.join_layout).performClick();
        JoinMeetActivity join = next(main, JoinMeetActivity.class);
        ((EditText) join.findViewById(R.id.room_code)).setText(code);
        join.findViewById(R.id.phone_send_code).performClick();
        waitFor("joined", () -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals(NewTRTCMainActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        // J17：历史页；“我主持的”里没有，“我参加的”里有
        main.findViewById(R.id.rb_meet).performClick();
        // page=1 marks the first History load; the later calls carry role=host and
        // role=participant, one for each filter option.
        request("GET /api/conference/record", "page=1");
        waitFor("joined meeting listed", () -> shows(main, "孙老板发起的会议"));
        View history = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_meet)).getView();
        filter(history, R.id.meeting_class_tv);
        request("GET /api/conference/record", "role=host");
        // The wait needs both the empty-list text and the absence of the earlier row, because the
        // old row can still be on screen until the new list is laid out.
        waitFor("nothing hosted", () -> shows(main, "没有历史会议") && !shows(main, "孙老板发起的会议"));
        filter(history, R.id.meeting_meet_tv);
        request("GET /api/conference/record", "role=participant");
        waitFor("joined meeting listed again", () -> shows(main, "孙老板发起的会议"));

        // J16：点开记录看详情（历史）
        View row = textView(main.getWindow().getDecorView(), "孙老板发起的会议");
        while (row.getId() != R.id.main_layout) row = (View) row.getParent();
        // The click goes to the row's main_layout, reached by climbing up from the title text.
        row.performClick();
        waitFor("details screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        MeetDetailActivity detail = next(main, MeetDetailActivity.class);
        assertTrue(detail.getIntent().getBooleanExtra("isHistory", false));
        // The detail shows the host's name and 2人, which matches the host plus the one student.
        assertTrue(shows(detail, "会议详情") && shows(detail, "孙老板") && shows(detail, "2人"));
        // shows looks only through VISIBLE views, so a label inside a GONE or INVISIBLE row counts
        // as not shown even though its text is kept.
        assertTrue("hidden rows keep their labels", !shows(detail, "编辑会议") && !shows(detail, "课程类型") && !shows(detail, "未打卡"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chat_record).getVisibility());

        // J16：会议进行中看聊天记录：日期一栏是开始时间到（预定的）结束时间
        detail.findViewById(R.id.chat_record).performClick();
        String date = ((TextView) next(detail, ChatRecordActivity.class).findViewById(R.id.date)).getText().toString();
        // The pattern is a date and start time, then an end time: 日期: yyyy-MM-dd HH:mm-HH:mm.
        assertTrue(date, date.matches("日期: 20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));

        // J19：参会人员名单（不含主持人）
        detail.findViewById(R.id.join_meeting_numbers).performClick();
        ParticipantActivity people = next(detail, ParticipantActivity.class);
        // The first participant load leaves the host out; the two tab clicks below send type=2 for
        // replay viewers and type=4 for live students.
        request("GET /api/conference/room/" + code + "/participant", "include_host=false");
        waitFor("participant listed", () -> shows(people, "钱同学"));
        // 回放学员只列看过回放的人，直播学员列进过房间的人
        people.findViewById(R.id.palyback_students_tv).performClick();
        request("GET /api/conference/room/" + code + "/participant", "type=2");
        waitFor("no replay viewer", () -> !shows(people, "钱同学"));
        people.findViewById(R.id.some_students_tv).performClick();
        request("GET /api/conference/room/" + code + "/participant", "type=4");
        waitFor("live student listed", () -> shows(people, "钱同学"));
    }

    /**
     * The method opens the panel via screen_all_text and idles so that the option is laid out. It
     * then clicks the option and idles so the request can go out before the caller waits for it.
     */
    private static void filter(View history, int option) {
        history.findViewById(R.id.screen_all_text).performClick();
        idle();
        history.findViewById(option).performClick();
        idle();
    }
}
