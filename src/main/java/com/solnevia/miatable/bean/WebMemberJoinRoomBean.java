/*
 * Describes one member through an avatar URL, an end type string, a nick, two separate long ids
 * and two flags, and carries them between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor list all seven fields in one order, and CREATOR connects that constructor
 * to the system's unparcelling.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebMemberJoinRoomBean implements Parcelable {
    private String avatar_url;
    private String endtype;
    private String nick;
    /**
     * user_id and UserID are independent fields with their own accessors and parcel slots. Nothing
     * here copies one into the other, so a caller reading one gets 0 when only the other was set.
     */
    private long user_id;
    private long UserID;
    private boolean is_chairman;
    /**
     * Within this class only the parcel code touches this flag.
     */
    private boolean is_im_blacked;

    public boolean isIs_chairman() {
        return is_chairman;
    }

    public void setIs_chairman(boolean is_chairman) {
        this.is_chairman = is_chairman;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getEndtype() {
        return endtype;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getUserID() {
        return UserID;
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    /**
     * Leaves out UserID and both flags, so two beans that differ only in those fields print alike.
     */
    @Override
    public String toString() {
        return "WebMemberJoinRoomBean{" +
                ", avatar_url='" + avatar_url + '\'' +
                ", endtype='" + endtype + '\'' +
                ", nick='" + nick + '\'' +
                ", user_id=" + user_id +
                '}';
    }

    public WebMemberJoinRoomBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar_url);
        dest.writeString(this.endtype);
        dest.writeString(this.nick);
        dest.writeLong(this.user_id);
        dest.writeLong(this.UserID);
        // Flags travel as single bytes, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.is_chairman ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_im_blacked ? (byte) 1 : (byte) 0);
    }

    protected WebMemberJoinRoomBean(Parcel in) {
        this.avatar_url = in.readString();
        this.endtype = in.readString();
        this.nick = in.readString();
        this.user_id = in.readLong();
        this.UserID = in.readLong();
        this.is_chairman = in.readByte() != 0;
        this.is_im_blacked = in.readByte() != 0;
    }

    public static final Creator<WebMemberJoinRoomBean> CREATOR = new Creator<WebMemberJoinRoomBean>() {
        @Override
        public WebMemberJoinRoomBean createFromParcel(Parcel source) {
            return new WebMemberJoinRoomBean(source);
        }

        @Override
        public WebMemberJoinRoomBean[] newArray(int size) {
            return new WebMemberJoinRoomBean[size];
        }
    };
}
