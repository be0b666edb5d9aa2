/*
 * Outgoing whiteboard operation. content is typed Object, so a page-switch bean or a list of
 * vectors can be set without a conversion step. type, timestamp and content are write-only here.
 */
package com.solnevia.miatable.bean.board;

/**
 * 白板操作 (room.board.operation): WebBoardPageBean (wb_id, page_no) 加上操作内容
 * type : switchpage / vector / snapshot
 * timestamp : 服务器时间 ms
 * content : BoardSwitchPageBean 或 矢量列表
 */
public class WebOperationBean extends WebBoardPageBean {
    private String type;
    private long timestamp;
    private Object content;

    public void setType(String type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public WebOperationBean() {
    }
}
