/*
 * Drives the app's File tab end to end against the test server: each test signs up, seeds or
 * uploads material, clicks through the tab, and then checks both the screen and the request lines
 * the server logged. Rows are found by walking the live view tree with find, after frame has
 * advanced the main looper by one frame, and waitFor polls until a row appears or goes. fileTab
 * stores the server id of the seeded image set in fileId, so a test can later ask the server for
 * its title. pickFile puts a file on external storage, picks it in FolderActivity and hands the
 * result back to MainActivity; uploadFile then waits for the upload to be registered.
 */
package com.solnevia.miatable.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.biz.file.ui.activity.BrowseActivity;
import com.solnevia.miatable.biz.meet.ui.activity.PlayActivity;
import com.solnevia.miatable.imageselector.ISListActivity;
import com.solnevia.miatable.mine.LoggedInTest;
import com.solnevia.miatable.updatafile.FolderActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** File tab: the user's library. */
public class FileTabTest extends LoggedInTest {
    /**
     * The image bytes are seeded on the server as an image set and written to disk as gallery
     * photos. They are decoded once, when the class loads.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The row of the file titled title, once the tab's list shows it. */
    private static View row(MainActivity main, String title) {
        // A one-element array lets the lambda store the match, because a lambda can capture only
        // effectively final locals. The condition both searches and records, so the view returned
        // is the one seen on the last successful poll.
        View[] found = new View[1];
        waitFor("the row " + title, () -> (found[0] = find(frame(main), title)) != null);
        return found[0];
    }

    /** The window after the next frame: a list redraws its rows only then. */
    private static View frame(MainActivity main) {
        // Idling the paused main looper for 17 ms, just over one 60 Hz frame, runs whatever was
        // posted for that frame. Each poll of waitFor therefore searches a tree that has had one
        // more frame of work done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        return main.getWindow().getDecorView();
    }

