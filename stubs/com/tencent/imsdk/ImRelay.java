// Stand-in for Tencent IM v4's connection to its servers (not served here): a WebSocket to the backend stand-in's IM relay.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 连到 ws://host:(port+1)/im（host:port 取自系统属性 mia.server）。请求带 req 号，回 ack；
 * 收到的消息交给 listener。所有回调都投递到主线程。一个实例是一个 IM 登录，测试可另建一个当第二个成员。
 */
public class ImRelay {
    public interface Ack {
        void onAck(int code, String desc, JsonObject ack);
    }

    public interface Listener {
        void onMessage(JsonObject msg);

        void onClosed(int code, String reason);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final AtomicLong reqs = new AtomicLong();
    private final Map<Long, Ack> pending = new ConcurrentHashMap<>();
    private volatile WebSocketClient ws;
    private volatile Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    static String url() {
        String server = System.getProperty("mia.server", "localhost:8080");
        int i = server.lastIndexOf(':');
        return "ws://" + server.substring(0, i) + ":" + (Integer.parseInt(server.substring(i + 1)) + 1) + "/im";
    }

    /** 发一个请求；未连上时先连（在后台线程）。连不上回 6012 */
    public void request(final JsonObject req, final Ack ack) {
        new Thread(() -> {
            try {
                WebSocketClient c = ws;
                if (c == null || !c.isOpen()) {
                    c = open();
                    if (!c.connectBlocking()) throw new IllegalStateException("IM relay unreachable: " + url());
                    ws = c;
                }
                long n = reqs.incrementAndGet();
                req.addProperty("req", n);
                if (ack != null) pending.put(n, ack);
                c.send(req.toString());
            } catch (Exception e) {
                if (ack != null) MAIN.post(() -> ack.onAck(6012, String.valueOf(e.getMessage()), new JsonObject()));
            }
        }, "im-relay-send").start();
    }

    public void close() {
        WebSocketClient c = ws;
        ws = null;
        if (c != null) c.close();
    }

    private WebSocketClient open() throws Exception {
        return new WebSocketClient(new URI(url())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String text) {
                final JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                if ("ack".equals(m.get("op").getAsString())) {
                    final Ack a = pending.remove(m.get("req").getAsLong());
                    if (a != null) MAIN.post(() -> a.onAck(m.get("code").getAsInt(), m.get("desc").getAsString(), m));
                } else {
                    final Listener l = listener;
                    if (l != null) MAIN.post(() -> l.onMessage(m));
                }
            }

            @Override
            public void onClose(final int code, final String reason, boolean remote) {
                for (Long n : pending.keySet()) {
                    final Ack a = pending.remove(n);
                    if (a != null) MAIN.post(() -> a.onAck(6012, "connection closed", new JsonObject()));
                }
                final Listener l = listener;
                if (remote && l != null && ws == this) MAIN.post(() -> l.onClosed(code, reason));
            }

            @Override
            public void onError(Exception ex) {
            }
        };
    }
}
