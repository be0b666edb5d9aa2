/*
 * Incoming message envelope: a type name checked with isType and the raw data string that callers
 * parse according to that type.
 */
package com.solnevia.miatable.bean.doodle.core;

/**
 * 收到的 TIM 自定义消息. data 在解析前已被改存为 JSON 字符串, 按 type 再解析.
 */
public class TimReceiveMessageBaseBean {
    private String type; // 消息类型
    private String data; // 消息数据 (JSON 字符串)

    // 判断消息类型 (忽略大小写)
    public boolean isType(String type) {
        // A null type never matches, so isType returns false rather than throwing when type was
        // never set.
        return this.type != null && this.type.equalsIgnoreCase(type);
    }

    public String getData() {
        return data;
    }

    public TimReceiveMessageBaseBean() {
    }

    @Override
    public String toString() {
        return "TimReceiveMessageBaseBean{" +
                "type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
