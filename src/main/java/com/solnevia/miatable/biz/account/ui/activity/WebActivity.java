/*
 * Shows a web page: start launches this activity with the page address in the "url" extra, and
 * onCreate binds the WebView, reads that extra, loads it and then changes the WebView settings.
 * The presenter hooks are empty, so no presenter is attached.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class WebActivity extends BaseActivity {

    /**
     * Public page addresses that a caller can pass as the url argument of start.
     */
    public static final String CHILDREN_URL = "https://www.app-site.example/children-privacy.html";
    public static final String PRIVATE_URL = "https://www.app-site.example/privacy.html";
    public static final String USER_URL = "https://www.app-site.example/agreement.html";
    private String url;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    /**
     * Stores url under the "url" key that onCreate reads back, so the two keys must stay the same.
     */
    public static void start(Context context,String url) {
        context.startActivity(new Intent(context,WebActivity.class).putExtra("url",url));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills webview from the R.id.webview view so that it can be used below.
        ButterKnife.bind(this);
        // This is null when the activity was started without the extra rather than through start.
        url = getIntent().getStringExtra("url");
        if(webview != null){
            // The load starts before any of the settings below are applied.
            webview.loadUrl(url);
            // 允许页面加载混合内容
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // The check passes only on API 22 and above, because LOLLIPOP is 21 and the
                // comparison is strict.
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // 禁止WebView访问文件数据
            webview.getSettings().setAllowFileAccess(false);

            // 允许 WebView 加载网络图片
            webview.getSettings().setBlockNetworkImage(false);

            // 移除可能存在安全漏洞的 JavaScript 接口
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");

        }

    }
}
