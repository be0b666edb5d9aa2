/*
 * Shows a help page of common questions in a WebView under a fixed title; there is no presenter,
 * so the attach and detach hooks stay empty.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class CommonProblemActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_common_problem;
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
        ButterKnife.bind(this);
        setActionBarTitle("常见问题");

        WebView web_view = (WebView) findViewById(R.id.web_view);
        // Loads the remote answer page; the settings below are applied after this load call.
        web_view.loadUrl("https://www.app-support.example/m/answer");
        web_view.getSettings().setBlockNetworkImage(false);
        // Images from the network stay enabled, while access to local files from the page is
        // turned off.
        web_view.getSettings().setAllowFileAccess(false);
        // Removes three named JavaScript interfaces, so the page cannot call objects registered
        // under those names.
        web_view.removeJavascriptInterface("searchBoxJavaBridge_");
        web_view.removeJavascriptInterface("accessibility");
        web_view.removeJavascriptInterface("accessibilityTraversal");
    }
}
