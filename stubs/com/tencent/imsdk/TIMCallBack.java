// Stand-in for Tencent IM v4's TIMCallBack (not served here): result of an operation without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
