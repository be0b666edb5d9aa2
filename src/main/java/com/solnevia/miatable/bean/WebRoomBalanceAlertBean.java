/*
 * Read-only push payload. room_code lets the receiver check which room the alert concerns before
 * showing message.
 */
package com.solnevia.miatable.bean;

/**
 * 余额不足提醒推送 (room.topup.alert)
 * message : string
 * room_code : string
 */
public class WebRoomBalanceAlertBean {
    private String message;
    private String room_code;

    public String getMessage() {
        return message;
    }

    public String getRoom_code() {
        return room_code;
    }

    public WebRoomBalanceAlertBean() {
    }
}
