/*
 * Exercises enterprise features end to end through the UI. Each test plays one or more users, each
 * with its own phone number, who log in by SMS code and log out again through the profile screen.
 * The helpers build on each other. `login` lands a user on MainActivity or the role screen.
 * `owner` and `member` pick a role. `corpWithPasscode` gives one owner an enterprise and reads its
 * passcode. `requestToJoin` and `review` cover the two sides of a join request. Assertions check
 * screen text, toasts, dialogs and the requests recorded in `server.received`. Most steps are
 * asynchronous, so the helpers wait on a visible condition before going on.
 */
package com.solnevia.miatable.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.biz.account.ui.activity.ChoiceWorkNewActivity;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.account.ui.activity.PassWordJoinCorpActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterNameActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.miatable.biz.account.ui.activity.SelectionUserTypeActivity;
import com.solnevia.miatable.biz.meet.ui.activity.CorpAccountActivity;
import com.solnevia.miatable.biz.meet.ui.activity.CropQRActivity;
import com.solnevia.miatable.biz.meet.ui.activity.CropWordActivity;
import com.solnevia.miatable.biz.meet.ui.activity.EnterpriseActivity;
import com.solnevia.miatable.biz.meet.ui.activity.ExamineListActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.miatable.imageselector.ISListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Enterprise jobs J34–J40, driven from the screens of users who log in with an SMS code. */
public class EnterpriseTest extends AppTest {

    @Before
    public void agreed() {
        // Runs before every test and stores the agreement as accepted; `commit` writes it at once,
        // so it is already set when the first screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
    }

    private static boolean tipShowing() {
        // Only the most recent dialog is looked at, and only one with a confirm button counts as a
        // tip.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btn_confirm) != null;
    }

    /** Clicks "confirm" on the tip dialog once it shows. */
    private static void confirm() {
        waitFor("a tip dialog", EnterpriseTest::tipShowing);
        // Confirms the latest dialog, which `tipShowing` has just checked is the tip.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** Whether the stand-in received a request that starts with `start` and contains `part`. */
    private static boolean received(String start, String part) {
        // Copies the list before streaming, so that requests added by background calls during the
        // scan do not interfere with it.
        return new ArrayList<>(server.received).stream().anyMatch(r -> r.startsWith(start) && r.contains(part));
    }

    /** Mine tab → profile → log out, confirmed. */
    private static void logout(MainActivity main) {
        // The profile row sits on the Mine tab, so that tab is selected and laid out first.
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.profile_layout).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        profile.findViewById(R.id.logout_btn).performClick();
        // Logging out asks for confirmation, and the launcher opens only after it is given.
        confirm();
        next(profile, HomeUnLoginActivity.class);
    }

