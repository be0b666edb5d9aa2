/*
 * Plain holder for a board sync payload: the page to switch to, a board id in wbid and a list of
 * vector shapes. It has no logic, and callers set and read every field through its accessors.
 */
package com.solnevia.miatable.bean.doodle.core;

import com.solnevia.miatable.bean.doodle.BoardVectorBean;

import java.util.List;

/**
 * TIM消息类
 */
public class BoardSendTimBaseBean {
    // 翻页使用
    private int page;// page是当前需要切换到的页码
    private long wbid;
    private List<BoardVectorBean> vectors;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getWbid() {
        return wbid;
    }

    public void setWbid(long wbid) {
        this.wbid = wbid;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<BoardVectorBean>  getVectors() {
        return vectors;
    }

    public void setVectors( List<BoardVectorBean>  vectors) {
        this.vectors = vectors;
    }
}
