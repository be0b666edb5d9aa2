// Stand-in for Tencent IM v4's TIMUserStatusListener (not served here): the login was taken away.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
