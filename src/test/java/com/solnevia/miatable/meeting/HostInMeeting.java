/*
 * Base for meeting tests. It logs the host in through the app's own phone and SMS-code screens,
 * creates a room over HTTP with the token that login stored, and enters it through
 * `JoinMeetActivity`. The meeting screen's controller is kept so that `@After` can destroy it.
 * Tests call `hostJoins` (or `hostLogsIn` and then `joinsOwnMeeting`), bring others in with
 * `memberJoins`, and act through `tap`, `clickInPopup`, `clickInDialog`, `openChat` and `chatRow`.
 * `roomCode` is set only by `joinsOwnMeeting`, so `memberJoins` and `imSays` must come after it.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.tencent.imsdk.ImRelay;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A registered host logs in through the app's phone + SMS screens and joins a meeting of theirs through JoinMeetActivity. */
abstract class HostInMeeting extends AppTest {
    /**
     * Code of the room made by the last `joinsOwnMeeting`; null until that runs.
     */
    protected String roomCode;
    private ActivityController<NewTRTCMainActivity> screen;

    /**
     * Each test class has its own stand-in server, but the app's singletons outlive Robolectric's application:
     * a session left by an earlier class is logged out first, as on a fresh install.
     */
    @Before
    public void loggedOut() {
        SettingUtils.getInstance().reset();
        // Both the stored settings and the socket connection belong to singletons, so the earlier
        // session is cleared from each.
        WebSocketUtils.getInstance().closeConnect();
    }

    /** A meeting screen still open at the end is closed by the system, which leaves the room (onDestroy). */
    @After
    public void closeMeetingScreen() {
        // The `isDestroyed` check keeps a screen that a test already destroyed from being driven
        // through destroy again. `idle` then runs whatever the teardown posted.
        if (screen != null && !screen.get().isDestroyed()) screen.pause().stop().destroy();
        idle();
    }

