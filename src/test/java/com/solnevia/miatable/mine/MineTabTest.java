package com.solnevia.miatable.mine;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.mine.ui.activity.MeetSettingActivity;

import org.junit.Test;

/** Mine tab rows other than the profile. */
public class MineTabTest extends LoggedInTest {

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
        for (int i = 0; i < ids.length; i++) {
            before[i] = ((Switch) settings.findViewById(ids[i])).isChecked();
            settings.findViewById(ids[i]).performClick();
        }
        settings.finish();
        idle();
        MeetSettingActivity again = openMeetSettings(main);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(!before[i], ((Switch) again.findViewById(ids[i])).isChecked());
        }
    }
}
