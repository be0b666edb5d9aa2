/*
 * One request shape covers every login mode. A caller sets only the fields its mode needs, such as
 * phone and password, phone and code, or email and password, and leaves the rest unset. Unset
 * Strings hold null, and code is an int, so it holds 0 when a mode does not set it. region is a
 * String, not a number.
 */
package com.solnevia.miatable.bean;

/**
 * 登录请求 (手机号+密码/验证码, 或邮箱+密码)
 * phone : string
 * password : string
 * code : 0
 * access_token : string
 * region : 86
 * email : string
 */
public class ReqLoginBean {
    private String phone;
    private String password;
    private int code;
    private String access_token;
    private String region;
    private String email;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ReqLoginBean() {
    }
}
