/*
 * Drives one account from registration through a quick-started meeting to watching that meeting's
 * replay. The enterprise is credited first, and the room code is read from the meeting screen's
 * intent and reused in every later server path. The server then delivers a replay for that code,
 * and the test follows the history tab to the details screen, the player, the mobile-data prompt
 * and finally the audience request, whose reply carries the billing id.
 */
package com.solnevia.miatable.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.miatable.biz.meet.ui.activity.PlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J18: the "replay ready" notice, then watching the cloud replay from the meeting's details (billed per watch). */
public class ReplayTest extends HomeAppTest {

    @Test
    public void replayReadyNoticeThenWatchIt() {
        MainActivity main = register("13800000018", "郑总监", "北辰设计有限公司");
        // Granted ahead of the quick start, so no permission request stands between the tap and
        // the meeting screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.creditEnterprise(main.getmCorpList().get(0).getCorp_id(), 10000);
        QuickStartTest.quickStart(main);
        waitFor("meeting started", () -> shadowOf(main).peekNextStartedActivity() != null);
        String code = shadowOf(main).getNextStartedActivity().getStringExtra("ROOM_CODE");

        // 云录制服务交来回放：首页提示
        server.deliverReplay(code, "http://" + server.address() + "/oss/mia/replay/" + code + ".mp4", 60);
        // The notice must name the meeting by its default title, which is built from the creator's
        // name.
        waitFor("replay notice", () -> ShadowToast.showedToast("“郑总监发起的会议”云回放已生成"));

        // 历史 → 详情 → 视频回放
        main.findViewById(R.id.rb_meet).performClick();
        waitFor("meeting in history", () -> shows(main, "郑总监发起的会议"));
        View row = textView(main.getWindow().getDecorView(), "郑总监发起的会议");
        while (row.getId() != R.id.main_layout) row = (View) row.getParent();
        row.performClick();
        waitFor("details screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        MeetDetailActivity detail = next(main, MeetDetailActivity.class);
        // The replay entry is visible only once a replay exists, which the delivery above
        // provides.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_playback).getVisibility());
        // Every media source reports a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare the replay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        detail.findViewById(R.id.video_playback).performClick();
        // The details screen fetches the replay before it starts the player, so this request is
        // awaited first.
        request("GET /api/conference/room/" + code + "/replay");
        waitFor("player", () -> shadowOf(detail).peekNextStartedActivity() != null);
        PlayActivity player = next(detail, PlayActivity.class);
        assertTrue(shows(player, "郑总监发起的会议"));

        // 播放中按观看计费：取得 billing id
        // 非 Wi-Fi 网络：确认用流量播放
        waitFor("mobile data prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The audience request follows the positive button; the whole body is the assertion
        // message, so a failure shows what came back.
        String billing = request("POST /api/conference/room/" + code + "/1/replay/audience");
        assertTrue(billing, billing.contains("\"billing_id\":0"));
    }
}
