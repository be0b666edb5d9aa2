/*
 * Pairs a room code string with a long user id; accessors only, and user_id reads 0 until it is
 * set.
 */
package com.solnevia.miatable.bean.board;

public class WebStopBean {
    private String room_code;
    private long user_id;

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
