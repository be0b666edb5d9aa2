/*
 * Moderation of the in-meeting chat. The host's meeting screen shows a text that a member sends
 * through IM. Long-clicking the message files a report. Long-clicking the avatar forbids that
 * member from chatting, which is seen both as a `room.member.im.control` push and in the IM
 * blacklist. The send switch then closes the chat, and mute-all from the more-settings dialog
 * follows. Finally, a member who joins afterwards checks the closed state in its join answer.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.tencent.imsdk.ImRelay;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J48: the host reports a member's message, stops that member from chatting, then closes the chat to members; J42: muting all keeps it closed. */
public class ChatModerationTest extends HostInMeeting {
    @Test
    public void hostReportsMutesAndClosesChat() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000048");
        Member li = memberJoins("13800000148", "李四");
        ImRelay im = li.joinImGroup(roomCode);
        TrtcChatDialog chat = openChat(meeting);
        RecyclerView list = chat.getView().findViewById(R.id.base_activity_recycler_view);
        // The list, send switch, input and send button must all be fully on screen in the chat
        // dialog before any message arrives.
        assertWhollyShown(list, chat.getView().findViewById(R.id.enable_send_switch),
                chat.getView().findViewById(R.id.message_content), chat.getView().findViewById(R.id.send_message_btn));
        // `chatRow` returns null until the message's row is laid out, so the row is fetched again
        // once the wait is over.
        imSays(im, "加微信领红包");
        waitFor("the message in the host's chat", () -> chatRow(list, "加微信领红包") != null);
        View item = chatRow(list, "加微信领红包");

        // The long-press menu on the message text holds "举报". The reason typed into its dialog
        // must appear in the record together with the member's id and the room code.
        item.findViewById(R.id.message_txt).performLongClick();
        clickInPopup(meeting, "举报");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message_content)).setText("广告");
        clickInDialog("确定");
        waitFor("the report", () -> server.received.stream().anyMatch(r -> r.startsWith("POST /api/post/record")
                && r.contains("投诉用户ID:" + li.userId) && r.contains("广告") && r.contains(roomCode)));

        // A long press on the avatar opens a different menu, holding the entry that forbids just
        // this member from sending.
        item.findViewById(R.id.user_avatar).performLongClick();
        clickInPopup(meeting, "禁止发消息");
        waitFor("the member muted", () -> li.lastPush("room.member.im.control") != null);
        assertEquals("forbid", li.lastPush("room.member.im.control").get("operation").getAsString());
        // The member forbidden above must be the first entry in the room's IM blacklist.
        assertEquals(li.userId, li.request("room.im.blacklist.get", "{}").getAsJsonArray("member_list").get(0).getAsJsonObject().get("user_id").getAsLong());

        // Clicking the send switch closes the chat to members, which reaches the member as a
        // `room.wall.close` push.
        chat.getView().findViewById(R.id.enable_send_switch).performClick();
        waitFor("the chat closed to members", () -> li.lastPush("room.wall.close") != null);

        // J42：全体静音不重新打开聊天：之后进来的人仍只能看
        tap(meeting.findViewById(R.id.iv_more_setting));
        clickInDialog("全体静音");
        waitFor("all muted", () -> li.lastPush("room.mute") != null);
        waitFor("the host told", () -> "全体静音成功".equals(ShadowToast.getTextOfLatestToast()));
        // This member joins after both steps, so the closed chat is read from its join answer
        // rather than from a push; this checks the state the server keeps for the room.
        Member wang = Member.register(server, "13800000248", "王五");
        wang.connect();
        assertTrue(wang.join(roomCode, "王五").get("is_wall_closed").getAsBoolean());
        wang.close();
        im.close();
        li.close();
    }
}
