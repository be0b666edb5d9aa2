/*
 * Acts as a second user from test code. register obtains a token through HTTP using the SMS code
 * read from the server; connect then opens the meeting WebSocket on the HTTP port plus one. Each
 * WebSocket request carries a seq ("m1", "m2", …). The socket thread's received method files
 * responses by seq into answers and appends everything else to pushes, while call polls answers
 * from the test thread. HTTP calls and request assert an answer code of 0. joinImGroup logs in to
 * an ImRelay and joins a group, waiting on its acknowledgements through AppTest.waitFor.
 */
package com.solnevia.miatable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.ImRelay;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import stub.server.BackendServer;

/**
 * Another member (on another phone) talking to the backend stand-in over its HTTP API and its meeting WebSocket
 * (frames as in stub.server.RoomSocket): registers with an SMS code, creates and joins meetings, sends requests,
 * collects pushes, and logs in to the IM relay.
 */
public class Member {
    /** How long a request waits for its answer (loaded machines are slow). */
    private static final long ANSWER_TIMEOUT_MS = 30000;
    /**
     * One client is shared by all members, so connection pools and threads are reused across
     * calls.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Sent as the "token" header on every HTTP call and inside the WebSocket connect frame; empty
     * for the anonymous member used during registration.
     */
    public final String token;
    public final long userId;
    /** Every push the server sent this member, in order of arrival. */
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();
    /** Answers not yet taken, by the seq of their request. */
    private final Map<String, JsonObject> answers = new ConcurrentHashMap<>();
    /**
     * Source of seq numbers; atomic, so concurrent calls never share a seq.
     */
    private final AtomicInteger seq = new AtomicInteger();
    private WebSocketClient socket;

    private Member(String token, long userId) {
        this.token = token;
        this.userId = userId;
    }

    /** Registers with phone + SMS code, as the app's register screens do (not yet connected). */
    public static Member register(BackendServer server, String phone, String name) throws Exception {
        // An empty token and id 0 are enough to reach http() before an account exists. The pauth
        // request comes before lastSmsCode is read, in the same order the app's screens use.
        Member anonymous = new Member("", 0);
        anonymous.http("GET", "/api/account/pauth?region=86&type=0&phone=" + phone, null);
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("region", "86");
        body.addProperty("name", name);
        body.addProperty("code", server.lastSmsCode(phone));
        JsonObject account = anonymous.http("POST", "/api/account/register", body);
        // token and user_id are read from the top level of the register answer.
        return new Member(account.get("token").getAsString(), account.get("user_id").getAsLong());
    }

    // ---------------------------------------------------------------- HTTP

