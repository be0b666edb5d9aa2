/*
 * Outgoing vector message: a type string plus a BoardSendTimBaseBean payload, filled only through
 * setters.
 */
package com.solnevia.miatable.bean.doodle.core;

/**
 * 发出的矢量 TIM 消息
 * type : vector
 * data : BoardSendTimBaseBean
 */
public class TimVectorDataBaseBean {
    private String type;
    private BoardSendTimBaseBean data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(BoardSendTimBaseBean data) {
        this.data = data;
    }

    public TimVectorDataBaseBean() {
    }
}
