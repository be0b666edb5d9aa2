/*
 * Summarises a room: its code, title, a start time kept as a string, an integer duration, a room
 * URL, the creator's nick and avatar, and two flags, is_open and is_enroll. As a Parcelable, both
 * writeToParcel and the Parcel constructor follow declaration order, which keeps the two easy to
 * compare when a field is added.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebSummaryRoomBean implements Parcelable {

    private String room_code;
    private String title;
    /**
     * Stored as the raw string given to setStart_time; nothing here parses or validates it.
     */
    private String start_time;
    /**
     * No unit is fixed by this class; the value is copied through the parcel as a plain int.
     */
    private int duration;
    private String room_url;
    private String creator_nick;
    private String creator_avatar_url;
    private boolean is_open;
    private boolean is_enroll;

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRoom_url() {
        return room_url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    public String getCreator_nick() {
        return creator_nick;
    }

    public void setCreator_nick(String creator_nick) {
        this.creator_nick = creator_nick;
    }

    public String getCreator_avatar_url() {
        return creator_avatar_url;
    }

    public void setCreator_avatar_url(String creator_avatar_url) {
        this.creator_avatar_url = creator_avatar_url;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public boolean isIs_enroll() {
        return is_enroll;
    }

    public void setIs_enroll(boolean is_enroll) {
        this.is_enroll = is_enroll;
    }

    public WebSummaryRoomBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes, 1 for true and 0 for false, after every string and the
     * int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.room_code);
        dest.writeString(this.title);
        dest.writeString(this.start_time);
        dest.writeInt(this.duration);
        dest.writeString(this.room_url);
        dest.writeString(this.creator_nick);
        dest.writeString(this.creator_avatar_url);
        dest.writeByte(this.is_open ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_enroll ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, and a byte counts as true when it
     * is non-zero. A parcel carries no field names, so reading a field out of turn would misalign
     * every later value.
     */
    protected WebSummaryRoomBean(Parcel in) {
        this.room_code = in.readString();
        this.title = in.readString();
        this.start_time = in.readString();
        this.duration = in.readInt();
        this.room_url = in.readString();
        this.creator_nick = in.readString();
        this.creator_avatar_url = in.readString();
        this.is_open = in.readByte() != 0;
        this.is_enroll = in.readByte() != 0;
    }

    /**
     * Android requires this exact name to rebuild instances; newArray gives an array of nulls.
     */
    public static final Creator<WebSummaryRoomBean> CREATOR = new Creator<WebSummaryRoomBean>() {
        @Override
        public WebSummaryRoomBean createFromParcel(Parcel source) {
            return new WebSummaryRoomBean(source);
        }

        @Override
        public WebSummaryRoomBean[] newArray(int size) {
            return new WebSummaryRoomBean[size];
        }
    };
}
