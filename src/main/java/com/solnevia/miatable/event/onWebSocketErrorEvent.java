package com.solnevia.miatable.event;

public class onWebSocketErrorEvent {
    private int code;

    public onWebSocketErrorEvent(int bean) {
        this.code = bean;
    }

    /**
     * Returns the code given at construction, which has no setter and never changes.
     */
    public int getBean() {
        return code;
    }

}
