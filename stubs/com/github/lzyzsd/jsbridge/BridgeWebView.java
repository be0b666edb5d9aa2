// Stand-in for JsBridge's BridgeWebView (not served here): a WebView that keeps native handlers by name and calls them for the page's messages.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面通过 JavaScript 对象 WebViewJavascriptBridge 调用原生处理器：
 * {@code WebViewJavascriptBridge.callHandler("JSCallNative", data)}，
 * 对应名字的 BridgeHandler 在主线程收到 data。
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), "WebViewJavascriptBridge");
    }

    /** 按名字注册处理器，同名的替换旧的 */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    private class JsInterface {
        /** 页面调用（JavaBridge 线程），转到主线程交给处理器 */
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            // 替身不把回复送回页面（app 的处理器不回复）
                        }
                    });
                }
            });
        }
    }
}
