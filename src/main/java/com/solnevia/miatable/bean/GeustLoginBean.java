/*
 * Read-only result of a guest login: the user id and token come only from parsing, since there are
 * no setters.
 */
package com.solnevia.miatable.bean;

/**
 * 游客登录结果
 * user_id : 0
 * token : string
 */
public class GeustLoginBean {
    private long user_id;
    private String token;

    public long getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public GeustLoginBean() {
    }
}