    /** Calls the stand-in's HTTP API with this member's token; fails unless the answer's code is 0. */
    public JsonObject http(String method, String path, JsonObject body) throws Exception {
        // The host comes from the "mia.server" property set in AppTest.startServer, so a Member
        // works only after that has run.
        Request.Builder rb = new Request.Builder().url("http://" + System.getProperty("mia.server") + path).header("token", token);
        // A null body is passed for GET; OkHttp rejects a POST without a body, so every POST
        // caller must supply one.
        rb.method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body.toString()));
        try (okhttp3.Response r = HTTP.newCall(rb.build()).execute()) {
            // The whole body is parsed as a JSON object, so a non-JSON answer throws here. The
            // failure message carries the path and the full answer.
            JsonObject answer = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(path + " answered " + answer, 0, answer.get("code").getAsInt());
            return answer;
        }
    }

    /** Creates a meeting the way MeetModelImpl.createRoom does (no enterprise); returns its room code. */
    public String createRoom(String title) throws Exception {
        return createRoom(title, new JsonObject());
    }

    /** With more of CreateRoomBean's fields (online_mode, is_student_limited, student_user_ids). */
    public String createRoom(String title, JsonObject fields) throws Exception {
        // The caller's object is copied so it is left unchanged; title, corp_id 0 and duration 60
        // are written afterwards and replace any same-named caller fields.
        JsonObject body = fields.deepCopy();
        body.addProperty("title", title);
        body.addProperty("corp_id", 0);
        body.addProperty("duration", 60);
        return http("POST", "/api/conference/create/room", body).get("room_code").getAsString();
    }

    // ---------------------------------------------------------------- WebSocket

    /** Opens the meeting WebSocket (HTTP port + 1) and sends connect. */
    public void connect() throws Exception {
        String server = System.getProperty("mia.server");
        int colon = server.lastIndexOf(':');
        socket = new WebSocketClient(URI.create("ws://" + server.substring(0, colon) + ":" + (Integer.parseInt(server.substring(colon + 1)) + 1) + "/")) {
            @Override public void onOpen(ServerHandshake h) { }
            // onMessage runs on the client's own thread, which is why answers and pushes are
            // concurrent collections.
            @Override public void onMessage(String text) { received(JsonParser.parseString(text).getAsJsonObject()); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { e.printStackTrace(); }
        };
        // Blocks until the handshake ends, so the socket is open before the connect frame is sent.
        socket.connectBlocking();
        // Sent through request, so a connect the server refuses fails the test at this point.
        request("connect", "{\"token\":\"" + token + "\",\"user_id\":" + userId + "}");
    }

    private void received(JsonObject frame) {
        // Only frames of type "response" are matched to callers by seq; every other frame is kept
        // as a push in order of arrival.
        if ("response".equals(frame.get("type").getAsString())) answers.put(frame.get("seq").getAsString(), frame);
        else pushes.add(frame);
    }

    /** Sends a request (data: a JSON object's text) and returns the whole answer; fails if none comes. */
    public JsonObject call(String method, String data) throws Exception {
        // data is inserted as raw JSON text, so it must already be a valid JSON object; guid is
        // "member-" plus the user id.
        String n = "m" + seq.incrementAndGet();
        socket.send("{\"seq\":\"" + n + "\",\"method\":\"" + method + "\",\"type\":\"request\",\"guid\":\"member-" + userId
                + "\",\"data\":" + data + "}");
        // Polls every 10 ms for up to ANSWER_TIMEOUT_MS. remove takes the answer out, so the map
        // holds only answers not yet taken.
        long end = System.currentTimeMillis() + ANSWER_TIMEOUT_MS;
        while (!answers.containsKey(n) && System.currentTimeMillis() < end) Thread.sleep(10);
        JsonObject answer = answers.remove(n);
        assertNotNull("no answer to " + method, answer);
        return answer;
    }

    /** Sends a request and returns its answer's data; fails unless the answer's code is 0. */
    public JsonObject request(String method, String data) throws Exception {
        JsonObject answer = call(method, data);
        // The failure message includes the method and the full answer frame, not just its data.
        assertEquals(method + " answered " + answer, 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /** Joins the meeting under the account's name; fails unless let in. */
    public JsonObject join(String roomCode) throws Exception {
        return request("room.join", "{\"room_code\":\"" + roomCode + "\"}");
    }

    /** Joins the meeting under this nickname; fails unless let in. */
    public JsonObject join(String roomCode, String nick) throws Exception {
        return request("room.join", "{\"room_code\":\"" + roomCode + "\",\"nick\":\"" + nick + "\"}");
    }

    /** How many pushes of this method came so far. */
    public long pushCount(String method) {
        // A CopyOnWriteArrayList stream runs over a snapshot, so pushes arriving during the count
        // are left out of it.
        return pushes.stream().filter(p -> method.equals(p.get("method").getAsString())).count();
    }

    /** The data of the last push of this method, or null. */
    public JsonObject lastPush(String method) {
        // Walks back from the newest push, so the latest one of this method wins; returns only its
        // data object.
        for (int i = pushes.size() - 1; i >= 0; i--) {
            if (method.equals(pushes.get(i).get("method").getAsString())) return pushes.get(i).getAsJsonObject("data");
        }
        return null;
    }

    /** Whether a push of this method came whose frame's text contains this part. */
    public boolean gotPush(String method, String part) {
        // part is matched against the whole frame's JSON text, so it can hit the method, seq or
        // data alike; for example, "\"user_id\":7" matches anywhere in the frame.
        return pushes.stream().anyMatch(p -> method.equals(p.get("method").getAsString()) && p.toString().contains(part));
    }

    // ---------------------------------------------------------------- IM

    /** The member's IM client (the relay the Tencent IM stand-in talks to), logged in and in this group. */
    public ImRelay joinImGroup(String group) throws Exception {
        // The user_sig from this answer is what the IM login sends as sig.
        JsonObject info = http("GET", "/api/account/tim/logininfo", null);
        ImRelay im = new ImRelay();
        JsonObject login = new JsonObject();
        login.addProperty("op", "login");
        login.addProperty("identifier", userId);
        login.addProperty("sig", info.get("user_sig").getAsString());
        // One counter serves both steps. Login must be acknowledged (count 1) before join is sent,
        // and join brings the count to 2. Each callback adds one whatever its code.
        int[] acks = {0};
        im.request(login, (code, desc, ack) -> acks[0]++);
        AppTest.waitFor("IM login", () -> acks[0] == 1);
        JsonObject join = new JsonObject();
        join.addProperty("op", "join");
        join.addProperty("group", group);
        im.request(join, (code, desc, ack) -> acks[0]++);
        AppTest.waitFor("IM group join", () -> acks[0] == 2);
        return im;
    }

    /** Closes the WebSocket, if open. */
    public void close() {
        // socket stays null until connect has run.
        if (socket != null) socket.close();
    }
}
