/*
 * Smoke test of the launch path. It builds HomeUnLoginActivity, checks that it runs under the real
 * MiaApplication, and accepts the first-start agreement dialog. It then prints the visible texts
 * of the window and renders the window to a PNG; the NATIVE graphics mode lets drawing produce
 * real pixels. Finally it checks that the join and login buttons start the expected screens.
 */
package com.solnevia.miatable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the backend stand-in runs, the launcher opens with the real MiaApplication, its screen is
 * written to target/start.png and its texts printed (README: mvn -B test -Dtest=StartTest).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsAgreementThenOpensJoinAndLogin() throws Exception {
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        assertTrue(home.getApplication() instanceof MiaApplication);
        // Each test starts with empty preferences, so the agreement has not been accepted yet and
        // the dialog appears on launch.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the first start shows the agreement", agreement);
        ((AlertDialog) agreement).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The decor view is the whole window, so the texts and the picture include every bar and
        // panel, not only the content layout.
        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Launcher screen texts:" + texts);
        render(root, new File("target/start.png"));

        home.findViewById(R.id.join_btn).performClick();
        // The join screen must receive the "type" extra 5; 0 is only getIntExtra's default, so a
        // missing extra fails.
        assertEquals(5, next(home, JoinMeetActivity.class).getIntent().getIntExtra("type", 0));

        home.findViewById(R.id.login_btn).performClick();
        // next consumed the join intent above, so this call sees only the login start.
        LoginPhoneActivity loginScreen = next(home, LoginPhoneActivity.class);
        assertNotNull(loginScreen.findViewById(R.id.phone_send_code));
    }

    private static void collectTexts(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children; texts are gathered
        // depth-first in layout order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void render(View root, File png) throws Exception {
        // The bitmap takes the root's laid-out size; a root that was never laid out has width 0,
        // and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ relative to the working directory when it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
