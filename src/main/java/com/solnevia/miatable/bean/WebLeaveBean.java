/*
 * Bundles a room code, a user's nick, avatar URL and id, a list of nicks and a member count, and
 * carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the six fields in the same order, and CREATOR hands incoming parcels to that
 * constructor.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WebLeaveBean implements Parcelable {
    private String room_code;
    private String nick;
    private String avatar_url;
    private long user_id;
    /**
     * May be null. After a parcel round trip a null list stays null, and any other list comes back
     * as a new ArrayList, whatever List type was originally set.
     */
    private List<String> nick_list;
    private int member_count;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public List<String> getNick_list() {
        return nick_list;
    }

    public void setNick_list(List<String> nick_list) {
        this.nick_list = nick_list;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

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

    public WebLeaveBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.room_code);
        dest.writeString(this.nick);
        dest.writeString(this.avatar_url);
        dest.writeLong(this.user_id);
        dest.writeStringList(this.nick_list);
        dest.writeInt(this.member_count);
    }

    protected WebLeaveBean(Parcel in) {
        this.room_code = in.readString();
        this.nick = in.readString();
        this.avatar_url = in.readString();
        this.user_id = in.readLong();
        // createStringArrayList pairs with writeStringList: a null list is written as length -1
        // and reads back as null, and an empty list reads back empty. Both calls must stay between
        // user_id and member_count, where writeToParcel puts the list.
        this.nick_list = in.createStringArrayList();
        this.member_count = in.readInt();
    }

    public static final Creator<WebLeaveBean> CREATOR = new Creator<WebLeaveBean>() {
        @Override
        public WebLeaveBean createFromParcel(Parcel source) {
            return new WebLeaveBean(source);
        }

        @Override
        public WebLeaveBean[] newArray(int size) {
            return new WebLeaveBean[size];
        }
    };
}
