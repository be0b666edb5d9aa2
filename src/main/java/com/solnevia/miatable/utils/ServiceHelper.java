package com.solnevia.miatable.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务地址。所有地址都由系统属性 mia.server（"host:port"，缺省 localhost:8080）构成；
 * WebSocket 在同一主机的 port+1 上。
 * 以 "/" 结尾的 key 由调用方直接拼接 id（房间号、课程号、企业码等）。
 */
public class ServiceHelper {

    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        PATHS.put("api.get.config", "/api/get/config");
        PATHS.put("api.get.region", "/api/get/region");
        PATHS.put("api.get.feedback", "/api/get/feedback");
        PATHS.put("api.get.link", "/api/get/link");
        PATHS.put("api.post.record", "/api/post/record");

        PATHS.put("api.account.pauth", "/api/account/pauth");
        PATHS.put("api.account.pauth.validate", "/api/account/pauth/validate");
        PATHS.put("api.account.email", "/api/account/email");
        PATHS.put("api.account.login", "/api/account/login");
        PATHS.put("api.account.register", "/api/account/register");
        PATHS.put("api.account.passport", "/api/account/passport");
        PATHS.put("api.account.guest", "/api/account/guest");
        PATHS.put("api.account.refreshtoken", "/api/account/refreshtoken");
        PATHS.put("api.account.corplist", "/api/account/corplist");
        PATHS.put("api.account.tim.logininfo", "/api/account/tim/logininfo");
        PATHS.put("api.account.notice", "/api/account/notice");              // + "/" + id + "/view"
        PATHS.put("api.account.version", "/api/account/version");
        PATHS.put("api.account.ramupload", "/api/account/ramupload");
        PATHS.put("api.account.file", "/api/account/file");
        PATHS.put("api.account.uploadlog", "/api/account/uploadlog");
        PATHS.put("api.account.material.filelist", "/api/account/material/filelist");
        PATHS.put("api.account.material.add", "/api/account/material/add");
        PATHS.put("api.account.material.detail", "/api/account/material/detail");
        PATHS.put("api.account.material.del", "/api/account/material/del");
        PATHS.put("api.account.material.material", "/api/account/material/material");
        PATHS.put("api.account.password.get.corp", "/api/account/password/get/corp/"); // + code
        PATHS.put("api.account.password.post.employee", "/api/account/password/post/employee");
        PATHS.put("api.account.password.post.application", "/api/account/password/post/application");
        PATHS.put("api.account.students", "/api/account/students");
        PATHS.put("api.account.employee", "/api/account/employee");
        PATHS.put("api.account.topup", "/api/account/topup");
        PATHS.put("api.account.phone", "/api/account/phone");
        PATHS.put("api.account.wechat.bind", "/api/account/wechat/bind");
        PATHS.put("api.account.wechat.unbind", "/api/account/wechat/unbind");
        PATHS.put("api.account.wechat.qr", "/api/account/wechat/qr");        // + "?page=…&width=…&query=…"
        PATHS.put("api.account.del", "/api/account/del");
        PATHS.put("api.account.corp.create", "/api/account/corp/create");
        PATHS.put("api.account.getareacode", "/api/account/getareacode");
        PATHS.put("api.account.product", "/api/account/product");

        PATHS.put("api.passport.profile", "/api/passport/profile");
        PATHS.put("api.passport.profile.changepassword", "/api/passport/profile/changepassword");
        PATHS.put("api.passport.corpration", "/api/passport/corpration");
        PATHS.put("api.passport.file.change", "/api/passport/file/change");

        PATHS.put("api.corporation.corp.word", "/api/corporation/corp/word");
        PATHS.put("api.corporation.member", "/api/corporation/member");      // + "/" + id

        PATHS.put("api.conference.create.room", "/api/conference/create/room");
        PATHS.put("api.conference.arrangement.room", "/api/conference/arrangement/room");
        PATHS.put("api.conference.record", "/api/conference/record");
        PATHS.put("api.conference.room", "/api/conference/room/");           // + room_code [+ "/summary" …]
        PATHS.put("api.conference.course", "/api/conference/course/");       // + code | id + "/room" | "/enrollment"
        PATHS.put("api.conference.user", "/api/conference/user/");           // + "enrollment"
    }

    private static int httpConfig = 1;
    private static boolean releaseVersion = true;

    /** "host:port" of the server, from the system property mia.server. */
    public static String getServer() {
        return System.getProperty("mia.server", "localhost:8080");
    }

    /** ws://host:(port+1)/ */
    public static String getWebSocketUrl() {
        String server = getServer();
        int i = server.lastIndexOf(':');
        return "ws://" + server.substring(0, i) + ":" + (Integer.parseInt(server.substring(i + 1)) + 1) + "/";
    }

    /** key 的绝对地址 */
    public static String buildUrl(String key) {
        String path = PATHS.get(key);
        if (path == null) {
            throw new IllegalArgumentException("unknown url key: " + key);
        }
        return "http://" + getServer() + path;
    }

    /** 环境 1..4；四个环境都指向同一服务器 */
    public static void setHttpConfig(int config) {
        httpConfig = config;
    }

    public static int getHttpConfig() {
        return httpConfig;
    }

    public static boolean isReleaseVersion() {
        return releaseVersion;
    }

    public static void setIsReleaseVersion(boolean isRelease) {
        releaseVersion = isRelease;
    }
}
