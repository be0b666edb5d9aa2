/*
 * Three ways a meeting ends for the host and a second member: the host ends it by hand, a trial
 * meeting reaches its time limit, or an enterprise meeting with no funds runs out. Each test waits
 * for the member's close push and its reason, then for the summary screen the host's activity
 * starts next. The timed tests shorten the room limits on the server only after both people have
 * joined, and the @After method restores them so later tests keep the long limits.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.CropEndActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import com.solnevia.libs.util.SettingUtils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J52: the host ends the meeting, or its time runs out unpaid; members are dismissed and the host sees the summary. */
public class LeaveMeetingTest extends HostInMeeting {
    @Test
    public void hostEndsMeetingAndSeesSummary() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000052");
        Member guest = memberJoins("13800000152", "李四");
        tap(meeting.findViewById(R.id.iv_close_room));
        clickInDialog("结束会议");
        // Ending takes two clicks: the choice in the first dialog, then the confirmation in the
        // dialog it opens.
        clickInDialog("确定");
        waitFor("the member dismissed", () -> guest.lastPush("room.closed") != null);
        waitFor("the summary", () -> shadowOf(meeting).peekNextStartedActivity() != null);
        CropEndActivity summary = next(meeting, CropEndActivity.class);
        assertTrue(meeting.isFinishing());
        // The summary request the app makes here has a numeric segment after the room code,
        // matched by \d+, unlike the plain summary lookup the unpaid test waits for.
        assertTrue(server.received.toString(), server.received.stream().anyMatch(r -> r.matches("GET /api/conference/room/" + roomCode + "/\\d+/summary")));
        assertEquals("周会", ((TextView) summary.findViewById(R.id.class_name)).getText().toString());
        assertEquals("2人（包含老师）", ((TextView) summary.findViewById(R.id.join_numbers_tv)).getText().toString());
        guest.close();
    }

    /** Limits shortened by a test go back to the stand-in's own (an hour, warned 5 minutes before). */
    @After
    public void defaultLimits() {
        server.limitRooms(60 * 60_000L, 5 * 60_000L);
    }

    /** A meeting of no enterprise (a trial): warned before its time limit, then ended for everyone when it runs out. */
    @Test
    public void trialMeetingWarnedThenEndedAtItsLimit() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000252");
        Member guest = memberJoins("13800000352", "李四");
        // The limit is 3000 ms with the warning due 2000 ms before it, so both the warning and the
        // end arrive within the test's waits.
        server.limitRooms(3000, 2000);
        waitFor("the host warned", () -> dialogShows("分钟后将达到最大会议时长，届时会自动结束会议，请提前做好准备。"));
        // The member is warned exactly once, by a push of its own.
        assertEquals(1, guest.pushCount("room.expire.alert"));
        waitFor("the member dismissed", () -> guest.lastPush("room.closed") != null);
        assertEquals("test_room_expire", guest.lastPush("room.closed").get("reason").getAsString());
        waitFor("the host's summary", () -> shadowOf(meeting).peekNextStartedActivity() != null);
        next(meeting, CropEndActivity.class);
        // quitMessage is read from the activity class, so it can still be checked after the screen
        // has gone.
        assertTrue(NewTRTCMainActivity.quitMessage, NewTRTCMainActivity.quitMessage.startsWith("已达到会议最大时长"));
        guest.close();
    }

    /** A meeting of an enterprise that can't pay: the host is asked to top up, then everyone is sent out. */
    @Test
    public void unpaidEnterpriseMeetingAsksToTopUpThenEnds() throws Exception {
        hostLogsIn("13800000452");
        // Creates an enterprise with the host's token, and the returned corp_id is the owner
        // passed to joinsOwnMeeting.
        long corp = http("POST", "/api/account/password/post/application", "{\"corp_name\":\"云帆科技有限公司\",\"short_name\":\"云帆\"}",
                SettingUtils.getInstance().getKeyToken()).get("corp_id").getAsLong();
        NewTRTCMainActivity meeting = joinsOwnMeeting(corp);
        Member guest = memberJoins("13800000552", "李四");
        // At the warning stage this meeting shows a top-up prompt in place of the time warning.
        server.limitRooms(6000, 5000);
        waitFor("the top-up prompt", () -> dialogShows("去充值"));
        clickInDialog("去充值");
        // Choosing to top up makes the app ask for the room's summary, this time without a numeric
        // segment.
        waitFor("the meeting's enterprise looked up", () -> server.received.contains("GET /api/conference/room/" + roomCode + "/summary"));
        waitFor("the member dismissed", () -> guest.lastPush("room.closed") != null);
        assertEquals("no_paid_room_expire", guest.lastPush("room.closed").get("reason").getAsString());
        // The top-up prompt goes to the host only, and the member never gets a top-up push.
        assertEquals(0, guest.pushCount("room.topup.alert"));
        waitFor("the host out of the meeting", () -> shadowOf(meeting).peekNextStartedActivity() != null);
        next(meeting, CropEndActivity.class);
        assertEquals("企业账户余额不足，会议已结束", NewTRTCMainActivity.quitMessage);
        guest.close();
    }

    /**
     * True when any dialog shown so far holds a view whose text contains the given text;
     * findViewsWithText matches substrings and ignores case, so a sentence is found inside a
     * longer dialog text.
     */
    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return true;
        }
        return false;
    }
}
