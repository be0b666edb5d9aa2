/*
 * Serves as the base for the Home and History tests. Before and after each test it resets the
 * app's static singletons and flags, and it marks the user agreement as accepted. register drives
 * the real launcher, login, code, name and role screens, taking each started intent with next and
 * waiting on the server between steps; main then waits for the socket and the enterprise list. The
 * finders look only at VISIBLE views, the newest showing dialog and the newest logged request, so
 * a test sees current state rather than leftovers.
 */
package com.solnevia.miatable.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterNameActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.miatable.biz.account.ui.activity.SelectionUserTypeActivity;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.file.utils.FileManagerControl;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DialogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home and History jobs: a user registered through the app's own screens, starting from MainActivity.
 * A tall screen keeps the list rows below the Home header laid out.
 */
@Config(qualifiers = "h1600dp")
public abstract class HomeAppTest extends AppTest {

    /**
     * Robolectric keeps one class loader for every test, so the app's singletons (session, socket,
     * config, shared dialogs, meeting flags) would carry one test's login into the next: drop them.
     */
    @Before
    public void freshSingletons() throws Exception {
        // The same reset also runs after every test. Running it first as well clears state left by
        // a test from another class, before the three start-up steps build new instances.
        dropSingletons();
        // 与 MiaApplication.onCreate 相同的三步
        SettingUtils.getInstance().init(RuntimeEnvironment.getApplication());
        WebSocketUtils.getInstance();
        NetStateChangeReceiver.getInstance();
    }

