/*
 * Chat in a meeting between the host in the app and a member connected both to the server's socket
 * and to its IM relay. What the host sends is caught by the relay listener into a list and also
 * checked on the server's chat wall. A reply sent through the relay must appear as a row in the
 * host's chat. A long press on that row's avatar switches the chat to private, which the relay
 * then sees as a C2C conversation.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.tencent.imsdk.ImRelay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** J47: in-meeting chat between the host (the app) and a member on another device: in the group, then in private. */
public class MeetingChatTest extends HostInMeeting {
    @Test
    public void hostAndMemberChatInGroupAndPrivately() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000047");
        Member li = memberJoins("13800000147", "李四");
        ImRelay im = li.joinImGroup(roomCode);
        // Filled from the relay listener and cleared before the private message, so that its first
        // entry is that message.
        List<JsonObject> got = new ArrayList<>();
        im.setListener(new ImRelay.Listener() {
            public void onMessage(JsonObject msg) { got.add(msg); }
            public void onClosed(int code, String reason) { }
        });

        TrtcChatDialog chat = openChat(meeting);
        ((EditText) chat.getView().findViewById(R.id.message_content)).setText("大家好");
        chat.getView().findViewById(R.id.send_message_btn).performClick();
        waitFor("the member gets the message", () -> !got.isEmpty());
        // The first element's data is Base64 text, decoded with default flags before it is
        // searched for the message.
        String sent = new String(Base64.decode(got.get(0).getAsJsonArray("elems").get(0).getAsJsonObject().get("data").getAsString(), 0));
        assertTrue(sent, sent.contains("大家好"));
        // The wall, asked for with id 0 and a limit of 30, must have the group message as its
        // first entry.
        JsonArray wall = li.request("room.wall.list", "{\"room_code\":\"" + roomCode + "\",\"id\":0,\"limit\":30}").getAsJsonArray("wall_infos");
        assertTrue(wall.toString(), wall.get(0).getAsJsonObject().get("content").getAsString().contains("大家好"));

        RecyclerView list = chat.getView().findViewById(R.id.base_activity_recycler_view);
        imSays(im, "收到");
        waitFor("the host's chat shows the reply", () -> chatRow(list, "收到") != null);

        chatRow(list, "收到").findViewById(R.id.user_avatar).performLongClick();   // a private word with the member
        clickInPopup(meeting, "私聊TA");
        got.clear();
        ((EditText) chat.getView().findViewById(R.id.message_content)).setText("会后留一下");
        chat.getView().findViewById(R.id.send_message_btn).performClick();
        waitFor("the member gets the private message", () -> !got.isEmpty());
        assertEquals("C2C", got.get(0).get("conv").getAsString());
        // The private message is also kept on the wall.
        assertTrue(li.request("room.wall.list", "{\"room_code\":\"" + roomCode + "\",\"id\":0,\"limit\":30}").toString().contains("会后留一下"));

        chat.getView().findViewById(R.id.to_other_layout).performClick();   // 私聊: the member picker opens
        // Runs the main looper's tasks due within 300 ms, so the picker is up when it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(chat.getView().findViewById(R.id.rv_list_horizontal).isShown());
        im.close();
        li.close();
    }
}
