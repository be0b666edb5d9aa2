/*
 * Pairs a user id with a message string and passes them between Android components as a
 * Parcelable. writeToParcel writes the long and then the string, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebKickRoomBean implements Parcelable {
    private long user_id;
    private String message;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WebKickRoomBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.user_id);
        dest.writeString(this.message);
    }

    /**
     * Keep this read order aligned with writeToParcel; a swap would read the string's bytes as the
     * id.
     */
    protected WebKickRoomBean(Parcel in) {
        this.user_id = in.readLong();
        this.message = in.readString();
    }

    public static final Creator<WebKickRoomBean> CREATOR = new Creator<WebKickRoomBean>() {
        @Override
        public WebKickRoomBean createFromParcel(Parcel source) {
            return new WebKickRoomBean(source);
        }

        @Override
        public WebKickRoomBean[] newArray(int size) {
            return new WebKickRoomBean[size];
        }
    };
}
