/*
 * Write-only request body for guest login with one setter per field; nothing here checks that guid
 * or name is present.
 */
package com.solnevia.miatable.bean;

/**
 * 游客登录请求
 * guid : string
 * name : string
 */
public class ReqGuestLoginBean {
    private String guid;
    private String name;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ReqGuestLoginBean() {
    }
}
