/*
 * Request body holding only the new corporation name, set through its single setter.
 */
package com.solnevia.miatable.bean;

/**
 * 创建企业请求
 * name : string
 */
public class ReqCorpNameBean {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public ReqCorpNameBean() {
    }
}
