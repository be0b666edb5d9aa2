/*
 * A student registers, and the what's-new banner is checked to open VersionShowActivity. Then the
 * server publishes notices while the app runs: type 1 notices pop up in a dialog and are reported
 * as viewed, and a type 2 notice opens a web dialog on its URL. noticeShows finds the notice
 * dialog by its top_text view.
 */
package com.solnevia.miatable.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.VersionShowActivity;

import org.junit.Test;

/** J20: platform notices (pushed while the app is open) and the what's-new banner on Home. */
public class NoticeTest extends HomeAppTest {

    @Test
    public void pushedNoticesShowAndAreMarkedReadAndWhatsNewOpens() {
        MainActivity main = register("13800000020", "吴会计", null);

        // 新功能介绍
        waitFor("what's new banner", () -> shows(main, "新功能介绍 \r|\r 白板预览与云录制"));
        main.findViewById(R.id.update_notice_rl).performClick();
        VersionShowActivity whatsNew = next(main, VersionShowActivity.class);
        assertTrue(whatsNew.getIntent().getStringExtra("description").endsWith("/whatsnew/2.9.0"));

        // 平台推送通知：弹出显示，显示即标为已读
        long first = server.publishNotice(1, "系统维护通知", "今晚22点至23点系统维护");
        waitFor("first notice", () -> noticeShows("系统维护通知"));
        // A view request for each notice's id proves that showing the notice marks it read.
        request("POST /api/account/notice/" + first + "/view");
        long second = server.publishNotice(1, "新版上线", "支持白板预览");
        waitFor("second notice", () -> noticeShows("新版上线"));
        request("POST /api/account/notice/" + second + "/view");
        // After the second notice, the newest top_text dialog holds the second notice, whose body
        // is checked.
        Dialog notice = dialogWith(R.id.top_text);
        assertTrue(shows(notice.getWindow().getDecorView(), "支持白板预览"));
        notice.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(notice.isShowing());

        // 网页通知（类型 2）：网页对话框打开其地址
        String page = "http://" + server.address() + "/notice/web";
        server.publishNotice(2, "活动", page);
        waitFor("web notice", () -> {
            Dialog d = dialogWith(R.id.web_view);
            // The shadow WebView reports the last URL it loaded, which must equal the published
            // page.
            return d != null && page.equals(shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadedUrl());
        });
    }

    private static boolean noticeShows(String title) {
        Dialog d = dialogWith(R.id.top_text);
        return d != null && shows(d.getWindow().getDecorView(), title);
    }
}