    @After
    public void dropSingletons() throws Exception {
        // The private static field is read by reflection, so the old socket can be closed before
        // the field is set to null.
        Field ws = WebSocketUtils.class.getDeclaredField("mWebSocket");
        ws.setAccessible(true);
        if (ws.get(null) != null) {
            try {
                ((WebSocketUtils) ws.get(null)).closeConnect();
            } catch (RuntimeException ignored) {
                // 旧应用已不在
            }
        }
        for (Class<?> c : new Class<?>[] {WebSocketUtils.class, SettingUtils.class, NetStateChangeReceiver.class,
                ConfigUtil.class, DialogUtils.class, MainActivity.class, TRTCPersonManagerControl.class,
                BoardManagerControl.class, TimUtils.class, FileManagerControl.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final reference fields are reset: finals cannot be set, and
                // primitive and String fields are left as they are.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                        && f.getType() != String.class) {
                    f.setAccessible(true);
                    Object single = f.get(null);
                    // When the field holds an instance of its own class, that instance's
                    // non-static Timer fields are cancelled first, so their tasks stop once the
                    // instance is dropped.
                    if (single != null && f.getType() == c) {
                        for (Field t : c.getDeclaredFields()) {
                            if (t.getType() == java.util.Timer.class && !Modifier.isStatic(t.getModifiers())) {
                                t.setAccessible(true);
                                if (t.get(single) != null) ((java.util.Timer) t.get(single)).cancel();
                            }
                        }
                    }
                    // Every field that qualifies is set to null, whether or not it held a
                    // singleton.
                    f.set(null, null);
                }
            }
        }
        // Contents is not in the list above, so its meeting flags are reset here one by one.
        Contents.IS_IN_ROOM_MEETING = false;
        Contents.forceRefreshMeeting = false;
        Contents.forceRefreshRecord = false;
        JoinMeetActivity.clearEnrollInfo();
    }

    @Before
    public void agreementAccepted() {
        // commit writes synchronously, so the flag is stored before any screen of the test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
    }

    /**
     * Launcher → login → SMS code → name → role. With corp != null the user creates that enterprise
     * (user_type_one); otherwise joins as a student. Ends on MainActivity with the socket connected.
     */
    protected static MainActivity register(String phone, String name, String corp) {
        // setup takes the launcher through create, start and resume.
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The agreement toggle is clicked before the code is requested, and idle lets it take
        // effect.
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        waitFor("SMS code", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity code = next(login, LoginPhoneCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("code validated", () -> shadowOf(code).peekNextStartedActivity() != null);
        RegisterNameActivity nameScreen = next(code, RegisterNameActivity.class);
        ((EditText) nameScreen.findViewById(R.id.corp_name)).setText(name);
        nameScreen.findViewById(R.id.submit).performClick();
        waitFor("registered", () -> shadowOf(nameScreen).peekNextStartedActivity() != null);
        SelectionUserTypeActivity role = next(nameScreen, SelectionUserTypeActivity.class);
        if (corp == null) {
            role.findViewById(R.id.user_type_student).performClick();
            return main(role);
        }
        role.findViewById(R.id.user_type_one).performClick();
        RegisterWorkstationActivity station = next(role, RegisterWorkstationActivity.class);
        ((EditText) station.findViewById(R.id.corp_name)).setText(corp);
        ((EditText) station.findViewById(R.id.corp_abbreviation_name)).setText(corp.substring(0, 2));
        ((Spinner) station.findViewById(R.id.spinner_job)).setSelection(1);
        // The idle lets the spinner selection at index 1 be handled before submit.
        idle();
        station.findViewById(R.id.submit).performClick();
        // Either MainActivity starts straight away, or a dialog with btn_confirm comes first; that
        // dialog is confirmed, and then MainActivity is taken.
        waitFor("enterprise created", () -> shadowOf(station).peekNextStartedActivity() != null || dialogWith(R.id.btn_confirm) != null);
        if (shadowOf(station).peekNextStartedActivity() == null) confirm();   // 计费时的“创建成功”
        return main(station);
    }

    private static MainActivity main(Activity from) {
        MainActivity main = next(from, MainActivity.class);
        // Both conditions are needed: tests use getmCorpList().get(0), and the socket delivers
        // pushed events such as notices.
        waitFor("socket connected, enterprises loaded", () -> WebSocketUtils.getInstance().isConnected() && main.getmCorpList() != null);
        idle();
        return main;
    }

    /** The latest showing dialog that holds a view with this id, or null. */
    protected static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the last shown dialog backwards, so the newest showing dialog wins
        // over older ones that also have the id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** Clicks the confirm button of the TipDialog on top. */
    protected static void confirm() {
        Dialog d = dialogWith(R.id.btn_confirm);
        // The assertion fails with a message when no showing dialog has a confirm button, instead
        // of a NullPointerException.
        assertTrue("a dialog is showing", d != null);
        d.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** Whether a visible TextView under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        return textView(root, text) != null;
    }

    /** The visible TextView under root showing exactly this text, or null. */
    protected static TextView textView(View root, String text) {
        // Visibility is checked at every node, so any view that is not VISIBLE hides its whole
        // subtree. The text must match exactly, through toString.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Long-presses the list row (its R.id.main_layout) that shows this text, and returns the popup's view. */
    protected static View longPressRow(Activity a, String text) {
        // The text must be on screen inside a main_layout; otherwise the climb ends in an
        // exception.
        View v = textView(a.getWindow().getDecorView(), text);
        while (v.getId() != R.id.main_layout) v = (View) v.getParent();
        v.performLongClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Waits until the server has received a request starting with what, and returns the latest such. */
    protected static String request(String what) {
        // An empty part is contained in every string, so any request with this prefix matches.
        return request(what, "");
    }

    /** Waits until the server has received a request starting with what and containing part. */
    protected static String request(String what, String part) {
        // find runs once more after the wait, so the newest matching request is returned.
        waitFor(what + " " + part, () -> find(what, part) != null);
        return find(what, part);
    }

    private static String find(String what, String part) {
        // The scan goes from the end, so the latest match wins. For example, after record calls
        // with page=1 and then role=host, a search for GET /api/conference/record returns the
        // role=host line.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            String r = server.received.get(i);
            if (r.startsWith(what) && r.contains(part)) return r;
        }
        return null;
    }
}
