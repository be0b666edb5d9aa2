/*
 * Response holder filled from JSON by field name and read through getters. Only phone has a
 * setter, so it is the one field callers change after parsing.
 */
package com.solnevia.libs.bean;

/**
 * 登录、注册、微信登录和刷新 token 的返回，字段与返回的 JSON 同名
 */
public class ResultRegisterBean {
    /**
     * A primitive long, so a missing user_id reads as 0, not null.
     */
    private long user_id;
    private String token;
    private String avatar;
    private String avatar_text;
    private String phone;
    private String name;
    private int guide;
    private String region;
    private String wechat_nick;
    private String wechat_union_id;

    public long getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_text() {
        return avatar_text;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public int getGuide() {
        return guide;
    }

    public String getRegion() {
        return region;
    }

    public String getWechat_nick() {
        return wechat_nick;
    }

    public String getWechat_union_id() {
        return wechat_union_id;
    }
}
