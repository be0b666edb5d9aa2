/*
 * Pairs a long board id with an int page number; accessors only, and both fields read 0 until they
 * are set.
 */
package com.solnevia.miatable.bean.board;

public class WebBoardPageBean {
    private long wb_id;
    private int page_no;

    public long getWb_id() {
        return wb_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }
}
