/*
 * Outgoing WebSocket frame. The sender fills the envelope fields (ver, seq, endtype, lanuage,
 * method, type, guid) and puts the payload in data. data is typed Object, so any request bean can
 * be nested there and serialized as its own JSON. Of the sent fields, only seq and method can be
 * read back. timeout and firstTime stay local for the sender's bookkeeping.
 */
package com.solnevia.miatable.bean;

/**
 * WebSocket 请求帧
 * ver : 3
 * seq : uid_序号
 * endtype : android
 * lanuage : zh_CN
 * method : string
 * type : request
 * data : {}
 * guid : 设备 id
 */
public class WebBaseRequestBean {
    private int ver;
    private String seq;
    private String endtype;
    private String lanuage;
    private String method;
    private String type;
    private Object data;
    private String guid;
    // 本地超时检查用, 不发出
    private transient int timeout;
    private transient long firstTime;

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public void setLanuage(String lanuage) {
        this.lanuage = lanuage;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public WebBaseRequestBean() {
    }
}
