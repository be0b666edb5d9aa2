package com.solnevia.miatable.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.solnevia.miatable.AppTest;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterNameActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.miatable.biz.account.ui.activity.SelectionUserTypeActivity;
import com.solnevia.miatable.utils.WebSocketUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home and History jobs: a user registered through the app's own screens, starting from MainActivity. */
public abstract class HomeAppTest extends AppTest {

    @Before
    public void agreementAccepted() {
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
    }

    /**
     * Launcher → login → SMS code → name → role. With corp != null the user creates that enterprise
     * (user_type_one); otherwise joins as a student. Ends on MainActivity with the socket connected.
     */
    protected static MainActivity register(String phone, String name, String corp) {
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.iv_user_agreement).performClick();
        idle();
        login.findViewById(R.id.phone_send_code).performClick();
        waitFor("SMS code", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneCodeActivity code = next(login, LoginPhoneCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_pwd)).setText(String.valueOf(server.lastSmsCode(phone)));
        waitFor("code validated", () -> shadowOf(code).peekNextStartedActivity() != null);
        RegisterNameActivity nameScreen = next(code, RegisterNameActivity.class);
        ((EditText) nameScreen.findViewById(R.id.corp_name)).setText(name);
        nameScreen.findViewById(R.id.submit).performClick();
        waitFor("registered", () -> shadowOf(nameScreen).peekNextStartedActivity() != null);
        SelectionUserTypeActivity role = next(nameScreen, SelectionUserTypeActivity.class);
        if (corp == null) {
            role.findViewById(R.id.user_type_student).performClick();
            return main(role);
        }
        role.findViewById(R.id.user_type_one).performClick();
        RegisterWorkstationActivity station = next(role, RegisterWorkstationActivity.class);
        ((EditText) station.findViewById(R.id.corp_name)).setText(corp);
        ((EditText) station.findViewById(R.id.corp_abbreviation_name)).setText(corp.substring(0, 2));
        ((Spinner) station.findViewById(R.id.spinner_job)).setSelection(1);
        idle();
        station.findViewById(R.id.submit).performClick();
        waitFor("enterprise created", () -> shadowOf(station).peekNextStartedActivity() != null || dialogWith(R.id.btn_confirm) != null);
        if (shadowOf(station).peekNextStartedActivity() == null) confirm();   // 计费时的“创建成功”
        return main(station);
    }

    private static MainActivity main(Activity from) {
        MainActivity main = next(from, MainActivity.class);
        waitFor("socket connected", () -> WebSocketUtils.getInstance().isConnected());
        idle();
        return main;
    }

    /** The latest showing dialog that holds a view with this id, or null. */
    protected static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** Clicks the confirm button of the TipDialog on top. */
    protected static void confirm() {
        Dialog d = dialogWith(R.id.btn_confirm);
        assertTrue("a dialog is showing", d != null);
        d.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** Waits until the server has received a request starting with what, and returns it. */
    protected static String request(String what) {
        waitFor(what, () -> find(what) != null);
        return find(what);
    }

    private static String find(String what) {
        synchronized (server.received) {
            for (int i = server.received.size() - 1; i >= 0; i--) {
                if (server.received.get(i).startsWith(what)) return server.received.get(i);
            }
        }
        return null;
    }
}
