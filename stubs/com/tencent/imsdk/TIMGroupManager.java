// Stand-in for Tencent IM v4's TIMGroupManager (not served here): join, quit and list the relay's groups (group id = room code).
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** 10013 = 已在群里 */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        // reason is dropped, while the real SDK sends it with the join application.
        call("join", groupId, cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        call("quit", groupId, cb);
    }

    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMManager mgr = TIMManager.getInstance();
        if (mgr.getLoginUser() == null) {
            mgr.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("op", "groups");
        mgr.relay().request(req, (code, desc, ack) -> {
            if (code != 0) {
                cb.onError(code, desc);
                return;
            }
            List<TIMGroupBaseInfo> list = new ArrayList<>();
            for (JsonElement g : ack.getAsJsonArray("groups")) list.add(new TIMGroupBaseInfo(g.getAsString()));
            cb.onSuccess(list);
        });
    }

    private void call(String op, String groupId, final TIMCallBack cb) {
        TIMManager mgr = TIMManager.getInstance();
        if (mgr.getLoginUser() == null) {
            mgr.post(() -> { if (cb != null) cb.onError(6014, "not logged in"); });
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("op", op);
        req.addProperty("group", groupId);
        mgr.relay().request(req, (code, desc, ack) -> {
            if (cb == null) return;
            if (code == 0) cb.onSuccess(); else cb.onError(code, desc);
        });
    }
}
