/*
 * Holds the device_type and endtype strings and a long billing_id, named after the sample keys.
 * Until set, billing_id is 0 and the strings are null, and nothing here is parcelled.
 */
package com.solnevia.miatable.bean;

/**
 * @Description: 请求计费信息bean
 */
public class MiaRoomReplayBillingBean {
    /**
     * device_type : smark
     * endtype : testend
     * billing_id : 0
     */

    private String device_type;
    private String endtype;
    private long billing_id;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getEndtype() {
        return endtype;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public long getBilling_id() {
        return billing_id;
    }

    public void setBilling_id(long billing_id) {
        this.billing_id = billing_id;
    }
}
