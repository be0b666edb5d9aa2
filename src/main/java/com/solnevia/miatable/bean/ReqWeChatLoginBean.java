/*
 * Holds five string values for a login request and lets Android pass them between components by
 * implementing Parcelable. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order: open_id, nick, union_id, access_token, avatar. The order must match because a Parcel is
 * read back by position. CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqWeChatLoginBean implements Parcelable {
    /**
     * Android finds this field by its exact name, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<ReqWeChatLoginBean> CREATOR = new Creator<ReqWeChatLoginBean>() {
        @Override
        public ReqWeChatLoginBean createFromParcel(Parcel source) {
            return new ReqWeChatLoginBean(source);
        }

        @Override
        public ReqWeChatLoginBean[] newArray(int size) {
            return new ReqWeChatLoginBean[size];
        }
    };

    String open_id;
    String nick;
    String union_id;
    String access_token;
    String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public ReqWeChatLoginBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so fields that were never set come back as null after
        // the round trip.
        dest.writeString(this.open_id);
        dest.writeString(this.nick);
        dest.writeString(this.union_id);
        dest.writeString(this.access_token);
        dest.writeString(this.avatar);
    }

    protected ReqWeChatLoginBean(Parcel in) {
        this.open_id = in.readString();
        this.nick = in.readString();
        this.union_id = in.readString();
        this.access_token = in.readString();
        this.avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