    /** The stand-in's HTTP API, as another client (a second member, or the web console that registers users) calls it. */
    protected static JsonObject http(String method, String path, String body, String token) throws Exception {
        // The token header is optional, and `body` null sends no body. Method and body must agree:
        // OkHttp rejects a body on GET and a missing one on POST. The reply must be a JSON object,
        // and try-with-resources closes the response.
        Request.Builder rb = new Request.Builder().url("http://" + server.address() + path);
        if (token != null) rb.header("token", token);
        rb.method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body));
        try (okhttp3.Response r = new OkHttpClient().newCall(rb.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** The host logs in with phone + SMS code, creates a meeting and joins it: the meeting screen, open. */
    protected NewTRTCMainActivity hostJoins(String phone) throws Exception {
        hostLogsIn(phone);
        return joinsOwnMeeting();
    }

    /** A registered host logs in with phone + SMS code; returns the home screen's intent. */
    protected Intent hostLogsIn(String phone) throws Exception {
        // `commit()` writes synchronously, so the stored flag is in place before
        // `LoginPhoneActivity` is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", 0).edit().putBoolean("agreed", true).commit();
        Member.register(server, phone, "主持人");
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The agreement box is ticked and the looper idled before the send-code click.
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        waitFor("the SMS code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity codeScreen = next(login, LoginPhoneCodeActivity.class);
        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("the login", () -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        // `getNextStartedActivity` consumes the intent, unlike `peek`. The home screen is not
        // built here, so the caller decides, as `FeedbackTest` does.
        Intent home = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The logged-in host creates a meeting and joins it with its code. */
    protected NewTRTCMainActivity joinsOwnMeeting() throws Exception {
        return joinsOwnMeeting(0);
    }

    /** The same, for a meeting of this enterprise of the host's (0: none). */
    protected NewTRTCMainActivity joinsOwnMeeting(long corpId) throws Exception {
        // The create call is authorised with the token stored by the login, so `hostLogsIn` must
        // have run. The title and the 60 duration are fixed; `corp_id` comes from the argument.
        String token = SettingUtils.getInstance().getKeyToken();
        JsonObject room = http("POST", "/api/conference/create/room", "{\"corp_id\":" + corpId + ",\"title\":\"周会\",\"duration\":60}", token);
        roomCode = room.get("room_code").getAsString();

        // Phone state, camera and microphone permissions are granted before the join screen is
        // built, as a user would have allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JoinMeetActivity join = Robolectric.buildActivity(JoinMeetActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.room_code)).setText(roomCode);
        ((EditText) join.findViewById(R.id.meet_nick)).setText("主持人");
        // On this screen the button with the id `phone_send_code` submits the code and nick. The
        // started intent must point at the meeting screen.
        join.findViewById(R.id.phone_send_code).performClick();
        waitFor("the meeting screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        Intent intent = shadowOf(join).getNextStartedActivity();
        assertEquals(NewTRTCMainActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is built into a real activity whose controller is kept in `screen`. The wait
        // needs both the TRTC room entry and the IM group membership, so tests start with media
        // and chat ready.
        screen = Robolectric.buildActivity(NewTRTCMainActivity.class, intent).setup();
        NewTRTCMainActivity meeting = screen.get();
        assertEquals(roomCode, meeting.getIntent().getStringExtra("ROOM_CODE"));
        waitFor("the meeting initialised", () -> TRTCPersonManagerControl.getInstance().isEnterRoom() && TimUtils.getInstance().isInGroup());
        return meeting;
    }

    /** A second registered user joins the same meeting from another device. */
    protected Member memberJoins(String phone, String name) throws Exception {
        // Registers, connects and joins with the display name. It returns the `Member` so the test
        // can read its pushes and must close it.
        Member m = Member.register(server, phone, name);
        m.connect();
        m.join(roomCode, name);
        return m;
    }

    /** The member says this in the meeting's group through IM, as a plain text message. */
    protected void imSays(ImRelay im, String words) {
        // The send request goes to the `Group` conversation whose peer is the room code, with a
        // single `Text` element holding the words.
        JsonObject send = new JsonObject(), text = new JsonObject();
        send.addProperty("op", "send");
        send.addProperty("conv", "Group");
        send.addProperty("peer", roomCode);
        text.addProperty("type", "Text");
        text.addProperty("text", words);
        send.add("elems", new JsonArray());
        send.getAsJsonArray("elems").add(text);
        im.request(send, null);
    }

    /** The host opens the chat: the message preview, then the chat dialog. */
    protected static TrtcChatDialog openChat(NewTRTCMainActivity meeting) throws InterruptedException {
        // The first tap opens the message preview and the second taps its `close_feedbook`
        // control. The chat dialog is then looked up under the tag "fragment"; the cast fails if
        // another fragment holds that tag.
        tap(meeting.findViewById(R.id.feedbook_open_tv));
        tap(meeting.findViewById(R.id.close_feedbook));
        return (TrtcChatDialog) meeting.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** The chat list's row showing this message, once laid out (a frame passes), or null. */
    protected static View chatRow(RecyclerView list, String message) {
        // 20 ms of main-looper time lets a pending layout run. Only attached children are scanned,
        // so a message scrolled off screen gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.message_txt);
            if (t != null && message.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** A user's tap on the meeting screen: it ignores taps less than 500 ms apart (Util.isFastDoubleClick). */
    protected static void tap(View v) throws InterruptedException {
        // The 550 ms sleep is real time, not looper time, so two back-to-back calls still land
        // more than 500 ms apart.
        Thread.sleep(550);
        v.performClick();
        idle();
    }

    /** Clicks this entry of the bubble menu on top. */
    protected static void clickInPopup(NewTRTCMainActivity meeting, String text) {
        ArrayList<View> found = new ArrayList<>();
        // `findViewsWithText` matches any view whose text contains the query, ignoring case, so
        // the list is narrowed to exact matches. The first exact match gets the click.
        shadowOf(meeting.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        assertTrue("no \"" + text + "\" in the menu", !found.isEmpty());
        found.get(0).performClick();
        idle();
    }

    /** Clicks the view showing exactly this text in the dialog on top (or the row holding it). */
    protected static void clickInDialog(String text) {
        // Reads only the most recently shown dialog, so a dialog opened earlier and still showing
        // underneath is not searched.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        assertTrue("no \"" + text + "\" in the dialog", !found.isEmpty());
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();   // a list item's text: its row takes the click
        v.performClick();
        idle();
    }
}
