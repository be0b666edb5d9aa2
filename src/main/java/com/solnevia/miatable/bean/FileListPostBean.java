/*
 * Write-only request body for one page of the file library list. The caller sets page, page_size,
 * corp_id and the category numbers through the setters before sending; nothing here checks their
 * ranges.
 */
package com.solnevia.miatable.bean;

import java.util.List;

/**
 * 资料库列表请求
 * corp_id : 0
 * page : 1
 * page_size : 20
 * categorys : [1,2,3]
 */
public class FileListPostBean {
    private long corp_id;
    private int page;
    private int page_size;
    private List<Integer> categorys;

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setCategorys(List<Integer> categorys) {
        this.categorys = categorys;
    }

    public FileListPostBean() {
    }
}
