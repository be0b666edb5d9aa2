// Stand-in for JsBridge's CallBackFunction (not served here): the answer a handler may send back to the page.
package com.github.lzyzsd.jsbridge;

/** 处理器给页面的回复 */
public interface CallBackFunction {
    void onCallBack(String data);
}