    /** Waits until `from` starts a screen, then opens it. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The wait is labelled with the screen's class name, so a timeout shows which screen never
        // came.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** Launcher → phone → SMS code: a known phone lands on MainActivity, a new one on the user type screen. */
    private static Activity login(String phone, String name) {
        // Each login starts from a freshly built launcher, so it works right after a logout.
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        LoginPhoneCodeActivity code = follow(login, LoginPhoneCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        // A valid code always starts some screen; which one it is tells a known phone from a new
        // one.
        waitFor("the code check", () -> shadowOf(code).peekNextStartedActivity() != null);
        // A known phone goes straight to MainActivity, and `name` is never used on that path, so
        // callers pass null for returning users.
        if (shadowOf(code).peekNextStartedActivity().getComponent().getClassName().equals(MainActivity.class.getName())) {
            return next(code, MainActivity.class);
        }
        // A new phone has to register a name before the role screen appears.
        RegisterNameActivity reg = next(code, RegisterNameActivity.class);
        ((EditText) reg.findViewById(R.id.corp_name)).setText(name);
        reg.findViewById(R.id.submit).performClick();
        return follow(reg, SelectionUserTypeActivity.class);
    }

    /** A new user who picks "create an enterprise" and fills it in; lands on MainActivity. */
    private static MainActivity owner(String phone, String corpName, String shortName) {
        // The display name is "老板" plus the digits from index 9 on; for "13800000001" that gives
        // "01".
        Activity types = login(phone, "老板" + phone.substring(9));
        // The `user_type_one` role opens the create-enterprise form.
        types.findViewById(R.id.user_type_one).performClick();
        RegisterWorkstationActivity create = next(types, RegisterWorkstationActivity.class);
        submit(create, corpName, shortName);
        // 计费开启（配置已取到）时先确认"创建成功"
        waitFor("the corp", () -> shadowOf(create).peekNextStartedActivity() != null || tipShowing());
        // No screen was started, so the wait ended on a tip dialog, which must be confirmed before
        // MainActivity opens.
        if (shadowOf(create).peekNextStartedActivity() == null) confirm();
        return next(create, MainActivity.class);
    }

    /** Fills in the create-enterprise form (industry "education") and submits it. */
    private static void submit(RegisterWorkstationActivity create, String corpName, String shortName) {
        ((EditText) create.findViewById(R.id.corp_name)).setText(corpName);
        ((EditText) create.findViewById(R.id.corp_abbreviation_name)).setText(shortName);
        ((Spinner) create.findViewById(R.id.spinner_job)).setSelection(1);
        // Lets the spinner's selection settle before the form is submitted.
        idle();
        create.findViewById(R.id.submit).performClick();
    }

    /** A new user who picks "student": MainActivity with no enterprise. */
    private static MainActivity member(String phone, String name) {
        Activity types = login(phone, name);
        types.findViewById(R.id.user_type_student).performClick();
        return next(types, MainActivity.class);
    }

    /** Mine tab → "my enterprises". */
    private static <T extends Activity> T myEnterprises(MainActivity main, Class<T> screen) {
        main.findViewById(R.id.rb_mine).performClick();
        // Waits until MainActivity has loaded its enterprise list before tapping the row. Callers
        // name the screen they expect: EnterpriseActivity for an owner with one enterprise,
        // ChoiceWorkNewActivity for a user with several.
        waitFor("the corp list", () -> main.getmCorpList() != null);
        main.findViewById(R.id.rl_choiceworks).performClick();
        return next(main, screen);
    }

    /** The passcode the enterprise screen's "passcode" row shows. */
    private static String passcode(EnterpriseActivity corp) {
        corp.findViewById(R.id.rl_code).performClick();
        CropWordActivity word = next(corp, CropWordActivity.class);
        TextView code = word.findViewById(R.id.qr_code);
        // Passcodes are 8 characters long, so a full-length text means the server's code has
        // arrived.
        waitFor("the passcode", () -> code.getText().length() == 8);
        return code.getText().toString();
    }

    /** Types a passcode on the join screen and submits it. */
    private static void apply(PassWordJoinCorpActivity join, String code) {
        ((EditText) join.findViewById(R.id.et_pwd)).setText(code);
        join.findViewById(R.id.submit).performClick();
    }

    /** A new owner's enterprise and its passcode; the owner logs out again. */
    private static String corpWithPasscode(String phone, String corpName, String shortName) {
        MainActivity main = owner(phone, corpName, shortName);
        // The owner has just one enterprise, so "my enterprises" opens its screen directly.
        String code = passcode(myEnterprises(main, EnterpriseActivity.class));
        // Logs the owner out so the next login starts from the launcher.
        logout(main);
        return code;
    }

    /** Mine tab → "join an enterprise" → passcode → confirm; then logs out. */
    private static void requestToJoin(MainActivity main, String code) {
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        // A user with no enterprise sees this row labelled "加入企业" (join an enterprise).
        assertEquals("加入企业", ((TextView) ((ViewGroup) main.findViewById(R.id.rl_meet_setting)).getChildAt(0)).getText().toString());
        main.findViewById(R.id.rl_meet_setting).performClick();
        PassWordJoinCorpActivity join = next(main, PassWordJoinCorpActivity.class);
        apply(join, code);
        // A valid passcode shows a tip dialog, and confirming it returns to MainActivity.
        confirm();
        logout(next(join, MainActivity.class));
    }

    /** The owner, logged in again, opens the pending requests from the enterprise screen. */
    private static ExamineListActivity review(MainActivity owner) {
        EnterpriseActivity corp = myEnterprises(owner, EnterpriseActivity.class);
        // The pending-requests row is shown only once there is something to review.
        waitFor("the pending count", () -> corp.findViewById(R.id.rl_corp_admin).getVisibility() == View.VISIBLE);
        // Exactly one request is expected, because every test that reviews sends just one.
        assertEquals("1人", text(corp, R.id.approval_count).getText().toString());
        corp.findViewById(R.id.rl_corp_admin).performClick();
        ExamineListActivity list = next(corp, ExamineListActivity.class);
        // The approve button appears only once a request row has been bound.
        waitFor("the request", () -> list.findViewById(R.id.exa_ok) != null);
        return list;
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void createEnterprise() {
        MainActivity main = owner("13800000001", "米亚科技有限公司", "米亚");
        // Matches the exact create request: category 2, no logo (`logo_id` 0), `is_apply` false,
        // and the two names as typed.
        assertTrue(server.received.contains("POST /api/account/password/post/application "
                + "{\"category\":2,\"logo_id\":0,\"corp_name\":\"米亚科技有限公司\",\"is_apply\":false,\"short_name\":\"米亚\"}"));
        EnterpriseActivity corp = myEnterprises(main, EnterpriseActivity.class);
        assertEquals("米亚科技有限公司", text(corp, R.id.enterprise_nick).getText().toString());
        assertEquals("米亚", text(corp, R.id.crop_name).getText().toString());
    }

    @Test
    public void takenNamesAreRefused() {
        // The first owner takes the names "重名科技" and "重名" and logs out, so a second user can try
        // to reuse them.
        logout(owner("13800000011", "重名科技", "重名"));
        Activity types = login("13800000012", "小王");
        types.findViewById(R.id.user_type_one).performClick();
        RegisterWorkstationActivity create = next(types, RegisterWorkstationActivity.class);
        // A taken full name is refused with a toast, even though the short name is new.
        submit(create, "重名科技", "别名");
        waitFor("the taken name", () -> "企业名已经存在".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the first refusal finish before the form is submitted again.
        idle();
        // This time the full name is new but the short name is taken.
        submit(create, "别名科技", "重名");
        waitFor("the taken short name", () -> "企业简称已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt creates an enterprise, so the form screen never starts another screen.
        assertNull(shadowOf(create).peekNextStartedActivity());
    }

    @Test
    public void joinByPasscode() {
        String code = corpWithPasscode("13800000002", "口令科技", "口令");
        Activity types = login("13800000003", "小李");
        // The teacher role goes straight to the passcode join screen.
        types.findViewById(R.id.user_type_teacher).performClick();
        PassWordJoinCorpActivity join = next(types, PassWordJoinCorpActivity.class);
        // A made-up passcode of eight zeros is refused with a toast, and the join screen stays
        // open for another try.
        apply(join, "00000000");
        waitFor("the wrong-code toast", () -> "口令码错误，请稍后重试输入".equals(ShadowToast.getTextOfLatestToast()));
        apply(join, code);
        confirm();
        next(join, MainActivity.class);
        // The passcode is looked up with a GET that carries it in the path.
        assertTrue(server.received.contains("GET /api/account/password/get/corp/" + code));
    }

    @Test
    public void approveRequestToJoin() {
        String code = corpWithPasscode("13800000004", "审核科技", "审核");
        requestToJoin(member("13800000005", "小张"), code);
        // The owner logs back in; the phone is known, so `login` returns MainActivity and the null
        // name is never used.
        ExamineListActivity list = review((MainActivity) login("13800000004", null));
        assertEquals("小张", text(list, R.id.item_name_tv).getText().toString());
        list.findViewById(R.id.exa_ok).performClick();
        // The approved request leaves the list, and the title's count drops to 0.
        waitFor("the list reloaded", () -> list.getSupportActionBar().getTitle().toString().equals("待审核成员(0)"));
        // Approval is a POST whose body carries `"is_agree":true`.
        assertTrue(received("POST /api/corporation/member/", "\"is_agree\":true"));
    }

    @Test
    public void viewMyEnterprises() {
        String code = corpWithPasscode("13800000006", "甲方科技", "甲方");
        // The joining user also owns an enterprise, so after approval they belong to two.
        requestToJoin(owner("13800000007", "乙方科技", "乙方"), code);
        MainActivity owner = (MainActivity) login("13800000006", null);
        review(owner).findViewById(R.id.exa_ok).performClick();
        // Waits until the approval has been sent before the owner logs out.
        waitFor("the approval", () -> received("POST /api/corporation/member/", "is_agree"));
        logout(owner);
        MainActivity member = (MainActivity) login("13800000007", null);
        // With two enterprises, "my enterprises" opens the chooser instead of a single enterprise
        // screen.
        ChoiceWorkNewActivity mine = myEnterprises(member, ChoiceWorkNewActivity.class);
        RecyclerView list = mine.findViewById(R.id.ry_choice_works);
        waitFor("both enterprises", () -> list.getAdapter().getItemCount() == 3);   // 两个企业 + "创建企业"
        // The first row is the enterprise the user joined, not the one they created.
        assertEquals("甲方", ((TextView) list.getChildAt(0).findViewById(R.id.tv_crop_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rl_works).performClick();
        EnterpriseActivity corp = next(mine, EnterpriseActivity.class);
        assertEquals("甲方科技", text(corp, R.id.enterprise_nick).getText().toString());
        // For a member, the passcode row ends up hidden, unlike the owner's view.
        waitFor("the member view", () -> corp.findViewById(R.id.rl_code).getVisibility() == View.GONE);
    }

    @Test
    public void topUpStaysUnpaid() {
        EnterpriseActivity corp = myEnterprises(owner("13800000008", "充值科技", "充值"), EnterpriseActivity.class);
        // The enterprise screen receives its enterprise as the "data" parcelable, and its id is
        // what the top-up request sends.
        long corpId = corp.getIntent().<ResultCorpListBean>getParcelableExtra("data").getCorp_id();
        // Credits 12345 to the enterprise, which the screen shows as "123.45元"; amounts are
        // therefore in hundredths of a yuan.
        server.creditEnterprise(corpId, 12345);
        // The account row becomes visible only after the screen has loaded its data.
        waitFor("the account row", () -> corp.findViewById(R.id.rl_crop_account).getVisibility() == View.VISIBLE);
        corp.findViewById(R.id.rl_crop_account).performClick();
        CorpAccountActivity account = next(corp, CorpAccountActivity.class);
        waitFor("the balance", () -> text(account, R.id.tv_balance).getText().toString().equals("123.45元"));
        // Before any choice, the pay button offers the 100元 default.
        assertEquals("确认支付 100元", text(account, R.id.payment_btn).getText().toString());
        assertEquals("200元", text(account, R.id.money_3).getText().toString());   // the amount that money_3 orders
        // Picks 200元, which the request below sends as `price` 20000 (200 × 100).
        account.findViewById(R.id.money_3).performClick();
        idle();
        account.findViewById(R.id.payment_btn).performClick();
        // With WeChat not installed, the payment hand-off ends in a toast, so nothing is paid.
        waitFor("the WeChat Pay hand-off", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("POST /api/account/topup", "{\"corp_id\":" + corpId + ",\"price\":20000,\"source\":\"app\"}"));
        // Reopening the account screen still shows 123.45元, because the unpaid top-up added
        // nothing.
        corp.findViewById(R.id.rl_crop_account).performClick();
        CorpAccountActivity again = next(corp, CorpAccountActivity.class);
        waitFor("the balance", () -> text(again, R.id.tv_balance).getText().toString().equals("123.45元"));
    }

    @Test
    public void invitePasscodeAndQr() throws Exception {
        EnterpriseActivity corp = myEnterprises(owner("13800000009", "邀请科技", "邀请"), EnterpriseActivity.class);
        corp.findViewById(R.id.rl_code).performClick();
        CropWordActivity word = next(corp, CropWordActivity.class);
        TextView code = word.findViewById(R.id.qr_code);
        waitFor("the passcode", () -> code.getText().length() == 8);
        String first = code.getText().toString();
        // The expiry shown is today plus 7 days, formatted as yyyy-MM-dd.
        assertEquals("7天内有效，有效期至" + new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() + 7L * 24 * 3600_000)), text(word, R.id.qr_code_time).getText().toString());
        word.findViewById(R.id.qr_code_refresh).performClick();
        // Refresh replaces the passcode, and the test waits until the text differs from the first
        // one.
        waitFor("a new passcode", () -> !code.getText().toString().equals(first));
        assertEquals("复制口令", text(word, R.id.wait_remind).getText().toString());
        word.findViewById(R.id.wait_remind).performClick();
        ClipboardManager clip = (ClipboardManager) word.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins the enterprise name and the current (refreshed) passcode on two
        // lines.
        assertEquals("企业: 邀请科技\n邀请码: " + code.getText(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Lets the copy finish before leaving for the QR screen.
        idle();
        corp.findViewById(R.id.rl_invitation).performClick();
        CropQRActivity qr = next(corp, CropQRActivity.class);
        ImageView image = qr.findViewById(R.id.qr_code);
        // The QR image is drawn in the background, so the test waits for a bitmap drawable.
        waitFor("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        String link = qrText(bitmap);
        // The link in the QR code ends with the refreshed passcode as `verify_code`; the link is
        // passed as the assertion message so a failure shows it.
        assertTrue(link, link.endsWith("verify_code=" + code.getText()));
        qr.findViewById(R.id.wait_remind).performClick();   // saved to the gallery
        idle();
        // The image saved to the gallery has the same width as the QR bitmap on screen.
        assertEquals(bitmap.getWidth(), savedImage(qr).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfile() throws Exception {
        EnterpriseActivity corp = myEnterprises(owner("13800000010", "旧名科技", "旧名"), EnterpriseActivity.class);
        // the list the screen reloads on resume would otherwise land after the edit and show the old name again
        waitFor("the enterprise reloaded", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.txt_content) != null));
        // The full name is edited through the enterprise screen's input dialog.
        edit(corp, R.id.enterprise_nick, "新名科技有限公司");
        waitFor("the new name", () -> text(corp, R.id.enterprise_nick).getText().toString().equals("新名科技有限公司"));
        // Checks that the row about to be edited is the short-name row.
        assertEquals("企业简称", ((TextView) ((ViewGroup) corp.findViewById(R.id.rl_crop_name)).getChildAt(0)).getText().toString());
        // "新名简称太长了" has seven characters, one over the six allowed, so a toast refuses it.
        edit(corp, R.id.rl_crop_name, "新名简称太长了");
        assertEquals("简称不能超过6个字符", ShadowToast.getTextOfLatestToast());
        // The refused input dialog stays open, so it is closed by hand before the next edit.
        ShadowDialog.getLatestDialog().dismiss();
        edit(corp, R.id.rl_crop_name, "新名");
        waitFor("the new short name", () -> text(corp, R.id.crop_name).getText().toString().equals("新名"));
        // Each edit is sent as its own PUT, one with the full name and one with the short name.
        assertTrue(received("PUT /api/passport/corpration", "\"corp_name\":\"新名科技有限公司\""));
        assertTrue(received("PUT /api/passport/corpration", "\"short_name\":\"新名\""));

        // 新标志：相册里的一张图，经图片选择页裁剪后上传
        ContentValues values = new ContentValues();
        // Adds a gallery row for a PNG, so the picker has one image to list.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "logo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        corp.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Reads the file path that MediaStore gave the new row, so real image data can be written
        // there.
        Cursor gallery = corp.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        gallery.moveToFirst();
        File photo = new File(gallery.getString(0));
        // The parent folder may not exist yet, so it is created before the file is written.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            // Writes a 600×500 PNG to the gallery file.
            Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera and storage access are granted before the picker opens.
        shadowOf(corp.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        idle();
        corp.findViewById(R.id.enterprise_top_ly).performClick();
        ISListActivity picker = next(corp, ISListActivity.class);
        // The picker's grid is the first child of the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Exactly one image, the one just written, must be listed.
        waitFor("the gallery", () -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        // Tapping the image finishes the picker straight away.
        assertTrue(picker.isFinishing());
        // Passes the picker's result back to the enterprise screen by hand, which then uploads the
        // logo.
        shadowOf(corp).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the new logo", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The image bytes are uploaded with a PUT under /oss/mia/ before the enterprise is
        // updated.
        assertTrue(received("PUT /oss/mia/", "bytes"));
        // The enterprise update then carries a nonzero `logo_id`, which replaces the 0 sent at
        // creation.
        assertTrue(new ArrayList<>(server.received).stream().anyMatch(r -> r.matches("PUT /api/passport/corpration .*\"logo_id\":[1-9].*")));
    }

    /** Clicks a row of the enterprise screen and confirms `value` in its input dialog. */
    private static void edit(EnterpriseActivity corp, int row, String value) {
        // Lets pending work settle, so the dialog that opens is this row's input dialog.
        idle();
        corp.findViewById(row).performClick();
        // The input dialog is taken to be the latest one, and its `message_content` view is the
        // text field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message_content)).setText(value);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }
}
