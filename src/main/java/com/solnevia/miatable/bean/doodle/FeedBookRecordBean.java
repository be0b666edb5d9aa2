/*
 * Holds one feedback record: several version strings, the device and its model, a comment, a like
 * flag, a room code and room version, and a list of feedback ids. Plain getters and setters expose
 * each field. writeToParcel and the Parcel constructor move the record between Android components
 * in one fixed field order.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedBookRecordBean implements Parcelable {

    private String app_version;
    private String comment;
    private String device;
    private String device_model;
    private boolean is_like;
    private String mini_lib_version;
    private String os_version;
    private String room_code;
    private long room_version;
    private String wechat_version;
    /**
     * List of integer feedback ids. The setter keeps the caller's list object itself, so later
     * changes to that list show through the getter.
     */
    private List<Integer> feedback_ids;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getMini_lib_version() {
        return mini_lib_version;
    }

    public void setMini_lib_version(String mini_lib_version) {
        this.mini_lib_version = mini_lib_version;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public long getRoom_version() {
        return room_version;
    }

    public void setRoom_version(long room_version) {
        this.room_version = room_version;
    }

    public String getWechat_version() {
        return wechat_version;
    }

    public void setWechat_version(String wechat_version) {
        this.wechat_version = wechat_version;
    }

    public List<Integer> getFeedback_ids() {
        return feedback_ids;
    }

    public void setFeedback_ids(List<Integer> feedback_ids) {
        this.feedback_ids = feedback_ids;
    }

    /**
     * Fields are written in declaration order, and the Parcel constructor reads the same sequence;
     * reordering either side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_version);
        dest.writeString(this.comment);
        dest.writeString(this.device);
        dest.writeString(this.device_model);
        // is_like travels as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
        dest.writeString(this.mini_lib_version);
        dest.writeString(this.os_version);
        dest.writeString(this.room_code);
        dest.writeLong(this.room_version);
        dest.writeString(this.wechat_version);
        // writeList sends the list's elements, and on the reading side they are added into a fresh
        // list.
        dest.writeList(this.feedback_ids);
    }

    public FeedBookRecordBean() {
    }

    protected FeedBookRecordBean(Parcel in) {
        this.app_version = in.readString();
        this.comment = in.readString();
        this.device = in.readString();
        this.device_model = in.readString();
        this.is_like = in.readByte() != 0;
        this.mini_lib_version = in.readString();
        this.os_version = in.readString();
        this.room_code = in.readString();
        this.room_version = in.readLong();
        this.wechat_version = in.readString();
        // The list is allocated before readList fills it, so feedback_ids is never null after
        // unparceling, and Integer's class loader is passed for reading the elements.
        this.feedback_ids = new ArrayList<Integer>();
        in.readList(this.feedback_ids, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild records from a Parcel and to create arrays of them.
     */
    public static final Parcelable.Creator<FeedBookRecordBean> CREATOR = new Parcelable.Creator<FeedBookRecordBean>() {
        @Override
        public FeedBookRecordBean createFromParcel(Parcel source) {
            return new FeedBookRecordBean(source);
        }

        @Override
        public FeedBookRecordBean[] newArray(int size) {
            return new FeedBookRecordBean[size];
        }
    };
}
