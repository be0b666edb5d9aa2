/*
 * Web view client for a BridgeWebView that passes the view to the library's BridgeWebViewClient
 * and keeps its behaviour unchanged.
 */
package com.solnevia.miatable.js;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MyWebViewClient  extends BridgeWebViewClient {
    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }

}
