// Stand-in for Tencent IM v4's TIMManager (not served here): init, login and message listeners over the backend stand-in's IM relay.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 登录用服务器 api.account.tim.logininfo 给的 identifier 与 userSig；收到的消息在主线程交给监听者。
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private ImRelay relay;
    private TIMSdkConfig config;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        // Context is ignored and init cannot fail here, while the real SDK can return false.
        this.config = config;
        return true;
    }

    public boolean isInited() {
        return config != null;
    }

    public int unInit() {
        if (relay != null) relay.close();
        relay = null;
        loginUser = null;
        config = null;
        return 0;
    }

    public void setUserConfig(TIMUserConfig userConfig) {
        this.userConfig = userConfig == null ? new TIMUserConfig() : userConfig;
    }

    public void addMessageListener(TIMMessageListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (config == null) {
            post(() -> cb.onError(6013, "sdk not initialized"));
            return;
        }
        if (relay == null) {
            relay = new ImRelay();
            relay.setListener(new ImRelay.Listener() {
                @Override
                public void onMessage(JsonObject msg) {
                    deliver(msg);
                }

                @Override
                public void onClosed(int code, String reason) {
                    loginUser = null;
                    if (userConfig.connListener != null) userConfig.connListener.onDisconnected(code, reason);
                }
            });
        }
        JsonObject req = new JsonObject();
        req.addProperty("op", "login");
        req.addProperty("identifier", identifier);
        req.addProperty("sig", userSig);
        req.addProperty("sdk_app_id", config.sdkAppId);
        final ImRelay r = relay;
        r.request(req, (code, desc, ack) -> {
            if (relay != r) return;   // unInit came first: an SDK torn down calls nothing back
            if (code == 0) {
                loginUser = identifier;
                if (userConfig.connListener != null) userConfig.connListener.onConnected();
                cb.onSuccess();
            } else {
                cb.onError(code, desc);
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        final ImRelay r = relay;
        if (r == null || loginUser == null) {
            post(() -> { if (cb != null) cb.onError(6014, "not logged in"); });
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("op", "logout");
        r.request(req, (code, desc, ack) -> {
            loginUser = null;
            r.close();
            if (relay == r) relay = null;
            if (cb != null) cb.onSuccess();
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    ImRelay relay() {
        return relay;
    }

    void post(Runnable r) {
        main.post(r);
    }

    private void deliver(JsonObject msg) {
        List<TIMMessage> list = Collections.singletonList(TIMMessage.fromJson(msg));
        for (TIMMessageListener l : new ArrayList<>(listeners)) {
            if (l.onNewMessages(list)) break;
        }
    }
}
