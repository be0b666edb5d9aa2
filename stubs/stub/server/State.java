// Stand-in for the app's backend: the in-memory state that every HTTP and WebSocket answer is computed from.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 用户、令牌、验证码、企业、房间、课程、资料、通知、反馈。所有方法在调用方持有本对象锁时使用。
 */
class State {
    static final SecureRandom RND = new SecureRandom();
    final AtomicLong ids = new AtomicLong(10000);
    /** TIM 的应用号（数字串），登录信息与 room.join 的 tencent_login_info 共用 */
    final String sdkAppId = "1400" + (100000 + RND.nextInt(900000));

    static class User {
        long id;
        String phone, region, email, name, passwordMd5, avatarUrl = "", openId, unionId, wechatNick, guid, timSig;
        long pictureId;
        boolean guest, locked;
    }

    static class Code {
        int code, type;
        long time;
    }

    static class Corp {
        long id, creatorId, logoId, balance;
        String name, shortName, logoUrl = "", word, createTime;
        int category;
        long wordExpire;
        final Map<Long, Integer> roles = new LinkedHashMap<>();   // user -> 1 创建者 2 管理员 3 成员
        final List<JsonObject> applications = new ArrayList<>();
    }

    static class Member {
        long uid;
        String nick, avatar, endtype = "android", audio = "closed", video = "closed", online = "online";
        boolean chairman, handup, imBlacked;
        long joinedAt;
    }

    static class Board {
        long id, materialId, ownerId;
        String title;
        JsonObject currPage;
        /** page_no -> [snapshot, vector batches after it] */
        final Map<Integer, JsonArray> snapshot = new LinkedHashMap<>();
        final Map<Integer, JsonArray> vectors = new LinkedHashMap<>();
    }

    static class Room {
        String code;
        JsonObject spec;                 // 创建/修改时客户端发来的字段
        long creatorId, corpId, courseId;
        long version;
        boolean live, locked, muted, wallClosed, recording, deleted;
        String activateTime;
        long activateMs;
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<Long> waiting = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        final Map<Long, String> enrolled = new LinkedHashMap<>();     // uid -> time
        final Map<Long, String> attendance = new LinkedHashMap<>();  // uid -> 打卡时间
        final Map<Long, Long> participants = new LinkedHashMap<>();  // uid -> 累计秒数
        final Set<Long> replayViewers = new LinkedHashSet<>();       // 看过回放的人（replay/audience）
        final List<JsonObject> wall = new ArrayList<>();
        final Map<Long, Board> boards = new LinkedHashMap<>();
        long boardOperator, sharer, boardLocker, recorder, recordStartMs;
        boolean closeBoardEdit, openBoardPreview;
        final List<JsonObject> sessions = new ArrayList<>();         // 每次召开的记录（summary / record）
        final List<JsonObject> replays = new ArrayList<>();          // 云录制服务交来的回放（ReplaysBean）
        final List<java.util.concurrent.Future<?>> timers = new ArrayList<>();   // 本次召开的时限提醒与关闭
        String s(String k) { return str(spec, k); }
        boolean b(String k) { return spec.has(k) && !spec.get(k).isJsonNull() && spec.get(k).getAsBoolean(); }
        long hostId() { long h = lng(spec, "host_id"); return h > 0 ? h : creatorId; }
    }

    static class Course {
        long id, corpId, creatorId;
        String code, title;
        int category = 2;                // 2 课程（1 会议）
        final List<String> rooms = new ArrayList<>();
        final Map<Long, String> enrolled = new LinkedHashMap<>();
    }

    static class Material {
        long id, userId, corpId, fileId, size;
        String title, roomCode;
        int type, category, duration, convertFlag;
        JsonArray images = new JsonArray();
        long addTime;
    }

    static class StoredFile {
        long id, userId;
        String bucket, key, name, ext;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();            // 手机号或邮箱 -> 最近一次验证码
    final Map<String, List<String>> inbox = new LinkedHashMap<>();    // 手机号或邮箱 -> 收到的短信/邮件
    final Map<Long, Corp> corps = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<Long, Course> courses = new LinkedHashMap<>();
    final Map<Long, Material> materials = new LinkedHashMap<>();
    final Map<Long, StoredFile> files = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final List<JsonObject> notices = new ArrayList<>();
    final Map<Long, Set<Long>> noticeViews = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** 企业付不了费的房间召开后的时限（配置回复的 room_duration），与到时前多久提醒 */
    long roomLimitMs = 60 * 60_000L, alertBeforeMs = 5 * 60_000L;

