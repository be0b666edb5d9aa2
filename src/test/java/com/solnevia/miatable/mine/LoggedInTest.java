/*
 * Gives Mine and File tab tests a logged-in start by walking the app's real sign-up flow. signUp
 * goes screen by screen: each step takes the activity the previous one started through next(...),
 * fills it in, and waits for the server or the next screen before going on. The session lives in
 * the process-wide SettingUtils singleton, so signUp clears it first. openProfile then goes from
 * the MainActivity that signUp returns to the profile screen.
 */
package com.solnevia.miatable.mine;

import android.content.Context;
import android.widget.EditText;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterNameActivity;
import com.solnevia.miatable.biz.account.ui.activity.SelectionUserTypeActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Mine and File tab tests start from MainActivity of a user who signed up through the app's own login screens. */
public abstract class LoggedInTest extends AppTest {

    /** ButterKnife re-enables clicks from a posted task, which is dropped with the looper at a test's end: run it. */
    @After
    public void settleClicks() {
        idle();
    }

    /** Signs up phone as name (phone + SMS code, name, "student") and returns the MainActivity it lands on. */
    protected static MainActivity signUp(String phone, String name) {
        SettingUtils.getInstance().reset();   // the process-wide settings outlive a test: start logged out
        // commit() writes synchronously, so the agreement flag is stored before the launcher
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The agreement box on the login screen is ticked before the code is requested; idle lets
        // that click settle first.
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        // Two things are awaited: the test server recorded a code for this phone (a value > 0),
        // and the login screen started the code screen.
        waitFor("the SMS code", () -> server.lastSmsCode(phone) > 0 && shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity code = next(login, LoginPhoneCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("the code check", () -> shadowOf(code).peekNextStartedActivity() != null);
        RegisterNameActivity reg = next(code, RegisterNameActivity.class);
        ((EditText) reg.findViewById(R.id.corp_name)).setText(name);
        reg.findViewById(R.id.submit).performClick();
        waitFor("the sign-up", () -> shadowOf(reg).peekNextStartedActivity() != null);
        SelectionUserTypeActivity type = next(reg, SelectionUserTypeActivity.class);
        type.findViewById(R.id.user_type_student).performClick();
        // Choosing "student" is the last step; the MainActivity it starts is returned to the
        // caller.
        return next(type, MainActivity.class);
    }

    /** Mine tab → the profile screen. */
    protected static ProfileActivity openProfile(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        // The tab switch is let finish before profile_layout is looked up and clicked.
        idle();
        main.findViewById(R.id.profile_layout).performClick();
        return next(main, ProfileActivity.class);
    }
}
