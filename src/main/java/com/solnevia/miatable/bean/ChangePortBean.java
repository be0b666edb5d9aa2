/*
 * Gathers account and corporation details into one mutable object with a get/set pair per field:
 * category, ids, names, third-party open id, nickname and union id, token, phone, email, numeric
 * code, password, step and secret. It implements Serializable rather than Parcelable, so it
 * travels by default Java serialization. That form includes every field, because none is marked
 * transient.
 */
package com.solnevia.miatable.bean;

import java.io.Serializable;

/**
 * Has only the implicit no-argument constructor, so every long and int field starts at 0 and every
 * String at null until its setter runs.
 */
public class ChangePortBean implements Serializable {
    //账号类型
    private int category;

    //企业id
    private long corp_id;
    //图片ID
    private long picture_id;
    //Logo ID编号
    private long logo_id;
    //企业名称
    private String corp_name;
    //企业简称
    private String short_name;

    private String open_id;  //第三方openID
    private String nick;  //第三方昵称
    private String union_id;  //第三方平台union_id

    private String token;
    private String phone;  //手机号
    private String email;

    /**
     * Held as an int, so a fresh instance reports 0 here until setCode is called.
     */
    private int code;  //手机号对应的验证码
    private String password; //用户设置的密码

    /**
     * Plain int that stays 0 until setStep is called; nothing in this class limits or checks its
     * value.
     */
    private int step;
    /**
     * Stored and returned exactly as given; like every string field here it is null until set.
     */
    private String secret;

    /**
     * Prints all sixteen fields in declaration order and quotes string values, so an unset string
     * appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ChangePortBean{" +
                "category=" + category +
                ", corp_id=" + corp_id +
                ", picture_id=" + picture_id +
                ", logo_id=" + logo_id +
                ", corp_name='" + corp_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", open_id='" + open_id + '\'' +
                ", nick='" + nick + '\'' +
                ", union_id='" + union_id + '\'' +
                ", token='" + token + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", code=" + code +
                ", password='" + password + '\'' +
                ", step=" + step +
                ", secret='" + secret + '\'' +
                '}';
    }

    /**
     * Every setter in this class stores its argument as given, with no null, format or range
     * check, and every getter returns the stored value unchanged.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public long getLogo_id() {
        return logo_id;
    }

    public void setLogo_id(long logo_id) {
        this.logo_id = logo_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public long getPicture_id() {
        return picture_id;
    }

    public void setPicture_id(long picture_id) {
        this.picture_id = picture_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
