// Stand-in for the app's backend: the HTTP keys of ServiceHelper.buildUrl, answered from State.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.State.arr;
import static stub.server.State.bool;
import static stub.server.State.lng;
import static stub.server.State.str;

/**
 * 路径 = "/" + key 中的点换成斜杠（ServiceHelper 的规则），其后的段是调用方拼上的 id 与后缀。
 * 回复一律是 JSON 对象：code（0 成功，其余取自 ErrorCode）、message，加调用方读的字段。
 */
class HttpApi {
    static final String BUCKET = "mia";
    private static final String[] KEYS = {
            "api.get.config", "api.get.region", "api.get.feedback", "api.get.link", "api.post.record",
            "api.account.pauth", "api.account.pauth.validate", "api.account.email", "api.account.login",
            "api.account.register", "api.account.passport", "api.account.guest", "api.account.refreshtoken",
            "api.account.corplist", "api.account.tim.logininfo", "api.account.notice", "api.account.version",
            "api.account.ramupload", "api.account.file", "api.account.uploadlog", "api.account.material.filelist",
            "api.account.material.add", "api.account.material.detail", "api.account.material.del",
            "api.account.material.material", "api.account.password.get.corp", "api.account.password.post.employee",
            "api.account.password.post.application", "api.account.students", "api.account.employee",
            "api.account.topup", "api.account.phone", "api.account.wechat.bind", "api.account.wechat.unbind",
            "api.account.wechat.qr", "api.account.del", "api.account.corp.create", "api.account.getareacode",
            "api.account.product", "api.passport.profile", "api.passport.profile.changepassword",
            "api.passport.corpration", "api.passport.file.change", "api.corporation.corp.word",
            "api.corporation.member", "api.conference.create.room", "api.conference.arrangement.room",
            "api.conference.record", "api.conference.room", "api.conference.course", "api.conference.user"};
    /** 不带 token 也可调用的 key */
    private static final List<String> OPEN = Arrays.asList("api.get.config", "api.get.region", "api.get.feedback",
            "api.account.pauth", "api.account.pauth.validate", "api.account.email", "api.account.login",
            "api.account.register", "api.account.passport", "api.account.guest", "api.account.refreshtoken",
            "api.account.getareacode", "api.account.version", "api.account.wechat.qr",
            "api.passport.profile.changepassword", "api.account.product");

    private final BackendServer server;
    private final State st;
    /** 微信登录未绑定时记下的身份：access_token -> 请求 */
    private final Map<String, JsonObject> pendingWeChat = new java.util.HashMap<>();
    /** 换手机号第一步发出的 secret：用户 -> secret */
    private final Map<Long, String> phoneSecrets = new java.util.HashMap<>();

    HttpApi(BackendServer server) {
        this.server = server;
        this.st = server.state;
    }

    Object handle(String method, String path, Map<String, String> q, JsonObject body, String token) {
        String key = null;
        for (String k : KEYS) {
            String p = "/" + k.replace('.', '/');
            if ((path.equals(p) || path.startsWith(p + "/")) && (key == null || k.length() > key.length())) key = k;
        }
        if (key == null) return err(1001);
        String rest = path.substring(key.length() + 1);
        List<String> seg = new ArrayList<>();
        for (String s : rest.split("/")) if (!s.isEmpty()) seg.add(decode(s));
        synchronized (st) {
            State.User me = st.userByToken(token);
            if (me == null && !OPEN.contains(key)) return err(1003);
            return route(key, method, seg, q, body, me, token);
        }
    }

