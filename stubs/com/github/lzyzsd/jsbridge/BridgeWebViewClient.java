// Stand-in for JsBridge's BridgeWebViewClient (not served here): the WebViewClient bound to a BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/**
 * 绑定到 BridgeWebView 的 WebViewClient。替身的消息经 JavaScript 接口直达 BridgeWebView，
 * 这里不需要拦截地址，页面事件照常交给 WebViewClient 的默认处理。
 */
public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
