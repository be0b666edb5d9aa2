/*
 * Pairs an int type code with a WebMemberStatusBean, both fixed at construction and read back
 * through getters.
 */
package com.solnevia.miatable.event;

import com.solnevia.miatable.bean.WebMemberStatusBean;

public class OnUpdateMemberHandUpEvent {
    /**
     * The 0 initializer never shows, since the only constructor always overwrites type.
     */
    private int type = 0;
    private WebMemberStatusBean bean;

    public OnUpdateMemberHandUpEvent(int type, WebMemberStatusBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public WebMemberStatusBean getBean() {
        return bean;
    }
}
