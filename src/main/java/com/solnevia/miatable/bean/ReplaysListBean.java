/*
 * Describes one replay file: duration, format, size, source, id, room version, user id and video
 * URL. It is filled through setters and moved through a Parcel. writeToParcel writes the eight
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:下载回放的接口返回的bean
 */
public class ReplaysListBean implements Parcelable {

    /**
     * duration : 0
     * file_format : mp4
     * file_size : 0
     * file_source : string
     * id : 1
     * room_version : 2
     * user_id : 3
     * video_url : string
     */

    private int duration;
    private String file_format;
    /**
     * file_size is an int, so it holds values up to 2,147,483,647; no unit is stated here.
     */
    private int file_size;
    private String file_source;
    /**
     * id, room_version and user_id are ints. Changing one of them to long means switching both its
     * writeInt and its readInt, or the later reads shift by four bytes.
     */
    private int id;
    private int room_version;
    private int user_id;
    private String video_url;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFile_format() {
        return file_format;
    }

    public void setFile_format(String file_format) {
        this.file_format = file_format;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public String getFile_source() {
        return file_source;
    }

    public void setFile_source(String file_source) {
        this.file_source = file_source;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoom_version() {
        return room_version;
    }

    public void setRoom_version(int room_version) {
        this.room_version = room_version;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints alternate here, and the Parcel constructor must read the same types in the
     * same places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeString(this.file_format);
        dest.writeInt(this.file_size);
        dest.writeString(this.file_source);
        dest.writeInt(this.id);
        dest.writeInt(this.room_version);
        dest.writeInt(this.user_id);
        dest.writeString(this.video_url);
    }

    public ReplaysListBean() {
    }

    /**
     * For example, a replay with duration 60 and file_format "mp4" is written as the int 60 and
     * then the string, and readInt followed by readString restores 60 and "mp4" in that order.
     */
    protected ReplaysListBean(Parcel in) {
        this.duration = in.readInt();
        this.file_format = in.readString();
        this.file_size = in.readInt();
        this.file_source = in.readString();
        this.id = in.readInt();
        this.room_version = in.readInt();
        this.user_id = in.readInt();
        this.video_url = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances and arrays of them.
     */
    public static final Creator<ReplaysListBean> CREATOR = new Creator<ReplaysListBean>() {
        @Override
        public ReplaysListBean createFromParcel(Parcel source) {
            return new ReplaysListBean(source);
        }

        @Override
        public ReplaysListBean[] newArray(int size) {
            return new ReplaysListBean[size];
        }
    };
}
