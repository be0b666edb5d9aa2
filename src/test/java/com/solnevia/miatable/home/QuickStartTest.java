/*
 * An enterprise admin quick-starts a meeting twice. With no balance, the create request asks for
 * an asset check, and the balance dialog leads to CorpAccountActivity. After crediting, the
 * meeting intent and the create request are checked; the meeting screen is then built to rename
 * the meeting, and Home is refreshed to list the new title. HistoryTest reuses quickStart.
 */
package com.solnevia.miatable.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.CorpAccountActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J13: quick-start an instant meeting from the Home tab (billed to the enterprise). */
public class QuickStartTest extends HomeAppTest {

    @Test
    public void quickStartIsBilledThenJoinsTheNewMeeting() {
        MainActivity main = register("13800000013", "赵经理", "晨光传媒有限公司");
        int[] tabs = new int[2];
        // tabs[1] is the window y of the tab bar, which must not start above the action bar's
        // height.
        main.findViewById(R.id.radioMenu).getLocationInWindow(tabs);
        assertTrue("the tab bar lies below the action bar", tabs[1] >= main.getSupportActionBar().getHeight());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // 企业未充值：发起失败，管理员被引向充值页
        quickStart(main);
        // Even the first attempt asks the server to check the enterprise's balance.
        assertTrue(request("POST /api/conference/create/room").contains("\"is_check_asset\":true"));
        waitFor("balance dialog", () -> dialogWith(R.id.btn_confirm) != null);
        assertTrue(shows(dialogWith(R.id.btn_confirm).getWindow().getDecorView(), "账户余额不足，充值续费后可正常使用"));
        confirm();
        // Confirming the balance dialog must lead to the enterprise account page.
        assertEquals(CorpAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        server.creditEnterprise(main.getmCorpList().get(0).getCorp_id(), 10000);
        quickStart(main);
        waitFor("meeting screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent meeting = shadowOf(main).getNextStartedActivity();
        assertEquals(NewTRTCMainActivity.class.getName(), meeting.getComponent().getClassName());
        assertTrue(meeting.getBooleanExtra("isFastStart", false));
        String code = meeting.getStringExtra("ROOM_CODE");
        String created = request("POST /api/conference/create/room");
        // The default title is the user's name followed by 发起的会议, and the duration is 60.
        assertTrue(created, created.contains("\"title\":\"赵经理发起的会议\"") && created.contains("\"duration\":60"));
        assertEquals(1, SettingUtils.getInstance().getCommonCategory());
        // The room code must be present and nine characters long.
        assertTrue(code != null && code.length() == 9);

        // 会中：主持人被请求填写主题
        Robolectric.buildActivity(NewTRTCMainActivity.class, meeting).setup().get();
        waitFor("title prompt", () -> dialogWith(R.id.message_content) != null);
        Dialog prompt = dialogWith(R.id.message_content);
        assertEquals("赵经理发起的会议", ((EditText) prompt.findViewById(R.id.message_content)).getText().toString());
        ((EditText) prompt.findViewById(R.id.message_content)).setText("新品发布会");
        prompt.findViewById(R.id.btn_confirm).performClick();
        waitFor("title saved", () -> ShadowToast.showedToast("修改会议主题成功"));
        ((SuperRecyclerView) main.findViewById(R.id.super_recycler_view)).onRefresh();   // 回到首页下拉刷新
        waitFor("new title listed", () -> shows(main, "新品发布会"));
        // Once a row is listed, the empty-list text 暂无数据 must not also be showing.
        assertTrue("a listed row has no empty-list line", !shows(main, "暂无数据"));
    }

    /** Home → 快速发起 → enterprise picker (one corp, preselected) → 会议. */
    static void quickStart(MainActivity main) {
        try {
            // The sleep comes on every call, including the first, so two calls in one test are
            // always more than 600 ms apart.
            Thread.sleep(600);   // 快速发起忽略 500 ms 内的连击
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so quickStart needs no throws clause.
            throw new RuntimeException(e);
        }
        ((View) textView(main.getWindow().getDecorView(), "快速发起").getParent()).performClick();   // sub_meet
        // The picker dialog is recognised by its btn_create_hy button. With one enterprise
        // preselected, clicking that button goes on to create the meeting.
        waitFor("enterprise picker", () -> dialogWith(R.id.btn_create_hy) != null);
        dialogWith(R.id.btn_create_hy).findViewById(R.id.btn_create_hy).performClick();
    }
}