    private Object route(String key, String m, List<String> seg, Map<String, String> q, JsonObject b, State.User me, String token) {
        switch (key) {
            case "api.get.config": return config();
            case "api.get.region": case "api.account.getareacode": return regions();
            case "api.get.feedback": return feedbackOptions();
            case "api.get.link": return corpWord(me, qlng(q, "corp_id"), false);
            case "api.post.record": {
                JsonObject f = b.deepCopy();
                f.addProperty("user_id", me.id);
                f.addProperty("time", State.now());
                st.feedback.add(f);
                return ok();
            }
            case "api.account.pauth": return pauth(q.get("region"), q.get("phone"), (int) qlng(q, "type"));
            case "api.account.email": return emailCode(str(b, "email"), (int) lng(b, "type"));
            case "api.account.pauth.validate": {
                String to = str(b, "phone");
                State.Code c = st.codes.get(to);
                if (c == null || c.type != lng(b, "type") || !st.checkCode(to, (int) lng(b, "code"), false)) return err(3002);
                return ok();
            }
            case "api.account.login": return login(b);
            case "api.account.register": return register(b);
            case "api.account.passport": return weChatLogin(b);
            case "api.account.guest": {
                String guid = str(b, "guid");
                State.User u = null;
                for (State.User x : st.users.values()) if (x.guest && guid != null && guid.equals(x.guid)) u = x;
                if (u == null) {
                    u = st.newUser();
                    u.guest = true;
                    u.guid = guid;
                }
                if (str(b, "name") != null) u.name = str(b, "name");
                return ok(st.account(u, st.issueToken(u)));
            }
            case "api.account.refreshtoken": {
                String t = str(b, "token") != null ? str(b, "token") : token;
                State.User u = st.userByToken(t);
                if (u == null) return err(3003);
                return ok(st.account(u, t));
            }
            case "api.account.corplist": {
                JsonArray data = new JsonArray();
                for (State.Corp c : st.corps.values()) if (c.roles.containsKey(me.id)) data.add(corpJson(c, me.id));
                JsonObject o = ok();
                o.add("data", data);
                return o;
            }
            case "api.account.tim.logininfo": {
                JsonObject o = ok();
                o.addProperty("user_id", String.valueOf(me.id));
                o.addProperty("user_sig", me.timSig);
                o.addProperty("sdk_app_id", st.sdkAppId);
                o.addProperty("account_type", "0");
                return o;
            }
            case "api.account.notice": {
                if ("POST".equals(m) && seg.size() >= 2 && "view".equals(seg.get(1))) {
                    st.noticeViews.computeIfAbsent(Long.parseLong(seg.get(0)), k -> new java.util.HashSet<>()).add(me == null ? 0 : me.id);
                    return ok();
                }
                JsonArray list = new JsonArray();
                for (JsonObject n : st.notices) {
                    long to = lng(n, "user_id");
                    java.util.Set<Long> seen = st.noticeViews.get(lng(n, "id"));
                    if (me != null && (to == 0 || to == me.id) && (seen == null || !seen.contains(me.id))) list.add(n);
                }
                JsonObject o = ok();
                o.add("notice_list", list);
                return o;
            }
            case "api.account.version": {
                JsonObject o = ok();
                // 已装版本（2.9.x）的新功能介绍：首页只显示与已装版本主次版本号相同的一条
                JsonObject v = new JsonObject();
                v.addProperty("version", "2.9.0");
                v.addProperty("description", "白板预览与云录制");
                v.addProperty("url", "http://" + server.host() + "/whatsnew/2.9.0");
                JsonArray list = new JsonArray();
                list.add(v);
                o.add("app_version_list", list);
                return o;
            }
            case "api.account.ramupload": return uploadGrant(me, b, true);
            case "api.account.uploadlog": return uploadGrant(me, b, false);
            case "api.account.file": return cosGrant(me, b);
            case "api.account.material.filelist": return fileList(me, b);
            case "api.account.material.add": return addMaterial(me, b);
            case "api.account.material.detail": {
                State.Material mt = st.materials.get(lng(b, "material_id"));
                if (mt == null) return err(1002);
                return ok(materialDetail(mt));
            }
            case "api.account.material.del": {
                for (JsonElement e : arr(b, "material_id")) {
                    State.Material mt = st.materials.get(e.getAsLong());
                    if (mt != null && mt.userId == me.id) st.materials.remove(mt.id);
                }
                return ok();
            }
            case "api.account.material.material": {
                State.Material mt = st.materials.get(lng(b, "material_id"));
                if (mt == null || mt.userId != me.id) return err(2024);
                mt.title = str(b, "title");
                return ok();
            }
            case "api.account.password.get.corp": {
                State.Corp c = seg.isEmpty() ? null : corpByWord(seg.get(0));
                if (c == null) return err(3042);
                if (System.currentTimeMillis() >= c.wordExpire) return err(3011);
                JsonObject o = ok();
                o.addProperty("corp_id", c.id);
                o.addProperty("corp_name", c.name);
                o.addProperty("short_name", c.shortName);
                o.addProperty("logo_url", c.logoUrl);
                return o;
            }
            case "api.account.password.post.employee": {
                State.Corp c = st.corps.get(lng(b, "corp_id"));
                if (c == null) return err(4002);
                if (c.roles.containsKey(me.id)) return err(3022);
                for (JsonObject a : c.applications) if (lng(a, "user_id") == me.id && !bool(a, "is_handle")) return err(3045);
                JsonObject a = st.subUser(me.id, null);
                a.addProperty("id", st.nextId());
                a.addProperty("corp_id", c.id);
                a.addProperty("is_handle", false);
                a.addProperty("create_time", State.now());
                c.applications.add(a);
                return ok();
            }
            case "api.account.password.post.application": case "api.account.corp.create": {
                String name = str(b, "corp_name") != null ? str(b, "corp_name") : str(b, "name");
                if (name == null || name.trim().isEmpty()) return err(1002);
                for (State.Corp c : st.corps.values()) if (name.equals(c.name)) return err(3006);
                for (State.Corp c : st.corps.values()) if (c.shortName.equals(str(b, "short_name"))) return err(3044);
                State.Corp c = new State.Corp();
                c.id = st.nextId();
                c.name = name;
                c.shortName = str(b, "short_name") != null ? str(b, "short_name") : name;
                c.category = (int) lng(b, "category");
                c.logoId = lng(b, "logo_id");
                c.logoUrl = fileUrl(c.logoId);
                c.creatorId = me.id;
                c.createTime = State.now();
                c.roles.put(me.id, 1);
                st.corps.put(c.id, c);
                return ok(corpJson(c, me.id));
            }
            case "api.account.students": case "api.account.employee": {
                State.Corp c = st.corps.get(qlng(q, "corp_id"));
                if (c == null || !c.roles.containsKey(me.id)) return err(4001);
                boolean students = key.endsWith("students");
                String search = q.get("search");
                List<JsonObject> all = new ArrayList<>();
                for (Map.Entry<Long, Integer> e : c.roles.entrySet()) {
                    if (students && e.getValue() != 3) continue;
                    JsonObject u = st.subUser(e.getKey(), null);
                    u.addProperty("role", e.getValue());
                    if (search == null || search.isEmpty() || str(u, "nick").contains(search) || str(u, "phone").contains(search)) all.add(u);
                }
                return page(all, q, students ? "student_list" : "employee_list");
            }
            case "api.account.topup": {
                State.Corp c = st.corps.get(lng(b, "corp_id"));
                if (c == null) return err(4002);
                if (!st.isCorpAdmin(c.id, me.id)) return err(3021);
                JsonObject order = new JsonObject();
                String no = "T" + st.nextId();
                order.addProperty("order_no", no);
                order.addProperty("corp_id", c.id);
                order.addProperty("price", lng(b, "price"));
                order.addProperty("status", "unpaid");   // 替身不接支付，订单永不完成
                st.orders.put(no, order);
                JsonObject pay = new JsonObject();
                pay.addProperty("prepare_id", "wx" + State.token());
                pay.addProperty("merchant_id", "0");
                pay.addProperty("nonce_str", State.token());
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.addProperty("pay_sign", State.token());
                JsonObject o = ok();
                o.addProperty("order_no", no);
                o.add("payment_info", pay);
                return o;
            }
            case "api.account.product": {
                JsonObject o = ok();
                o.add("product_list", new JsonArray());
                return o;
            }
            case "api.account.phone": return changePhone(me, b);
            case "api.account.wechat.bind": {
                JsonObject w = pendingWeChat.get(str(b, "access_token"));
                if (w == null) return err(3011);
                for (State.User u : st.users.values()) if (u != me && str(w, "union_id") != null && str(w, "union_id").equals(u.unionId)) return err(3015);
                bindWeChat(me, w);
                return ok();
            }
            case "api.account.wechat.unbind":
                me.openId = me.unionId = me.wechatNick = null;
                return ok();
            case "api.account.wechat.qr": return qrPng("http://" + server.host() + "/" + q.getOrDefault("page", "") + "?query=" + q.getOrDefault("query", ""));
            case "api.account.del": {
                if (!st.checkCode(str(b, "phone"), (int) lng(b, "code"), true)) return err(3002);
                for (State.Corp c : st.corps.values()) if (c.creatorId == me.id) return err(3055);
                for (State.Corp c : st.corps.values()) c.roles.remove(me.id);
                st.tokens.values().removeIf(id -> id == me.id);
                st.users.remove(me.id);
                return ok();
            }
            case "api.passport.profile": {
                if (str(b, "nick") != null && !str(b, "nick").isEmpty()) me.name = str(b, "nick");
                if (lng(b, "picture_id") > 0) {
                    me.pictureId = lng(b, "picture_id");
                    me.avatarUrl = fileUrl(me.pictureId);
                }
                return ok(st.account(me, token));
            }
            case "api.passport.profile.changepassword": {
                String email = str(b, "email");
                State.User u = email != null && !email.isEmpty() ? st.userByEmail(email) : st.userByPhone(str(b, "phone"));
                if (u == null) return err(email != null && !email.isEmpty() ? 3020 : 3007);
                String to = u.email != null && u.email.equalsIgnoreCase(email) ? email : u.phone;
                if (!st.checkCode(to, (int) lng(b, "code"), true)) return err(to.contains("@") ? 3017 : 3002);
                u.passwordMd5 = str(b, "password");
                JsonObject o = ok();
                o.addProperty("result", "ok");   // 改密码页面凭它判断成功
                return o;
            }
            case "api.passport.corpration": {
                State.Corp c = st.corps.get(lng(b, "corp_id"));
                if (c == null) return err(4002);
                if (!st.isCorpAdmin(c.id, me.id)) return err(3021);
                if (lng(b, "logo_id") > 0) { c.logoId = lng(b, "logo_id"); c.logoUrl = fileUrl(c.logoId); }
                if (str(b, "short_name") != null) c.shortName = str(b, "short_name");
                if (str(b, "corp_name") != null) c.name = str(b, "corp_name");
                return ok(corpJson(c, me.id));
            }
            case "api.passport.file.change":
                if (str(b, "nick") != null) me.wechatNick = str(b, "nick");
                return ok();
            case "api.corporation.corp.word": return corpWord(me, qlng(q, "corp_id"), qbool(q, "is_refresh"));
            case "api.corporation.member": return corpMembers(me, m, seg, q, b);
            case "api.conference.create.room": return createRoom(me, b);
            case "api.conference.arrangement.room": case "api.conference.record": return roomList(me, q, key.endsWith("record"));
            case "api.conference.room": return room(me, m, seg, q, b);
            case "api.conference.course": return course(me, m, seg, q);
            case "api.conference.user": {
                JsonObject o = ok();
                if (q.containsKey("room_code")) {
                    State.Room r = st.rooms.get(q.get("room_code"));
                    o.addProperty("is_enrolled", r != null && r.enrolled.containsKey(me.id));
                } else {
                    State.Course c = st.courses.get(qlng(q, "course_id"));
                    o.addProperty("is_enrolled", c != null && c.enrolled.containsKey(me.id));
                }
                return o;
            }
            default: return err(1001);
        }
    }

