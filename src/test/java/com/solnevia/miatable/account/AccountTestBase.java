/*
 * Helpers shared by the account tests. launcher opens the launcher with the agreement flag already
 * stored. register creates a phone or email account on the server over plain HTTP, outside the
 * app. loggedIn walks the app's phone and SMS-code login screens and ends on MainActivity.
 * register and loggedIn use AppTest's server for its address and SMS codes, so they work only
 * after startServer has run.
 */
package com.solnevia.miatable.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.utils.MD5Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account tests. */
abstract class AccountTestBase extends AppTest {

    /** The launcher with the agreement already accepted on an earlier start. */
    static HomeUnLoginActivity launcher() {
        // commit writes synchronously, so the flag is stored before the launcher is built; without
        // it the agreement dialog appears, as AgreementAndAboutTest shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
        return Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
    }

    /** An account (phone or email) that exists on the server before the test, registered from another device. */
    static void register(String phone, String name, String password) {
        String base = "http://" + server.address() + "/api/account/";
        try {
            // An "@" selects the email route, which sends an email verification request instead of
            // pauth; both send ver=1. The same register body follows, with the address in the
            // phone field.
            if (phone.contains("@")) {
                post(base + "email", "{\"email\":\"" + phone + "\",\"type\":0,\"ver\":1}");
            } else {
                HTTP.newCall(new Request.Builder().url(base + "pauth?region=86&type=0&ver=1&phone=" + phone).build()).execute().close();
            }
            // The code is inserted unquoted as a JSON number. The password is sent as the MD5 of
            // the plain text, the same form PasswordLoginTest expects the app to send at login.
            post(base + "register", "{\"region\":\"86\",\"phone\":\"" + phone + "\",\"name\":\"" + name + "\",\"code\":"
                    + server.lastSmsCode(phone) + ",\"password\":\"" + MD5Utils.getMD5Str(password) + "\",\"picture_id\":-1}");
        } catch (IOException e) {
            // Wrapped as unchecked so the tests that call register need not declare IOException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Declared after the methods that use it, which is fine: a static field is set when the class
     * initialises, before any static method runs.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private static void post(String url, String json) throws IOException {
        HTTP.newCall(new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), json)).build())
                .execute().close();
    }

    /** A registered user logged in by phone + SMS code, as the app does it: the main screen. */
    static MainActivity loggedIn(String phone, String name) {
        // The password is empty because this login uses the SMS code instead.
        register(phone, name, "");
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The agreement box must be ticked before sending the code; idle lets the click's effects
        // run.
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        // The code screen starts only after the server answers on another thread, so this waits.
        // peek leaves the intent in place so next can still take it.
        waitFor("code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity codeScreen = next(login, LoginPhoneCodeActivity.class);
        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("login", () -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        return next(codeScreen, MainActivity.class);
    }
}
