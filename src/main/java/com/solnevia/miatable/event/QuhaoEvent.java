/*
 * Wraps a single phone_code string, set by the constructor and replaceable through its setter.
 */
package com.solnevia.miatable.event;

public class QuhaoEvent {
    private String phone_code;


    public QuhaoEvent(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }
}
