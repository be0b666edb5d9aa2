/*
 * Holds a recording notification's action and stop-reason strings, two flags and a recorder id,
 * and flattens them into a Parcel. writeToParcel and the Parcel constructor form a pair: they
 * write and read the strings, the one-byte booleans and the long in one fixed order. CREATOR
 * routes incoming Parcels to that constructor.
 */
package com.solnevia.miatable.bean.board;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingRecordingNotificationBean implements Parcelable {

    private String action;
    private boolean is_auto_summary;
    private boolean is_local_record;
    private String stop_reason;
    private long recorder_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isIs_auto_summary() {
        return is_auto_summary;
    }

    public void setIs_auto_summary(boolean is_auto_summary) {
        this.is_auto_summary = is_auto_summary;
    }

    public boolean isIs_local_record() {
        return is_local_record;
    }

    public void setIs_local_record(boolean is_local_record) {
        this.is_local_record = is_local_record;
    }

    public String getStop_reason() {
        return stop_reason;
    }

    public void setStop_reason(String stop_reason) {
        this.stop_reason = stop_reason;
    }

    public long getRecorder_id() {
        return recorder_id;
    }

    public void setRecorder_id(long recorder_id) {
        this.recorder_id = recorder_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        // Each flag takes one byte, and the two flag bytes sit right after action; reordering them
        // on only one side would shift every later read.
        dest.writeByte(this.is_auto_summary ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_local_record ? (byte) 1 : (byte) 0);
        dest.writeString(this.stop_reason);
        dest.writeLong(this.recorder_id);
    }

    public MeetingRecordingNotificationBean() {
    }

    /**
     * Mirrors writeToParcel field by field. readString gives back null wherever writeString stored
     * null, so action and stop_reason may be null after unparceling.
     */
    protected MeetingRecordingNotificationBean(Parcel in) {
        this.action = in.readString();
        this.is_auto_summary = in.readByte() != 0;
        this.is_local_record = in.readByte() != 0;
        this.stop_reason = in.readString();
        this.recorder_id = in.readLong();
    }

    /**
     * Parcelable factory; newArray allocates an empty array of the given size.
     */
    public static final Creator<MeetingRecordingNotificationBean> CREATOR = new Creator<MeetingRecordingNotificationBean>() {
        @Override
        public MeetingRecordingNotificationBean createFromParcel(Parcel source) {
            return new MeetingRecordingNotificationBean(source);
        }

        @Override
        public MeetingRecordingNotificationBean[] newArray(int size) {
            return new MeetingRecordingNotificationBean[size];
        }
    };
}
