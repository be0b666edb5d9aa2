/*
 * Shows a web page in a WebView, taking the address from the "description" intent extra. It needs
 * no presenter, so the attach and detach hooks are empty, and all setup happens in onCreate.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class VersionShowActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.webview_activity;
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("description");
        WebView webView = findViewById(R.id.wb_view);
        // Only on API levels above Lollipop, pages may load mixed HTTP and HTTPS content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Lets images from the network load.
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setAllowFileAccess(false); //禁止访问文件
        webView.loadUrl(url);
        /**
         * 移除jsBridge漏洞
         */
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Removal by name for two further interface names, alongside the one above.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
