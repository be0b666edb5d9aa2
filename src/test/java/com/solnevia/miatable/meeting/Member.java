package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/** A second member on another device, speaking the meeting WebSocket protocol to the stand-in. */
class Member extends WebSocketClient {
    final long id;
    final String token;
    final List<JsonObject> pushes = new ArrayList<>();
    private final Map<String, JsonObject> answers = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> waits = new ConcurrentHashMap<>();
    private int seq;

    Member(String server, String token, long id) throws Exception {
        super(new URI("ws://" + server.replaceAll(":(\\d+)$", "") + ":" + (Integer.parseInt(server.replaceAll(".*:", "")) + 1) + "/"));
        this.id = id;
        this.token = token;
        connectBlocking();
        call("connect", "{\"token\":\"" + token + "\",\"user_id\":" + id + ",\"force\":true}");
    }

    /** Sends a request and returns the answer's data; fails on an error code. */
    synchronized JsonObject call(String method, String data) throws Exception {
        String n = "m" + (++seq);
        CountDownLatch done = new CountDownLatch(1);
        waits.put(n, done);
        send("{\"seq\":\"" + n + "\",\"method\":\"" + method + "\",\"type\":\"request\",\"guid\":\"member-" + id + "\",\"data\":" + data + "}");
        done.await(10, TimeUnit.SECONDS);
        JsonObject a = answers.remove(n);
        assertNotNull("no answer to " + method, a);
        assertEquals(method + ": " + a, 0, a.get("code").getAsInt());
        return a.getAsJsonObject("data");
    }

    /** The data of the last push of this method, or null. */
    JsonObject pushed(String method) {
        synchronized (pushes) {
            for (int i = pushes.size() - 1; i >= 0; i--) {
                if (method.equals(pushes.get(i).get("method").getAsString())) return pushes.get(i).getAsJsonObject("data");
            }
        }
        return null;
    }

    @Override
    public void onMessage(String text) {
        JsonObject f = JsonParser.parseString(text).getAsJsonObject();
        if ("push".equals(f.get("type").getAsString())) {
            synchronized (pushes) {
                pushes.add(f);
            }
        } else {
            String n = f.get("seq").getAsString();
            answers.put(n, f);
            CountDownLatch l = waits.remove(n);
            if (l != null) l.countDown();
        }
    }

    @Override
    public void onOpen(ServerHandshake h) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }
}
