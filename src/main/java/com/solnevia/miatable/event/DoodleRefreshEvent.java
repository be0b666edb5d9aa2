/*
 * Holds a page number and a destroy flag, both set by the constructor and changeable later through
 * setters.
 */
package com.solnevia.miatable.event;

public class DoodleRefreshEvent {
    private int page;
    private boolean isDestory;
    public boolean isDestory(){
        return isDestory;
    }
    public void setDestory(boolean destory) {
        isDestory = destory;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
    /**
     * A null isDestory throws a NullPointerException here, because the Boolean is unboxed into the
     * primitive field.
     */
    public DoodleRefreshEvent(int mPage, Boolean isDestory){
        this.page = mPage;
        this.isDestory = isDestory;
    }
}
