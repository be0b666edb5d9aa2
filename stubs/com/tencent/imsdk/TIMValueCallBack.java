// Stand-in for Tencent IM v4's TIMValueCallBack (not served here): result of an operation with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
