/*
 * Holds a user id, an operation, an action and a room code, all set through plain accessors. It
 * carries them between Android components as a Parcelable whose writer and Parcel constructor
 * share one field order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebMemberControlBean implements Parcelable {
    private long user_id;
    private String operation;
    private String action;
    private String room_code;

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public WebMemberControlBean() {
    }

    /**
     * Prints only user_id and operation; action and room_code stay out of the text, so log output
     * built from it will not show them.
     */
    @Override
    public String toString() {
        return "WebMemberControlBean{" +
                "user_id=" + user_id +
                ", operation='" + operation + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is the long first, then operation, action and room_code. Parcel strings carry no field
     * names, so the constructor must read the three strings in this same sequence or their values
     * silently trade places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.user_id);
        dest.writeString(this.operation);
        dest.writeString(this.action);
        dest.writeString(this.room_code);
    }

    protected WebMemberControlBean(Parcel in) {
        this.user_id = in.readLong();
        this.operation = in.readString();
        this.action = in.readString();
        this.room_code = in.readString();
    }

    public static final Creator<WebMemberControlBean> CREATOR = new Creator<WebMemberControlBean>() {
        @Override
        public WebMemberControlBean createFromParcel(Parcel source) {
            return new WebMemberControlBean(source);
        }

        @Override
        public WebMemberControlBean[] newArray(int size) {
            return new WebMemberControlBean[size];
        }
    };
}
