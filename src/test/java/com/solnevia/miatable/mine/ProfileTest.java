/*
 * Covers jobs on the user's own account from the profile screen, one freshly signed-up phone per
 * test. Most flows that need proof of the phone go through an SMS code: the test server's inbox
 * shows each sent code, and the test types the last one back in. Results are checked in three
 * places: the settings singleton (name, phone, whether the user is valid), the requests logged in
 * server.received, and the activities the screens start. typeCode is shared by the phone-change
 * and account-delete tests; it takes the inbox size before the request to recognise the new code.
 */
package com.solnevia.miatable.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.ChangePasswordActivty;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.utils.MD5Utils;
import com.solnevia.miatable.biz.account.ui.activity.MoreActivity;
import com.solnevia.miatable.biz.account.ui.activity.UserDelActivity;
import com.solnevia.miatable.biz.account.ui.activity.UserDelResultActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ChangePhoneActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine tab → profile: the jobs on the user's own account. */
public class ProfileTest extends LoggedInTest {

    /** J25: rename in the profile's dialog; the server keeps the new name and both screens show it. */
    @Test
    public void changeDisplayName() {
        MainActivity main = signUp("13800000025", "张三");
        ProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.rl_pro_fele_name).performClick();
        // The rename dialog is the latest dialog shown; its message_content field takes the new
        // name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message_content)).setText("李四");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The stored name changes only after the server accepted the update.
        waitFor("the new name", () -> "李四".equals(SettingUtils.getInstance().getKeyName()));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /api/passport/profile") && r.contains("李四")));
        assertEquals("李四", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        // main's user_name is the Mine tab header, so the new name must reach the screen below the
        // profile as well.
        assertEquals("李四", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
    }

    /** J30: log out after confirming; the stored session is gone and the launcher opens as the only screen. */
    @Test
    public void logOut() {
        ProfileActivity profile = openProfile(signUp("13800000030", "王五"));
        profile.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so it is read only once.
        Intent home = shadowOf(profile).getNextStartedActivity();
        assertEquals(HomeUnLoginActivity.class.getName(), home.getComponent().getClassName());
        // The clear-task bit is tested alone, since other flags may be set with it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SettingUtils.getInstance().isValideUser());
        assertTrue(profile.isFinishing());
    }

    /** J28: the code sent to the own phone opens the password screen; the server gets the new password as MD5. */
    @Test
    public void changePassword() {
        String phone = "13800000028";
        ProfileActivity profile = openProfile(signUp(phone, "赵六"));
        // The inbox size taken before the click lets the check below demand exactly one new SMS.
        int before = server.smsInbox(phone).size();
        profile.findViewById(R.id.rl_pro_fele_password).performClick();
        waitFor("the code screen", () -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(before + 1, server.smsInbox(phone).size());
        LoginPhoneCodeActivity code = next(profile, LoginPhoneCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("the code check", () -> shadowOf(code).peekNextStartedActivity() != null);
        ChangePasswordActivty change = next(code, ChangePasswordActivty.class);
        ((EditText) change.findViewById(R.id.login_pass)).setText("abcdefgh");   // letters only: refused here
        // A password of letters only is refused on the spot with a toast, and no request is sent.
        change.findViewById(R.id.password_ok_btn).performClick();
        assertEquals("密码需要包含字母和数字，且不少于8位", ShadowToast.getTextOfLatestToast());
        // Idle lets clicks be re-enabled before the second try.
        idle();
        ((EditText) change.findViewById(R.id.login_pass)).setText("abc12345");
        change.findViewById(R.id.password_ok_btn).performClick();
        waitFor("the launcher", () -> shadowOf(change).peekNextStartedActivity() != null);
        HomeUnLoginActivity home = next(change, HomeUnLoginActivity.class);
        // The launcher is opened with act = 1; 0 would mean the extra is missing.
        assertEquals(1, home.getIntent().getIntExtra("act", 0));
        assertFalse(SettingUtils.getInstance().isValideUser());
        Object[] sent = server.received.stream().filter(r -> r.startsWith("PUT /api/passport/profile/changepassword")).toArray();
        // The letters-only password never reached the server, so only one change request is in the
        // log.
        assertEquals(1, sent.length);   // only the valid password went out, as MD5
        assertTrue(sent[0].toString().contains(MD5Utils.getMD5Str("abc12345")));
    }

    /** Types the code just sent to phone into the screen's code box. */
    private static void typeCode(ChangePhoneActivity screen, String phone, int sentBefore) {
        // Waits for the inbox to grow past sentBefore and for the code box to show, then types the
        // newest code. For example: the old number already holds 1 SMS from sign-up, so sentBefore
        // is 1; the new number starts with 0.
        waitFor("the code box", () -> server.smsInbox(phone).size() > sentBefore && screen.findViewById(R.id.et_pwd).isShown());
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
    }

    /** J27: verify the current phone, then a new one; the account moves to the new number. */
    @Test
    public void changePhone() {
        String old = "13800000027", neu = "13900000027";
        ProfileActivity profile = openProfile(signUp(old, "孙七"));
        profile.findViewById(R.id.rl_pro_fele_phone).performClick();
        ChangePhoneActivity change = next(profile, ChangePhoneActivity.class);
        assertEquals(old, ((EditText) change.findViewById(R.id.et_phone)).getText().toString());
        change.findViewById(R.id.phone_send_code_btn).performClick();
        typeCode(change, old, 1);
        // The phone field becomes editable only once the current number has been verified.
        waitFor("the new phone step", () -> change.findViewById(R.id.et_phone).isEnabled());
        ((EditText) change.findViewById(R.id.et_phone)).setText(neu);
        // Idle lets clicks be re-enabled before the code for the new number is requested.
        idle();
        change.findViewById(R.id.phone_send_code_btn).performClick();
        typeCode(change, neu, 0);
        waitFor("the screen to close", change::isFinishing);
        assertEquals(neu, SettingUtils.getInstance().getKeyPhone());
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /api/account/phone") && r.contains(neu)));
    }

    /** J31: profile → more → delete → code to the own phone; the account is gone and the result screen names it. */
    @Test
    public void deleteAccount() {
        String phone = "13800000031";
        ProfileActivity profile = openProfile(signUp(phone, "周八"));
        profile.findViewById(R.id.rl_user_more).performClick();
        MoreActivity more = next(profile, MoreActivity.class);
        more.findViewById(R.id.rl_user_del).performClick();
        UserDelActivity del = next(more, UserDelActivity.class);
        del.findViewById(R.id.tv_del).performClick();
        ChangePhoneActivity verify = next(del, ChangePhoneActivity.class);
        verify.findViewById(R.id.phone_send_code_btn).performClick();
        typeCode(verify, phone, 1);
        waitFor("the result", verify::isFinishing);
        // Two activities are started when the account is deleted, in no order the test relies on;
        // each is picked by its class name.
        Intent a = shadowOf(verify).getNextStartedActivity(), b = shadowOf(verify).getNextStartedActivity();
        Intent home = a.getComponent().getClassName().equals(HomeUnLoginActivity.class.getName()) ? a : b;
        assertEquals(HomeUnLoginActivity.class.getName(), home.getComponent().getClassName());
        // The result screen is built from the other intent, so it gets the extras that name the
        // deleted phone.
        UserDelResultActivity result = Robolectric.buildActivity(UserDelResultActivity.class, home == a ? b : a).setup().get();
        assertTrue(((TextView) result.findViewById(R.id.tv_desc)).getText().toString().contains(phone));
        assertFalse(SettingUtils.getInstance().isValideUser());
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/del")));
    }
}
