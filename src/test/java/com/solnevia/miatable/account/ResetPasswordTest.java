/*
 * Resets a forgotten password from the password-login screen. An empty phone is refused with a
 * toast. A filled one gets a reset code (`type=2`), and the code screen hands over to the
 * change-password screen. There, a letters-only password is refused without leaving the screen. A
 * password with letters and digits is sent hashed, together with the SMS code, and the app returns
 * to the launcher with a notice to log in again. The code is read once and kept, because the
 * change request must carry that same number.
 */
package com.solnevia.miatable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.ChangePasswordActivty;
import com.solnevia.miatable.biz.account.ui.activity.ForgetPassWordActivity;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneAndPassActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J06: a forgotten password is replaced after an SMS code; the new one must mix letters and digits. */
public class ResetPasswordTest extends AccountTestBase {

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        // Registers the phone with an old password, so a reset applies to an existing account.
        register("13900000003", "Qian", "old12345");
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        login.findViewById(R.id.use_pass_login).performClick();
        LoginPhoneAndPassActivity passScreen = next(login, LoginPhoneAndPassActivity.class);
        passScreen.findViewById(R.id.forget_pass_btn).performClick();
        ForgetPassWordActivity forget = next(passScreen, ForgetPassWordActivity.class);
        forget.findViewById(R.id.phone_send_code).performClick();   // no number: no email code either
        idle();
        // With the phone empty, tapping send only raises the "enter your phone number" toast, and
        // no request is made.
        assertEquals("请输入您的电话号码", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.login_phone)).setText("13900000003");
        forget.findViewById(R.id.phone_send_code).performClick();
        waitFor("code screen", () -> shadowOf(forget).peekNextStartedActivity() != null);
        // `type=2` is the reset-code kind, as opposed to 1 for login and 0 for register.
        assertTrue(server.received.stream().anyMatch(r -> r.contains("/api/account/pauth") && r.contains("type=2")));
        LoginPhoneCodeActivity codeScreen = next(forget, LoginPhoneCodeActivity.class);
        // Kept as an int so the check below can find it as a bare JSON number, `"code":<digits>`.
        int code = server.lastSmsCode("13900000003");
        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(code));
        // After a reset code, the code screen opens the change-password screen instead of logging
        // in.
        ChangePasswordActivty change = next(codeScreen, ChangePasswordActivty.class);

        EditText pass = change.findViewById(R.id.login_pass);
        pass.setText("onlyletters");
        change.findViewById(R.id.password_ok_btn).performClick();
        idle();
        // The toast states the rule: letters and digits, at least 8 characters. "onlyletters" has
        // no digit.
        assertEquals("密码需要包含字母和数字，且不少于8位", ShadowToast.getTextOfLatestToast());
        // A refused password starts no screen, so the user stays on the change screen.
        assertNull(shadowOf(change).peekNextStartedActivity());

        pass.setText("new 2024pass");   // the space is dropped as it is typed
        change.findViewById(R.id.password_ok_btn).performClick();
        waitFor("change", () -> shadowOf(change).peekNextStartedActivity() != null);
        // The PUT body holds the SMS code as a number and the MD5 of "new2024pass", the text left
        // once the space is dropped.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /api/passport/profile/changepassword")
                && r.contains("\"code\":" + code) && r.contains(MD5Utils.getMD5Str("new2024pass"))));
        // A successful change logs the user out to the launcher screen.
        next(change, HomeUnLoginActivity.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The dialog on the launcher tells the user the password was changed and to log in again.
        assertEquals("已修改密码，请重新登录。", ((TextView) notice.findViewById(R.id.message_content)).getText().toString());
    }
}
