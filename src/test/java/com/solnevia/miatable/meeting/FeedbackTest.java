/*
 * Feedback after a meeting. The host logs in, and the home screen is built from the intent the
 * login started, then paused and stopped so it sits behind the meeting. The host ends the meeting
 * with the close button, "结束会议" and "确定". Restarting and resuming the home screen, then running
 * 900 ms of looper time, brings up a `FeedBackPopup`. `feed_book_no_ly` opens the issue panel,
 * where the first issue is chosen, a text typed and submitted. The record POST must carry the room
 * code, that text, `is_like` false and one feedback id.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.feedback.FeedBackPopup;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J53: back on the home screen after a meeting, the host reports a problem with it. */
public class FeedbackTest extends HostInMeeting {
    @Test
    public void afterMeetingHostReportsProblem() throws Exception {
        Intent home = hostLogsIn("13800000053");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        // Pausing and stopping puts the home screen where it would be while the meeting screen is
        // in front, so the later `restart().resume()` follows the activity lifecycle order.
        main.pause().stop();
        NewTRTCMainActivity meeting = joinsOwnMeeting();
        tap(meeting.findViewById(R.id.iv_close_room));
        clickInDialog("结束会议");
        clickInDialog("确定");
        waitFor("the meeting closed", () -> meeting.isFinishing());

        main.restart().resume();
        // The popup is read only after 900 ms of main-looper time have run following the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        PopupWindow popup = shadowOf(main.get().getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof FeedBackPopup && popup.isShowing());
        // `btn_create` stays hidden until `feed_book_no_ly` is clicked, and is shown right after.
        assertFalse("the problem panel opens on 有问题", popup.getContentView().findViewById(R.id.btn_create).isShown());
        popup.getContentView().findViewById(R.id.feed_book_no_ly).performClick();
        assertTrue(popup.getContentView().findViewById(R.id.btn_create).isShown());
        RecyclerView issues = popup.getContentView().findViewById(R.id.feed_book_recyclerview);
        waitFor("the issue list", () -> issues.getAdapter().getItemCount() > 0);
        issues.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) popup.getContentView().findViewById(R.id.feed_editext)).setText("声音断断续续");
        popup.getContentView().findViewById(R.id.btn_create).performClick();
        waitFor("the feedback record", () -> server.received.stream().anyMatch(r -> r.startsWith("POST /api/post/record")));
        String record = server.received.stream().filter(r -> r.startsWith("POST /api/post/record")).findFirst().get();
        // The pattern `\[\d+]` matches a `feedback_ids` list holding exactly one number: the issue
        // clicked at position 0.
        assertTrue(record, record.contains("\"room_code\":\"" + roomCode + "\"") && record.contains("声音断断续续")
                && record.contains("\"is_like\":false") && record.matches(".*\"feedback_ids\":\\[\\d+].*"));
        // The home screen was built here, so this test also takes it through the rest of its
        // lifecycle.
        main.pause().stop().destroy();
    }
}
