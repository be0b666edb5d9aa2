/*
 * Covers jobs on the Mine tab for freshly signed-up users, one account per test. Each test goes
 * from MainActivity into a screen, acts there, and checks the outcome in two places: on the device
 * (switches, stored settings, files) and in server.received, the test server's log of requests.
 * Uploads are recognised there by a PUT to /oss/ plus the matching API call that records the
 * result. Some screens are left through finish or their own finishing, and idle is run before the
 * next click so pending UI tasks settle.
 */
package com.solnevia.miatable.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import android.widget.Switch;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.biz.account.ui.activity.AboutActivity;
import com.solnevia.miatable.biz.account.ui.activity.UpLogActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ChangeHeadActivity;
import com.solnevia.miatable.biz.mine.ui.activity.MeetSettingActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.miatable.imageselector.ISListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Mine tab: avatar, meeting preferences, WeChat binding, diagnostic logs. */
public class MineTabTest extends LoggedInTest {

    /**
     * rl_meet_set is on the Mine tab, so the caller must have switched to that tab first.
     */
    private static MeetSettingActivity openMeetSettings(MainActivity main) {
        main.findViewById(R.id.rl_meet_set).performClick();
        return next(main, MeetSettingActivity.class);
    }

    /** J32: prompt tone, beauty and mirror switches are kept on the phone and show so when the screen opens again. */
    @Test
    public void meetingPreferences() {
        MainActivity main = signUp("13800000032", "吴九");
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        MeetSettingActivity settings = openMeetSettings(main);
        int[] ids = {R.id.sw_open_meet_medio, R.id.sw_open_meet_beauty, R.id.sw_open_meet_image};
        boolean[] before = new boolean[ids.length];
        // Each switch's starting state is recorded and then flipped by one click, so after
        // reopening every switch is expected to show the inverse.
        for (int i = 0; i < ids.length; i++) {
            before[i] = ((Switch) settings.findViewById(ids[i])).isChecked();
            settings.findViewById(ids[i]).performClick();
        }
        // The first screen is finished before a new one is opened; the check runs on the new
        // instance, so it reads stored values, not the old views' state.
        settings.finish();
        idle();
        MeetSettingActivity again = openMeetSettings(main);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(!before[i], ((Switch) again.findViewById(ids[i])).isChecked());
        }
    }

    /** J26: profile → avatar → a photo from the gallery goes to the object store and becomes the avatar. */
    @Test
    public void changeAvatar() throws Exception {
        MainActivity main = signUp("13800000026", "郑十");
        ProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.rl_pro_fele_title).performClick();
        ChangeHeadActivity head = next(profile, ChangeHeadActivity.class);
        // The storage grant is in place before the picker is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        head.findViewById(R.id.change_head_pick).performClick();
        // The picker's intent is kept so the result below is delivered as its answer.
        Intent picker = next(head, ISListActivity.class).getIntent();
        // The 4-byte file is matched by size in the object-store PUT, which the server log records
        // as "(4 bytes)".
        File photo = new File(head.getCacheDir(), "crop_1.jpg");   // what the picker's 1:1 crop hands back
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> result = new ArrayList<>();
        result.add(photo.getPath());
        shadowOf(head).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        // The stored avatar changes to an /oss/ URL only after the upload and the profile update.
        waitFor("the new avatar", () -> SettingUtils.getInstance().getKeyAvatar().contains("/oss/"));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /oss/") && r.endsWith("(4 bytes)")));
        // The profile update must carry a picture_id other than 0, i.e. the uploaded picture.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /api/passport/profile") && !r.contains("\"picture_id\":0")));
    }

    /** J29: bind WeChat from the profile (sign-in, then bind), then unbind after confirming. */
    @Test
    public void bindThenUnbindWeChat() {
        ProfileActivity profile = openProfile(signUp("13800000029", "钱二"));
        TextView wechat = profile.findViewById(R.id.user_nick);
        assertEquals("未绑定", wechat.getText().toString());
        profile.findViewById(R.id.wechat_bind).performClick();
        // The label changing from 未绑定 marks the bind as done.
        waitFor("the binding", () -> !"未绑定".equals(wechat.getText().toString()));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/wechat/bind")));
        // Idle lets the posted task that re-enables clicks run, or the next click could be
        // dropped.
        idle();
        profile.findViewById(R.id.wechat_bind).performClick();
        // When an account is already bound, clicking asks for confirmation first; only the confirm
        // button leads to the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the unbinding", () -> "未绑定".equals(wechat.getText().toString()));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /api/account/wechat/unbind")));
    }

    /** J33: about → upload logs zips the app's log folder and puts the zip into the object store. */
    @Test
    public void uploadDiagnosticLogs() throws Exception {
        MainActivity main = signUp("13800000033", "冯三");
        File logs = new File(MiaLog.LOG_PATH_SDCARD_DIR);   // a log the app saved earlier on this phone
        logs.mkdirs();
        // A log file is placed in the app's log folder first, so the upload has something to zip.
        Files.write(new File(logs, "2026-12-14 9:0:0.txt").toPath(), "0,TAG,hello\r\n".getBytes("UTF-8"));
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.about_mia).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        about.findViewById(R.id.rl_up_log).performClick();
        UpLogActivity upload = next(about, UpLogActivity.class);
        // The upload screen finishes itself when the upload is over.
        waitFor("the upload", upload::isFinishing);
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/uploadlog") && r.contains("\"ext\":\"zip\"")));
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /oss/") && r.contains(".zip (")));
        assertEquals(0, new File(MiaLog.LOG_ZIP_PATH_SDCARD_DIR).list().length);   // the zip is removed after the upload
    }
}
