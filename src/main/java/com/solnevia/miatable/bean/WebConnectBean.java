/*
 * Write-only body for connect and reconnect. When it is reused for a token refresh, only token is
 * set, leaving user_id 0, app_version null and force false.
 */
package com.solnevia.miatable.bean;

/**
 * WebSocket connect/reconnect 数据, 也作 refreshtoken 请求体 (只设 token)
 * token : string
 * user_id : 0
 * app_version : 2.9.0
 * force : false
 */
public class WebConnectBean {
    private String token;
    private long user_id;
    private String app_version;
    private boolean force;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public WebConnectBean() {
    }
}
