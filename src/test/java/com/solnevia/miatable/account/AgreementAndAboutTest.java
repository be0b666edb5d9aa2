/*
 * J01 tests. The first test walks the agreement dialog through refusal, a privacy link and
 * acceptance, checks the dialog does not return, then checks the login screen's links. The second
 * logs in and checks the about page's version text, hotline dial intent and three web pages.
 * Helpers find the first styled text in a view tree and tap its link spans in the order they
 * appear in the text.
 */
package com.solnevia.miatable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.account.ui.activity.AboutActivity;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginAgreementActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.miatable.biz.account.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J01: the agreement on first start, the agreement links, and the about page with its hotline and pages. */
public class AgreementAndAboutTest extends AccountTestBase {

    /** Taps the n-th link of a text with agreement links (0 user agreement, 1 privacy, 2 children's privacy). */
    private static void tapLink(TextView text, int n) {
        // The cast fails with ClassCastException if the text carries no spans.
        Spanned s = (Spanned) text.getText();
        ClickableSpan[] links = s.getSpans(0, s.length(), ClickableSpan.class);
        // getSpans does not promise text order, so the links are sorted by start offset; for
        // example, spans starting at 12, 3 and 30 become 3, 12, 30, and n = 1 is the one at 12.
        java.util.Arrays.sort(links, (a, b) -> s.getSpanStart(a) - s.getSpanStart(b));
        // onClick is called directly, with no touch event; an n past the number of links throws
        // ArrayIndexOutOfBoundsException.
        links[n].onClick(text);
    }

    private static TextView linkText(View v) {
        // Depth-first, returns the first TextView whose text is Spanned, links or not; null when
        // none is found.
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = linkText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String url(android.app.Activity from) {
        // next consumes the web screen's start, so repeated calls each see only the latest page.
        return next(from, WebActivity.class).getIntent().getStringExtra("url");
    }

    @Test
    public void firstStartAsksForAgreementUntilAccepted() {
        HomeUnLoginActivity home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button refuses the agreement, which must finish the launcher.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue("refusing closes the app", home.isFinishing());

        // The agreement was refused, not accepted, so a second launch shows the dialog again.
        home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Link 1 is the privacy policy. The dialog stays open after the link opens, so its
        // positive button can still be pressed below.
        tapLink(linkText(dialog.getWindow().getDecorView()), 1);
        assertEquals(WebActivity.PRIVATE_URL, url(home));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Clears the record of the last dialog, so a null afterwards proves no new dialog
        // appeared.
        ShadowDialog.reset();
        home = Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
        assertNull("accepted once, not asked again", ShadowDialog.getLatestDialog());
        home.findViewById(R.id.login_btn).performClick();
        LoginPhoneActivity login = next(home, LoginPhoneActivity.class);
        TextView links = login.findViewById(R.id.tv_user_agreement);
        tapLink(links, 2);
        assertEquals(WebActivity.CHILDREN_URL, url(login));
        // A click on the TextView outside its link spans opens LoginAgreementActivity, not a web
        // page.
        links.performClick();
        next(login, LoginAgreementActivity.class);
    }

    @Test
    public void aboutPageDialsHotlineAndOpensPages() {
        // Each test uses its own phone number, so accounts never clash on the shared server.
        MainActivity main = loggedIn("13900000005", "Zhou");
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.about_mia).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.version_code_tv)).getText().toString().startsWith("v 2.9.0."));

        // The hotline row's first child is its label, which must read 客服电话.
        assertEquals("客服电话", ((TextView) ((ViewGroup) about.findViewById(R.id.rl_meet_setting)).getChildAt(0)).getText().toString());
        about.findViewById(R.id.rl_meet_setting).performClick();
        // The hotline opens a dial intent, not a call, with the number in its data URI.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // Each click is paired with url(), which consumes its start, so every check sees only its
        // own page.
        about.findViewById(R.id.user_protocol_rl).performClick();
        assertTrue(url(about).endsWith("/agreement.html"));
        about.findViewById(R.id.privacy_rl).performClick();
        assertTrue(url(about).endsWith("/privacy.html"));
        about.findViewById(R.id.child_rl).performClick();
        assertTrue(url(about).endsWith("/children-privacy.html"));
    }
}
