/*
 * Write-only request for an email verification code. type and ver are plain ints that hold 0 until
 * set. toString prints all three fields, so a built request can be checked in logs.
 */
package com.solnevia.miatable.bean;

/**
 * 邮箱验证码请求
 * email : string
 * type : 0
 * ver : 1
 */
public class ReqCodeBean {
    private String email;
    private int type;
    private int ver;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public ReqCodeBean() {
    }

    @Override
    public String toString() {
        return "ReqCodeBean{" +
                "email='" + email + '\'' +
                ", type=" + type +
                ", ver=" + ver +
                '}';
    }
}
