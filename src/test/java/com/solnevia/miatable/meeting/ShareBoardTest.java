package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;

/** J49: the host shares a document from the file library, then stops sharing; a member sees both. */
public class ShareBoardTest extends HostInMeeting {
    @Test
    public void hostSharesLibraryDocumentThenStops() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000049");
        String page = "{\"file_url\":\"http://" + server.address() + "/oss/mia/p.png\",\"width\":1600,\"height\":900}";
        long doc = http("POST", "/api/account/material/add", "{\"title\":\"季度报告.pdf\",\"type\":1,\"category\":1,\"images\":["
                + page + "," + page + "]}", SettingUtils.getInstance().getKeyToken()).get("material_id").getAsLong();
        Member li = memberJoins("13800000149", "李四");
        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("文件库");
        DialogFragment library = (DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("doodle");
        RecyclerView files = library.getView().findViewById(R.id.base_activity_recycler_view);
        View[] row = new View[1];
        waitFor("the document in the library", () -> (row[0] = fileRow(files, "季度报告.pdf")) != null);
        row[0].findViewById(R.id.ly_doodle_file).performClick();
        waitFor("the board shown to the host and the member", () -> meeting.findViewById(R.id.doodle_ry).isShown() && li.lastPush("room.board.started") != null);
        JsonObject started = li.lastPush("room.board.started");
        assertEquals(doc, started.get("material_id").getAsLong());
        assertEquals(2, li.request("room.board.resource.get", "{\"wb_id\":" + started.get("wb_id") + "}").getAsJsonArray("images").size());

        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("结束共享");
        clickInDialog("确定");
        waitFor("the member sees the share stop", () -> li.lastPush("room.share.stop") != null);
        assertEquals(0, li.request("room.board.whiteboard.list.get", "{}").getAsJsonArray("whiteboard_list").size());
        li.close();
    }

    private static View fileRow(RecyclerView list, String title) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_doodle_file_name);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}
