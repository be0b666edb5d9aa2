/*
 * Holds a single long wb_id behind a plain getter and setter.
 */
package com.solnevia.miatable.bean;

public class WhiteboardWbidBean {

    private long wb_id;

    public long getWb_id() {
        return wb_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }
}
