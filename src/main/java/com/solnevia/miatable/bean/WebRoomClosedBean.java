/*
 * Carries the details of a closed room (a reason, a message, a room code and two integer timings)
 * and lets Android pass them between components as a Parcelable. writeToParcel and the protected
 * Parcel constructor work as a pair: the constructor must read the fields in exactly the order and
 * types they were written. CREATOR is the entry point Android calls to rebuild an instance.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebRoomClosedBean implements Parcelable {

    private int expire_time;
    private String reason;
    private String message;
    private String room_code;

    private int test_room_availble_duration;

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public int getTest_room_availble_duration() {
        return test_room_availble_duration;
    }

    public void setTest_room_availble_duration(int test_room_availble_duration) {
        this.test_room_availble_duration = test_room_availble_duration;
    }

    public WebRoomClosedBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings before the two ints, not in declaration order. Reordering here
     * without the same change in the Parcel constructor would shift every value into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reason);
        dest.writeString(this.room_code);
        dest.writeString(this.message);
        dest.writeInt(this.expire_time);
        dest.writeInt(this.test_room_availble_duration);
    }

    /**
     * Reads reason, room_code, message, then expire_time and test_room_availble_duration, matching
     * writeToParcel step for step.
     */
    protected WebRoomClosedBean(Parcel in) {
        this.reason = in.readString();
        this.room_code = in.readString();
        this.message = in.readString();
        this.expire_time = in.readInt();
        this.test_room_availble_duration = in.readInt();
    }

    /**
     * Android looks up this static field by name to recreate instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<WebRoomClosedBean> CREATOR = new Creator<WebRoomClosedBean>() {
        @Override
        public WebRoomClosedBean createFromParcel(Parcel source) {
            return new WebRoomClosedBean(source);
        }

        @Override
        public WebRoomClosedBean[] newArray(int size) {
            return new WebRoomClosedBean[size];
        }
    };
}
