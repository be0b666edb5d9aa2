/*
 * Write-only request for checking an SMS code. type and code are ints, so both hold 0 until set,
 * and a type of 0 matches none of the listed purposes.
 */
package com.solnevia.miatable.bean;

/**
 * 短信验证码校验请求
 * phone : string
 * type : 1 注册 2 登录 3 修改密码
 * code : 0
 * region : 86
 */
public class ReqValidateBean {
    private String phone;
    private int type;
    private int code;
    private String region;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public ReqValidateBean() {
    }
}
