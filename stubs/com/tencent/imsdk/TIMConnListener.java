// Stand-in for Tencent IM v4's TIMConnListener (not served here): connection to the IM relay.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
