/*
 * J04 tests. Each test first registers an account through AccountTestBase.register. It reaches the
 * password screen from the phone login screen with the agreement ticked, then submits passwords.
 * The tests check the login request the server recorded (an MD5 password, or an email field), what
 * SettingUtils stored, and that MainActivity starts. The phone test also shows that a wrong
 * password only produces a toast and starts nothing.
 */
package com.solnevia.miatable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneAndPassActivity;
import com.solnevia.miatable.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J04: log in with a password, by phone or (after switching mode) by email. */
public class PasswordLoginTest extends AccountTestBase {

    /**
     * The number typed on the phone login screen is handed to the password screen, as the first
     * test checks. The agreement box is ticked before the screen is returned.
     */
    private LoginPhoneAndPassActivity passwordScreen(String phone) {
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.use_pass_login).performClick();
        LoginPhoneAndPassActivity screen = next(login, LoginPhoneAndPassActivity.class);
        screen.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        return screen;
    }

    /**
     * idle lets the click's handler run, but the server's answer may come later, so callers still
     * wait.
     */
    private void submit(LoginPhoneAndPassActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.login_pass)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        idle();
    }

    @Test
    public void phoneAndPasswordLogsInAfterAWrongTry() {
        register("13900000002", "Zhao", "abc12345");
        LoginPhoneAndPassActivity screen = passwordScreen("13900000002");
        assertEquals("13900000002", ((EditText) screen.findViewById(R.id.phone)).getText().toString());

        submit(screen, "abc99999");
        // The refusal is a toast with this exact text, and no screen may have been started.
        waitFor("refusal", () -> "用户密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);

        submit(screen, "abc12345");
        waitFor("login", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // server.received holds the text of each request; the login must carry the MD5 of the
        // plain password, the same form register stored.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/login")
                && r.contains("\"password\":\"" + MD5Utils.getMD5Str("abc12345") + "\"")));
        // The account name given at registration must be stored in SettingUtils after login.
        assertEquals("Zhao", SettingUtils.getInstance().getKeyName());
        next(screen, MainActivity.class);
    }

    @Test
    public void emailModeLogsInWithEmailAndPassword() {
        register("sun@example.com", "Sun", "pass1234");
        // An empty phone is passed; forget_email_btn switches the screen to email mode, after
        // which the same phone field takes the email address.
        LoginPhoneAndPassActivity screen = passwordScreen("");
        screen.findViewById(R.id.forget_email_btn).performClick();
        idle();
        ((EditText) screen.findViewById(R.id.phone)).setText("sun@example.com");
        submit(screen, "pass1234");
        waitFor("login", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // In email mode the login body must carry the address in an "email" field.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/login")
                && r.contains("\"email\":\"sun@example.com\"")));
        assertTrue(SettingUtils.getInstance().isValideUser());
        next(screen, MainActivity.class);
    }
}
