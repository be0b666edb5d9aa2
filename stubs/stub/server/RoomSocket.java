// Stand-in for the app's backend: the WebSocket service of utils/WebSocketUtils.java (path "/") and the Tencent IM relay (path "/im").
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stub.server.State.arr;
import static stub.server.State.bool;
import static stub.server.State.lng;
import static stub.server.State.str;

/**
 * 帧：请求 {seq, method, type:"request", data}；回复 {type:"response", seq, method, code, err, message, data:{}}；
 * 推送 {type:"push", seq, method, data}，seq 在每个会话内从 1 连续编号（connect 时归零，reconnect 保留），
 * 供 ping 的 last_msg_seq 与 pull.msg 补拉。
 */
class RoomSocket extends WebSocketServer {
    private final BackendServer server;
    private final State st;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    /** 一个用户的会话：断线后保留，reconnect 接上 */
    static class Session {
        long uid;
        WebSocket conn;
        String guid, room;
        int seq;
        final List<JsonObject> log = new ArrayList<>();
    }

    /** IM 中继的一个登录 */
    static class ImLogin {
        String uid;
        final Set<String> groups = new LinkedHashSet<>();
    }

    private final Map<Long, Session> sessions = new HashMap<>();
    private final Map<WebSocket, Session> byConn = new HashMap<>();
    private final Map<WebSocket, ImLogin> im = new HashMap<>();
    /** IM 群成员（群号 = 房间号）：断开后仍在群里，直到退群 */
    private final Map<String, Set<String>> groups = new HashMap<>();
    /** 房间时限的计时与补发排着的帧（守护线程，随服务器停止） */
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-room-limits");
        t.setDaemon(true);
        return t;
    });

    RoomSocket(BackendServer server, InetSocketAddress addr) {
        super(addr);
        this.server = server;
        this.st = server.state;
        setReuseAddr(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (startError != null) throw new IOException(startError);
    }

    void shutdown() {
        timers.shutdownNow();
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Java-WebSocket 的 selector 会丢掉写需求：worker 排入一帧时 selector 恰好写完这个连接，写完后把 key
     * 设回只读，这一帧就要等下一帧才发出。所以每 50 ms 把仍排着的帧再交给 selector。
     */
    @Override
    public void onStart() {
        timers.scheduleWithFixedDelay(() -> {
            for (WebSocket conn : getConnections()) {
                if (conn.hasBufferedData()) onWriteDemand(conn);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        } else {
            ex.printStackTrace();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (handshake.getResourceDescriptor().startsWith("/im")) {
            synchronized (st) {
                im.put(conn, new ImLogin());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (st) {
            im.remove(conn);
            Session s = byConn.remove(conn);
            if (s != null && s.conn == conn) {
                s.conn = null;
                State.Member m = member(s);
                if (m != null) {
                    m.online = "offline";
                    toRoom(st.rooms.get(s.room), "user.online.status", st.memberJson(m), s.uid);
                }
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject req;
        try {
            req = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (st) {
            if (im.containsKey(conn)) {
                imMessage(conn, im.get(conn), req);
                return;
            }
            String method = str(req, "method");
            JsonObject data = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
            server.received.add("WS " + method + " " + data);
            Object out;
            try {
                out = request(conn, method == null ? "" : method, data, str(req, "guid"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = 1000;
            }
            if (out == null) return;   // disconnect 不回
            JsonObject resp = new JsonObject();
            resp.addProperty("type", "response");
            resp.addProperty("seq", str(req, "seq"));
            resp.addProperty("method", method);
            int code = out instanceof Integer ? (Integer) out : 0;
            resp.addProperty("code", code);
            resp.addProperty("err", code == 0 ? "" : HttpApi.message(code));
            resp.addProperty("message", code == 0 ? "" : HttpApi.message(code));
            resp.add("data", out instanceof JsonObject ? (JsonObject) out : new JsonObject());
            conn.send(resp.toString());
        }
    }

    // ---------------------------------------------------------------- 推送

    private void push(Session s, String method, JsonObject data) {
        JsonObject f = new JsonObject();
        f.addProperty("type", "push");
        f.addProperty("seq", String.valueOf(++s.seq));
        f.addProperty("method", method);
        f.add("data", data);
        s.log.add(f);
        if (s.conn != null && s.conn.isOpen()) s.conn.send(f.toString());
    }

    void pushToUser(long uid, String method, JsonObject data) {
        synchronized (st) {
            Session s = sessions.get(uid);
            if (s != null) push(s, method, data);
        }
    }

    /** 推给房间里除 except 外的成员 */
    private void toRoom(State.Room r, String method, JsonObject data, long except) {
        if (r == null) return;
        for (Long uid : new ArrayList<>(r.members.keySet())) {
            Session s = sessions.get(uid);
            if (uid != except && s != null) push(s, method, data);
        }
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    private State.Member member(Session s) {
        State.Room r = s.room == null ? null : st.rooms.get(s.room);
        return r == null ? null : r.members.get(s.uid);
    }

    private boolean isHost(State.Room r, long uid) {
        return r.hostId() == uid || r.creatorId == uid || lng(r.spec, "assistant_id") == uid;
    }

    // ---------------------------------------------------------------- 请求

    private Object request(WebSocket conn, String method, JsonObject d, String guid) {
        switch (method) {
            case "connect": case "reconnect": return connect(conn, method, d, guid);
            case "disconnect": {
                Session s = byConn.remove(conn);
                if (s != null && s.conn == conn) s.conn = null;
                return null;
            }
        }
        Session s = byConn.get(conn);
        if (s == null) return 1005;
        switch (method) {
            case "ping": return obj("last_msg_seq", s.seq, "timestamp", System.currentTimeMillis());
            case "pull.msg": {
                long from = lng(d, "start_seq"), to = lng(d, "end_seq");
                JsonArray list = new JsonArray();
                for (JsonObject f : s.log) {
                    long n = lng(f, "seq");
                    if (n >= from && n <= to) list.add(obj("seq", n, "method", str(f, "method"), "data", f.get("data")));
                }
                return obj("msg_list", list);
            }
            case "room.join": return join(s, d);
            case "room.wait": case "room.unwait": {
                State.Room r = st.rooms.get(str(d, "room_code"));
                if (r == null || r.deleted) return 2000;
                if (method.equals("room.wait")) r.waiting.add(s.uid); else r.waiting.remove(s.uid);
                return obj();
            }
            case "room.remind.host": {
                // 等候室里的人（尚未入会）提醒在会的主持人
                State.Room r = st.rooms.get(str(d, "room_code"));
                if (r == null || r.deleted) return 2000;
                for (State.Member m : r.members.values()) {
                    Session o = sessions.get(m.uid);
                    if (o != null && isHost(r, m.uid)) {
                        JsonArray names = new JsonArray();
                        names.add(str(d, "nick") != null ? str(d, "nick") : st.nick(st.users.get(s.uid)));
                        push(o, "room.remind.host", obj("room_code", r.code, "nick_list", names));
                    }
                }
                return obj();
            }
            case "room.status.get": {
                State.Member m = member(s);
                return m == null ? obj() : joinInfo(st.rooms.get(s.room), s.uid);
            }
        }
        State.Room r = s.room == null ? null : st.rooms.get(s.room);
        State.Member me = r == null ? null : r.members.get(s.uid);
        if (me == null) return 2002;
        return roomRequest(s, r, me, method, d);
    }

    /** guid 是设备号（帧上的 guid） */
    private Object connect(WebSocket conn, String method, JsonObject d, String guid) {
        State.User u = st.userByToken(str(d, "token"));
        if (u == null || (lng(d, "user_id") != 0 && lng(d, "user_id") != u.id)) return 1003;
        Session s = sessions.get(u.id);
        if ("reconnect".equals(method) && (s == null || member(s) == null)) return 1005;
        if (s != null && s.conn != null && s.conn != conn && s.conn.isOpen()) {
            // 另一连接仍在：同一设备直接换下，别的设备须 force，被挤下的收到 squeeze.offline
            if (!bool(d, "force") && !(s.guid != null && s.guid.equals(guid))) return 1004;
            WebSocket old = s.conn;
            byConn.remove(old);
            old.send(obj("type", "push", "seq", "-1", "method", "squeeze.offline", "data", obj()).toString());
            old.close();
        }
        if (s == null) {
            s = new Session();
            s.uid = u.id;
            sessions.put(u.id, s);
        }
        s.conn = conn;
        s.guid = guid;
        byConn.put(conn, s);
        if ("connect".equals(method)) {
            s.seq = 0;
            s.log.clear();
        }
        State.Member m = member(s);
        if (m != null && !"online".equals(m.online)) {
            m.online = "online";
            toRoom(st.rooms.get(s.room), "user.online.status", st.memberJson(m), s.uid);
        }
        return obj();
    }

    private Object join(Session s, JsonObject d) {
        State.Room r = st.rooms.get(str(d, "room_code"));
        if (r == null || r.deleted) return 2000;
        State.User u = st.users.get(s.uid);
        boolean host = isHost(r, s.uid);
        if (r.blacklist.contains(s.uid)) return 2028;
        if (r.b("is_student_limited") && !host && !r.enrolled.containsKey(s.uid) && !listed(r, s.uid)) return 2026;
        if (!r.live && !host) return 2012;
        if (r.locked && !host && !r.members.containsKey(s.uid)) return 2001;
        if (r.members.size() >= 100 && !r.members.containsKey(s.uid)) return 2013;
        if (s.room != null && !s.room.equals(r.code)) leave(s, st.rooms.get(s.room));
        if (!r.live) startRoom(r);
        State.Member m = r.members.get(s.uid);
        boolean fresh = m == null;
        if (fresh) {
            m = new State.Member();
            m.uid = s.uid;
            m.joinedAt = System.currentTimeMillis();
            m.chairman = r.spec.has("sub_category") && lng(r.spec, "sub_category") == 2 ? host : true;
            r.members.put(s.uid, m);
        }
        m.nick = str(d, "nick") != null && !str(d, "nick").isEmpty() ? str(d, "nick") : st.nick(u);
        m.avatar = str(d, "avatar_url") != null ? str(d, "avatar_url") : u.avatarUrl;
        if (str(d, "endtype") != null) m.endtype = str(d, "endtype");
        m.online = "online";
        r.participants.putIfAbsent(s.uid, 0L);
        r.waiting.remove(s.uid);
        s.room = r.code;
        if (fresh) toRoom(r, "room.member.join", st.memberJson(m), s.uid);
        toRoom(r, "room.online.num", obj("online_num", r.members.size(), "room_code", r.code), -1);
        return joinInfo(r, s.uid);
    }

    private boolean listed(State.Room r, long uid) {
        for (JsonElement e : arr(r.spec, "student_user_ids")) if (e.getAsLong() == uid) return true;
        return false;
    }

    private void startRoom(State.Room r) {
        r.live = true;
        r.version++;
        r.activateMs = System.currentTimeMillis();
        r.activateTime = State.time(r.activateMs);
        r.sessions.add(obj("version", r.version, "start_time", r.activateTime, "duration", 0, "participant_count", 0));
        opened(r);
        limit(r, st.roomLimitMs);
    }

    /**
     * 企业付不了费的房间（计费不成交，企业余额为 0；没有企业的是试用房间）：到时前 alertBeforeMs 提醒，
     * 召开 leftMs 后关闭。试用房间收到 room.expire.alert 与 test_room_expire，企业房间的主持人收到
     * room.topup.alert，然后 no_paid_room_expire。
     */
    void limit(State.Room r, long leftMs) {
        for (java.util.concurrent.Future<?> t : r.timers) t.cancel(false);
        r.timers.clear();
        long v = r.version;
        r.timers.add(timers.schedule(() -> limitReached(r, v, false), Math.max(0, leftMs - st.alertBeforeMs), TimeUnit.MILLISECONDS));
        r.timers.add(timers.schedule(() -> limitReached(r, v, true), leftMs, TimeUnit.MILLISECONDS));
    }

    private void limitReached(State.Room r, long version, boolean end) {
        synchronized (st) {
            State.Corp c = st.corps.get(r.corpId);
            if (!r.live || r.version != version || (c != null && c.balance > 0)) return;
            String what = lng(r.spec, "category") == 2 ? "课程" : "会议";
            if (!end && c == null) {
                toRoom(r, "room.expire.alert", obj("room_code", r.code, "expire_time", st.alertBeforeMs / 1000), -1);
            } else if (!end) {
                JsonObject d = obj("room_code", r.code, "message", "企业账户余额不足，" + what + "将在" + st.alertBeforeMs / 60_000 + "分钟后结束，请及时充值");
                for (Long uid : r.members.keySet()) if (isHost(r, uid)) pushToUser(uid, "room.topup.alert", d);
            } else {
                JsonObject d = obj("room_code", r.code, "reason", c == null ? "test_room_expire" : "no_paid_room_expire",
                        "message", c == null ? "已达到" + what + "最大时长" : "企业账户余额不足，" + what + "已结束", "expire_time", 0,
                        "test_room_availble_duration", st.roomLimitMs / 1000);
                for (Long uid : r.members.keySet()) {
                    Session s = sessions.get(uid);
                    if (s != null) {
                        push(s, "room.closed", d);
                        s.room = null;
                    }
                }
                endSession(r);
            }
        }
    }

    /** 告诉等候室里的人房间可以进了（开会或解锁） */
    private void opened(State.Room r) {
        for (Long uid : r.waiting) {
            Session w = sessions.get(uid);
            if (w != null) push(w, "room.opened", obj("room_code", r.code));
        }
    }

    /** WebJoinRoomBean */
    private JsonObject joinInfo(State.Room r, long uid) {
        State.User host = st.users.get(r.hostId()), as = st.users.get(lng(r.spec, "assistant_id")), op = st.users.get(r.boardOperator);
        State.Corp corp = st.corps.get(r.corpId);
        State.Member m = r.members.get(uid);
        State.User u = st.users.get(uid);
        JsonObject tim = obj("sdk_app_id", st.sdkAppId, "user_id", String.valueOf(uid), "user_sig", u == null ? "" : u.timSig,
                "room_id", r.code, "account_type", "0");
        return obj("room_code", r.code, "title", r.s("title"), "category", lng(r.spec, "category"), "sub_category", lng(r.spec, "sub_category"),
                "version", r.version, "start_time", r.s("start_time"), "activate_time", r.activateTime,
                "host_id", r.hostId(), "host_nick", st.nick(host), "assistant_id", as == null ? 0 : as.id, "assistant_nick", as == null ? "" : st.nick(as),
                "is_chairman", m != null && m.chairman, "is_corp_admin", st.isCorpAdmin(r.corpId, uid), "corp_name", corp == null ? "" : corp.name,
                "online_num", r.members.size(), "max_member", 100, "avatar_text", st.avatarText(u),
                "room_url", "http://" + server.host() + "/room/" + r.code, "is_locked", r.locked, "is_muted", r.muted || r.b("is_muted"),
                "is_example", r.b("is_example"), "is_close_host_video", r.b("is_close_host_video"),
                "is_close_member_audio", r.b("is_close_member_audio"), "is_close_member_video", r.b("is_close_member_video"),
                "is_board_started", !r.boards.isEmpty(), "is_board_locked", r.boardLocker != 0, "close_board_edit", r.closeBoardEdit,
                "open_board_preview", r.openBoardPreview, "board_operator_id", r.boardOperator, "board_operator_nick", op == null ? "" : st.nick(op),
                "sharer_id", r.sharer, "screen_operator_id", 0, "is_screen_started", false, "is_recording", r.recording, "is_local_record", false,
                "cloud_record_duration", r.recording ? (System.currentTimeMillis() - r.recordStartMs) / 1000 : 0,
                "is_wall_closed", r.wallClosed, "tencent_login_info", tim);
    }

    private void leave(Session s, State.Room r) {
        s.room = null;
        if (r == null) return;
        State.Member m = r.members.remove(s.uid);
        if (m == null) return;
        r.participants.merge(s.uid, (System.currentTimeMillis() - m.joinedAt) / 1000, Long::sum);
        if (r.sharer == s.uid || r.boardLocker == s.uid) {
            r.boardLocker = 0;
        }
        toRoom(r, "room.member.leave", obj("UserID", s.uid, "user_id", s.uid, "nick", m.nick), s.uid);
        toRoom(r, "room.online.num", obj("online_num", r.members.size(), "room_code", r.code), -1);
        if (r.members.isEmpty()) endSession(r);
    }

    /** 结束本次召开：记下时长与人数，清掉在会状态 */
    private void endSession(State.Room r) {
        for (java.util.concurrent.Future<?> t : r.timers) t.cancel(false);
        long now = System.currentTimeMillis();
        for (State.Member m : r.members.values()) r.participants.merge(m.uid, (now - m.joinedAt) / 1000, Long::sum);
        r.live = false;
        JsonObject cur = r.sessions.get(r.sessions.size() - 1);
        cur.addProperty("end_time", State.time(now));
        cur.addProperty("duration", (now - r.activateMs) / 1000);
        cur.addProperty("participant_count", r.participants.size());
        r.members.clear();
        r.boards.clear();
        r.sharer = r.boardOperator = r.boardLocker = 0;
        r.recording = false;
        r.locked = false;
        r.muted = false;
    }

    void closeRoom(State.Room r, String reason) {
        synchronized (st) {
            JsonObject d = obj("room_code", r.code, "reason", reason, "message", "会议已结束", "expire_time", 0, "test_room_availble_duration", 0);
            for (Long uid : new ArrayList<>(r.members.keySet())) {
                Session s = sessions.get(uid);
                if (s != null) {
                    push(s, "room.closed", d);
                    s.room = null;
                }
            }
            if (r.live) endSession(r);
        }
    }

    void roomUpdated(State.Room r) {
        toRoom(r, "room.title.update", obj("title", r.s("title"), "room_code", r.code), -1);
    }

    /** 聊天记录：viewer 看得到的（公开的与发给/来自他的私聊），新的在前 */
    JsonArray wallPage(State.Room r, long viewer, long beforeId, int limit, boolean forward) {
        JsonArray out = new JsonArray();
        if (limit <= 0) limit = 30;
        for (int i = r.wall.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject w = r.wall.get(i);
            long to = lng(w, "receiver_id"), from = lng(w, "user_id");
            if (to != 0 && to != viewer && from != viewer) continue;
            if (beforeId > 0 && (forward ? lng(w, "id") >= beforeId : lng(w, "id") <= beforeId)) continue;
            out.add(obj("id", lng(w, "id"), "content", str(w, "content")));
        }
        return out;
    }

    private Object roomRequest(Session s, State.Room r, State.Member me, String method, JsonObject d) {
        long uid = s.uid;
        boolean host = isHost(r, uid);
        switch (method) {
            case "room.leave":
                leave(s, r);
                return obj();
            case "room.close":
                if (!host) return 2009;
                toRoom(r, "room.closed", obj("room_code", r.code, "reason", "normal", "message", "会议已结束", "expire_time", 0,
                        "test_room_availble_duration", 0), uid);
                for (Long m : r.members.keySet()) {
                    Session o = sessions.get(m);
                    if (o != null) o.room = null;
                }
                endSession(r);
                return obj();
            case "room.memberlist.get": case "room.chairman.list.get": {
                String search = str(d, "search");
                List<JsonObject> all = new ArrayList<>();
                for (State.Member m : r.members.values()) {
                    if (method.startsWith("room.chairman") && !m.chairman) continue;
                    if (search == null || search.isEmpty() || m.nick.contains(search)) all.add(st.memberJson(m));
                }
                int limit = lng(d, "limit") > 0 ? (int) lng(d, "limit") : all.size(), page = Math.max(1, (int) lng(d, "page_no"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(all.get(i));
                return obj("member_list", list, "total_count", all.size());
            }
            case "room.member.status": return st.memberJson(me);
            case "room.handuplist.get": {
                JsonArray list = new JsonArray();
                for (State.Member m : r.members.values()) if (m.handup) list.add(st.memberJson(m));
                return obj("handups", list);
            }
            case "room.im.blacklist.get": {
                JsonArray list = new JsonArray();
                for (State.Member m : r.members.values()) if (m.imBlacked) list.add(st.memberJson(m));
                return obj("member_list", list);
            }
            case "member.media.status": {
                if (str(d, "audio_status") != null) me.audio = str(d, "audio_status");
                if (str(d, "video_status") != null) me.video = str(d, "video_status");
                toRoom(r, "member.media.status", obj("user_id", uid, "audio_status", me.audio, "video_status", me.video), uid);
                return obj();
            }
            case "room.member.media.control": {
                if (!host) return 2009;
                State.Member t = r.members.get(lng(d, "user_id"));
                if (t == null) return 2010;
                toRoom(r, "room.member.media.control", obj("user_id", t.uid, "operation", str(d, "operation")), uid);
                return obj();
            }
            case "room.mute": case "room.unmute": case "room.lock": case "room.unlock": case "room.wall.open": case "room.wall.close": {
                if (!host) return 2009;
                if (method.endsWith("mute")) r.muted = method.equals("room.mute");
                else if (method.endsWith("lock")) r.locked = method.equals("room.lock");
                else r.wallClosed = method.equals("room.wall.close");
                if (method.equals("room.unlock")) opened(r);
                toRoom(r, method, obj("user_id", uid, "room_code", r.code), uid);
                return obj();
            }
            case "room.handup": {
                me.handup = "apply".equals(str(d, "action"));
                toRoom(r, "room.handup", obj("user_id", uid, "action", str(d, "action"), "nick", me.nick, "avatar_url", me.avatar,
                        "audio_status", me.audio, "video_status", me.video, "online_status", me.online), uid);
                return obj();
            }
            case "room.handup.result": {
                if (!host) return 2009;
                State.Member t = r.members.get(lng(d, "user_id"));
                if (t == null) return 2010;
                t.handup = false;
                if ("accepted".equalsIgnoreCase(str(d, "status")) && lng(r.spec, "sub_category") == 2) t.chairman = true;
                toRoom(r, "room.handup.result", obj("user_id", t.uid, "status", str(d, "status")), uid);
                return obj();
            }
            case "room.chairman.invite": {
                if (!host) return 2009;
                Session t = sessions.get(lng(d, "user_id"));
                if (t == null || !r.members.containsKey(t.uid)) return 2010;
                push(t, "room.chairman.invite", obj("user_id", t.uid, "action", str(d, "action"), "host_id", uid));
                return obj();
            }
            case "room.chairman.invite.result": {
                boolean accept = "accept".equals(str(d, "action"));
                if (accept) me.chairman = true;
                for (State.Member m : r.members.values()) {
                    Session o = sessions.get(m.uid);
                    if (o != null && m.uid != uid && isHost(r, m.uid)) push(o, "room.chairman.invite.result", obj("user_id", uid, "action", str(d, "action")));
                }
                if (accept) toRoom(r, "room.chairman.status", st.memberJson(me), uid);
                return obj();
            }
            case "room.chairman.change": {
                long down = lng(d, "down"), up = lng(d, "up");
                if (down != uid && !host) return 2009;
                if (r.members.containsKey(down)) r.members.get(down).chairman = false;
                if (r.members.containsKey(up)) r.members.get(up).chairman = true;
                toRoom(r, "room.chairman.change", obj("up", up, "down", down), uid);
                return obj();
            }
            case "room.kickout": {
                if (!host) return 2009;
                long t = lng(d, "user_id");
                Session o = sessions.get(t);
                if (!r.members.containsKey(t)) return 2010;
                r.blacklist.add(t);
                if (o != null) {
                    push(o, "room.kickout", obj("user_id", t, "room_code", r.code, "message", "你已被主持人移出会议"));
                    leave(o, r);
                }
                return obj();
            }
            case "room.member.nick.update": {
                long t = lng(d, "user_id") == 0 ? uid : lng(d, "user_id");
                if (t != uid && !host) return 2009;
                State.Member m = r.members.get(t);
                if (m == null) return 2010;
                m.nick = str(d, "nick");
                toRoom(r, "room.member.nick.update", obj("user_id", t, "nick", m.nick), uid);
                return obj();
            }
            case "room.title.update":
                if (!host) return 2009;
                r.spec.addProperty("title", str(d, "title"));
                toRoom(r, "room.title.update", obj("title", str(d, "title"), "room_code", r.code), uid);
                return obj();
            case "room.recording": {
                boolean start = "start".equals(str(d, "action"));
                if (!start && r.recording && r.recorder != uid && !host) return 2029;
                if (start && !r.recording) {
                    r.recordStartMs = System.currentTimeMillis();
                    r.recorder = uid;
                }
                long dur = r.recording ? (System.currentTimeMillis() - r.recordStartMs) / 1000 : 0;
                r.recording = start;
                toRoom(r, "room.recording", obj("action", str(d, "action"), "is_local_record", bool(d, "is_local_record"),
                        "stop_reason", str(d, "stop_reason"), "recorder_id", uid, "is_auto_summary", bool(d, "is_auto_summary")), uid);
                return obj("cloud_record_duration", dur);
            }
            case "room.wall.add": {
                if ((r.wallClosed && !host) || me.imBlacked) return 2024;
                JsonObject w = obj("id", st.nextId(), "user_id", uid, "receiver_id", lng(d, "receiver_id"), "type", lng(d, "type"),
                        "content", str(d, "content"), "time", State.now());
                r.wall.add(w);
                return obj("id", lng(w, "id"));
            }
            case "room.wall.list": return obj("wall_infos", wallPage(r, uid, lng(d, "id"), (int) lng(d, "limit"), !d.has("is_forward") || bool(d, "is_forward")));
            case "room.member.im.control": {
                if (!host) return 2009;
                State.Member t = r.members.get(lng(d, "user_id"));
                if (t == null) return 2010;
                t.imBlacked = "forbid".equals(str(d, "operation"));
                toRoom(r, "room.member.im.control", obj("user_id", t.uid, "operation", str(d, "operation")), uid);
                return obj();
            }
            case "room.board.lock":
                if (r.boardLocker != 0 && r.boardLocker != uid) return 2016;
                r.boardLocker = uid;
                toRoom(r, "room.board.lock", obj("user_id", uid), uid);
                return obj();
            case "room.board.unlock":
                if (r.boardLocker == 0) return 2017;
                if (r.boardLocker != uid && !host) return 2016;
                r.boardLocker = 0;
                toRoom(r, "room.board.unlock", obj("user_id", uid), uid);
                return obj();
            case "room.board.start": {
                if (r.sharer != 0 && r.sharer != uid) return 2003;
                if (r.boards.size() >= 10) return 2020;
                State.Board b = new State.Board();
                b.id = st.nextId();
                b.materialId = lng(d, "material_id");
                b.title = str(d, "title");
                b.ownerId = uid;
                r.boards.put(b.id, b);
                r.sharer = r.boardOperator = uid;
                if (d.has("close_edit")) r.closeBoardEdit = bool(d, "close_edit");
                if (d.has("open_preview")) r.openBoardPreview = bool(d, "open_preview");
                if (r.boardLocker == uid) r.boardLocker = 0;
                toRoom(r, "room.board.started", obj("user_id", uid, "wb_id", b.id, "material_id", b.materialId, "title", b.title,
                        "open_preview", r.openBoardPreview, "close_edit", r.closeBoardEdit, "room_code", r.code), uid);
                return obj("wb_id", b.id);
            }
            case "room.board.stop": {
                long wb = lng(d, "wb_id");
                if (wb != 0 && r.boards.remove(wb) == null) return 2021;
                if (wb == 0 || r.boards.isEmpty()) {
                    r.boards.clear();
                    r.sharer = r.boardOperator = 0;
                }
                toRoom(r, "room.board.stoped", obj("user_id", uid, "wb_id", wb), uid);
                return obj();
            }
            case "room.share.stop": case "room.screen.stop":
                r.boards.clear();
                r.sharer = r.boardOperator = 0;
                toRoom(r, method.equals("room.share.stop") ? "room.share.stop" : "room.screen.stoped", obj("user_id", uid), uid);
                return obj();
            case "room.board.operation": {
                State.Board b = r.boards.get(lng(d, "wb_id"));
                if (b == null) return 2021;
                if (r.closeBoardEdit && !host && b.ownerId != uid) return 2005;
                int page = (int) lng(d, "page_no");
                String type = str(d, "type");
                JsonElement content = d.get("content");
                if ("switchpage".equalsIgnoreCase(type)) {
                    b.currPage = content != null && content.isJsonObject() ? content.getAsJsonObject() : b.currPage;
                } else if ("snapshot".equalsIgnoreCase(type)) {
                    b.snapshot.put(page, content != null && content.isJsonArray() ? content.getAsJsonArray() : new JsonArray());
                    b.vectors.put(page, new JsonArray());
                } else {
                    b.vectors.computeIfAbsent(page, k -> new JsonArray()).add(content == null ? new JsonArray() : content);
                }
                return obj();
            }
            case "room.board.page.get": {
                State.Board b = d.has("wb_id") ? r.boards.get(lng(d, "wb_id")) : null;
                if (b == null && !d.has("wb_id")) for (State.Board x : r.boards.values()) b = x;
                if (b == null) return 2021;
                JsonObject cur = b.currPage != null ? b.currPage.deepCopy() : obj("type", "switchPage", "WBID", String.valueOf(b.id), "curPage", 0,
                        "totalPage", Math.max(1, material(b).size() > 0 ? material(b).size() : 10));
                int page = d.has("page_no") ? (int) lng(d, "page_no") : (int) lng(cur, "curPage");
                if (d.has("page_no")) cur.addProperty("curPage", page);
                JsonArray vec = b.vectors.get(page);
                return obj("currpage", cur, "snapshot", b.snapshot.get(page), "vector_list", vec == null ? null : vec.deepCopy());
            }
            case "room.board.whiteboard.list.get": {
                JsonArray list = new JsonArray();
                for (State.Board b : r.boards.values()) list.add(obj("id", b.id, "wb_id", b.id, "title", b.title, "material_id", b.materialId, "user_id", b.ownerId));
                return obj("whiteboard_list", list);
            }
            case "room.board.resource.get": {
                State.Board b = r.boards.get(lng(d, "wb_id"));
                if (b == null) return 2021;
                State.Material mt = st.materials.get(b.materialId);
                return obj("wb_id", b.id, "title", b.title, "images", material(b), "convert_flag", mt == null ? 3 : mt.convertFlag,
                        "totalPage", material(b).size());
            }
            case "room.board.preview.change": case "room.board.edit.change": {
                if (!host && r.boardOperator != uid) return 2005;
                boolean preview = method.contains("preview");
                if (preview) r.openBoardPreview = bool(d, "open_preview"); else r.closeBoardEdit = bool(d, "close_edit");
                toRoom(r, method, preview ? obj("open_preview", r.openBoardPreview) : obj("close_edit", r.closeBoardEdit), uid);
                return obj();
            }
            default:
                return 1001;
        }
    }

    private JsonArray material(State.Board b) {
        State.Material mt = st.materials.get(b.materialId);
        return mt == null ? new JsonArray() : mt.images.deepCopy();
    }

    // ---------------------------------------------------------------- IM 中继

    /**
     * 请求 {op, req, ...}，回 {op:"ack", req, code, desc[, groups]}；收到的消息为
     * {op:"msg", conv:"Group"|"C2C", peer, sender, elems:[{type:"Custom", data:base64} | {type:"Text", text}]}。
     */
    private void imMessage(WebSocket conn, ImLogin login, JsonObject m) {
        String op = str(m, "op");
        JsonObject ack = obj("op", "ack", "req", lng(m, "req"), "code", 0, "desc", "");
        if ("login".equals(op)) {
            State.User u = st.users.get(lng(m, "identifier"));
            if (u == null || !u.timSig.equals(str(m, "sig")) || (m.has("sdk_app_id") && !st.sdkAppId.equals(str(m, "sdk_app_id")))) {
                ack.addProperty("code", 70001);
                ack.addProperty("desc", "userSig invalid");
            } else {
                login.uid = String.valueOf(u.id);
            }
        } else if (login.uid == null) {
            ack.addProperty("code", 6014);
            ack.addProperty("desc", "not logged in");
        } else if ("join".equals(op)) {
            String g = str(m, "group");
            State.Room r = st.rooms.get(g);
            if (r == null || r.deleted) {
                ack.addProperty("code", 10010);
                ack.addProperty("desc", "group not found");
            } else if (!groups.computeIfAbsent(g, k -> new LinkedHashSet<>()).add(login.uid)) {
                ack.addProperty("code", 10013);
                ack.addProperty("desc", "already group member");
            }
        } else if ("quit".equals(op)) {
            Set<String> members = groups.get(str(m, "group"));
            if (members == null || !members.remove(login.uid)) {
                ack.addProperty("code", 10007);
                ack.addProperty("desc", "not group member");
            }
        } else if ("groups".equals(op)) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Set<String>> e : groups.entrySet()) if (e.getValue().contains(login.uid)) list.add(e.getKey());
            ack.add("groups", list);
        } else if ("send".equals(op)) {
            String conv = str(m, "conv"), peer = str(m, "peer");
            JsonObject msg = obj("op", "msg", "conv", conv, "sender", login.uid, "elems", m.get("elems"), "time", System.currentTimeMillis());
            if ("Group".equals(conv)) {
                Set<String> members = groups.get(peer);
                if (members == null || !members.contains(login.uid)) {
                    ack.addProperty("code", 10007);
                    ack.addProperty("desc", "not group member");
                } else {
                    msg.addProperty("peer", peer);
                    deliver(members, login.uid, msg);
                }
            } else {
                msg.addProperty("peer", login.uid);
                deliver(java.util.Collections.singleton(peer), login.uid, msg);
            }
        } else if ("logout".equals(op)) {
            login.uid = null;
        }
        conn.send(ack.toString());
    }

    private void deliver(Set<String> to, String sender, JsonObject msg) {
        String text = msg.toString();
        for (Map.Entry<WebSocket, ImLogin> e : im.entrySet()) {
            String uid = e.getValue().uid;
            if (uid != null && !uid.equals(sender) && to.contains(uid) && e.getKey().isOpen()) e.getKey().send(text);
        }
    }
}
