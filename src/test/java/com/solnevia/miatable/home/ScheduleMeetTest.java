/*
 * Robolectric tests drive the Home tab through scheduling, listing, filtering, editing, deleting
 * and inviting to meetings, checking both what the screens show and the requests the app sends.
 * Each test registers its own user, then works through the static helpers. openCreate taps 预约会议
 * and a kind button in the enterprise picker, schedule fills the create screen and can move the
 * year wheel forward, and openRow and headerAbove find a listed meeting by its title text. Screens
 * the app starts after a server answer are polled for with waitFor before next takes them.
 */
package com.solnevia.miatable.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.ui.activity.AssistentListActivity;
import com.solnevia.miatable.biz.meet.ui.activity.CreateMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.miatable.event.OnCheckAssistentEvent;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J14: schedule a meeting from the Home tab; J51: invite to it from its details. */
public class ScheduleMeetTest extends HomeAppTest {

    /**
     * Scheduling with only a title typed must send the defaults of an untouched form and open the
     * details. The same test then shares the invitation and removes a picked assistant.
     */
    @Test
    public void scheduleMeetingOpensItsDetails() {
        // Each test registers with a different phone number, so its user and meetings are its own.
        MainActivity main = register("13800000014", "王老师", "星河科技有限公司");
        CreateMeetActivity create = openCreate(main, R.id.btn_create_hy);
        assertEquals("安排会议", create.getSupportActionBar().getTitle().toString());
        ((EditText) create.findViewById(R.id.title)).setText("季度评审");
        shadowOf(create).clickMenuItem(R.id.done);

        // The create call must carry the typed title plus the form defaults: 60 minutes, category
        // 1, no asset check and no enrollment deadline.
        String sent = request("POST /api/conference/create/room");
        assertTrue(sent, sent.contains("\"title\":\"季度评审\"") && sent.contains("\"duration\":60")
                && sent.contains("\"category\":1") && sent.contains("\"is_check_asset\":false")
                && sent.contains("\"has_enrollment_deadline\":false"));   // 报名截止默认“不限”
        // The details screen opens only after the create call is answered, so the test polls for a
        // started activity before taking it.
        waitFor("details screen", () -> shadowOf(create).peekNextStartedActivity() != null);
        MeetDetailActivity detail = next(create, MeetDetailActivity.class);
        assertEquals("季度评审", ((TextView) detail.findViewById(R.id.meet_title)).getText().toString());
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.meet_creator)).getText().toString());
        assertEquals("1小时", ((TextView) detail.findViewById(R.id.meet_duration)).getText().toString());
        String start = ((TextView) detail.findViewById(R.id.meet_start_time)).getText().toString();
        // The start time comes from the picker, whose minutes are multiples of 5: "2025-03-10
        // 14:35" matches, "14:37" would not.
        assertTrue(start, start.matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d[05]"));   // 选择器的开始时间（整 5 分）

        // J51：详情页邀请，海报的“朋友圈”分享到朋友圈
        detail.findViewById(R.id.invitation_meet).performClick();
        // The first popup is the invitation poster; its invite layout turns it into the sharing
        // view.
        shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_invite_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));   // the poster shrinks, the share bar shows
        // After the wait, the latest popup is the share bar, not the poster.
        shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_circle).performClick();
        // Sharing is checked through the first line logged under the ShareAction tag.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to WEIXIN_CIRCLE"));

        // 删掉已选的助理后，列表仍只有一层吸顶字母头
        CreateMeetActivity again = openCreate(main, R.id.btn_create_hy);
        // An assistant is posted as if picked in the assistant list. Its pinyin index "L" puts it
        // under a letter header there.
        RoomSubUserBean assistant = new RoomSubUserBean();
        assistant.setUser_id(99);
        assistant.setName("李助理");
        assistant.setPinyin_index("L");
        EventBus.getDefault().post(new OnCheckAssistentEvent(assistant));
        // Idling lets the event reach the create screen before the assistant list is opened.
        idle();
        again.findViewById(R.id.meeting_assistant_rl).performClick();
        AssistentListActivity assistants = next(again, AssistentListActivity.class);
        RecyclerView list = assistants.findViewById(R.id.contact_member);
        // The decoration count before the delete is the baseline. Deleting the first row must not
        // add a second sticky header decoration.
        int decorations = list.getItemDecorationCount();
        list.getChildAt(0).findViewById(R.id.dele_iv).performClick();
        assertEquals(decorations, list.getItemDecorationCount());
    }

    /** J12: the Home tab lists the scheduled meetings under their dates, by start time; the filters ask for hosted / joined ones. J16: its details. */
    @Test
    public void homeListsUpcomingMeetingsByRole() {
        // A new user starts with no meetings, so the empty text shows first.
        MainActivity main = register("13800000012", "李主任", "远山教育有限公司");
        waitFor("empty list", () -> shows(main, "没有即将举行的会议"));
        // The first meeting keeps the picker's default start, which falls today, so it must sit
        // under the "今天" header.
        schedule(main, "周一例会", false);
        waitFor("the new meeting listed", () -> shows(main, "周一例会"));
        assertTrue(shows(main, "李主任"));
        // The second meeting is a year later, so it lands under another date header and the
        // grouping is checked with two dates.
        schedule(main, "年会", true);
        waitFor("next year's meeting listed", () -> shows(main, "年会"));
        String header = headerAbove(main, "周一例会");
        assertTrue(header, header.endsWith("今天"));   // 按日期分组：今天的会议在“今天”之下

        // The filter opens from the tv_all_class label. The "joined" choice must reload with
        // role=participant, and the user's own hosted meeting then disappears.
        main.findViewById(R.id.tv_all_class).performClick();
        main.findViewById(R.id.meeting_meet_tv).performClick();
        request("GET /api/conference/arrangement/room", "role=participant");
        waitFor("no joined meetings", () -> shows(main, "没有即将举行的会议") && !shows(main, "周一例会"));

        // The "hosted" choice reloads with role=host, lists the meeting again and renames the
        // label.
        main.findViewById(R.id.tv_all_class).performClick();
        main.findViewById(R.id.meeting_class_tv).performClick();
        request("GET /api/conference/arrangement/room", "role=host");
        waitFor("hosted meeting listed", () -> shows(main, "周一例会"));
        assertEquals("我主持的", ((TextView) main.findViewById(R.id.tv_all_class)).getText().toString());

        // J16：点开首页的会议看详情
        MeetDetailActivity detail = openRow(main, "周一例会");
        assertTrue(shows(detail, "会议详情") && shows(detail, "周一例会") && shows(detail, "远山教育有限公司"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.more_item_rl).getVisibility());   // 主持人可编辑
        assertEquals(View.GONE, detail.findViewById(R.id.chat_record).getVisibility());       // 未召开过
    }

    /** J15: long-press a scheduled meeting on Home to edit it; delete it from its details. */
    @Test
    public void editThenDeleteScheduledMeeting() {
        MainActivity main = register("13800000015", "周老师", "青禾咨询有限公司");
        // The room code is read from the RoomDetailBean the details screen received as "data". It
        // builds the PUT and DELETE paths checked below.
        String code = schedule(main, "项目启动会", true).getIntent().<RoomDetailBean>getParcelableExtra("data").getRoom_code();
        waitFor("meeting listed", () -> shows(main, "项目启动会"));

        // The long press opens a popup; its rename entry is the edit action for a meeting not yet
        // started.
        View edit = longPressRow(main, "项目启动会").findViewById(R.id.tv_popu_rename);
        assertEquals(View.VISIBLE, edit.getVisibility());   // 未开始的会议可编辑
        edit.performClick();
        CreateMeetActivity editor = next(main, CreateMeetActivity.class);
        assertEquals("编辑会议", editor.getSupportActionBar().getTitle().toString());
        ((EditText) editor.findViewById(R.id.title)).setText("项目启动会（改期）");
        shadowOf(editor).clickMenuItem(R.id.done);
        // Saving an existing meeting sends a PUT to its room path instead of a create call.
        String put = request("PUT /api/conference/room/" + code);
        assertTrue(put, put.contains("\"title\":\"项目启动会（改期）\""));
        waitFor("edited title listed", () -> shows(main, "项目启动会（改期）"));
        // The editor closes itself once the save is answered.
        assertTrue(editor.isFinishing());

        MeetDetailActivity detail = openRow(main, "项目启动会（改期）");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.del_meet).getVisibility());
        detail.findViewById(R.id.del_meet).performClick();
        // Deleting asks for confirmation first; only after it does the DELETE go out and the
        // details screen finish.
        confirm();
        request("DELETE /api/conference/room/" + code);
        waitFor("meeting gone", () -> detail.isFinishing() && shows(main, "没有即将举行的会议") && !shows(main, "项目启动会（改期）"));
    }

    /** The text of the date header the Home list shows above the row with this title. */
    private static String headerAbove(MainActivity main, String title) {
        // Starting from the title's TextView, climbs to the list row that directly holds it. It
        // then scans the rows above that row, keeping the last record_time text seen. For example,
        // rows [header "今天", 周一例会] give "今天". The result is null if no header row is above.
        View item = textView(main.getWindow().getDecorView(), title);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        RecyclerView list = (RecyclerView) item.getParent();
        String header = null;
        // The loop ends at the row itself, which is always one of the list's children because of
        // the climb above.
        for (int i = 0; list.getChildAt(i) != item; i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.record_time);
            if (t != null) header = t.getText().toString();
        }
        return header;
    }

    /** Taps the Home row showing this title; returns the details screen it opens. */
    static MeetDetailActivity openRow(MainActivity main, String title) {
        // Climbs from the title to its main_layout ancestor, the part of the row that reacts to a
        // tap.
        View row = textView(main.getWindow().getDecorView(), title);
        while (row.getId() != R.id.main_layout) row = (View) row.getParent();
        row.performClick();
        // The details screen opens only after the room summary is fetched, so that request is
        // awaited before the started activity.
        request("GET /api/conference/room/", "/summary");
        waitFor("details screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, MeetDetailActivity.class);
    }

    /** Schedules a meeting with this title through the create screen (a year later if asked); returns its details screen. */
    static MeetDetailActivity schedule(MainActivity main, String title, boolean nextYear) {
        // Without nextYear, the picker's default start time is kept.
        CreateMeetActivity create = openCreate(main, R.id.btn_create_hy);
        ((EditText) create.findViewById(R.id.title)).setText(title);
        if (nextYear) {
            // The start time row opens a picker dialog; idling lets it show before it is searched.
            create.findViewById(R.id.meet_start_time).performClick();
            idle();
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The first NumberPicker found depth-first in the dialog is taken as the year wheel.
            NumberPicker year = firstWheel(picker);
            try {
                // 年份滚轮拨到下一年（滚动结束时 NumberPicker 通知其监听）
                java.lang.reflect.Field l = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
                l.setAccessible(true);
                year.setValue(year.getValue() + 1);
                ((NumberPicker.OnValueChangeListener) l.get(year)).onValueChange(year, year.getValue() - 1, year.getValue());
            } catch (ReflectiveOperationException e) {
                // A missing field fails the test as an assertion, not as a checked exception.
                throw new AssertionError(e);
            }
            // 确定 applies the picked time to the create screen.
            textView(picker, "确定").performClick();
            idle();
        }
        shadowOf(create).clickMenuItem(R.id.done);
        waitFor("details screen", () -> shadowOf(create).peekNextStartedActivity() != null);
        return next(create, MeetDetailActivity.class);
    }

    /**
     * A depth-first, preorder search; it returns null when the tree has no NumberPicker.
     */
    private static NumberPicker firstWheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstWheel(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Home → 预约 → enterprise picker (one corp, preselected) → the chosen kind of screen. */
    static CreateMeetActivity openCreate(MainActivity main, int kindButton) {
        ((View) textView(main.getWindow().getDecorView(), "预约会议").getParent()).performClick();   // create_meet
        // The picker is a dialog shown after the enterprise list loads; the test waits for the one
        // holding the kind button.
        waitFor("enterprise picker", () -> dialogWith(kindButton) != null);
        dialogWith(kindButton).findViewById(kindButton).performClick();
        return next(main, CreateMeetActivity.class);
    }
}
