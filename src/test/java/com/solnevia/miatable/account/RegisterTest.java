/*
 * Registers an unknown mainland phone from the launcher with an SMS code, then a name, then the
 * student role, ending on MainActivity. The code request is expected to fall back from a login
 * code to a register code (`type=0`). After the code is typed, the name screen opens. Its submit
 * sends a register request whose name has been trimmed and whose region is the default 86, and it
 * stores the name and phone locally. The role screen is opened only after that register step, and
 * tapping "student" leads to the main screen.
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
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterNameActivity;
import com.solnevia.miatable.biz.account.ui.activity.SelectionUserTypeActivity;

import org.junit.Test;

/** J03: an unknown phone gets a register code, then a name, then picks the student role. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void newPhoneRegistersWithNameAndPicksRole() {
        // No account is registered beforehand, so the server treats the phone as new.
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13900000001");
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        waitFor("code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // type 1 is refused for an unknown phone (3007), so the app asks again with type 0
        assertTrue(server.received.stream().anyMatch(r -> r.contains("/api/account/pauth") && r.contains("type=0")));
        LoginPhoneCodeActivity codeScreen = next(login, LoginPhoneCodeActivity.class);

        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode("13900000001")));
        // A valid register code opens the name screen, not MainActivity.
        waitFor("validate", () -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        RegisterNameActivity nameScreen = next(codeScreen, RegisterNameActivity.class);
        ((EditText) nameScreen.findViewById(R.id.corp_name)).setText("　Wang Fang ");
        // The typed name has a leading full-width space and a trailing ASCII space. The request
        // and the stored name both show "Wang Fang", so both kinds of space are trimmed.
        nameScreen.findViewById(R.id.submit).performClick();
        waitFor("register", () -> shadowOf(nameScreen).peekNextStartedActivity() != null);
        // No region was picked, so the request carries the default "86".
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/register")
                && r.contains("\"name\":\"Wang Fang\"") && r.contains("\"region\":\"86\"")));
        assertEquals("Wang Fang", SettingUtils.getInstance().getKeyName());
        // The phone is stored alongside the name once registration succeeds.
        assertEquals("13900000001", SettingUtils.getInstance().getKeyPhone());

        // The role choice comes after registration has been saved; picking "student" goes straight
        // to MainActivity.
        SelectionUserTypeActivity roles = next(nameScreen, SelectionUserTypeActivity.class);
        roles.findViewById(R.id.user_type_student).performClick();
        next(roles, MainActivity.class);
    }
}
