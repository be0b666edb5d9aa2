/*
 * Request body for an upload authorization, written only through setters and sent under the field
 * names.
 */
package com.solnevia.libs.bean;

/**
 * 上传授权请求（头像、资料、日志）：文件名、类型、大小、扩展名、用户 id；未设置的字段不发送。
 */
public class ChangeHeadBean {
    private String name;
    private String type;
    private String size;
    private String ext;
    /**
     * Boxed so it stays null when it is not set.
     */
    private Long user_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
