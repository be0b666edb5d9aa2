/*
 * Holds one request's outcome: a code and message set by the caller, and the response JSON, which
 * is either passed to the constructor or set later.
 */
package com.solnevia.libs.net;

import org.json.JSONObject;

/**
 * 网络请求结果：code、message 和整个返回的 JSON
 */
public class ResultSupport {
    /**
     * Stays 0 until setCode is called; the JSON constructor does not set it.
     */
    private int code;
    private String msg;
    private JSONObject data;

    public ResultSupport() {
    }

    public ResultSupport(JSONObject data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultSupport{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
