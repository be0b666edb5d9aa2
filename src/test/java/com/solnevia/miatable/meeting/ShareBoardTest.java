/*
 * Drives one meeting from the host's side through three shares in a fixed order: a document from
 * the file library, a stop, then a local PDF. Each step is checked twice, on the host's own views
 * and through the member li, whose pushes (lastPush, pushCount) and requests to the server show
 * what the room told other people. The library document is added over HTTP before the share menu
 * opens, so the library list can show it. li joins before any share, so every room.board.started
 * push can reach it. li's push count carries over from the first share into the third.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.Member;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.doodle.view.DoodleView;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.updatafile.FolderActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J49: the host shares a document from the file library, then stops sharing, then shares a local PDF; a member sees each. */
public class ShareBoardTest extends HostInMeeting {
    @Test
    @SuppressWarnings("unchecked")
    public void hostSharesLibraryDocumentThenStops() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000049");
        // Both page entries point at the test server's own address, so the images can be fetched
        // in the test. The same page is listed twice, which is why the member later sees 2 images
        // for this document.
        String page = "{\"file_url\":\"http://" + server.address() + "/oss/mia/p.png\",\"width\":1600,\"height\":900}";
        // The token is read from the process-wide settings after hostJoins, so the material
        // belongs to the account that is in the meeting; material_id is kept to match it against
        // the push.
        long doc = http("POST", "/api/account/material/add", "{\"title\":\"季度报告.pdf\",\"type\":1,\"category\":1,\"images\":["
                + page + "," + page + "]}", SettingUtils.getInstance().getKeyToken()).get("material_id").getAsLong();
        Member li = memberJoins("13800000149", "李四");
        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("文件库");
        // The file library opens as a DialogFragment under the tag "doodle"; its RecyclerView
        // holds the document rows.
        DialogFragment library = (DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("doodle");
        RecyclerView files = library.getView().findViewById(R.id.base_activity_recycler_view);
        // A one-element array lets the lambda passed to waitFor store the row it finds, since a
        // lambda may only capture effectively final locals.
        View[] row = new View[1];
        waitFor("the document in the library", () -> (row[0] = fileRow(files, "季度报告.pdf")) != null);
        row[0].findViewById(R.id.ly_doodle_file).performClick();
        // Both sides are awaited: the host's board becomes visible and li has received the start
        // push.
        waitFor("the board shown to the host and the member", () -> meeting.findViewById(R.id.doodle_ry).isShown() && li.lastPush("room.board.started") != null);
        JsonObject started = li.lastPush("room.board.started");
        assertEquals(doc, started.get("material_id").getAsLong());
        // wb_id is pasted in through the JsonElement's own text, so it keeps its JSON form; 2
        // images match the two pages added above.
        assertEquals(2, li.request("room.board.resource.get", "{\"wb_id\":" + started.get("wb_id") + "}").getAsJsonArray("images").size());

        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("结束共享");
        clickInDialog("确定");
        waitFor("the share stopped for the host and the member", () -> !meeting.findViewById(R.id.doodle_ry).isShown() && li.lastPush("room.share.stop") != null);
        // Once the share is stopped, the room's whiteboard list is empty.
        assertEquals(0, li.request("room.board.whiteboard.list.get", "{}").getAsJsonArray("whiteboard_list").size());

        // 本地文件 → a PDF: uploaded, turned into its pages, and shared to the member
        byte[] pdf = "%PDF-1.4\n1 0 obj <</Type /Page>>\n2 0 obj <</Type /Page>>\n3 0 obj <</Type /Page>>\n%%EOF".getBytes("UTF-8");
        // The text holds three /Type /Page objects; the share is expected to turn them into 3
        // pages.
        Files.write(new File(Environment.getExternalStorageDirectory(), "讲义.pdf").toPath(), pdf);
        // The storage grant is in place before 本地文件 is tapped and the folder screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        tap(meeting.findViewById(R.id.ly_meeting_share));
        clickInDialog("本地文件");
        FolderActivity folder = next(meeting, FolderActivity.class);
        // The folder screen's list is the first child of its content view; its adapter holds file
        // names as Strings, so getPosition finds the row by name (-1 if the file is absent).
        ListView list = (ListView) ((ViewGroup) folder.findViewById(android.R.id.content)).getChildAt(0);
        int at = ((ArrayAdapter<String>) list.getAdapter()).getPosition("讲义.pdf");
        list.performItemClick(null, at, at);
        // The folder screen's result is handed back to the meeting by hand, matched to the
        // meeting's next activity started for a result, because Robolectric does not deliver
        // results between activities itself.
        shadowOf(meeting).receiveResult(shadowOf(meeting).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
        // The count is 2 because the library share already produced one start push; waiting for a
        // count, not for a non-null push, tells the new push from the old one.
        waitFor("the document shared to the member", () -> li.pushCount("room.board.started") == 2);
        JsonObject local = li.lastPush("room.board.started");
        assertEquals("讲义.pdf", local.get("title").getAsString());
        JsonArray pages = li.request("room.board.resource.get", "{\"wb_id\":" + local.get("wb_id") + "}").getAsJsonArray("images");
        assertEquals(3, pages.size());
        String first = pages.get(0).getAsJsonObject().get("file_url").getAsString();
        // The host's board counts as showing the page once a DoodleView holds a bitmap for the
        // first page's URL.
        waitFor("the first page drawn on the host's board", () -> showsPage(meeting.getWindow().getDecorView(), first));
        li.close();
    }

    /**
     * Searches the view tree depth first and stops at the first DoodleView that has a bitmap for
     * url; a view that is neither a DoodleView nor a ViewGroup gives false.
     */
    private static boolean showsPage(View v, String url) {
        if (v instanceof DoodleView) return ((DoodleView) v).getBitmap(url) != null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (showsPage(((ViewGroup) v).getChildAt(i), url)) return true;
        }
        return false;
    }

    /**
     * Idles first so pending layout and binding run, then scans only the rows attached as
     * children; a row scrolled out of view is not found, and null means not found yet.
     */
    private static View fileRow(RecyclerView list, String title) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_doodle_file_name);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}
