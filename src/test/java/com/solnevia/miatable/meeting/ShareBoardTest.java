package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;

/** J49: the host shares a blank whiteboard, then stops sharing; a member sees both. */
public class ShareBoardTest extends HostInMeeting {
    @Test
    public void hostSharesBlankWhiteboardThenStops() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000049");
        Member li = memberJoins("13800000149", "李四");
        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("白板");
        waitFor("the board shown to the host and the member", () -> meeting.findViewById(R.id.doodle_ry).isShown() && li.pushed("room.board.started") != null);
        assertEquals(li.pushed("room.board.started").get("wb_id").getAsLong(),
                li.call("room.board.whiteboard.list.get", "{}").getAsJsonArray("whiteboard_list").get(0).getAsJsonObject().get("wb_id").getAsLong());

        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("结束共享");
        clickInDialog("确定");
        waitFor("the member sees the share stop", () -> li.pushed("room.share.stop") != null);
        assertEquals(0, li.call("room.board.whiteboard.list.get", "{}").getAsJsonArray("whiteboard_list").size());
        li.close();
    }
}
