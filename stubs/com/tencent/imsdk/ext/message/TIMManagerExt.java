// Stand-in for Tencent IM v4's TIMManagerExt (not served here): one message to several users, one-to-one over the relay.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** 逐个发 C2C；全部成功才 onSuccess，否则以最后一个错误 onError */
    public void sendMessageToMultiUsers(List<String> users, TIMMessage msg, final TIMSendMsgToMultiUserCallback cb) {
        final int[] left = {users.size()}, err = {0};
        final String[] desc = {""};
        for (String user : users) {
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, user).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String d) {
                    err[0] = code;
                    desc[0] = d;
                    done();
                }

                @Override
                public void onSuccess(TIMMessage m) {
                    done();
                }

                private void done() {
                    if (--left[0] > 0 || cb == null) return;
                    // The detail given on error is always empty here, while the SDK's version says
                    // which users failed.
                    if (err[0] == 0) cb.onSuccess(); else cb.onError(err[0], desc[0], new TIMBatchOprDetailInfo());
                }
            });
        }
    }
}
