// Stand-in for Tencent IM v4's TIMUserConfig (not served here): the listeners of a login.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connListener;
    TIMGroupEventListener groupEventListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) {
        userStatusListener = l;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener l) {
        connListener = l;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener l) {
        groupEventListener = l;
        return this;
    }

    /** 替身没有已读回执 */
    public TIMUserConfig enableReadReceipt(boolean enable) {
        return this;
    }
}
