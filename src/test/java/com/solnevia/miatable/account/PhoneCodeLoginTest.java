/*
 * Drives a phone-and-SMS-code login for a Hong Kong number that the server already knows, walking
 * launcher, phone login, region picker, password screen, code screen and main screen in that
 * order. The region chosen in the picker is checked three times: it must carry over to the
 * password screen, it must survive switching to email and back, and it must reach both the code
 * request (as `region=852`) and the login body. The test matches recorded requests in
 * `server.received` as strings. It reads the SMS code back with `server.lastSmsCode`, so the code
 * screen can be filled in without a real message.
 */
package com.solnevia.miatable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneAndPassActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.jcontactlib.ui.QuHaoActivity;

import org.junit.Test;

/** J02: log in with phone + SMS code, the country code picked in the region picker. */
public class PhoneCodeLoginTest extends AccountTestBase {

    @Test
    public void phoneAndSmsCodeLogsIn() {
        // Registers the phone first, so the code request is the login kind (`type=1`) and the
        // login ends on MainActivity, not on a registration screen.
        register("85261234567", "Lee", "");
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);

        // Before any pick, the region label shows the default `+86`.
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_forget_start)).getText().toString());
        login.findViewById(R.id.tv_forget_start).performClick();
        QuHaoActivity picker = next(login, QuHaoActivity.class);
        ListView list = picker.findViewById(R.id.lvList);
        // The region list fills in the background, so the search text is typed only once the
        // adapter has rows.
        waitFor("regions", () -> list.getAdapter().getCount() > 0);
        ((EditText) picker.findViewById(R.id.code_ed)).setText("香港");
        list.performItemClick(null, 1, 1);   // 0 is the section header
        // Lets the picker finish and hand its result back, so the login screen's label has been
        // updated before it is read.
        idle();
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_forget_start)).getText().toString());
        login.findViewById(R.id.use_pass_login).performClick();   // the password screen keeps the region
        LoginPhoneAndPassActivity pass = next(login, LoginPhoneAndPassActivity.class);
        TextView region = pass.findViewById(R.id.tv_drop_phone_title);
        assertEquals("+852", region.getText().toString());
        pass.findViewById(R.id.forget_email_btn).performClick();   // 邮箱登录, then back to the phone
        idle();
        pass.findViewById(R.id.forget_email_btn).performClick();
        idle();
        // This check trims the label before comparing, unlike the first one, so surrounding
        // whitespace after the toggle does not fail it.
        assertEquals("+852", region.getText().toString().trim());

        ((EditText) login.findViewById(R.id.login_phone)).setText("85261234567");
        // Ticks the user agreement before asking for a code, as every login path in these tests
        // does.
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        // The code screen opens only after the code request returns, so the test waits until the
        // login screen has started an activity.
        waitFor("code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity codeScreen = next(login, LoginPhoneCodeActivity.class);
        // `type=1` marks a login code, and the region is sent as bare digits with no plus sign.
        assertTrue(server.received.stream().anyMatch(r -> r.contains("/api/account/pauth") && r.contains("type=1") && r.contains("region=852")));

        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode("85261234567")));
        // Typing the code is enough to start the login; no button is tapped.
        waitFor("login", () -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        next(codeScreen, MainActivity.class);
        // The login body carries the region as the JSON string "852".
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/login") && r.contains("\"region\":\"852\"")));
        // The name saved locally is the one given at registration, which proves the login resolved
        // to the existing account.
        assertEquals("Lee", SettingUtils.getInstance().getKeyName());
        assertTrue(SettingUtils.getInstance().isValideUser());
    }
}
