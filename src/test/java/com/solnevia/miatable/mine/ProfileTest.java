package com.solnevia.miatable.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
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
}
