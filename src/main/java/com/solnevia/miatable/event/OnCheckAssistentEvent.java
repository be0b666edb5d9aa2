/*
 * Wraps one RoomSubUserBean given at construction and returns it unchanged from getBean; there is
 * no setter.
 */
package com.solnevia.miatable.event;

import com.solnevia.miatable.bean.RoomSubUserBean;

public class OnCheckAssistentEvent {
    RoomSubUserBean bean;

    public OnCheckAssistentEvent(RoomSubUserBean bean) {
        this.bean = bean;
    }

    public RoomSubUserBean getBean() {
        return bean;
    }
}
