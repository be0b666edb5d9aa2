/*
 * Shows the login agreement page in a WebView, using the webview_activity layout and no presenter.
 * It looks up wb_view right after the base onCreate, so the layout from getLayoutResID has to be
 * in place by then. It loads the page first and then adjusts settings. Only the mixed-content mode
 * depends on the API level (above Lollipop); file access is turned off, network images stay
 * enabled, and three named JavaScript interfaces are removed.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class LoginAgreementActivity extends BaseActivity {

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.webview_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView wb_view= (WebView) findViewById(R.id.wb_view);
        wb_view.loadUrl("https://www.termsite.example/agreement.html");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            wb_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wb_view.getSettings().setAllowFileAccess(false);
        wb_view.getSettings().setBlockNetworkImage(false);
        wb_view.removeJavascriptInterface("searchBoxJavaBridge_");
        wb_view.removeJavascriptInterface("accessibility");
        wb_view.removeJavascriptInterface("accessibilityTraversal");
    }
}
