/*
 * Robolectric tests run the app's meeting screen against a local server, with extra participants
 * played by Member, a WebSocket client registered over HTTP. enter registers and logs in through
 * the real login screens and picks a room code, either given or from a new room. It then joins
 * through the join screen and builds the meeting activity from the intent that screen started.
 * @Before resets static state the app keeps between tests, and @After takes the screen down. Each
 * test taps controls and then polls the Member's recorded pushes, or the server's received log,
 * for the matching message.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.meet.ui.activity.BlackListActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.utils.Contents;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The meeting screen (J41-J46): a host in the app, a second member played by a raw WebSocket client. */
public class MeetingTest extends AppTest {
    /**
     * Static, so phone numbers stay distinct across all tests in the run. Host and Member numbers
     * share the counter, under different prefixes.
     */
    private static int phones = 0;
    /**
     * Both meeting and roomCode are set by enter; a test reads them only after calling it.
     */
    private NewTRTCMainActivity meeting;
    private String roomCode;

    private ActivityController<NewTRTCMainActivity> screen;
    /** Whether the user has already given the app the microphone. */
    private boolean micGranted = true;

    /** As after a fresh install: nobody logged in, no meeting open (the app's singletons outlive a test). */
    @Before
    public void freshStart() throws ReflectiveOperationException {
        // A true in-room flag left by an earlier test would carry over into the next test's join.
        Contents.IS_IN_ROOM_MEETING = false;
        // Clearing the current user's settings logs the previous user out.
        SettingUtils.getInstance().getCurrentUserSetting().edit().clear().commit();
        // the join screen's guard against a second tap within 1.2 s is static too
        Field lastJoinTap = JoinMeetActivity.class.getDeclaredField("lastClickTime");
        // Zeroing the static time means the first join tap of a test is never taken for a repeated
        // tap.
        lastJoinTap.setAccessible(true);
        lastJoinTap.set(null, 0L);
    }

    /** The host leaves the meeting screen. */
    @After
    public void leave() {
        // Undoes the frame pause of the recording test, so teardown and later tests draw normally.
        ShadowChoreographer.setPaused(false);
        if (screen != null) screen.pause().stop().destroy();
        idle();
    }

    /**
     * Entering with a member must announce the host's own media as opened. The test then checks
     * the main controls' placement and pushes mic and camera changes to the member.
     */
    @Test
    public void hostSeesMembersAndTogglesOwnMicAndCamera() throws Exception {
        Member li = enterWithMember();
        // The first media push after joining carries both statuses opened.
        waitFor("the own media on entering", () -> server.received.stream().anyMatch(r -> r.startsWith("WS member.media.status")
                && r.contains("\"audio_status\":\"opened\",\"video_status\":\"opened\"")));
        onScreen(R.id.room_id, R.id.iv_close_room, R.id.audio_hand, R.id.start_local_preview, R.id.trtc_title_start);
        // The whiteboard views stay hidden in a plain meeting.
        assertFalse(meeting.findViewById(R.id.asy_all_rl).isShown() || meeting.findViewById(R.id.doodle_ry).isShown());
        click(R.id.trtc_title_start);
        // texts gives " [text]" pieces, so the member list dialog is checked for the member's name
        // among them.
        assertTrue(texts(dialogView()).contains("李四"));

        click(R.id.audio_hand);
        waitFor("the mic push", () -> li.got("member.media.status", "\"audio_status\":\"closed\""));
        click(R.id.start_local_preview);
        // The camera button opens a popup; its close-camera entry is what turns video off.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_pop_close_camera).performClick();
        waitFor("the camera push", () -> li.got("member.media.status", "\"video_status\":\"closed\""));
    }

