/*
 * Plain holder for a chat message's payload: text, an image URL with its width and height, and a
 * gift id with a count, reached through field accessors.
 */
package com.solnevia.miatable.bean.doodle.core;

/**
 * 聊天消息数据 (TimMessageDataBaseBean.data)
 */
public class TimMessageDataInfoBean {
    private String text;// 文字
    private String finalUrl;// 图片地址
    private int width;// 图片宽
    private int height;// 图片高
    /**
     * gift_id and gift_num have getters but no setters, so code using this class can only read
     * them.
     */
    private long gift_id;// 礼物 id
    private int gift_num;// 礼物数量

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    /**
     * The no-argument constructor lets the object be created empty and filled field by field.
     */
    public TimMessageDataInfoBean() {
    }
}
