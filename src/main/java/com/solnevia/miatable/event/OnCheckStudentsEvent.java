/*
 * Carries a list of RoomSubUserBean from the constructor; getBean returns that same list
 * reference, so changes made through it reach every holder.
 */
package com.solnevia.miatable.event;

import com.solnevia.miatable.bean.RoomSubUserBean;

import java.util.List;

public class OnCheckStudentsEvent {
    List<RoomSubUserBean> bean;

    public OnCheckStudentsEvent(List<RoomSubUserBean> bean) {
        this.bean = bean;
    }

    public List<RoomSubUserBean> getBean() {
        return bean;
    }
}