    // ---------------------------------------------------------------- 账户

    private JsonObject pauth(String region, String phone, int type) {
        if (phone == null || phone.isEmpty() || "null".equals(phone)) return err(1002);
        State.User u = st.userByPhone(phone);
        if (type == 0 && u != null) return err(3004);
        if ((type == 1 || type == 2) && u == null) return err(3007);
        st.sendCode(phone, type);
        return ok();
    }

    private JsonObject emailCode(String email, int type) {
        if (email == null || !email.contains("@")) return err(1002);
        State.User u = st.userByEmail(email);
        if (type == 0 && u != null) return err(3018);
        if (type != 0 && u == null) return err(3020);
        st.sendCode(email, type);
        return ok();
    }

    private JsonObject login(JsonObject b) {
        // 验证码页面把邮箱放在 phone 里发来
        String email = str(b, "email"), pwd = str(b, "password");
        String id = email != null && !email.isEmpty() ? email : str(b, "phone");
        boolean byEmail = id != null && id.contains("@");
        State.User u = byEmail ? st.userByEmail(id) : st.userByPhone(id);
        if (u == null) return err(byEmail ? 3020 : 3007);
        if (u.locked) return err(3049);
        if (pwd != null && !pwd.isEmpty()) {
            if (!pwd.equalsIgnoreCase(u.passwordMd5)) return err(3001);
        } else if (!st.checkCode(id, (int) lng(b, "code"), false)) {
            // 不作废：登录中改密码时（J28）同一验证码随后还要交给 changepassword
            return err(byEmail ? 3017 : 3002);
        }
        String at = str(b, "access_token");
        if (at != null && !at.isEmpty() && pendingWeChat.containsKey(at)) {
            if (u.unionId != null && !u.unionId.equals(str(pendingWeChat.get(at), "union_id"))) return err(3015);
            bindWeChat(u, pendingWeChat.remove(at));
        }
        return ok(st.account(u, st.issueToken(u)));
    }

