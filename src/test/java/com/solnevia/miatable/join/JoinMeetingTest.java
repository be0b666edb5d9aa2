/*
 * A guest joins a running meeting by code from the launcher, muted. The test checks the meeting
 * screen's intent, the guest-account request and the host's join push. A fresh join screen then
 * opens the join-history dropdown. One history entry is stored beforehand, so the dropdown holds
 * two rows: the meeting just joined first, then the stored entry with its long title.
 */
package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.libs.util.SettingUtils;

import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** J07: join a meeting by its code from the launcher, as a guest. */
public class JoinMeetingTest extends JoinTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text is laid out in lines
    public void guestJoinsRunningMeetingByCode() throws Exception {
        Member host = Member.register(server, "13900000701", "主持人");
        String code = host.createRoom("周会");
        host.connect();
        host.join(code);

        // The stored entry has a long name, to check that a long title keeps to one line; it is
        // written before the launcher starts.
        SettingUtils.getInstance().setKeyHistoryMeet("[{\"corp_name\":\"每周一上午九点全体产品与研发同事参加的进度早会\",\"room_code\":\"123456789\"}]");   // joined before
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.join_btn).performClick();
        JoinMeetActivity join = next(home, JoinMeetActivity.class);
        ((EditText) join.findViewById(R.id.meet_nick)).setText("访客小王");
        ((EditText) join.findViewById(R.id.room_code)).setText(code);
        join.findViewById(R.id.is_mute_join).performClick();   // join muted
        join.findViewById(R.id.phone_send_code).performClick();

        waitFor("the meeting screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        NewTRTCMainActivity meeting = next(join, NewTRTCMainActivity.class);
        assertEquals(code, meeting.getIntent().getStringExtra("ROOM_CODE"));
        // The mute choice reaches the meeting screen as the ROOM_JOIN_MUTE extra.
        assertTrue(meeting.getIntent().getBooleanExtra("ROOM_JOIN_MUTE", false));
        assertEquals("周会", ((TextView) meeting.findViewById(R.id.trtc_title)).getText().toString());
        // A guest account is made under the typed nickname.
        assertTrue(received(r -> r.startsWith("POST /api/account/guest") && r.contains("访客小王")));
        waitFor("the host told of the guest", () -> host.pushCount("room.member.join") == 1);

        // 加入记录：最近加入的在前，下拉框里每条都完整
        JoinMeetActivity again = Robolectric.buildActivity(JoinMeetActivity.class).setup().get();
        again.findViewById(R.id.room_code).performClick();
        RecyclerView rooms = shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.base_activity_recycler_view);
        // Lets the dropdown's list lay out its rows before they are counted.
        idle();
        assertEquals(2, rooms.getChildCount());
        // The first row is the meeting just joined, shown in Util.formatCode form.
        assertEquals(Util.formatCode(code), ((TextView) rooms.getChildAt(0).findViewById(R.id.room_code)).getText().toString());
        assertWhollyShown(rooms.getChildAt(0), rooms.getChildAt(1));
        // The stored entry is the second row, where the long name is checked.
        assertEquals("a long title keeps to one line", 1, ((TextView) rooms.getChildAt(1).findViewById(R.id.corp_name)).getLineCount());
        host.close();
    }
}
