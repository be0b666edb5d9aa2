// Stand-in for Tencent IM v4's TIMConversation (not served here): a group or one-to-one conversation on the relay.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** 经中继发给群里其他成员（Group）或对方（C2C）；回调在主线程 */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        TIMManager mgr = TIMManager.getInstance();
        if (mgr.getLoginUser() == null) {
            mgr.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("op", "send");
        req.addProperty("conv", type.name());
        req.addProperty("peer", peer);
        req.add("elems", msg.toJson());
        mgr.relay().request(req, (code, desc, ack) -> {
            if (code == 0) {
                msg.sent(mgr.getLoginUser(), this);
                if (cb != null) cb.onSuccess(msg);
            } else if (cb != null) {
                cb.onError(code, desc);
            }
        });
    }
}
