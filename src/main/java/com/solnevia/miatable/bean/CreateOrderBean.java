/*
 * Request body for creating a recharge order, written only through setters.
 */
package com.solnevia.miatable.bean;

/**
 * 充值下单请求
 * corp_id : 0
 * price : 10000 (分)
 * source : app
 */
public class CreateOrderBean {
    private long corp_id;
    /**
     * The amount is in fen, so 10000 is 100 yuan.
     */
    private long price;
    private String source;

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public CreateOrderBean() {
    }
}
