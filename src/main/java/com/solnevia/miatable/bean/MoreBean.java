/*
 * Mutable holder with a getter and setter for every field, so a panel can build its item list in
 * code and read each item's type, icon and label back.
 */
package com.solnevia.miatable.bean;

/**
 * 会议"更多"面板的一项 (本地界面数据)
 */
public class MoreBean {
    private int type;// 功能类型 0-6
    private int bg;// 图标资源 id
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MoreBean() {
    }
}
