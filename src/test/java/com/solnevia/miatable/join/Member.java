package com.solnevia.miatable.join;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import stub.server.BackendServer;

/** Another member (on another phone) talking to the backend stand-in over its HTTP and WebSocket API. */
class Member {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String base;
    final String token;
    final long userId;
    private WebSocketClient ws;
    private int seq;
    /** Every frame the server sent this member (responses and pushes). */
    final List<JsonObject> frames = new CopyOnWriteArrayList<>();

    private Member(String token, long userId) {
        this.base = "http://" + System.getProperty("mia.server");
        this.token = token;
        this.userId = userId;
    }

    /** Registers with phone + SMS code, as the app's register screens do. */
    static Member register(BackendServer server, String phone, String name) throws Exception {
        Member anon = new Member("", 0);
        anon.http("GET", "/api/account/pauth?region=86&type=0&phone=" + phone, null);
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("region", "86");
        body.addProperty("name", name);
        body.addProperty("code", server.lastSmsCode(phone));
        JsonObject account = anon.http("POST", "/api/account/register", body);
        return new Member(account.get("token").getAsString(), account.get("user_id").getAsLong());
    }

    /** Creates a meeting the way MeetModelImpl.createRoom does (no enterprise); returns its room code. */
    String createRoom(String title) throws Exception {
        return createRoom(title, new JsonObject());
    }

    /** With more of CreateRoomBean's fields (online_mode, is_student_limited, student_user_ids). */
    String createRoom(String title, JsonObject fields) throws Exception {
        JsonObject body = fields.deepCopy();
        body.addProperty("title", title);
        body.addProperty("corp_id", 0);
        body.addProperty("duration", 60);
        return http("POST", "/api/conference/create/room", body).get("room_code").getAsString();
    }

    JsonObject http(String method, String path, JsonObject body) throws Exception {
        Request.Builder rb = new Request.Builder().url(base + path).header("token", token);
        if (body != null) rb.method(method, RequestBody.create(MediaType.get("application/json"), body.toString()));
        try (okhttp3.Response r = HTTP.newCall(rb.build()).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            if (o.get("code").getAsInt() != 0) throw new IllegalStateException(path + " -> " + o);
            return o;
        }
    }

    /** Opens the WebSocket and sends connect. */
    void connect() throws Exception {
        String server = System.getProperty("mia.server");
        int i = server.lastIndexOf(':');
        ws = new WebSocketClient(URI.create("ws://" + server.substring(0, i) + ":" + (Integer.parseInt(server.substring(i + 1)) + 1) + "/")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String text) { frames.add(JsonParser.parseString(text).getAsJsonObject()); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        ws.connectBlocking();
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("user_id", userId);
        send("connect", d);
    }

    /** Sends a request and returns the server's reply code. */
    int send(String method, JsonObject data) throws Exception {
        String s = "m_" + (++seq);
        JsonObject f = new JsonObject();
        f.addProperty("seq", s);
        f.addProperty("method", method);
        f.addProperty("type", "request");
        f.add("data", data);
        ws.send(f.toString());
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (JsonObject o : frames) {
                if ("response".equals(o.get("type").getAsString()) && s.equals(o.get("seq").getAsString())) return o.get("code").getAsInt();
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("no reply to " + method);
    }

    int join(String roomCode) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("room_code", roomCode);
        d.addProperty("is_chairman", true);
        return send("room.join", d);
    }

    /** The pushes of a method received so far. */
    long pushes(String method) {
        return frames.stream().filter(o -> "push".equals(o.get("type").getAsString()) && method.equals(o.get("method").getAsString())).count();
    }

    void close() {
        if (ws != null) ws.close();
    }
}