    private static View find(View v, String title) {
        // A match needs the row container id, isShown (the view and all its ancestors are
        // visible), and an exact title on its name view. The cast assumes that every
        // ly_doodle_file holds a TextView tv_doodle_file_name.
        if (v.getId() == R.id.ly_doodle_file && v.isShown()
                && title.equals(((TextView) v.findViewById(R.id.tv_doodle_file_name)).getText().toString())) return v;
        // The search is depth-first in child index order, so the first matching row in layout
        // order wins. It returns null when no row matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), title);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Holds the server id of the image set seeded by the latest fileTab call, and is valid only
     * after that call. renameThenDeleteFile uses it to read the server-side title after the
     * rename, and to see null after the delete.
     */
    private long fileId;

    /** Signs up, puts one image set into the library and opens the File tab. */
    private MainActivity fileTab(String phone, String title) {
        MainActivity main = signUp(phone, "文件");
        // The material is added after signUp so that it belongs to the account just made for this
        // phone, and before the tab is opened.
        fileId = server.addImageMaterial(phone, title, PNG);
        main.findViewById(R.id.rb_file).performClick();
        return main;
    }

    /** J21: the tab lists the library; tapping an image set fetches its detail and opens the page viewer. */
    @Test
    public void browseAndOpenFile() {
        MainActivity main = fileTab("13800000021", "图片集_1张.images");
        row(main, "图片集_1张.images");
        // 筛选：面板起初收起；“多媒体”不列图片集，“文档/图片”列出
        View tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_file)).getView();
        // Before any filtering, the screen_ly panel is hidden and the type label reads 全部.
        assertTrue(!tab.findViewById(R.id.screen_ly).isShown() && "全部".equals(text(tab, R.id.tv_type_change)));
        tab.findViewById(R.id.tv_type_change).performClick();
        assertTrue(tab.findViewById(R.id.screen_ly).isShown() && "多媒体".equals(text(tab, R.id.file_video_tv)));
        // Choosing 多媒体 must drop the image set from the list. The wait polls frame by frame until
        // its row is gone.
        tab.findViewById(R.id.file_video_tv).performClick();
        waitFor("the image set filtered out", () -> find(frame(main), "图片集_1张.images") == null);
        // The panel is opened again before 文档/图片 is chosen; under that filter the image set is
        // listed once more.
        tab.findViewById(R.id.tv_type_change).performClick();
        assertEquals("文档/图片", text(tab, R.id.file_word_tv));
        tab.findViewById(R.id.file_word_tv).performClick();
        // row waits for the row to come back before tapping it. The tap leads to the detail
        // request and to BrowseActivity, both asserted below.
        row(main, "图片集_1张.images").performClick();
        // The activity is not started within the click itself, so the test polls for a started
        // intent before next takes it.
        waitFor("the viewer", () -> shadowOf(main).peekNextStartedActivity() != null);
        BrowseActivity browse = next(main, BrowseActivity.class);
        assertEquals("图片集_1张.images", browse.getIntent().getStringExtra("title"));
        // The list extra carries the one image of the seeded set.
        assertEquals(1, browse.getIntent().getParcelableArrayListExtra("list").size());
        // server.received holds one string per request, beginning with the method and the path.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/material/detail")));
    }

    /** J24: long-press → rename keeps the suffix; long-press → delete removes it on the server and from the list. */
    @Test
    public void renameThenDeleteFile() {
        MainActivity main = fileTab("13800000024", "讲义.images");
        // The long-press shows a PopupWindow menu; the shadow application keeps the latest one
        // that was shown.
        row(main, "讲义.images").performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_popu_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename box is filled with the title minus its .images suffix. The confirmed name 第一课
        // gets the suffix back, so the row is then titled 第一课.images.
        assertEquals("讲义", ((EditText) rename.findViewById(R.id.message_content)).getText().toString());
        ((EditText) rename.findViewById(R.id.message_content)).setText("第一课");
        rename.findViewById(R.id.btn_confirm).performClick();
        // Waiting for the renamed row to show also means the rename round trip has finished, so
        // the server title can be checked straight after. The long-press opens a fresh menu for
        // the delete.
        row(main, "第一课.images").performLongClick();
        assertEquals("第一课.images", server.materialTitle(fileId));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popu_dele).performClick();
        // Delete asks for confirmation in its own dialog, which is the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the row to go", () -> find(frame(main), "第一课.images") == null);
        // materialTitle gives null once the server no longer has the material.
        assertNull(server.materialTitle(fileId));
    }

    /** Signs up, puts this file on the phone's storage and uploads it from the File tab's folder browser; waits for its row. */
    private static MainActivity uploadFile(String phone, String name, byte[] data) throws Exception {
        // A row can show before registration, while its ly_doodle_pro view is still visible. So
        // the wait first looks for the material/add request, then for a row with that view hidden;
        // checking only that the row exists would return too early.
        MainActivity main = pickFile(phone, name, data);
        waitFor("the upload", () -> server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/material/add")));
        waitFor("the registered row", () -> {
            View r = find(frame(main), name);
            return r != null && !r.findViewById(R.id.ly_doodle_pro).isShown();
        });
        return main;
    }

    /** J23: a file the object store refuses (an empty one) leaves the toast and no row behind. */
    @Test
    public void failedUploadLeavesNoRow() throws Exception {
        // Zero bytes are written, so the file exists but has no content.
        MainActivity main = pickFile("13800000123", "空白.pdf", new byte[0]);
        waitFor("the toast", () -> ShadowToast.showedToast("文件上传失败"));
        // The test waits for absence rather than asserting it, so that a row shown during the
        // attempt has time to be removed.
        waitFor("the row to go", () -> find(frame(main), "空白.pdf") == null);
    }

    /** Signs up, puts this file on the phone's storage and picks it in the File tab's folder browser. */
    @SuppressWarnings("unchecked")
    private static MainActivity pickFile(String phone, String name, byte[] data) throws Exception {
        // The file is written before sign-up, so it is already on external storage when
        // FolderActivity lists it; its name is also how it is found in the adapter.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), data);
        MainActivity main = signUp(phone, "文件");
        main.findViewById(R.id.rb_file).performClick();
        idle();
        // Both permissions are granted before rl_up_file is clicked, so the click goes on to the
        // folder browser with nothing left to grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(   // as the user did in the system's prompts
                "android.permission.READ_PHONE_STATE", "android.permission.MANAGE_EXTERNAL_STORAGE");
        main.findViewById(R.id.rl_up_file).performClick();
        FolderActivity folder = next(main, FolderActivity.class);
        // The folder browser's content is a single ListView, the first child of
        // android.R.id.content, backed by an ArrayAdapter of file names.
        ListView list = (ListView) ((ViewGroup) folder.findViewById(android.R.id.content)).getChildAt(0);
        int at = ((ArrayAdapter<String>) list.getAdapter()).getPosition(name);
        // The adapter position of the name is passed both as the position and as the row id; the
        // clicked view is null.
        list.performItemClick(null, at, at);
        // Robolectric does not send results back on its own. The test takes the intent
        // MainActivity started for a result and replies with FolderActivity's result intent and
        // RESULT_OK; uploadFile and failedUploadLeavesNoRow then wait on what that reply sets
        // going.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
        return main;
    }

    /**
     * J23: a document picked in the folder browser goes to the object store and shows in the list once registered;
     * J21: tapping it opens the page viewer on its converted pages.
     */
    @Test
    public void uploadDocument() throws Exception {
        // This minimal PDF text has two Page objects and a Pages count of 2, which matches the two
        // converted pages expected below.
        byte[] pdf = "%PDF-1.4\n1 0 obj <</Type /Page>>\n2 0 obj <</Type /Page>>\n3 0 obj <</Type /Pages /Count 2>>\n%%EOF".getBytes("UTF-8");
        MainActivity main = uploadFile("13800000023", "教案.pdf", pdf);
        // The add request carries the file name as its title and category 1.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/material/add")
                && r.contains("\"title\":\"教案.pdf\"") && r.contains("\"category\":1")));
        // The server logs an object-store upload as PUT /oss/… ending with the byte count in
        // parentheses. Matching pdf.length checks that the whole document was sent.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("PUT /oss/") && r.endsWith("(" + pdf.length + " bytes)")));

        row(main, "教案.pdf").performClick();
        waitFor("the viewer", () -> shadowOf(main).peekNextStartedActivity() != null);
        ArrayList<DetailRequestBean.ImagesBean> pages = next(main, BrowseActivity.class).getIntent().getParcelableArrayListExtra("list");
        assertEquals(2, pages.size());
        // The second page's URL is fetched with a fresh OkHttp client, and try-with-resources
        // closes the response. The page must be served as a PNG image.
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(pages.get(1).getFile_url()).build()).execute()) {
            assertEquals("image/png", page.header("Content-Type"));
        }
    }

    /** J21: an uploaded audio file opens in the player, not the page viewer. */
    @Test
    public void uploadedAudioOpensPlayer() throws Exception {
        MainActivity main = uploadFile("13800000121", "访谈.mp3", "ID3 interview".getBytes("UTF-8"));
        row(main, "访谈.mp3").performClick();
        waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The player gets the item as the string extra mConferenceBean, and that string must
        // contain the file name.
        assertTrue(next(main, PlayActivity.class).getIntent().getStringExtra("mConferenceBean").contains("访谈.mp3"));
    }

    /** J22: two photos picked in the gallery go to the object store, then become one image set in the list. */
    @Test
    public void uploadPhotos() throws Exception {
        MainActivity main = signUp("13800000022", "文件");
        main.findViewById(R.id.rb_file).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(   // as the user did in the system's prompts
                "android.permission.READ_PHONE_STATE", "android.permission.MANAGE_EXTERNAL_STORAGE");
        main.findViewById(R.id.rl_up_photo).performClick();
        // The picker activity is never run; its intent is taken only to address the result sent
        // back to it.
        Intent picker = next(main, ISListActivity.class).getIntent();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            // The photos are written into the app's cache directory and passed back as paths in
            // the "result" string list extra.
            File f = new File(main.getCacheDir(), name);
            Files.write(f.toPath(), PNG);
            photos.add(f.getPath());
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", photos));
        waitFor("the image set", () -> server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/material/add")));
        waitFor("the registered row", () -> {
            View r = find(frame(main), "图片集_2张.images");
            return r != null && !r.findViewById(R.id.ly_doodle_pro).isShown();
        });
        // There must be exactly one upload per photo, two in all, while a single add request
        // registers them together as 图片集_2张.images with a width field of 1.
        assertEquals(2, server.received.stream().filter(r -> r.startsWith("PUT /oss/")).count());
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/material/add")
                && r.contains("图片集_2张.images") && r.contains("\"width\":1")));
    }
}
