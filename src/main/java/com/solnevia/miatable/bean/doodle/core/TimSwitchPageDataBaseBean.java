/*
 * Outgoing page-switch message: a type string plus a BoardSwitchPageBean payload, filled through
 * setters and exposing no getters.
 */
package com.solnevia.miatable.bean.doodle.core;

import com.solnevia.miatable.bean.doodle.BoardSwitchPageBean;

/**
 * 发出的翻页 TIM 消息
 * type : switchPage
 * data : BoardSwitchPageBean
 */
public class TimSwitchPageDataBaseBean {
    private String type;
    private BoardSwitchPageBean data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(BoardSwitchPageBean data) {
        this.data = data;
    }

    public TimSwitchPageDataBaseBean() {
    }
}
