/*
 * Carries one int code fixed at construction and read back through getCode.
 */
package com.solnevia.miatable.event;

public class onWebSocketErrorEvent {
    private int code;

    public onWebSocketErrorEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
