/*
 * Base for join tests. Before each test it clears the in-meeting flag, records every activity's
 * lifecycle, accepts the agreement and grants the phone-state permission. After each test it tears
 * down every screen that is still open. The alive map is shared state: the lifecycle callback
 * fills it and quitApp drains it. Helpers start the launcher, open the join screen and tap join,
 * or log in by phone and SMS code, each returning the screen it lands on.
 */
package com.solnevia.miatable.join;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.utils.Contents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Join tests: the agreement accepted and the phone-state permission granted (asked before a meeting opens). */
abstract class JoinTest extends AppTest {
    /** Screens created and not destroyed -> resumed */
    private final Map<Activity, Boolean> alive = new LinkedHashMap<>();

    /** Each test is a fresh start of the app: in no meeting. */
    @Before
    public void freshStart() {
        // The flag is static, so it is reset here instead of carrying over between tests.
        Contents.IS_IN_ROOM_MEETING = false;
        // The map keeps creation order; a value is true only between resume and pause, and a
        // destroyed screen leaves the map.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { alive.put(a, false); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { alive.put(a, true); }
            @Override public void onActivityPaused(Activity a) { alive.put(a, false); }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { alive.remove(a); }
        });
        Context app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the agreement is in place before any screen reads it.
        app.getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Screens still open at a test's end are closed, as when the app quits: else they answer the next test's socket. */
    @After
    public void quitApp() {
        // The keys are copied, because destroying a screen removes it from the map during the
        // loop. The copy is reversed so the newest screens close first; each is paused only if
        // resumed, then stopped and destroyed.
        List<Activity> open = new ArrayList<>(alive.keySet());
        Collections.reverse(open);
        for (Activity a : open) {
            Instrumentation i = InstrumentationRegistry.getInstrumentation();
            if (alive.get(a)) i.callActivityOnPause(a);
            i.callActivityOnStop(a);
            i.callActivityOnDestroy(a);
        }
        // Runs the main-looper work that the teardown posted.
        idle();
    }

    /** Whether the server received a request that matches (the list grows on the server's threads). */
    static boolean received(Predicate<String> request) {
        return server.received.stream().anyMatch(request);
    }

    static HomeUnLoginActivity launcher() {
        // setup takes the launcher through create, start and resume.
        return Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
    }

    /** Join screen opened from the given button, name and code typed, join tapped. */
    static JoinMeetActivity typeCode(Activity from, int joinButton, String nick, String code) throws InterruptedException {
        from.findViewById(joinButton).performClick();
        JoinMeetActivity join = next(from, JoinMeetActivity.class);
        if (nick != null) ((EditText) join.findViewById(R.id.meet_nick)).setText(nick);
        ((EditText) join.findViewById(R.id.room_code)).setText(code);
        Thread.sleep(1200);   // the join button ignores a tap within 1.2 s of the last one (isFastDoubleClick)
        // Checks the button label, so the tap lands on the join action.
        assertEquals("加入会议", ((TextView) join.findViewById(R.id.phone_send_code)).getText().toString());
        join.findViewById(R.id.phone_send_code).performClick();
        return join;
    }

    /** Logs in with phone + SMS code from the launcher's login button. */
    static MainActivity logIn(String phone) {
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        // The agreement box is ticked before a code can be sent.
        login.findViewById(R.id.iv_user_agreement).performClick();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // Lets the typed phone be handled before the send tap.
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        waitFor("the code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity codeScreen = next(login, LoginPhoneCodeActivity.class);
        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("the main screen", () -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        return next(codeScreen, MainActivity.class);
    }
}
