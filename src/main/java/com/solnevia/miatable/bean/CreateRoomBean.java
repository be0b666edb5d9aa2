/*
 * Holds the settings for creating a room: corp and assistant ids, duration, start time, enrollment
 * deadline, title, int codes for type, online mode, category and sub-category, boolean switches
 * for host and member audio and video, muting and enrollment, and a list of student user ids.
 * Instances start empty and are filled through setters. They can then go through a Parcel:
 * writeToParcel writes all twenty fields in one fixed sequence, and the protected constructor,
 * reached through CREATOR, reads them back in that sequence. The order of declarations in the
 * class differs from that sequence, so the two parcel methods, not the field list, define the
 * layout.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CreateRoomBean implements Parcelable {
    private long corp_id;
    private long assistant_id;
    private int duration;//课程时长
    private boolean is_close_host_video;//是否关闭host摄像头
    private boolean is_close_member_audio;//是否关闭成员音频
    private boolean is_close_member_video;//是否关闭成员视频
    private boolean is_example;//是否是示例房间
    private boolean is_check_asset;

    /**
     * start_time and enrollment_deadline are Strings parcelled with writeString, so no date
     * parsing or validation happens in this class.
     */
    private String start_time;//开始时间
    private String enrollment_deadline;//报名截止时间
    private String title;//课程标题
    /**
     * type, online_mode, category and sub_category are plain ints with no range check here; a
     * value that was never set parcels and unparcels as 0.
     */
    private int type;// 会议类型
    private int online_mode;// 上课方式
    private int category;

    private int sub_category;   

    public boolean isIs_check_asset() {
        return is_check_asset;
    }

    public void setIs_check_asset(boolean is_check_asset) {
        this.is_check_asset = is_check_asset;
    }

    public int getOnline_mode() {
        return online_mode;
    }

    public void setOnline_mode(int online_mode) {
        this.online_mode = online_mode;
    }

    public String getEnrollment_deadline() {
        return enrollment_deadline;
    }

    public void setEnrollment_deadline(String enrollment_deadline) {
        this.enrollment_deadline = enrollment_deadline;
    }

    public long getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(long assistant_id) {
        this.assistant_id = assistant_id;
    }

    public boolean isIs_phone_leave() {
        return is_phone_leave;
    }

    public void setIs_phone_leave(boolean is_phone_leave) {
        this.is_phone_leave = is_phone_leave;
    }

    public boolean isHas_enrollment_deadline() {
        return has_enrollment_deadline;
    }

    public void setHas_enrollment_deadline(boolean has_enrollment_deadline) {
        this.has_enrollment_deadline = has_enrollment_deadline;
    }

    /**
     * These four flags are declared after some accessors, but in the parcel they come right after
     * sub_category, in this declared order.
     */
    private boolean is_muted;
    private boolean is_phone_leave;//离开房间是否隐藏
    private boolean is_student_limited;//是否是支持报名的会议
    private boolean has_enrollment_deadline;//是否有报名截至的时间

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isIs_close_host_video() {
        return is_close_host_video;
    }

    public void setIs_close_host_video(boolean is_close_host_video) {
        this.is_close_host_video = is_close_host_video;
    }

    public boolean isIs_close_member_audio() {
        return is_close_member_audio;
    }

    public void setIs_close_member_audio(boolean is_close_member_audio) {
        this.is_close_member_audio = is_close_member_audio;
    }

    public boolean isIs_close_member_video() {
        return is_close_member_video;
    }

    public void setIs_close_member_video(boolean is_close_member_video) {
        this.is_close_member_video = is_close_member_video;
    }

    public boolean isIs_example() {
        return is_example;
    }

    public void setIs_example(boolean is_example) {
        this.is_example = is_example;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() { return category; }

    public void setCategory(int category) { this.category = category; }

    public int getSub_category() { return sub_category; }

    public void setSub_category(int sub_category) { this.sub_category = sub_category; }

    public boolean isIs_muted() { return is_muted; }

    public void setIs_muted(boolean is_muted) { this.is_muted = is_muted; }

    public boolean isIs_student_limited() {
        return is_student_limited;
    }

    public void setIs_student_limited(boolean is_student_limited) {
        this.is_student_limited = is_student_limited;
    }

    public List<Long> getStudent_user_ids() {
        return student_user_ids;
    }

    public void setStudent_user_ids(List<Long> student_user_ids) {
        this.student_user_ids = student_user_ids;
    }

    /**
     * The setter stores the list it is given without copying it. After a parcel round trip this
     * field is a fresh ArrayList, and a null list comes back empty rather than null.
     */
    private List<Long> student_user_ids;//报名人员

    public CreateRoomBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 for true and 0 for false. For example,
     * is_close_member_audio = true writes 1, and the constructor's readByte() != 0 turns it back
     * into true. The list goes last through writeList, which writes each Long as a tagged value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.corp_id);
        dest.writeLong(this.assistant_id);
        dest.writeInt(this.duration);
        dest.writeByte(this.is_close_host_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_example ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_check_asset ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.enrollment_deadline);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.online_mode);
        dest.writeInt(this.category);
        dest.writeInt(this.sub_category);
        dest.writeByte(this.is_muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_phone_leave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_student_limited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_enrollment_deadline ? (byte) 1 : (byte) 0);
        dest.writeList(this.student_user_ids);
    }

    /**
     * Must mirror writeToParcel field by field and type by type: three numbers, five flag bytes,
     * three strings, four ints, four flag bytes, then the list. Reading an int where a long was
     * written, for instance, would shift every later field and corrupt the rest of the object.
     */
    protected CreateRoomBean(Parcel in) {
        this.corp_id = in.readLong();
        this.assistant_id = in.readLong();
        this.duration = in.readInt();
        this.is_close_host_video = in.readByte() != 0;
        this.is_close_member_audio = in.readByte() != 0;
        this.is_close_member_video = in.readByte() != 0;
        this.is_example = in.readByte() != 0;
        this.is_check_asset = in.readByte() != 0;
        this.start_time = in.readString();
        this.enrollment_deadline = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.online_mode = in.readInt();
        this.category = in.readInt();
        this.sub_category = in.readInt();
        this.is_muted = in.readByte() != 0;
        this.is_phone_leave = in.readByte() != 0;
        this.is_student_limited = in.readByte() != 0;
        this.has_enrollment_deadline = in.readByte() != 0;
        // readList appends into an existing list, so one is created first. If writeList was given
        // null, it wrote a negative count and nothing is appended, so this list stays empty.
        this.student_user_ids = new ArrayList<Long>();
        in.readList(this.student_user_ids, Long.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances of this class from a Parcel, including when they sit
     * inside arrays.
     */
    public static final Creator<CreateRoomBean> CREATOR = new Creator<CreateRoomBean>() {
        @Override
        public CreateRoomBean createFromParcel(Parcel source) {
            return new CreateRoomBean(source);
        }

        @Override
        public CreateRoomBean[] newArray(int size) {
            return new CreateRoomBean[size];
        }
    };
}
