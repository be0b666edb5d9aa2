/*
 * Collects one feedback record: several version strings, device and model, a room code and room
 * version, a like flag, a comment and a list of integer feedback ids. It is filled through setters
 * and moved through a Parcel. writeToParcel writes the eleven fields in declaration order, and the
 * protected constructor, reached through CREATOR, reads them back in that same order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedBookRecordBean implements Parcelable {
    /**
     * app_version : string
     * comment : string
     * device : string
     * device_model : string
     * feedback_ids : [1,2,3,4,5]
     * is_like : true
     * mini_lib_version : string
     * os_version : string
     * room_code : string
     * room_version : 0
     * wechat_version : string
     */

    private String app_version;
    private String comment;
    private String device;
    private String device_model;
    private boolean is_like;
    private String mini_lib_version;
    private String os_version;
    private String room_code;
    /**
     * room_version is a long here, so it is parcelled with writeLong and must be read with
     * readLong.
     */
    private long room_version;
    private String wechat_version;
    /**
     * Holds Integer ids such as the sample [1,2,3,4,5]; the setter stores the caller's list itself
     * rather than a copy.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The like flag is written as one byte, 1 for true and 0 for false. Any string may be null,
     * because writeString records null separately from empty text. The list goes last through
     * writeList, which writes each element with its type tag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_version);
        dest.writeString(this.comment);
        dest.writeString(this.device);
        dest.writeString(this.device_model);
        dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
        dest.writeString(this.mini_lib_version);
        dest.writeString(this.os_version);
        dest.writeString(this.room_code);
        dest.writeLong(this.room_version);
        dest.writeString(this.wechat_version);
        dest.writeList(this.feedback_ids);
    }

    public FeedBookRecordBean() {
    }

    /**
     * Reads four strings, one byte, three strings, a long, a string and then the list, exactly as
     * written; a read in the wrong place shifts all later fields. For example, is_like written as
     * 1 comes back through readByte() != 0 as true.
     */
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
        // readList only appends, so a new ArrayList is made first. A null list written by
        // writeList is read back as this empty list, not as null.
        this.feedback_ids = new ArrayList<Integer>();
        in.readList(this.feedback_ids, Integer.class.getClassLoader());
    }

    public static final Creator<FeedBookRecordBean> CREATOR = new Creator<FeedBookRecordBean>() {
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