    private JsonObject register(JsonObject b) {
        String phone = str(b, "phone");
        if (phone == null || phone.isEmpty()) return err(1002);
        boolean byEmail = phone.contains("@");   // 邮箱注册时邮箱在 phone 里
        if (byEmail ? st.userByEmail(phone) != null : st.userByPhone(phone) != null) return err(byEmail ? 3018 : 3004);
        if (!st.checkCode(phone, (int) lng(b, "code"), true)) return err(byEmail ? 3017 : 3002);
        State.User u = st.newUser();
        if (byEmail) u.email = phone; else u.phone = phone;
        u.region = str(b, "region");
        u.name = str(b, "name");
        u.passwordMd5 = str(b, "password");
        if (lng(b, "picture_id") > 0) { u.pictureId = lng(b, "picture_id"); u.avatarUrl = fileUrl(u.pictureId); }
        String at = str(b, "access_token");
        if (at != null && pendingWeChat.containsKey(at)) bindWeChat(u, pendingWeChat.remove(at));
        return ok(st.account(u, st.issueToken(u)));
    }

    /** 微信登录：已绑定则登录，否则 3000 并记下身份，供绑定手机后的登录/注册使用 */
    private JsonObject weChatLogin(JsonObject b) {
        String union = str(b, "union_id");
        for (State.User u : st.users.values()) {
            if (union != null && union.equals(u.unionId)) return ok(st.account(u, st.issueToken(u)));
        }
        if (str(b, "access_token") != null) pendingWeChat.put(str(b, "access_token"), b.deepCopy());
        return err(3000);
    }

    private void bindWeChat(State.User u, JsonObject w) {
        u.openId = str(w, "open_id");
        u.unionId = str(w, "union_id");
        u.wechatNick = str(w, "nick");
        if ((u.avatarUrl == null || u.avatarUrl.isEmpty()) && str(w, "avatar") != null) u.avatarUrl = str(w, "avatar");
    }

    /** 换手机号：step 1 验旧号码得 secret，step 2 用 secret 与新号码的验证码换号 */
    private JsonObject changePhone(State.User me, JsonObject b) {
        String phone = str(b, "phone");
        int step = (int) lng(b, "step");
        if (step <= 1 && (phone == null || !phone.equals(me.phone))) return err(1002);
        if (!st.checkCode(phone, (int) lng(b, "code"), true)) return err(3002);
        if (step <= 1) {
            JsonObject o = ok();
            String secret = State.token();
            phoneSecrets.put(me.id, secret);
            o.addProperty("secret", secret);
            return o;
        }
        String secret = phoneSecrets.remove(me.id);
        if (secret == null || !secret.equals(str(b, "secret"))) return err(3011);
        if (st.userByPhone(phone) != null) return err(3004);
        me.phone = phone;
        JsonObject o = ok();
        o.addProperty("result", "ok");
        return o;
    }

    // ---------------------------------------------------------------- 企业

    private JsonObject corpJson(State.Corp c, long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("corp_id", c.id);
        o.addProperty("user_id", c.creatorId);   // 企业创建者
        o.addProperty("corp_name", c.name);
        o.addProperty("short_name", c.shortName);
        o.addProperty("logo_url", c.logoUrl);
        Integer role = c.roles.get(uid);
        o.addProperty("role", role == null ? 0 : role);
        o.addProperty("is_corp_admin", role != null && role <= 2);
        o.addProperty("category", c.category);
        o.addProperty("corp_type", c.category);
        o.addProperty("balance", c.balance);
        o.addProperty("is_default", false);
        int pending = 0;
        for (JsonObject a : c.applications) if (!bool(a, "is_handle")) pending++;
        o.addProperty("applying_member_count", pending);
        o.addProperty("create_time", c.createTime);
        o.addProperty("creator_name", st.nick(st.users.get(c.creatorId)));
        return o;
    }

    private State.Corp corpByWord(String word) {
        for (State.Corp c : st.corps.values()) {
            if (word.equalsIgnoreCase(c.word)) return c;
        }
        return null;
    }

    /** 企业口令（邀请码），7 天有效；is_refresh 换新的 */
    private JsonObject corpWord(State.User me, long corpId, boolean refresh) {
        State.Corp c = st.corps.get(corpId);
        if (c == null) return err(4002);
        if (!c.roles.containsKey(me.id)) return err(4001);
        if (refresh || c.word == null || System.currentTimeMillis() >= c.wordExpire) {
            c.word = String.valueOf(10000000 + State.RND.nextInt(90000000));   // 口令码 8 位
            c.wordExpire = System.currentTimeMillis() + 7L * 24 * 3600_000;
        }
        JsonObject o = ok();
        o.addProperty("verify_code", c.word);
        o.addProperty("expire_time", State.time(c.wordExpire));
        o.addProperty("link", "http://" + server.host() + "/corp/join?verify_code=" + c.word);
        return o;
    }

