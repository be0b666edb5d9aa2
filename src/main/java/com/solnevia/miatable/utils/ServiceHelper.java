/*
 * Builds HTTP and WebSocket addresses from the mia.server system property. Dotted API keys are
 * turned into URL paths. Also holds process-wide environment and release flags that callers can
 * set and read.
 */
package com.solnevia.miatable.utils;

import java.util.Arrays;
import java.util.List;

/**
 * 服务地址。所有地址都由系统属性 mia.server（"host:port"，缺省 localhost:8080）构成；
 * WebSocket 在同一主机的 port+1 上。
 */
public class ServiceHelper {

    /** 调用方直接在后面拼接 id 的 key，地址以 "/" 结尾 */
    private static final List<String> ID_KEYS = Arrays.asList("api.account.password.get.corp",
            "api.conference.room", "api.conference.course", "api.conference.user");

    /**
     * Environment number. Only stored here; building addresses does not read it.
     */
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
        return "http://" + getServer() + "/" + key.replace('.', '/') + (ID_KEYS.contains(key) ? "/" : "");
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
