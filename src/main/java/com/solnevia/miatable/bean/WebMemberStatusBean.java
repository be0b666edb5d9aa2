/*
 * Carries one user's id, audio and video status strings, an action string and two longs named up
 * and down between Android components as a Parcelable. The class has no logic beyond accessors.
 * writeToParcel writes the six fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebMemberStatusBean implements Parcelable {
    private long user_id;
    private String audio_status;
    private String video_status;
    private String action;
    /**
     * up and down are plain longs with no range check; a fresh bean holds 0 in both.
     */
    private long up;
    private long down;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getUp() {
        return up;
    }

    public void setUp(long up) {
        this.up = up;
    }

    public long getDown() {
        return down;
    }

    public void setDown(long down) {
        this.down = down;
    }

    public WebMemberStatusBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.user_id);
        dest.writeString(this.audio_status);
        dest.writeString(this.video_status);
        dest.writeString(this.action);
        dest.writeLong(this.up);
        dest.writeLong(this.down);
    }

    /**
     * Reads a long, three strings, then two longs. The strings are told apart only by position, so
     * audio_status, video_status and action must keep this sequence in both methods.
     */
    protected WebMemberStatusBean(Parcel in) {
        this.user_id = in.readLong();
        this.audio_status = in.readString();
        this.video_status = in.readString();
        this.action = in.readString();
        this.up = in.readLong();
        this.down = in.readLong();
    }

    public static final Creator<WebMemberStatusBean> CREATOR = new Creator<WebMemberStatusBean>() {
        @Override
        public WebMemberStatusBean createFromParcel(Parcel source) {
            return new WebMemberStatusBean(source);
        }

        @Override
        public WebMemberStatusBean[] newArray(int size) {
            return new WebMemberStatusBean[size];
        }
    };
}
