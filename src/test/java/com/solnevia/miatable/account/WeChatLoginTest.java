/*
 * Signs in with WeChat twice for a phone that is already registered. The first time, the WeChat
 * account is unknown, so the app asks to bind a phone. Because that phone is registered, the bind
 * falls back to a login code, and the login body carries the WeChat access token, which links the
 * two accounts and stores the union id. After clearing the local session and opening a fresh login
 * screen, the same WeChat sign-in goes straight to MainActivity under the registered name. The
 * `weChat` helper is shared by both passes and only waits for the next screen, whichever it is.
 */
package com.solnevia.miatable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.BindPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J05: a WeChat sign-in unknown to the server binds a phone first; afterwards WeChat alone logs in. */
public class WeChatLoginTest extends AccountTestBase {

    /**
     * Ticks the agreement, taps WeChat and waits for any started screen; the caller decides what
     * that screen must be, BindPhoneActivity or MainActivity.
     */
    private static void weChat(LoginPhoneActivity login) {
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.login_wechat_btn).performClick();
        waitFor("passport", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void newWeChatUserBindsPhoneThenWeChatLogsIn() {
        // Registers the phone with no password, so the bind step finds an existing account.
        register("13900000004", "Sun", "");
        HomeUnLoginActivity home = launcher();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        weChat(login);
        // On the first sign-in the server does not know the WeChat account, so the app asks for a
        // phone to bind.
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);

        ((EditText) bind.findViewById(R.id.login_phone)).setText("13900000004");
        bind.findViewById(R.id.phone_send_code).performClick();
        // the phone is registered already (3004), so the code is asked for again as a login code
        waitFor("code screen", () -> shadowOf(bind).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity codeScreen = next(bind, LoginPhoneCodeActivity.class);
        ((EditText) codeScreen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode("13900000004")));
        waitFor("login", () -> shadowOf(codeScreen).peekNextStartedActivity() != null);
        // The login made after binding sends the WeChat access token, which is what links the
        // WeChat account to this phone.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/login")
                && r.contains("\"access_token\":\"stand-in-wx-access-token\"")));
        // The union id from the WeChat sign-in is saved locally once the login succeeds.
        assertEquals("stand-in-wx-unionid", SettingUtils.getInstance().getKeyUnionId());
        next(codeScreen, MainActivity.class);

        // signed out, back on the login screen: WeChat now logs straight in
        SettingUtils.getInstance().reset();
        // Builds the login screen directly rather than going through the launcher, since only the
        // WeChat path is under test here.
        LoginPhoneActivity again = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        weChat(again);
        next(again, MainActivity.class);
        // The name comes from the original registration, so the second WeChat sign-in resolved to
        // the same account.
        assertEquals("Sun", SettingUtils.getInstance().getKeyName());
    }
}