    long nextId() { return ids.incrementAndGet(); }

    static String token() {
        return Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
    }

    static String now() { return time(System.currentTimeMillis()); }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date(ms));
    }

    /** time 的反向，解析不了为 0 */
    static long ms(String time) {
        try { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(time).getTime(); } catch (Exception e) { return 0; }
    }

    /** 新的 9 位房间号（首位非 0，所以放得进 int） */
    String newRoomCode() {
        String c;
        do { c = String.valueOf(100000000 + RND.nextInt(900000000)); } while (rooms.containsKey(c));
        return c;
    }

    /** 发一条短信或邮件：新验证码，存入收件箱 */
    int sendCode(String to, int type) {
        Code c = new Code();
        c.code = 100000 + RND.nextInt(900000);
        c.type = type;
        c.time = System.currentTimeMillis();
        codes.put(to, c);
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add("【米亚圆桌】您的验证码是" + c.code + "，5分钟内有效。");
        System.out.println("[stub-server] SMS to " + to + ": " + c.code);
        return c.code;
    }

    /** 验证码是否为最近发给 to 的那一个（5 分钟内），consume 时用过即废 */
    boolean checkCode(String to, int code, boolean consume) {
        Code c = to == null ? null : codes.get(to);
        boolean ok = c != null && c.code == code && System.currentTimeMillis() - c.time < 5 * 60_000;
        if (ok && consume) codes.remove(to);
        return ok;
    }

    User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User userByEmail(String email) {
        if (email == null || email.isEmpty()) return null;
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User newUser() {
        User u = new User();
        u.id = nextId();
        u.timSig = token();
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        String t = token();
        tokens.put(t, u.id);
        return t;
    }

    String nick(User u) {
        if (u == null) return "";
        if (u.name != null && !u.name.isEmpty()) return u.name;
        if (u.phone != null) return u.phone;
        return u.email != null ? u.email : "用户" + u.id;
    }

    /** 头像文字：昵称的最后两个字 */
    String avatarText(User u) {
        String n = nick(u);
        return n.length() <= 2 ? n : n.substring(n.length() - 2);
    }

    /** ResultRegisterBean */
    JsonObject account(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("token", token);
        o.addProperty("name", nick(u));
        o.addProperty("avatar", u.avatarUrl);
        o.addProperty("avatar_text", avatarText(u));
        o.addProperty("phone", u.phone == null ? "" : u.phone);
        o.addProperty("region", u.region == null ? "86" : u.region);
        o.addProperty("email", u.email == null ? "" : u.email);
        o.addProperty("guide", 0);
        o.addProperty("wechat_nick", u.wechatNick == null ? "" : u.wechatNick);
        o.addProperty("wechat_union_id", u.unionId == null ? "" : u.unionId);
        return o;
    }

    /** RoomSubUserBean */
    JsonObject subUser(long uid, Room r) {
        User u = users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        o.addProperty("nick", nick(u));
        o.addProperty("name", nick(u));
        o.addProperty("avatar_url", u == null ? "" : u.avatarUrl);
        o.addProperty("phone", u == null || u.phone == null ? "" : u.phone);
        o.addProperty("region", u == null || u.region == null ? "86" : u.region);
        o.addProperty("endtype", "android");
        o.addProperty("device_type", "phone");
        if (r != null) {
            o.addProperty("is_host", r.hostId() == uid);
            o.addProperty("is_creator", r.creatorId == uid);
            o.addProperty("is_assistant", lng(r.spec, "assistant_id") == uid);
            Long d = r.participants.get(uid);
            o.addProperty("duration", d == null ? 0 : d);
            String t = r.enrolled.get(uid);
            if (t != null) o.addProperty("attendant_time", t);
        }
        return o;
    }

    boolean isCorpAdmin(long corpId, long uid) {
        Corp c = corps.get(corpId);
        Integer role = c == null ? null : c.roles.get(uid);
        return role != null && role <= 2;
    }

    /** RoomDetailBean，viewer 决定 is_host 等 */
    JsonObject roomJson(Room r, long viewer) {
        JsonObject o = r.spec.deepCopy();
        o.remove("student_user_ids");
        o.remove("is_check_asset");
        o.addProperty("room_code", r.code);
        if (!o.has("type")) o.addProperty("type", 0);
        Corp c = corps.get(r.corpId);
        o.addProperty("corp_id", r.corpId);
        o.addProperty("corp_name", c == null ? "" : c.name);
        o.addProperty("corp_short_name", c == null ? "" : c.shortName);
        o.addProperty("corp_type", c == null ? 0 : c.category);
        User cr = users.get(r.creatorId), host = users.get(r.hostId()), as = users.get(lng(r.spec, "assistant_id"));
        o.addProperty("creator_id", r.creatorId);
        o.addProperty("creator_nick", nick(cr));
        o.addProperty("creator_avatar_url", cr == null ? "" : cr.avatarUrl);
        o.addProperty("host_id", r.hostId());
        o.addProperty("host_nick", nick(host));
        o.addProperty("host_avatar_url", host == null ? "" : host.avatarUrl);
        o.addProperty("assistant_id", as == null ? 0 : as.id);
        o.addProperty("assistant_nick", as == null ? "" : nick(as));
        o.addProperty("assistant_avatar_url", as == null ? "" : as.avatarUrl);
        o.addProperty("assistant_phone", as == null || as.phone == null ? "" : as.phone);
        o.addProperty("assistant_region", as == null || as.region == null ? "" : as.region);
        o.addProperty("is_host", r.hostId() == viewer);
        o.addProperty("is_creator", r.creatorId == viewer);
        o.addProperty("is_corp_admin", isCorpAdmin(r.corpId, viewer));
        o.addProperty("version", r.version);
        o.addProperty("is_muted", r.muted || r.b("is_muted"));
        // 线下课的参会人员是到场打卡的人，与 participant 名单一致
        Map<Long, ?> came = lng(r.spec, "online_mode") == 2 ? r.attendance : r.participants;
        o.addProperty("participant_count", came.size());
        o.addProperty("enrollment_count", r.enrolled.size());
        o.addProperty("blacklist_count", r.blacklist.size());
        o.addProperty("record_count", r.sessions.size());
        o.addProperty("replay_count", r.replays.size());
        o.addProperty("replay_exist", !r.replays.isEmpty());
        o.addProperty("cloud_record_active", r.recording);
        o.addProperty("is_attendance", r.attendance.containsKey(viewer));
        o.addProperty("fee", 0);
        o.addProperty("total_fee", 0);
        o.addProperty("room_url", "http://" + BackendServer.current().host() + "/room/" + r.code);
        Course course = courses.get(r.courseId);
        o.addProperty("course_id", r.courseId);
        o.addProperty("is_series", course != null);
        if (course != null) {
            o.addProperty("course_code", course.code);
            o.addProperty("course_title", course.title);
        }
        // 结束了的：最近一次召开的结束时间；未结束的：开始时间加时长（分钟）
        if (!r.live && !r.sessions.isEmpty()) o.addProperty("end_time", str(r.sessions.get(r.sessions.size() - 1), "end_time"));
        else o.addProperty("end_time", time(ms(r.s("start_time")) + lng(r.spec, "duration") * 60_000));
        JsonArray students = new JsonArray();
        for (JsonElement e : arr(r.spec, "student_user_ids")) students.add(subUser(e.getAsLong(), r));
        o.add("students", students);
        JsonArray enr = new JsonArray();
        for (Long uid : r.enrolled.keySet()) enr.add(subUser(uid, r));
        o.add("enrollment_infos", enr);
        JsonArray part = new JsonArray();
        for (Long uid : came.keySet()) part.add(subUser(uid, r));
        o.add("participant_list", part);
        return o;
    }

    /** WebRoomMemberBean */
    JsonObject memberJson(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", m.uid);
        o.addProperty("UserID", m.uid);
        o.addProperty("nick", m.nick);
        o.addProperty("avatar_url", m.avatar);
        o.addProperty("endtype", m.endtype);
        o.addProperty("is_chairman", m.chairman);
        o.addProperty("is_handup", m.handup);
        o.addProperty("is_im_blacked", m.imBlacked);
        o.addProperty("audio_status", m.audio);
        o.addProperty("video_status", m.video);
        o.addProperty("online_status", m.online);
        return o;
    }

    // ---- JSON helpers ----
    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k) {
        try { String s = str(o, k); return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }
}