    @Test
    public void hostIsAskedForTheMicOnFirstEntry() throws Exception {
        // Without a granted mic, entering the meeting must request exactly RECORD_AUDIO.
        micGranted = false;
        enter("主持人", null);
        waitFor("the mic request", () -> shadowOf(meeting).getLastRequestedPermission() != null);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(shadowOf(meeting).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void hostMutesAllLocksAndControlsOneMember() throws Exception {
        Member li = enterWithMember();

        click(R.id.iv_more_setting);
        // Each entry is clicked in the same settings dialog, which stays open after 全体静音.
        clickText(dialogView(), "全体静音");
        waitFor("mute all", () -> li.got("room.mute", roomCode));
        clickText(dialogView(), "锁定会议");
        waitFor("the lock", () -> li.got("room.lock", roomCode));
        Member wang = new Member("王五");
        // A new member's join of the locked room is refused with code 2001. call is used because
        // request would fail on a nonzero code.
        assertEquals(2001, wang.call("room.join", "{\"room_code\":\"" + roomCode + "\"}").get("code").getAsInt());

        click(R.id.trtc_title_start);
        // The row is found in the member list dialog; its icons control that member's mic and
        // camera.
        View row = row(dialogView(), "李四");
        row.findViewById(R.id.icon_open_audio).performClick();
        waitFor("the member's mic opened", () -> li.got("room.member.media.control", "\"operation\":\"unmute\""));
        row.findViewById(R.id.icon_open_video).performClick();
        waitFor("the member's camera opened", () -> li.got("room.member.media.control", "\"operation\":\"openvideo\""));
    }

    @Test
    public void hostRenamesKicksAndUnblocksMembers() throws Exception {
        Member li = enterWithMember(), wang = new Member("王五");
        wang.request("room.join", "{\"room_code\":\"" + roomCode + "\",\"nick\":\"王五\"}");
        // Three counts the host plus both members.
        waitFor("the members to show", () -> text(meeting, R.id.join_meeting_numbers).equals("3"));

        click(R.id.trtc_title_start);
        row(dialogView(), "李四").findViewById(R.id.icon_more_info).performClick();
        clickText(dialogView(), "改名");
        typeAndConfirm("李四(销售)");
        // The rename is checked through the other member, wang, who receives the nick update push.
        waitFor("the new name", () -> wang.got("room.member.nick.update", "李四(销售)"));

        // After the rename dialog, the latest dialog is no longer the member list, so the list is
        // reached through the fragment tagged "fragment".
        View members = ((androidx.fragment.app.DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("fragment")).getDialog().getWindow().getDecorView();
        row(members, "王五").findViewById(R.id.icon_more_info).performClick();
        clickText(dialogView(), "移至黑名单");
        waitFor("the kick", () -> wang.got("room.kickout", roomCode));
        waitFor("the member to leave", () -> text(meeting, R.id.join_meeting_numbers).equals("2"));
        // Once blacklisted, the member's rejoin is refused with code 2028.
        assertEquals(2028, wang.call("room.join", "{\"room_code\":\"" + roomCode + "\"}").get("code").getAsInt());

        click(R.id.iv_more_setting);
        clickText(dialogView(), "黑名单");
        BlackListActivity black = next(meeting, BlackListActivity.class);
        waitFor("the black list", () -> texts(black.getWindow().getDecorView()).contains("王五"));
        row(black.getWindow().getDecorView(), "王五").findViewById(R.id.dele_iv).performClick();
        // The unblock is a DELETE on the room's blacklist path for that member's uid.
        waitFor("the removal", () -> server.received.contains("DELETE /api/conference/room/" + roomCode + "/blacklist/" + wang.uid));
        // request asserts code 0, so the rejoin must now succeed.
        wang.request("room.join", "{\"room_code\":\"" + roomCode + "\"}");
    }

    @Test
    public void hostAnswersARaisedHand() throws Exception {
        Member li = enterWithMember();
        // The member raises a hand over WebSocket; the host sees it first as a badge, then on the
        // member's row.
        li.request("room.handup", "{\"action\":\"apply\"}");
        waitFor("the hand badge", () -> meeting.findViewById(R.id.iv_join_user_num).getVisibility() == View.VISIBLE);
        click(R.id.trtc_title_start);
        View hand = row(dialogView(), "李四").findViewById(R.id.icon_hand_up);
        waitFor("the hand shown", () -> hand.getVisibility() == View.VISIBLE);
        hand.performClick();
        idle();
        // Tapping the hand asks for confirmation; confirming sends the accepted result.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the answer", () -> li.got("room.handup.result", "\"status\":\"accepted\""));
    }

    @Test
    public void mutedMemberRaisesAHandAndGetsTheMic() throws Exception {
        Member zhang = new Member("张三");
        // Here the Member hosts, creating the room with their own token, and the app user joins it
        // as 李四.
        String code = createRoom(zhang.token);
        zhang.request("room.join", "{\"room_code\":\"" + code + "\",\"nick\":\"张三\"}");
        enter("李四", code);
        zhang.request("room.mute", "{}");
        // the member's first "closed" comes from joining: the mic is tapped only once the mute has reached the app
        waitFor("the all-mute", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("已开启全体静音模式"));

        click(R.id.audio_hand);
        // Raising a hand while muted asks for confirmation first.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the hand", () -> zhang.got("room.handup", "\"action\":\"apply\""));
        // The accept is addressed to the app user's own uid, read from its settings.
        long me = SettingUtils.getInstance().ownUid();
        // Once accepted, the app opens its mic and pushes an opened audio status.
        zhang.request("room.handup.result", "{\"user_id\":" + me + ",\"status\":\"accepted\"}");
        waitFor("the mic opened", () -> zhang.got("member.media.status", "\"audio_status\":\"opened\""));
    }

    @Test
    public void hostReadsMeetingInfoAndRenamesTheTitle() throws Exception {
        Member li = enterWithMember();
        click(R.id.title_ly_detail);
        View details = dialogView();
        // The details panel shows the room title and the host's name as bracketed pieces of texts.
        assertTrue(texts(details).contains("[周会]") && texts(details).contains("[主持人(主持人)]"));
        details.findViewById(R.id.tv_detail_id).performClick();
        idle();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied code may be grouped with dashes or spaces; stripping them must give the plain
        // room code.
        assertEquals(roomCode, clip.getPrimaryClip().getItemAt(0).getText().toString().replace("-", "").replace(" ", ""));

        details.findViewById(R.id.tv_detail_title).performClick();
        typeAndConfirm("季度复盘");
        waitFor("the new title", () -> li.got("room.title.update", "季度复盘"));
        // The new title reaches the member and replaces the room_id text on the screen.
        waitFor("the title shown", () -> text(meeting, R.id.room_id).equals("季度复盘"));

        // the lock's answer comes after the host has closed the panel
        idle();
        details.findViewById(R.id.wait_btn_ly).performClick();
        ((androidx.fragment.app.DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("fragment")).getDialog().onBackPressed();
        // The lock must reach the member and also be set in the app's meeting state.
        waitFor("the lock", () -> li.got("room.lock", roomCode) && TRTCPersonManagerControl.getInstance().getMeeting().isIs_locked());
    }

    @Test
    public void hostStartsAndStopsCloudRecording() throws Exception {
        Member li = enterWithMember();
        click(R.id.title_ly_detail);
        View details = dialogView();
        ShadowChoreographer.setPaused(true);   // the recording icon blinks without end: draw no frames
        details.findViewById(R.id.rating_btn_ly).performClick();
        waitFor("the start", () -> li.got("room.recording", "\"action\":\"start\""));
        // The recording label switches once the start has been answered.
        assertEquals("录制中...", text(meeting, R.id.recording_tv));

        // a stop that the host cancels leaves the recording on; the closed panel's timer stops
        details.findViewById(R.id.rating_btn_ly).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // With frames paused, frame lets the queued dialog work run before the panel is closed.
        frame();
        ((androidx.fragment.app.DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("fragment")).getDialog().onBackPressed();
        frame();
        TextView timer = details.findViewById(R.id.rating_btn);
        // The timer text is blanked, then 2 s pass; a timer still running would write it again.
        timer.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", timer.getText().toString());

        // The reopened panel is the latest dialog; stopping from it asks for confirmation.
        click(R.id.title_ly_detail);
        frame();
        dialogView().findViewById(R.id.rating_btn_ly).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the stop", () -> li.got("room.recording", "\"action\":\"stop\""));
        // After the stop, the label goes back to the start action.
        assertEquals("启动录制", text(meeting, R.id.recording_tv));
    }

    // ---------------------------------------------------------------- helpers

    /** The host's meeting with 李四 in it. */
    private Member enterWithMember() throws Exception {
        // The host enters a new room of their own, then the member joins by its code.
        enter("主持人", null);
        Member li = new Member("李四");
        li.request("room.join", "{\"room_code\":\"" + roomCode + "\",\"nick\":\"李四\"}");
        // Two counts the host and the member, once the app has processed the join.
        waitFor("the member to show", () -> text(meeting, R.id.join_meeting_numbers).equals("2"));
        return li;
    }

    /** Lets a frame be drawn while frames are paused, and with it the messages queued behind it. */
    private static void frame() {
        // 100 ms of main-looper time is enough for one frame and the messages queued behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types into the open input dialog and confirms it. */
    private static void typeAndConfirm(String text) {
        // The input dialog is the latest one shown, such as the rename or title prompt.
        View d = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.message_content)).setText(text);
        d.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** Clicks the clickable view holding the text. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The list row showing the text, scrolling the list down to it as a user would. */
    private static View row(View root, String text) {
        androidx.recyclerview.widget.RecyclerView list = list(root);
        // Checks for "[text]" so a name such as 李四 does not match 李四(销售). It scrolls by half the
        // list's height at most ten times.
        for (int i = 0; i < 10 && !texts(list).contains("[" + text + "]"); i++) list.scrollBy(0, list.getHeight() / 2);
        View v = find(root, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /**
     * Returns the first RecyclerView found depth-first, or null if there is none.
     */
    private static androidx.recyclerview.widget.RecyclerView list(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static View find(View v, String text) {
        // Text must match exactly.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Only the call on a window's root view fails, listing every visible text. Inner calls
        // return null so the search goes on.
        if (v == v.getRootView()) throw new AssertionError("no \"" + text + "\" in" + texts(v));
        return null;
    }

    /** The meeting screen shows these controls inside its window, without scrolling. */
    private void onScreen(int... ids) {
        // The window rectangle comes from the decor view's size. Each control must be shown and
        // have a visible rectangle inside it, and its resource name is the failure message.
        View root = meeting.getWindow().getDecorView();
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight()), at = new Rect();
        for (int id : ids) {
            View v = meeting.findViewById(id);
            assertTrue(v.getResources().getResourceEntryName(id), v.isShown() && v.getGlobalVisibleRect(at) && window.contains(at));
        }
    }

    private void click(int id) throws InterruptedException {
        // The sleep makes each tap count even when taps follow each other quickly.
        Thread.sleep(510);   // the screen ignores a tap within 500 ms of the last one
        meeting.findViewById(id).performClick();
        idle();
    }

    private View dialogView() {
        // Whichever dialog opened last.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A registered user logs in with the SMS code and joins the meeting (a new one of their own without code) from the home screen. */
    private void enter(String name, String code) throws Exception {
        // The counter makes numbers such as 13800000003 on the third user of the run.
        String phone = "1380000" + String.format("%04d", ++phones);
        // The pauth call makes the server issue an SMS code, which lastSmsCode then reads for
        // register and login.
        http("GET", "/api/account/pauth?region=86&type=0&phone=" + phone, null, null);
        http("POST", "/api/account/register", null, "{\"region\":\"86\",\"phone\":\"" + phone + "\",\"name\":\"" + name
                + "\",\"code\":" + server.lastSmsCode(phone) + "}");
        // Pre-agreeing the terms and granting phone state and camera keeps dialogs off the login
        // path.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        if (micGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The agreement box must be ticked before the send-code tap is taken.
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        waitFor("the code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity codeScreen = next(login, LoginPhoneCodeActivity.class);
        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("the main screen", () -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        MainActivity main = next(codeScreen, MainActivity.class);
        // A room of one's own is created with the token saved by the login.
        roomCode = code != null ? code : createRoom(SettingUtils.getInstance().getKeyToken());
        main.findViewById(R.id.join_layout).performClick();
        JoinMeetActivity join = next(main, JoinMeetActivity.class);
        ((EditText) join.findViewById(R.id.room_code)).setText(roomCode);
        join.findViewById(R.id.phone_send_code).performClick();
        waitFor("the meeting screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        idle();
        // The meeting screen is built from the intent the join screen started, and kept as a
        // controller so @After can destroy it.
        screen = Robolectric.buildActivity(NewTRTCMainActivity.class, shadowOf(join).getNextStartedActivity()).setup();
        meeting = screen.get();
        // The member list request over WebSocket shows the screen has connected and joined.
        waitFor("the member list", () -> server.received.contains("WS room.memberlist.get {}"));
    }

    static String createRoom(String token) throws Exception {
        // The room is always titled 周会 and lasts 60 minutes; http asserts code 0.
        return http("POST", "/api/conference/create/room", token, "{\"title\":\"周会\",\"duration\":60}").get("room_code").getAsString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String texts(View v) {
        // An invisible view adds nothing for itself or its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds " [text]", so a dialog with a title and a name gives " [标题] [李四]".
        String s = v instanceof TextView ? " [" + ((TextView) v).getText() + "]" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    static JsonObject http(String method, String path, String token, String body) throws Exception {
        // The local server is reached over plain HTTP; a token, when given, goes in the "token"
        // header.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request. The body must be JSON with code 0, and the whole
        // body is the failure message.
        try (InputStream in = c.getInputStream()) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(o.toString(), 0, o.get("code").getAsInt());
            return o;
        }
    }

    /** Another person in the meeting, on the WebSocket protocol of the stand-in (RoomSocket). */
    static class Member extends WebSocketClient {
        /**
         * Written by the socket's thread and read by the test thread, hence thread-safe
         * collections here and in replies.
         */
        final List<String> pushes = new java.util.concurrent.CopyOnWriteArrayList<>();
        /**
         * Answers keyed by the seq of the request they belong to.
         */
        final Map<String, JsonObject> replies = new ConcurrentHashMap<>();
        final long uid;
        final String token;
        private int seq;

        Member(String name) throws Exception {
            super(new URI("ws://" + server.address().replaceAll(":(\\d+)$", "") + ":" + (server.getPort() + 1) + "/"));
            String phone = "1390000" + String.format("%04d", ++phones);
            http("GET", "/api/account/pauth?region=86&type=0&phone=" + phone, null, null);
            JsonObject me = http("POST", "/api/account/register", null, "{\"region\":\"86\",\"phone\":\"" + phone + "\",\"name\":\""
                    + name + "\",\"code\":" + server.lastSmsCode(phone) + "}");
            uid = me.get("user_id").getAsLong();
            token = me.get("token").getAsString();
            // The socket is opened before the connect request authenticates it with the new token
            // and uid.
            connectBlocking();
            request("connect", "{\"token\":\"" + token + "\",\"user_id\":" + uid + "}");
        }

        /** Sends a request and waits for its answer's data; fails on an error code. */
        JsonObject request(String method, String data) throws Exception {
            JsonObject r = call(method, data);
            assertEquals(method + " answered " + r, 0, r.get("code").getAsInt());
            return r.getAsJsonObject("data");
        }

        /** Sends a request and waits for the whole answer. */
        JsonObject call(String method, String data) throws Exception {
            // Each call gets the next seq, which is how its answer is found among replies.
            String s = String.valueOf(++seq);
            send("{\"seq\":\"" + s + "\",\"method\":\"" + method + "\",\"type\":\"request\",\"guid\":\"" + uid + "\",\"data\":" + data + "}");
            // Polls every 10 ms for up to 10 s; on timeout replies.get returns null.
            long end = System.currentTimeMillis() + 10000;
            while (!replies.containsKey(s) && System.currentTimeMillis() < end) Thread.sleep(10);
            return replies.get(s);
        }

        boolean got(String method, String part) {
            // True if any push so far has this method and contains the part, such as a room code
            // or a JSON field.
            for (String p : pushes) if (p.contains("\"method\":\"" + method + "\"") && p.contains(part)) return true;
            return false;
        }

        @Override
        public void onMessage(String text) {
            JsonObject f = JsonParser.parseString(text).getAsJsonObject();
            // Frames of type "response" answer a call; every other frame counts as a push.
            if ("response".equals(f.get("type").getAsString())) replies.put(f.get("seq").getAsString(), f);
            else pushes.add(text);
        }

        @Override
        public void onOpen(ServerHandshake h) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception e) {
            // Errors are only printed; a test notices them through a missing reply or push.
            e.printStackTrace();
        }
    }
}
