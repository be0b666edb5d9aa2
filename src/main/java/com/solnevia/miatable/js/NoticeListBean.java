/*
 * Read-only holder for one notice entry. Only getters are exposed, so the fields keep their
 * defaults of 0 or null unless something outside this class fills them. toString prints all four
 * fields for logging.
 */
package com.solnevia.miatable.js;

/**
 * 平台通知 (notice_list 的一项)
 * id : 0
 * type : 2 为网页 (JS) 通知, 其他为文字通知
 * title : string
 * content : string (网页通知为地址)
 */
public class NoticeListBean {
    private int id;
    private int type;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The public no-argument constructor lets an empty instance be created before its fields are
     * filled.
     */
    public NoticeListBean() {
    }

    @Override
    public String toString() {
        return "NoticeListBean{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
