// Stand-in for JsBridge's BridgeHandler (not served here): a native handler the page calls by name.
package com.github.lzyzsd.jsbridge;

/** 页面按名字调用的原生处理器，data 为页面传来的字符串（通常是 JSON） */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
