// Stand-in for Tencent IM v4's TIMSendMsgToMultiUserCallback (not served here): result of a batch send.
package com.tencent.imsdk.ext.message;

public interface TIMSendMsgToMultiUserCallback {
    void onSuccess();

    void onError(int code, String desc, TIMBatchOprDetailInfo detail);
}
