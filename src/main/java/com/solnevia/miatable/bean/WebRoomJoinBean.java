/*
 * Holds the data for joining a room: the room code, user id, nick and avatar, a corp id and name,
 * whether the user is chairman, and a title. As a Parcelable, its write and read methods must stay
 * in step field by field. endtype starts as "android" unless a setter or a parcel read replaces
 * it.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebRoomJoinBean implements Parcelable {

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;


    private long user_id;
    private String room_code;
    private String nick;
    /**
     * Applies only to a freshly constructed bean; the Parcel constructor overwrites it with
     * whatever was written, which may be null.
     */
    private String endtype = "android";
    private String avatar_url;
    private long corp_id;
    private String corp_name;
    private boolean is_chairman;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Leaves out title and user_id, so any log output built from it does not show them.
     */
    @Override
    public String toString() {
        return "WebRoomJoinBean{" +
                "room_code='" + room_code + '\'' +
                ", nick='" + nick + '\'' +
                ", endtype='" + endtype + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", corp_id=" + corp_id +
                ", corp_name='" + corp_name + '\'' +
                ", is_chairman=" + is_chairman +
                '}';
    }

    public boolean isIs_chairman() {
        return is_chairman;
    }

    public void setIs_chairman(boolean is_chairman) {
        this.is_chairman = is_chairman;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEndtype() {
        return endtype;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public WebRoomJoinBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout: room_code, nick, endtype, avatar_url, corp_id,
     * corp_name, then the chairman flag as one byte (1 or 0), then user_id and title last. The
     * Parcel constructor reads the same sequence, so a new field must be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.room_code);
        dest.writeString(this.nick);
        dest.writeString(this.endtype);
        dest.writeString(this.avatar_url);
        dest.writeLong(this.corp_id);
        dest.writeString(this.corp_name);
        dest.writeByte(this.is_chairman ? (byte) 1 : (byte) 0);
        dest.writeLong(this.user_id);
        dest.writeString(this.title);
    }

    protected WebRoomJoinBean(Parcel in) {
        this.room_code = in.readString();
        this.nick = in.readString();
        this.endtype = in.readString();
        this.avatar_url = in.readString();
        this.corp_id = in.readLong();
        this.corp_name = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written for is_chairman.
        this.is_chairman = in.readByte() != 0;
        this.user_id = in.readLong();
        this.title = in.readString();
    }

    /**
     * Android finds this field by name when rebuilding a join bean; newArray returns an array of
     * nulls for the caller to fill.
     */
    public static final Parcelable.Creator<WebRoomJoinBean> CREATOR = new Parcelable.Creator<WebRoomJoinBean>() {
        @Override
        public WebRoomJoinBean createFromParcel(Parcel source) {
            return new WebRoomJoinBean(source);
        }

        @Override
        public WebRoomJoinBean[] newArray(int size) {
            return new WebRoomJoinBean[size];
        }
    };
}
