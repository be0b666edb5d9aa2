package com.solnevia.miatable.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.libs.util.SettingUtils;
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
import com.solnevia.miatable.biz.meet.ui.activity.CropWordActivity;
import com.solnevia.miatable.biz.meet.ui.activity.EnterpriseActivity;
import com.solnevia.miatable.biz.meet.ui.activity.ExamineListActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Enterprise jobs J34–J40, driven from the screens of users who log in with an SMS code. */
public class EnterpriseTest extends AppTest {

    /** A fresh install: agreement accepted, and no account left in the app's static SettingUtils by an earlier test. */
    @Before
    public void freshInstall() {
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
        SettingUtils.getInstance().reset();
    }

    /** Mine tab → profile → log out, confirmed. */
    private static void logout(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.profile_layout).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        profile.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        next(profile, HomeUnLoginActivity.class);
    }

    /** Waits until `from` starts a screen, then opens it. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** Launcher → phone → SMS code: a known phone lands on MainActivity, a new one on the user type screen. */
    private static Activity login(String phone, String name) {
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        LoginPhoneCodeActivity code = follow(login, LoginPhoneCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("the code check", () -> shadowOf(code).peekNextStartedActivity() != null);
        if (shadowOf(code).peekNextStartedActivity().getComponent().getClassName().equals(MainActivity.class.getName())) {
            return next(code, MainActivity.class);
        }
        RegisterNameActivity reg = next(code, RegisterNameActivity.class);
        ((EditText) reg.findViewById(R.id.corp_name)).setText(name);
        reg.findViewById(R.id.submit).performClick();
        return follow(reg, SelectionUserTypeActivity.class);
    }

    /** A new user who picks "create an enterprise" and fills it in; lands on MainActivity. */
    private static MainActivity owner(String phone, String corpName, String shortName) {
        Activity types = login(phone, "老板" + phone.substring(9));
        types.findViewById(R.id.user_type_one).performClick();
        RegisterWorkstationActivity create = next(types, RegisterWorkstationActivity.class);
        ((EditText) create.findViewById(R.id.corp_name)).setText(corpName);
        ((EditText) create.findViewById(R.id.corp_abbreviation_name)).setText(shortName);
        ((Spinner) create.findViewById(R.id.spinner_job)).setSelection(1);
        idle();
        create.findViewById(R.id.submit).performClick();
        // 计费开启（配置已取到）时先确认"创建成功"
        waitFor("the corp", () -> shadowOf(create).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (shadowOf(create).peekNextStartedActivity() == null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        }
        return next(create, MainActivity.class);
    }

    /** Mine tab → "my enterprises". */
    private static <T extends Activity> T myEnterprises(MainActivity main, Class<T> screen) {
        main.findViewById(R.id.rb_mine).performClick();
        waitFor("the corp list", () -> main.getmCorpList() != null);
        main.findViewById(R.id.rl_choiceworks).performClick();
        return next(main, screen);
    }

    /** The passcode the enterprise screen's "passcode" row shows. */
    private static String passcode(EnterpriseActivity corp) {
        corp.findViewById(R.id.rl_code).performClick();
        CropWordActivity word = next(corp, CropWordActivity.class);
        TextView code = word.findViewById(R.id.qr_code);
        waitFor("the passcode", () -> code.getText().length() == 8);
        return code.getText().toString();
    }

    /** Types a passcode on the join screen and submits it; returns the toast or dialog text. */
    private static void apply(PassWordJoinCorpActivity join, String code) {
        ((EditText) join.findViewById(R.id.et_pwd)).setText(code);
        join.findViewById(R.id.submit).performClick();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void createEnterprise() {
        MainActivity main = owner("13800000001", "米亚科技有限公司", "米亚");
        assertTrue(server.received.contains("POST /api/account/password/post/application "
                + "{\"category\":2,\"logo_id\":0,\"corp_name\":\"米亚科技有限公司\",\"is_apply\":false,\"short_name\":\"米亚\"}"));
        EnterpriseActivity corp = myEnterprises(main, EnterpriseActivity.class);
        assertEquals("米亚科技有限公司", text(corp, R.id.enterprise_nick).getText().toString());
        assertEquals("米亚", text(corp, R.id.crop_name).getText().toString());
    }

    @Test
    public void joinByPasscode() {
        MainActivity owner = owner("13800000002", "口令科技", "口令");
        String code = passcode(myEnterprises(owner, EnterpriseActivity.class));
        logout(owner);
        Activity types = login("13800000003", "小李");
        types.findViewById(R.id.user_type_teacher).performClick();
        PassWordJoinCorpActivity join = next(types, PassWordJoinCorpActivity.class);
        apply(join, "00000000");
        waitFor("the wrong-code toast", () -> "口令码错误，请稍后重试输入".equals(ShadowToast.getTextOfLatestToast()));
        apply(join, code);
        waitFor("the submitted dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && server.received.stream().anyMatch(r -> r.startsWith("POST /api/account/password/post/employee")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        next(join, MainActivity.class);
        assertTrue(server.received.contains("GET /api/account/password/get/corp/" + code));
    }
}
