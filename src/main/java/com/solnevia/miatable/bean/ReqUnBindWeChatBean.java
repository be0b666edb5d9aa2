/*
 * Request body with one field, access_token, set once before the request is sent.
 */
package com.solnevia.miatable.bean;

/**
 * 绑定微信请求 (api.account.wechat.bind)
 * access_token : string
 */
public class ReqUnBindWeChatBean {
    private String access_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public ReqUnBindWeChatBean() {
    }
}
