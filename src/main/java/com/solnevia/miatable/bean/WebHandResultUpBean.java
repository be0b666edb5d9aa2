/*
 * Hand-raise result usable on both the sending and receiving side, since every field has a getter
 * and a setter. status is a free string, so callers must compare it with the exact words.
 */
package com.solnevia.miatable.bean;

/**
 * 举手处理结果 (room.handup.result)
 * user_id : 0
 * status : accepted / refused
 */
public class WebHandResultUpBean {
    private long user_id;
    private String status;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public WebHandResultUpBean() {
    }
}
