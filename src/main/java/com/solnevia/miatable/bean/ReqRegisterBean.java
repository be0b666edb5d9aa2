/*
 * Write-only registration request with one setter per field and no checks of its own. Its phone,
 * password, code, access_token and region have the same names and types as in ReqLoginBean, so one
 * set of values can fill both. code and picture_id are ints and hold 0 if skipped; skipped Strings
 * hold null.
 */
package com.solnevia.miatable.bean;

/**
 * 注册请求
 * access_token : string
 * code : 0
 * name : string
 * password : string
 * phone : string
 * picture_id : 0
 * region : 86
 */
public class ReqRegisterBean {
    private String access_token;
    private int code;
    private String name;
    private String password;
    private String phone;
    private int picture_id;
    private String region;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture_id(int picture_id) {
        this.picture_id = picture_id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public ReqRegisterBean() {
    }
}
