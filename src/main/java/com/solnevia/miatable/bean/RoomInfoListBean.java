/*
 * One lesson row in a course series, parsed from the server and read through getters for display;
 * rows with type 1 are group headers rather than lessons. Only is_attendance has a setter, so a
 * screen can mark a row as checked in without parsing it again. isHost compares the two people on
 * the row with the signed-in user.
 */
package com.solnevia.miatable.bean;

import com.solnevia.libs.util.SettingUtils;

/**
 * 系列课程中的一节课
 * code : 123456789 (房间号)
 * type : 1 为分组标题行
 * title : string
 * start_time : string
 * duration : 0
 * host : {"user_id":0,"name":"string","nick":"string","avatar_url":"string"}
 * assistant : {"user_id":0,"name":"string","nick":"string","avatar_url":"string"}
 * replay_exist : false
 * cloud_record_active : false
 * is_attendance : false
 * online_mode : 2 为在线打卡
 */
public class RoomInfoListBean {
    private String code;
    private int type;
    private String title;
    private String start_time;
    private int duration;
    private RoomSubUserBean host;
    private RoomSubUserBean assistant;
    private boolean replay_exist;
    private boolean cloud_record_active;
    private boolean is_attendance;
    private int online_mode;

    /**
     * 当前用户是主持人或助教 (与 RoomDetailBean.isHost 相同)
     */
    public boolean isHost() {
        // Reads the uid from SettingUtils on every call, so the result follows the uid it holds at
        // call time, not when the row was parsed.
        long myId = SettingUtils.getInstance().ownUid();
        // A role matches only when present with a positive id equal to the uid. For example, host
        // null, assistant id 42 and own uid 42 give true; an id of 0 never matches, even when
        // ownUid() returns 0.
        return (host != null && host.getUser_id() > 0 && host.getUser_id() == myId)
                || (assistant != null && assistant.getUser_id() > 0 && assistant.getUser_id() == myId);
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getDuration() {
        return duration;
    }

    public RoomSubUserBean getHost() {
        return host;
    }

    public RoomSubUserBean getAssistant() {
        return assistant;
    }

    public boolean isReplay_exist() {
        return replay_exist;
    }

    public boolean isCloud_record_active() {
        return cloud_record_active;
    }

    public boolean isIs_attendance() {
        return is_attendance;
    }

    public void setIs_attendance(boolean is_attendance) {
        this.is_attendance = is_attendance;
    }

    public int getOnline_mode() {
        return online_mode;
    }

    public RoomInfoListBean() {
    }
}