    private JsonObject corpMembers(State.User me, String m, List<String> seg, Map<String, String> q, JsonObject b) {
        if ("POST".equals(m) && !seg.isEmpty()) {
            long id = Long.parseLong(seg.get(0));
            for (State.Corp c : st.corps.values()) {
                for (JsonObject a : c.applications) {
                    if (lng(a, "id") != id) continue;
                    if (!st.isCorpAdmin(c.id, me.id)) return err(3021);
                    boolean agree = bool(b, "is_agree");
                    a.addProperty("is_handle", true);
                    a.addProperty("is_agree", agree);
                    if (agree) c.roles.put(lng(a, "user_id"), 3);
                    JsonObject n = new JsonObject();
                    n.addProperty("id", st.nextId());
                    n.addProperty("user_id", lng(a, "user_id"));
                    n.addProperty("type", 1);
                    n.addProperty("title", c.name);
                    n.addProperty("content", agree ? "你已加入" + c.name : c.name + "拒绝了你的申请");
                    st.notices.add(n);
                    server.socket.pushToUser(lng(a, "user_id"), "push.notice.new", n);
                    return ok();
                }
            }
            return err(3024);
        }
        State.Corp c = st.corps.get(qlng(q, "corp_id"));
        if (c == null) return err(4002);
        if (!st.isCorpAdmin(c.id, me.id)) return err(3021);
        boolean handled = qbool(q, "is_handle");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : c.applications) if (bool(a, "is_handle") == handled) list.add(a);
        return page(list, q, "application_list");
    }

    // ---------------------------------------------------------------- 文件与资料

    private String fileUrl(long fileId) {
        State.StoredFile f = st.files.get(fileId);
        return f == null ? "" : server.objectUrl(f.bucket, f.key);
    }

    private State.StoredFile newFile(State.User me, JsonObject b) {
        State.StoredFile f = new State.StoredFile();
        f.id = st.nextId();
        f.userId = me.id;
        f.bucket = BUCKET;
        f.name = str(b, "name") == null ? "" : str(b, "name");
        String ext = str(b, "ext");
        if (ext == null || ext.isEmpty()) ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.') + 1) : "bin";
        f.ext = ext.startsWith(".") ? ext.substring(1) : ext;
        f.key = "u" + me.id + "/" + f.id + "." + f.ext;
        st.files.put(f.id, f);
        return f;
    }

    /** OSS 上传授权（ramupload 与 uploadlog）：对象键、地址与临时凭证 */
    private JsonObject uploadGrant(State.User me, JsonObject b, boolean ram) {
        State.StoredFile f = newFile(me, b);
        String ak = "STS." + State.token(), sk = State.token(), tk = State.token(), exp = State.time(System.currentTimeMillis() + 3600_000);
        JsonObject o = ok();
        o.addProperty("bucket", f.bucket);
        o.addProperty("path", f.key);
        o.addProperty("file_id", f.id);
        o.addProperty("file_url", server.objectUrl(f.bucket, f.key));
        JsonObject cred = new JsonObject();
        cred.addProperty("AccessKeyId", ak);
        cred.addProperty("accessKeyId", ak);
        cred.addProperty("AccessKeySecret", sk);
        cred.addProperty("accessKeySecret", sk);
        cred.addProperty("SecurityToken", tk);
        cred.addProperty("securityToken", tk);
        cred.addProperty("Expiration", exp);
        cred.addProperty("expiration", exp);
        JsonObject role = new JsonObject();
        role.add("credentials", cred);
        o.add("assume_role_response", role);
        JsonObject c2 = new JsonObject();
        c2.addProperty("access_key_id", ak);
        c2.addProperty("access_key_secret", sk);
        c2.addProperty("security_token", tk);
        c2.addProperty("expiration", exp);
        o.add("credential", c2);
        return o;
    }

    /** COS 上传授权（音视频） */
    private JsonObject cosGrant(State.User me, JsonObject b) {
        State.StoredFile f = newFile(me, b);
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = ok();
        o.addProperty("file_id", f.id);
        o.addProperty("bucket", f.bucket);
        o.addProperty("key", f.key);
        o.addProperty("region", "ap-guangzhou");
        o.addProperty("tmp_secret_id", State.token());
        o.addProperty("tmp_secret_key", State.token());
        o.addProperty("token", State.token());
        o.addProperty("start_time", now);
        o.addProperty("expired_time", now + 3600);
        o.addProperty("file_url", server.objectUrl(f.bucket, f.key));
        return o;
    }

    private JsonObject fileList(State.User me, JsonObject b) {
        List<Long> cats = new ArrayList<>();
        for (JsonElement e : arr(b, "categorys")) cats.add(e.getAsLong());
        List<JsonObject> all = new ArrayList<>();
        List<State.Material> ms = new ArrayList<>(st.materials.values());
        java.util.Collections.reverse(ms);
        for (State.Material mt : ms) {
            if (mt.userId != me.id || (!cats.isEmpty() && !cats.contains((long) mt.category))) continue;
            all.add(materialDetail(mt));
        }
        int page = Math.max(1, (int) lng(b, "page")), size = lng(b, "page_size") > 0 ? (int) lng(b, "page_size") : 20;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) data.add(all.get(i));
        JsonObject o = ok();
        o.add("data", data);
        o.addProperty("count", all.size());
        return o;
    }

    private JsonObject addMaterial(State.User me, JsonObject b) {
        State.Material mt = new State.Material();
        mt.id = st.nextId();
        mt.userId = me.id;
        mt.corpId = lng(b, "corp_id");
        mt.roomCode = str(b, "room_code");
        mt.title = str(b, "title");
        mt.type = (int) lng(b, "type");
        mt.category = (int) lng(b, "category");
        mt.fileId = lng(b, "file_id");
        mt.duration = (int) lng(b, "duration");
        mt.addTime = System.currentTimeMillis();
        State.StoredFile f = st.files.get(mt.fileId);
        byte[] data = f == null ? null : server.objects.get(f.bucket + "/" + f.key);
        mt.size = data == null ? lng(b, "size") : data.length;
        for (JsonElement e : arr(b, "images")) {
            JsonObject img = e.getAsJsonObject().deepCopy();
            if (str(img, "file_url") == null) img.addProperty("file_url", fileUrl(lng(img, "file_id")));
            mt.images.add(img);
        }
        if (mt.images.size() == 0 && f != null && f.ext.matches("(?i)png|jpe?g|gif|bmp|webp")) {
            JsonObject img = new JsonObject();
            img.addProperty("file_id", f.id);
            img.addProperty("file_url", fileUrl(f.id));
            mt.images.add(img);
        }
        if (mt.images.size() == 0 && data != null && mt.category == 1) pages(me, mt, f, data);
        mt.convertFlag = 3;
        st.materials.put(mt.id, mt);
        JsonObject o = ok();
        o.addProperty("result", "ok");
        o.addProperty("material_id", mt.id);
        o.addProperty("predict_time", 0);
        return o;
    }

    /**
     * 文档转换的替身：每页一张 png（白底，写着页码，字体画得出时也写文件名），存进对象存储作资料的 images。
     * PDF 按其中的页对象计页数，其余文档 1 页。
     */
    private void pages(State.User me, State.Material mt, State.StoredFile f, byte[] data) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page\\b").matcher(new String(data, java.nio.charset.StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        n = Math.max(1, n);
        for (int i = 1; i <= n; i++) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(960, 540, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 960, 540);
            g.setColor(java.awt.Color.BLACK);
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 32));
            if (g.getFont().canDisplayUpTo(f.name) < 0) g.drawString(f.name, 60, 240);
            g.drawString(i + " / " + n, 60, 300);
            g.dispose();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", bo);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            JsonObject page = new JsonObject();
            page.addProperty("name", f.name + "-" + i + ".png");
            State.StoredFile p = newFile(me, page);
            server.objects.put(p.bucket + "/" + p.key, bo.toByteArray());
            JsonObject o = new JsonObject();
            o.addProperty("file_id", p.id);
            o.addProperty("file_url", fileUrl(p.id));
            o.addProperty("width", 960);
            o.addProperty("height", 540);
            mt.images.add(o);
        }
    }

    JsonObject materialDetail(State.Material mt) {
        JsonObject o = new JsonObject();
        o.addProperty("id", mt.id);
        o.addProperty("material_id", mt.id);
        o.addProperty("title", mt.title);
        o.addProperty("type", mt.type);
        o.addProperty("category", mt.category);
        o.addProperty("convert_flag", mt.convertFlag);
        o.addProperty("duration", mt.duration);
        o.addProperty("file_id", mt.fileId);
        o.addProperty("file_size", mt.size);
        o.addProperty("file_url", fileUrl(mt.fileId));
        o.addProperty("add_time", mt.addTime / 1000);
        if (mt.category == 1) o.add("images", mt.images.deepCopy());   // 只有文档和图片有页面（音视频放给播放器）
        o.addProperty("totalPage", mt.images.size());
        return o;
    }

    // ---------------------------------------------------------------- 会议

    private JsonObject createRoom(State.User me, JsonObject b) {
        long corpId = lng(b, "corp_id");
        State.Corp c = st.corps.get(corpId);
        if (corpId != 0 && (c == null || !c.roles.containsKey(me.id))) return err(4001);
        if (bool(b, "is_check_asset") && (c == null || c.balance <= 0)) return err(3016);
        String title = str(b, "title");
        if (title == null || title.trim().isEmpty()) return err(1002);
        State.Room r = new State.Room();
        r.code = st.newRoomCode();
        r.spec = b.deepCopy();
        if (str(b, "start_time") == null) r.spec.addProperty("start_time", State.now());
        r.creatorId = me.id;
        r.corpId = corpId;
        st.rooms.put(r.code, r);
        return ok(st.roomJson(r, me.id));
    }

    private boolean related(State.Room r, long uid) {
        if (r.creatorId == uid || r.hostId() == uid || lng(r.spec, "assistant_id") == uid) return true;
        if (r.enrolled.containsKey(uid) || r.participants.containsKey(uid)) return true;
        for (JsonElement e : arr(r.spec, "student_user_ids")) if (e.getAsLong() == uid) return true;
        return false;
    }

    /** 日程列表（未结束的会议）或历史记录（开过的会议）；role = host | participant */
    private JsonObject roomList(State.User me, Map<String, String> q, boolean history) {
        String role = q.get("role");
        long corp = qlng(q, "corp_id");
        List<JsonObject> all = new ArrayList<>();
        List<State.Room> rs = new ArrayList<>(st.rooms.values());
        java.util.Collections.reverse(rs);
        if (!history) rs.sort(java.util.Comparator.comparingLong(r -> State.ms(r.s("start_time"))));   // 日程按开始时间
        for (State.Room r : rs) {
            if (r.deleted || !related(r, me.id) || (corp != 0 && r.corpId != corp)) continue;
            if (history ? r.sessions.isEmpty() : (!r.sessions.isEmpty() && !r.live)) continue;
            boolean host = r.hostId() == me.id || r.creatorId == me.id;
            if ("host".equals(role) && !host || "participant".equals(role) && host) continue;
            all.add(st.roomJson(r, me.id));
        }
        return page(all, q, "room_list");
    }

    private Object room(State.User me, String m, List<String> seg, Map<String, String> q, JsonObject b) {
        if (seg.isEmpty()) return err(1002);
        State.Room r = st.rooms.get(seg.get(0));
        if (r == null || r.deleted) return err(2000);
        String sub = seg.size() > 1 ? seg.get(1) : "";
        boolean host = r.hostId() == me.id || r.creatorId == me.id || st.isCorpAdmin(r.corpId, me.id);
        if (seg.size() == 1) {
            if ("PUT".equals(m)) {
                if (!host) return err(2009);
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    if (!e.getKey().equals("corp_id") && !e.getKey().equals("category") && !e.getKey().equals("sub_category")) r.spec.add(e.getKey(), e.getValue());
                }
                server.socket.roomUpdated(r);
                return ok(st.roomJson(r, me.id));
            }
            if ("DELETE".equals(m)) {
                if (r.creatorId != me.id && !st.isCorpAdmin(r.corpId, me.id)) return err(2011);
                if (r.live) server.socket.closeRoom(r, "host_leave");
                r.deleted = true;
                return ok();
            }
            return ok(st.roomJson(r, me.id));
        }
        if (seg.size() == 2 && "summary".equals(sub)) return ok(st.roomJson(r, me.id));
        if (seg.size() == 3 && "summary".equals(seg.get(2))) {
            long v = Long.parseLong(sub);
            for (JsonObject s : r.sessions) if (lng(s, "version") == v) return ok(summary(r, s, me.id));
            return err(2000);
        }
        switch (sub) {
            case "record": {
                JsonArray list = new JsonArray();
                for (int i = r.sessions.size() - 1; i >= 0; i--) list.add(summary(r, r.sessions.get(i), me.id));
                JsonObject o = ok();
                o.addProperty("title", r.s("title"));
                o.add("room_record_info_list", list);
                return o;
            }
            case "wall": {
                JsonObject o = ok();
                o.add("wall_infos", server.socket.wallPage(r, me.id, qlng(q, "id"), (int) qlng(q, "limit"), true));
                return o;
            }
            case "blacklist": {
                if ("DELETE".equals(m) && seg.size() > 2) {
                    if (!host) return err(2009);
                    r.blacklist.remove(Long.parseLong(seg.get(2)));
                    return ok();
                }
                JsonArray list = new JsonArray();
                for (Long uid : r.blacklist) list.add(st.subUser(uid, r));
                JsonObject o = ok();
                o.add("blacklist", list);
                return o;
            }
            case "participant": {
                List<JsonObject> all = new ArrayList<>();
                boolean includeHost = !"false".equals(q.get("include_host"));
                if (lng(r.spec, "online_mode") == 2) {
                    // 线下课：名单是到场打卡的人，attendant_time 为打卡时间
                    for (Map.Entry<Long, String> e : r.attendance.entrySet()) {
                        if (!includeHost && e.getKey() == r.hostId()) continue;
                        JsonObject u = st.subUser(e.getKey(), r);
                        u.addProperty("attendant_time", e.getValue());
                        all.add(u);
                    }
                } else {
                    // type 4：直播学员，type 2：回放学员，不传：两者都有
                    Set<Long> ids = new LinkedHashSet<>();
                    if (!"2".equals(q.get("type"))) ids.addAll(r.participants.keySet());
                    if (!"4".equals(q.get("type"))) ids.addAll(r.replayViewers);
                    for (Long uid : ids) if (includeHost || uid != r.hostId()) all.add(st.subUser(uid, r));
                }
                return page(all, q, "user_list");
            }
            case "enrollment": {
                if ("POST".equals(m)) {
                    if (r.blacklist.contains(me.id)) return err(2028);
                    if (r.b("is_student_limited") && !related(r, me.id)) return err(2026);
                    if (!r.enrolled.containsKey(me.id)) r.enrolled.put(me.id, State.now());
                    JsonObject o = ok();
                    o.addProperty("is_started", r.live);
                    o.addProperty("is_host", r.hostId() == me.id);
                    o.addProperty("is_assistant", lng(r.spec, "assistant_id") == me.id);
                    return o;
                }
                JsonArray list = new JsonArray();
                for (Long uid : r.enrolled.keySet()) list.add(st.subUser(uid, r));
                JsonObject o = ok();
                o.add("enrollment_infos", list);
                return o;
            }
            case "attendance":
                r.attendance.putIfAbsent(me.id, State.now());
                return ok();
            case "replay": {
                // 回放由测试经 BackendServer.deliverReplay 交来（ConferenceVersionBean）
                if (seg.size() > 2) return err(2023);
                JsonObject o = ok(st.roomJson(r, me.id));
                o.addProperty("room_title", r.s("title"));
                JsonArray list = new JsonArray();
                for (JsonObject x : r.replays) list.add(x.deepCopy());
                o.add("replays", list);
                return o;
            }
            default:
                if (seg.size() >= 3 && "replay".equals(seg.get(2))) {
                    if (seg.size() > 3 && "audience".equals(seg.get(3))) {
                        r.replayViewers.add(me.id);
                        long id = lng(b, "billing_id");
                        JsonObject o = ok();
                        o.addProperty("billing_id", id > 0 ? id : st.nextId());
                        return o;
                    }
                    return err(2023);
                }
                return err(1001);
        }
    }

    /** 一次召开的记录（WebSummaryRoomBean / room_record_info） */
    private JsonObject summary(State.Room r, JsonObject session, long viewer) {
        JsonObject o = st.roomJson(r, viewer);
        for (Map.Entry<String, JsonElement> e : session.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("room_version", lng(session, "version"));
        o.add("replays", new JsonArray());
        return o;
    }

    private JsonObject course(State.User me, String m, List<String> seg, Map<String, String> q) {
        if (seg.isEmpty()) return err(1002);
        State.Course c = null;
        for (State.Course x : st.courses.values()) {
            if (seg.get(0).equalsIgnoreCase(x.code) || seg.get(0).equals(String.valueOf(x.id))) c = x;
        }
        if (c == null) return err(2033);
        if (seg.size() == 1) {
            JsonObject info = new JsonObject();
            info.addProperty("id", c.id);
            info.addProperty("code", c.code);
            info.addProperty("title", c.title);
            info.addProperty("is_series", true);
            info.addProperty("category", c.category);
            info.addProperty("corp_id", c.corpId);
            info.addProperty("room_count", c.rooms.size());
            info.addProperty("enrollment_count", c.enrolled.size());
            State.Corp corp = st.corps.get(c.corpId);
            info.addProperty("corp_name", corp == null ? "" : corp.name);
            info.addProperty("corp_short_name", corp == null ? "" : corp.shortName);
            int finished = 0;
            String first = null, last = null;
            for (String code : c.rooms) {
                State.Room r = st.rooms.get(code);
                if (r == null) continue;
                if (!r.sessions.isEmpty() && !r.live) finished++;
                if (first == null) first = r.s("start_time");
                last = r.s("start_time");
            }
            info.addProperty("finished_room_count", finished);
            info.addProperty("unfinished_room_count", c.rooms.size() - finished);
            info.addProperty("start_time", first);
            info.addProperty("end_time", last);
            JsonArray hosts = new JsonArray();
            hosts.add(st.subUser(c.creatorId, null));
            info.add("host_list", hosts);
            JsonArray enr = new JsonArray();
            for (Long uid : c.enrolled.keySet()) enr.add(st.subUser(uid, null));
            info.add("enrollment_list", enr);
            JsonObject o = ok();
            o.add("course_info", info);
            return o;
        }
        if ("room".equals(seg.get(1))) {
            List<JsonObject> all = new ArrayList<>();
            for (String code : c.rooms) {
                State.Room r = st.rooms.get(code);
                if (r == null || r.deleted) continue;
                JsonObject o = st.roomJson(r, me.id);
                o.addProperty("code", r.code);
                o.add("host", st.subUser(r.hostId(), r));
                if (lng(r.spec, "assistant_id") > 0) o.add("assistant", st.subUser(lng(r.spec, "assistant_id"), r));
                all.add(o);
            }
            return page(all, q, "room_info_list");
        }
        if ("POST".equals(m)) {
            if (!c.enrolled.containsKey(me.id)) c.enrolled.put(me.id, State.now());
            JsonObject o = ok();
            o.addProperty("is_started", false);
            o.addProperty("is_host", c.creatorId == me.id);
            o.addProperty("is_assistant", false);
            return o;
        }
        JsonArray list = new JsonArray();
        for (Long uid : c.enrolled.keySet()) list.add(st.subUser(uid, null));
        JsonObject o = ok();
        o.add("enrollment_infos", list);
        return o;
    }

    // ---------------------------------------------------------------- 配置

    private JsonObject config() {
        JsonObject o = ok();
        o.add("billing_corp_ids", new JsonArray());
        o.addProperty("avatar_text_color", "#4A90E2");
        o.addProperty("max_audio_open_num", 9);
        o.addProperty("max_chairman_num", 6);
        o.addProperty("max_audio_material_size", 100);
        o.addProperty("max_video_material_size", 500);
        o.addProperty("max_member_in_room", 100);
        o.addProperty("max_video_open_num", 9);
        o.addProperty("open_board_preview", false);
        o.addProperty("room_duration", (st.roomLimitMs + 59_999) / 60_000);
        o.addProperty("ready_duration", 20);
        o.addProperty("remind_before_start", 15);
        o.addProperty("new_corp_bonus", 0);
        o.addProperty("start_billing", true);
        o.addProperty("kick_out_background", false);
        o.addProperty("kick_out_background_timeout", 300);
        o.addProperty("close_cloud_recording", false);
        o.addProperty("stop_recharge", false);
        return o;
    }

    private JsonObject regions() {
        String[][] rows = {{"86", "China", "中国", "CN", "zhongguo"}, {"852", "Hong Kong", "中国香港", "HK", "zhongguoxianggang"},
                {"853", "Macao", "中国澳门", "MO", "zhongguoaomen"}, {"886", "Taiwan", "中国台湾", "TW", "zhongguotaiwan"},
                {"1", "United States", "美国", "US", "meiguo"}, {"44", "United Kingdom", "英国", "GB", "yingguo"},
                {"81", "Japan", "日本", "JP", "riben"}, {"65", "Singapore", "新加坡", "SG", "xinjiapo"}};
        JsonArray list = new JsonArray();
        for (String[] r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("region", r[0]);
            o.addProperty("region_code", r[0]);
            o.addProperty("region_Code", r[0]);   // RegionBean 的字段名
            o.addProperty("code", r[0]);
            o.addProperty("country", r[1]);
            o.addProperty("country_zh", r[2]);
            o.addProperty("abbreviation", r[3]);
            o.addProperty("pinyin", r[4]);
            list.add(o);
        }
        JsonObject o = ok();
        o.addProperty("version", 1);
        o.add("region_list", list);
        return o;
    }

    private JsonObject feedbackOptions() {
        String[] items = {"声音卡顿", "画面卡顿", "听不到声音", "看不到画面", "白板不同步", "其他问题"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("description", items[i]);
            list.add(o);
        }
        JsonObject o = ok();
        o.add("feedback_list", list);
        return o;
    }

    private byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- 工具

    private JsonObject page(List<JsonObject> all, Map<String, String> q, String key) {
        int limit = qlng(q, "limit") > 0 ? (int) qlng(q, "limit") : 20, page = Math.max(1, (int) qlng(q, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(all.get(i));
        JsonObject o = ok();
        o.add(key, list);
        o.addProperty("total_count", all.size());
        o.addProperty("total_num", all.size());
        o.addProperty("total_page", (all.size() + limit - 1) / limit);
        return o;
    }

    private static long qlng(Map<String, String> q, String k) {
        try { return q.get(k) == null ? 0 : Long.parseLong(q.get(k)); } catch (NumberFormatException e) { return 0; }
    }

    private static boolean qbool(Map<String, String> q, String k) {
        return "true".equalsIgnoreCase(q.get(k)) || "1".equals(q.get(k));
    }

    private static String decode(String s) {
        try { return java.net.URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        return o;
    }

    static JsonObject ok(JsonObject fields) {
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject err(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message(code));
        return o;
    }

    /** ErrorCode.java 的文字（替身用到的那些） */
    static String message(int code) {
        switch (code) {
            case 1001: return "方法不存在";
            case 1002: return "请求参数错误";
            case 1003: return "访问未授权";
            case 1004: return "用户重复登录";
            case 1005: return "用户未连接";
            case 2000: return "房间不存在";
            case 2001: return "房间被锁定";
            case 2002: return "未加入会议";
            case 2003: return "白板共享进行中";
            case 2009: return "无主持人权限";
            case 2011: return "不是会议创建者";
            case 2012: return "房间未开始";
            case 2013: return "人数达到最大值，请稍后再试";
            case 2016: return "白板已锁定";
            case 2017: return "白板未锁定";
            case 2021: return "操作的白板不存在";
            case 2023: return "没有生成回放";
            case 2024: return "没有该权限";
            case 2026: return "不在成员列表中";
            case 2028: return "你被拉入了黑名单，请联系管理员";
            case 2029: return "非录制启动者，无法进行此操作";
            case 2033: return "课程号不存在";
            case 3000: return "用户不存在";
            case 3001: return "用户密码错误";
            case 3002: return "用户验证码错误";
            case 3003: return "token 错误";
            case 3004: return "手机号已经存在";
            case 3006: return "企业已经存在";
            case 3007: return "手机号未注册";
            case 3011: return "令牌失效";
            case 3015: return "微信已经绑定";
            case 3016: return "账户余额不足";
            case 3017: return "邮箱验证码错误";
            case 3018: return "邮箱已经存在";
            case 3020: return "邮箱没有找到";
            case 3021: return "非企业企业管理员";
            case 3022: return "该用户已在企业企业";
            case 3023: return "邀请码错误";
            case 3024: return "无邀请记录";
            case 3045: return "已经申请过";
            case 3049: return "账户已被锁定，请两小时后再试";
            case 3055: return "企业未解散，注销账号失败，请解散企业后再试";
            case 4001: return "不在该企业";
            case 4002: return "企业不存在";
            default: return "操作失败，请稍后再试";
        }
    }
}
