/*
 * Checks that a touch stroke on the whiteboard, and then a page swipe, reach both the members and
 * the server. A second member joins the room and its IM group through `ImRelay`. Its listener
 * unpacks each message's first element, whose `data` is Base64-encoded JSON, and files the inner
 * `data` objects by type into `vectors` and `pages`; these are copy-on-write lists, so the
 * listener can append while the waits iterate them. The stroke is read back from the server with
 * `room.board.page.get`. Then the `ViewPager` is fake-dragged and stepped frame by frame until the
 * member's messages and the server both report page 2.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.doodle.view.DoodleView;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.tencent.imsdk.ImRelay;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** J50: a stroke drawn by touch on the shared whiteboard reaches the members and the server as a line vector; a swipe turns the page. */
public class BoardStrokeTest extends HostInMeeting {
    @Test
    public void strokeOnWhiteboardIsSentAsLine() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000050");
        Member li = memberJoins("13800000150", "李四");
        ImRelay im = li.joinImGroup(roomCode);
        List<JsonObject> vectors = new CopyOnWriteArrayList<>(), pages = new CopyOnWriteArrayList<>();
        im.setListener(new ImRelay.Listener() {
            public void onMessage(JsonObject msg) {
                // Flag 0 is `Base64.DEFAULT`. The decoded text is parsed as an object whose `type`
                // selects the list; messages of any other type are dropped.
                String data = msg.getAsJsonArray("elems").get(0).getAsJsonObject().get("data").getAsString();
                JsonObject tim = JsonParser.parseString(new String(Base64.decode(data, 0))).getAsJsonObject();
                if ("vector".equals(tim.get("type").getAsString())) vectors.add(tim.getAsJsonObject("data"));
                if ("switchPage".equals(tim.get("type").getAsString())) pages.add(tim.getAsJsonObject("data"));
            }
            public void onClosed(int code, String reason) { }
        });
        // Share, then "白板" in the dialog, opens the whiteboard. Each `tap` waits 550 ms first, so
        // the meeting screen does not drop it as a double tap.
        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("白板");
        DoodleView[] board = new DoodleView[1];
        // The one-element array lets the lambda hand out the `DoodleView` it found. The wait also
        // needs a non-zero width, because the stroke coordinates below are fractions of the
        // laid-out size.
        waitFor("the whiteboard page", () -> (board[0] = find(meeting.findViewById(R.id.vp_doodles))) != null && board[0].getWidth() > 0);
        // The `sl_doodle_edit` tap puts the board into edit mode, shown by its label turning to
        // "完成"; only then is the stroke drawn.
        tap(meeting.findViewById(R.id.sl_doodle_edit));
        assertEquals("完成", ((TextView) meeting.findViewById(R.id.tv_doodle_edit)).getText().toString());

        DoodleView doodle = board[0];
        long t = SystemClock.uptimeMillis();
        // On a board 400 pixels wide, the stroke starts at x 100, at half the height. It then
        // moves five times by 20 px right and 5 px down, 20 ms apart, and lifts at 100 px right
        // and 25 px down, 120 ms after the start.
        float x = doodle.getWidth() / 4f, y = doodle.getHeight() / 2f;
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 20 * i, y + 5 * i, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + 100, y + 25, 0));
        JsonObject[] whole = new JsonObject[1];   // the board also sends a stroke while it is drawn: wait for all of it
        // From each vector message the first entry of `vectors` is taken. A path of at least six
        // points holds the down point and all five move points. `peek` records that line before
        // `findFirst` ends the search.
        waitFor("the member gets the whole stroke", () -> vectors.stream().map(v -> v.getAsJsonArray("vectors").get(0).getAsJsonObject())
                .filter(l -> l.getAsJsonArray("path").size() >= 6).peek(l -> whole[0] = l).findFirst().isPresent());
        JsonObject line = whole[0];
        assertEquals("line", line.get("type").getAsString());
        // Each coordinate must lie within -1 to 1. A pixel position such as the start x of 100 in
        // the example above would fail this check.
        for (JsonElement p : line.getAsJsonArray("path")) {
            assertTrue(p.toString(), Math.abs(p.getAsJsonArray().get(0).getAsDouble()) <= 1 && Math.abs(p.getAsJsonArray().get(1).getAsDouble()) <= 1);
        }

        JsonArray[] stored = new JsonArray[1];
        // A failing request is rethrown as a `RuntimeException`. The stored `vector_list` must
        // contain the ID of the line the member received.
        waitFor("the server stores the stroke", () -> {
            try {
                JsonElement v = li.request("room.board.page.get", "{}").get("vector_list");
                return v != null && v.isJsonArray() && (stored[0] = v.getAsJsonArray()).size() > 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(stored[0].toString(), stored[0].toString().contains(line.get("ID").getAsString()));

        ViewPager pager = meeting.findViewById(R.id.vp_doodles);   // the host swipes to the next page
        // The drag covers 60% of the page width leftwards, well past half, so the release turns to
        // the next page rather than snapping back.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        for (int frame = 0; frame < 60; frame++) {   // the settle animation, frame by frame: Robolectric draws no frames itself
            // Sixty steps of 16 ms give about 960 ms of looper time. Each `computeScroll` call
            // moves the pager's scroller on by one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // The member's latest `switchPage` message and the server's `currpage` must both say
        // `curPage` 2.
        waitFor("the members turn to page 2", () -> !pages.isEmpty() && pages.get(pages.size() - 1).get("curPage").getAsInt() == 2);
        waitFor("the server turns to page 2", () -> {
            try {
                return li.request("room.board.page.get", "{}").getAsJsonObject("currpage").get("curPage").getAsInt() == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        im.close();
        li.close();
    }

    private static DoodleView find(View v) {
        // Depth-first search of the view tree that returns the first `DoodleView` in child order.
        // It returns null while none is attached, which keeps the wait above going.
        if (v instanceof DoodleView) return (DoodleView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DoodleView d = find(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }
}
