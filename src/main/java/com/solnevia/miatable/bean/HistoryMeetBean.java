/*
 * Pairs corp_name with room_code, both Strings named after the sample keys, with plain accessors
 * and no Parcelable or Serializable support.
 */
package com.solnevia.miatable.bean;

/**
 * @Description: 查询房间接口中返回历史房间
 */
public class HistoryMeetBean {
    /**
     * corp_name : string
     * room_code : string
     */

    private String corp_name;
    private String room_code;

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }
}
