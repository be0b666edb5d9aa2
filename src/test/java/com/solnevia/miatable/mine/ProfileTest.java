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
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Mine tab → profile: the jobs on the user's own account. */
public class ProfileTest extends LoggedInTest {

    private ProfileActivity openProfile(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.profile_layout).performClick();
        return next(main, ProfileActivity.class);
    }

    /** J25: rename in the profile's dialog; the server keeps the new name and both screens show it. */
    @Test
    public void changeDisplayName() {
        MainActivity main = signUp("13800000025", "张三");
        ProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.rl_pro_fele_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message_content)).setText("李四");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor("the new name", () -> "李四".equals(SettingUtils.getInstance().getKeyName()));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /api/passport/profile") && r.contains("李四")));
        assertEquals("李四", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        assertEquals("李四", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
    }

    /** J30: log out after confirming; the stored session is gone and the launcher opens as the only screen. */
    @Test
    public void logOut() {
        ProfileActivity profile = openProfile(signUp("13800000030", "王五"));
        profile.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent home = shadowOf(profile).getNextStartedActivity();
        assertEquals(HomeUnLoginActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SettingUtils.getInstance().isValideUser());
        assertTrue(profile.isFinishing());
    }

    /** J28: the code sent to the own phone opens the password screen; the server gets the new password as MD5. */
    @Test
    public void changePassword() {
        String phone = "13800000028";
        ProfileActivity profile = openProfile(signUp(phone, "赵六"));
        int before = server.smsInbox(phone).size();
        profile.findViewById(R.id.rl_pro_fele_password).performClick();
        waitFor("the code screen", () -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(before + 1, server.smsInbox(phone).size());
        LoginPhoneCodeActivity code = next(profile, LoginPhoneCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("the code check", () -> shadowOf(code).peekNextStartedActivity() != null);
        ChangePasswordActivty change = next(code, ChangePasswordActivty.class);
        ((EditText) change.findViewById(R.id.login_pass)).setText("abc12345");
        change.findViewById(R.id.password_ok_btn).performClick();
        waitFor("the launcher", () -> shadowOf(change).peekNextStartedActivity() != null);
        HomeUnLoginActivity home = next(change, HomeUnLoginActivity.class);
        assertEquals(1, home.getIntent().getIntExtra("act", 0));
        assertFalse(SettingUtils.getInstance().isValideUser());
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /api/passport/profile/changepassword")
                && r.contains(MD5Utils.getMD5Str("abc12345"))));
    }
}
