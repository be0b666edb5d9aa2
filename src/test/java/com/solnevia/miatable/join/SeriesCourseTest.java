/*
 * Drives the series-course screens through the app against the test server. Members, rooms and
 * courses are created through `Member` and `server` calls, then a user logs in and types the
 * course code on the join screen. Each screen's next started activity is handed on with `next`.
 * Assertions read both the views and `server.received`, whose entries are matched as
 * method-and-path request lines. The first test follows a student through sign-up, check-in and
 * joining, the second the teacher's invitation and enrolment list, and the third a past session's
 * check-in list. The helpers `row` and `text` read rows of the session `RecyclerView`.
 */
package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.activity.ParticipantActivity;
import com.solnevia.miatable.biz.meet.ui.activity.SeriesCoursesActivity;
import com.solnevia.miatable.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * J09: a logged-in user opens a series course by its code, signs up, sees its sessions, checks in to the one held on
 * site and joins the running one.
 */
public class SeriesCourseTest extends JoinTest {

    @Test
    public void opensCourseByCodeSignsUpChecksInAndJoinsSession() throws Exception {
        // The host makes two rooms, the second with `online_mode` 2, and puts both in one course
        // whose code is what the student later types. The host then connects and joins the first
        // room, so that room is running and the host can count the join push at the end.
        Member host = Member.register(server, "13900000901", "王老师");
        JsonObject onSite = new JsonObject();
        onSite.addProperty("online_mode", 2);
        String first = host.createRoom("第一讲"), second = host.createRoom("第二讲", onSite);
        String course = server.createCourse(0, host.userId, "摄影入门", first, second);
        host.connect();
        host.join(first);

        Member.register(server, "13900000902", "小赵");
        MainActivity main = logIn("13900000902");
        // Typing a course code opens the course screen rather than a meeting. The sign-up bar must
        // be visible because this user has not enrolled yet.
        JoinMeetActivity join = typeCode(main, R.id.join_layout, null, course);
        waitFor("the course screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        SeriesCoursesActivity series = next(join, SeriesCoursesActivity.class);
        assertEquals(View.VISIBLE, series.findViewById(R.id.sign_up_join_rl).getVisibility());

        series.findViewById(R.id.sign_up_join_btn).performClick();
        // The sign-up button hiding is the first sign that enrolment went through; the enrolment
        // POST itself is checked in `server.received` further down.
        waitFor("the sign-up", () -> !series.findViewById(R.id.sign_up_join_btn).isShown());
        // signing up reloads the sessions (the third load of the list): a user taps once that answer shows
        waitFor("the reload", () -> server.received.stream().filter(r -> r.matches("GET /api/conference/course/\\d+/room.*")).count() >= 3);
        // The half-second pause after the third list request lets the reloaded answer reach the
        // adapter before rows are read. Without it, the rows could still carry the labels from
        // before enrolment.
        long reloaded = System.currentTimeMillis();
        waitFor("the reload shown", () -> System.currentTimeMillis() - reloaded > 500);
        RecyclerView list = series.findViewById(R.id.base_activity_recycler_view);
        waitFor("the sessions", () -> list.getAdapter().getItemCount() == 3);   // the course header and two sessions
        assertTrue(received(r -> r.matches("POST /api/conference/course/\\d+/enrollment.*")));
        // Position 2 is the second session because position 0 is the course header; `row` scrolls
        // to it first so its view holder exists.
        View secondRow = row(list, 2);
        assertEquals("第二讲", text(secondRow, R.id.tv_child_title));
        assertEquals("在线打卡", text(secondRow, R.id.tv_child_playback));   // held on site: check in (J08)
        secondRow.findViewById(R.id.tv_child_playback).performClick();
        // The row is looked up again after the click rather than reusing `secondRow`, since the
        // adapter may rebind or recycle that view. The attendance POST must name the second room's
        // code.
        waitFor("the check-in", () -> text(row(list, 2), R.id.tv_child_playback).equals("已打卡"));
        assertTrue(received(r -> r.startsWith("POST /api/conference/room/" + second + "/attendance")));
        View firstRow = row(list, 1);
        assertEquals("第一讲", text(firstRow, R.id.tv_child_title));
        assertEquals("参加", text(firstRow, R.id.tv_child_playback));
        // The first room is the one the host joined, and its row offers "参加". Clicking it starts
        // the meeting screen with that room's code as `ROOM_CODE`.
        firstRow.findViewById(R.id.tv_child_playback).performClick();
        waitFor("the meeting screen", () -> shadowOf(series).peekNextStartedActivity() != null);
        assertEquals(first, next(series, NewTRTCMainActivity.class).getIntent().getStringExtra("ROOM_CODE"));
        // Exactly one `room.member.join` push to the host means the student entered once; the
        // host's connection is closed before the test ends.
        waitFor("the host told of the student", () -> host.pushCount("room.member.join") == 1);
        host.close();
    }

    /** J51 and J19: the course's teacher opens it by its code, copies the invitation text and opens the enrolment list. */
    @Test
    public void teacherCopiesInvitationAndOpensEnrolment() throws Exception {
        // The course has a single room. A second user enrols over HTTP before the teacher logs in,
        // so the enrolment list has someone in it.
        Member teacher = Member.register(server, "13900000911", "王老师");
        String course = server.createCourse(0, teacher.userId, "摄影入门", teacher.createRoom("第一讲"));
        Member.register(server, "13900000912", "小赵").http("POST", "/api/conference/course/" + course + "/enrollment", new JsonObject());

        MainActivity main = logIn("13900000911");
        JoinMeetActivity join = typeCode(main, R.id.join_layout, null, course);
        waitFor("the course screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        SeriesCoursesActivity series = next(join, SeriesCoursesActivity.class);
        // `add_invitation` opens a popup window, and `share_copy` inside it puts the invitation on
        // the clipboard, which is read back from the primary clip's first item.
        series.findViewById(R.id.add_invitation).performClick();
        shadowOf(series.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_copy).performClick();
        String text = ((ClipboardManager) series.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The code must appear as `Util.formatCode` renders it, not as the raw course code. The
        // whole clipboard text serves as the failure message.
        assertTrue(text, text.contains("主题：摄影入门") && text.contains("课程ID：" + Util.formatCode(course)));

        // The null check is part of the condition because `detail_students` may not be in the
        // layout until the course details arrive.
        waitFor("the enrolment count", () -> series.findViewById(R.id.detail_students) != null && series.findViewById(R.id.detail_students).isShown());
        series.findViewById(R.id.detail_students).performClick();
        ParticipantActivity enrolled = next(series, ParticipantActivity.class);
        // The enrolment list reuses `ParticipantActivity`, here titled "指定学员" and with its filter
        // bar `ly_top_show` hidden.
        assertEquals("指定学员", enrolled.getSupportActionBar().getTitle().toString());
        assertFalse("the participant filter (全部/直播学员/回放学员)", enrolled.findViewById(R.id.ly_top_show).isShown());
    }

    /** J19: the teacher opens yesterday's session held on site from the course: its list shows who checked in, and when. */
    @Test
    public void onSiteSessionListsWhoCheckedIn() throws Exception {
        // The room gets `online_mode` 2, `category` 2 and a start time 86,400,000 ms (24 hours)
        // back. The `XXX` pattern writes the zone as an offset such as +08:00.
        Member teacher = Member.register(server, "13900000921", "王老师");
        JsonObject onSite = new JsonObject();
        onSite.addProperty("online_mode", 2);
        onSite.addProperty("category", 2);
        onSite.addProperty("start_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date(System.currentTimeMillis() - 86_400_000L)));
        String room = teacher.createRoom("线下第一讲", onSite);
        String course = server.createCourse(0, teacher.userId, "摄影入门", room);
        // One user checks in to the room and another only enrols in it, so the check-in count
        // below must be 1, not 2.
        Member.register(server, "13900000922", "小赵").http("POST", "/api/conference/room/" + room + "/attendance", new JsonObject());
        Member.register(server, "13900000923", "小钱").http("POST", "/api/conference/room/" + room + "/enrollment", new JsonObject());

        MainActivity main = logIn("13900000921");
        JoinMeetActivity join = typeCode(main, R.id.join_layout, null, course);
        waitFor("the course screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        SeriesCoursesActivity series = next(join, SeriesCoursesActivity.class);
        RecyclerView sessions = series.findViewById(R.id.base_activity_recycler_view);
        // Two adapter items are expected: the course header at 0 and the single session at 1.
        waitFor("the session", () -> sessions.getAdapter().getItemCount() == 2);
        row(sessions, 1).findViewById(R.id.main_layout).performClick();
        waitFor("the session's details", () -> shadowOf(series).peekNextStartedActivity() != null);
        MeetDetailActivity detail = next(series, MeetDetailActivity.class);
        // "1人" counts only the user who checked in; the enrolment by the second user does not add
        // to it.
        waitFor("the details", () -> text(detail.getWindow().getDecorView(), R.id.detail_join_tv).equals("1人"));   // as many as checked in
        detail.findViewById(R.id.join_meeting_numbers).performClick();
        ParticipantActivity people = next(detail, ParticipantActivity.class);
        assertEquals("打卡学员", people.getSupportActionBar().getTitle().toString());
        assertEquals("打卡时间", ((TextView) people.findViewById(R.id.join_time_text)).getText().toString());
        ListView list = people.findViewById(R.id.list);
        waitFor("the check-ins", () -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View checkedIn = list.getAdapter().getView(0, null, list);
        assertEquals("小赵", ((TextView) checkedIn.findViewById(R.id.item_name)).getText().toString());
        // Only the first ten characters (`yyyy.MM.dd`) are compared, and against today's date. The
        // check-in was posted during this test even though the session started yesterday.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date()),
                ((TextView) checkedIn.findViewById(R.id.join_time_txt)).getText().toString().substring(0, 10));
    }

    /** The list scrolled (as the user does) to show row position. */
    private static View row(RecyclerView list, int position) {
        // `findViewHolderForAdapterPosition` returns null for a row that is not laid out. The
        // scroll followed by `idle` puts the row on screen first, so an off-screen position does
        // not end in a `NullPointerException` on `itemView`.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // Throws if no view has this id in the row, or if that view is not a `TextView`.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
