/*
 * A read-only holder for one decoded frame, with getters only. data stays a JsonElement so its
 * shape can vary by method.
 */
package com.solnevia.miatable.websocket;

import com.google.gson.JsonElement;

/**
 * WebSocket 收到的一帧：type 为 "response"（回包）或推送；data 保留为 JSON，使用方以 data.toString() 再解析。
 */
public class WebResultSupport {
    private String type;
    private String seq;
    private String method;
    /**
     * A primitive field, so it reads as 0 unless a value was set.
     */
    private int code;
    private String err;
    private JsonElement data;

    public String getType() {
        return type;
    }

    public String getSeq() {
        return seq;
    }

    public String getMethod() {
        return method;
    }

    public int getCode() {
        return code;
    }

    public String getErr() {
        return err;
    }

    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is rendered by JsonElement's own toString, which gives its JSON text for logging.
        return "WebResultSupport{type=" + type + ", seq=" + seq + ", method=" + method
                + ", code=" + code + ", err=" + err + ", data=" + data + "}";
    }
}
