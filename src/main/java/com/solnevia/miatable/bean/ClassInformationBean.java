/*
 * Holds the data of one record (ids, title, code, series flag, room counts, category and
 * subcategory, time strings, enrollment data and two lists of users) and lets Android pass it
 * between components as a Parcelable. Besides plain get/set pairs it derives two answers. isHost
 * checks host_list against the uid that SettingUtils' ownUid reports, and isClass tests category.
 * writeToParcel and the Parcel constructor share one fixed field order, so both must change
 * together, and CREATOR is how Android reaches that constructor.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.libs.util.SettingUtils;

import java.util.List;

public class ClassInformationBean implements Parcelable {

    /**
     * Declared first but parcelled after is_phone_leave, so declaration order is no guide to
     * parcel order.
     */
    private boolean has_enrollment_deadline;

    private String corp_short_name;

    private long id;
    private String title;
    private String code;
    private boolean is_series;
    private int room_count;
    private int category;
    private int subcategory;

    private int unfinished_room_count;
    private int finished_room_count;
    private long corp_id;
    private String corp_name;
    private boolean is_student_limited;
    private boolean is_phone_leave;
    /**
     * Times and the enrollment deadline are kept as raw strings; nothing here parses or compares
     * them.
     */
    private String start_time;
    private String end_time;
    private String enrollment_deadline;
    private int enrollment_count;
    /**
     * Both lists hold RoomSubUserBean items and are parcelled with its CREATOR. Either may be
     * null, and a null list comes back as null after a parcel round trip.
     */
    private List<RoomSubUserBean> host_list;
    private List<RoomSubUserBean> enrollment_list;

    /**
     * Returns true as soon as any non-null entry of host_list has a user id equal to the uid from
     * SettingUtils' ownUid. A null or empty list, or one holding only null entries, gives false.
     * The uid is read once before the loop, but the list is scanned on every call. Example: with
     * hosts 5 and 9 and an own uid of 9, the second entry matches and the method returns true.
     */
    public boolean isHost() {
        if (host_list != null) {
            long uid = SettingUtils.getInstance().ownUid();
            for (RoomSubUserBean bean : host_list){
                if (bean != null && bean.getUser_id() == uid){
                    return true;
                }
            }
        }
        return false;
    }

    public int getUnfinished_room_count() {
        return unfinished_room_count;
    }

    public void setUnfinished_room_count(int unfinished_room_count) {
        this.unfinished_room_count = unfinished_room_count;
    }

    public int getFinished_room_count() {
        return finished_room_count;
    }

    public void setFinished_room_count(int finished_room_count) {
        this.finished_room_count = finished_room_count;
    }

    public boolean isHas_enrollment_deadline() {
        return has_enrollment_deadline;
    }

    public void setHas_enrollment_deadline(boolean has_enrollment_deadline) {
        this.has_enrollment_deadline = has_enrollment_deadline;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isIs_series() {
        return is_series;
    }

    public void setIs_series(boolean is_series) {
        this.is_series = is_series;
    }

    public int getRoom_count() {
        return room_count;
    }

    public void setRoom_count(int room_count) {
        this.room_count = room_count;
    }

    public int getCategory() {
        return category;
    }

    /**
     * True only when category equals 2; for example, category 1 or 3 gives false. getCategory
     * still returns the raw number.
     */
    public boolean isClass(){return category == 2;}

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getCorp_short_name() {
        return corp_short_name;
    }

    public void setCorp_short_name(String corp_short_name) {
        this.corp_short_name = corp_short_name;
    }

    public boolean isIs_student_limited() {
        return is_student_limited;
    }

    public void setIs_student_limited(boolean is_student_limited) {
        this.is_student_limited = is_student_limited;
    }

    public boolean isIs_phone_leave() {
        return is_phone_leave;
    }

    public void setIs_phone_leave(boolean is_phone_leave) {
        this.is_phone_leave = is_phone_leave;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnrollment_deadline() {
        return enrollment_deadline;
    }

    public void setEnrollment_deadline(String enrollment_deadline) {
        this.enrollment_deadline = enrollment_deadline;
    }

    public int getEnrollment_count() {
        return enrollment_count;
    }

    public void setEnrollment_count(int enrollment_count) {
        this.enrollment_count = enrollment_count;
    }

    public List<RoomSubUserBean> getHost_list() {
        return host_list;
    }

    public void setHost_list(List<RoomSubUserBean> host_list) {
        this.host_list = host_list;
    }

    public List<RoomSubUserBean> getEnrollment_list() {
        return enrollment_list;
    }

    public void setEnrollment_list(List<RoomSubUserBean> enrollment_list) {
        this.enrollment_list = enrollment_list;
    }

    /**
     * Leaves numbers at 0, booleans false, and strings and lists null.
     */
    public ClassInformationBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as a single byte, 1 for true and 0 for false, and the Parcel constructor
     * reads any non-zero byte back as true. The order is id through enrollment_count, then
     * host_list, then enrollment_list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.code);
        dest.writeByte(this.is_series ? (byte) 1 : (byte) 0);
        dest.writeInt(this.room_count);
        dest.writeInt(this.category);
        dest.writeInt(this.subcategory);
        dest.writeInt(this.unfinished_room_count);
        dest.writeInt(this.finished_room_count);
        dest.writeLong(this.corp_id);
        dest.writeString(this.corp_name);
        dest.writeString(this.corp_short_name);
        dest.writeByte(this.is_student_limited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_phone_leave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_enrollment_deadline ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.enrollment_deadline);
        dest.writeInt(this.enrollment_count);
        dest.writeTypedList(this.host_list);
        dest.writeTypedList(this.enrollment_list);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A mismatch in order or type, such as reading
     * a long where an int was written, would shift every following read.
     */
    protected ClassInformationBean(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.code = in.readString();
        this.is_series = in.readByte() != 0;
        this.room_count = in.readInt();
        this.category = in.readInt();
        this.subcategory = in.readInt();
        this.unfinished_room_count = in.readInt();
        this.finished_room_count = in.readInt();
        this.corp_id = in.readLong();
        this.corp_name = in.readString();
        this.corp_short_name = in.readString();
        this.is_student_limited = in.readByte() != 0;
        this.is_phone_leave = in.readByte() != 0;
        this.has_enrollment_deadline = in.readByte() != 0;
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.enrollment_deadline = in.readString();
        this.enrollment_count = in.readInt();
        this.host_list = in.createTypedArrayList(RoomSubUserBean.CREATOR);
        this.enrollment_list = in.createTypedArrayList(RoomSubUserBean.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the protected Parcel
     * constructor, and newArray to size arrays of this type.
     */
    public static final Creator<ClassInformationBean> CREATOR = new Creator<ClassInformationBean>() {
        @Override
        public ClassInformationBean createFromParcel(Parcel source) {
            return new ClassInformationBean(source);
        }

        @Override
        public ClassInformationBean[] newArray(int size) {
            return new ClassInformationBean[size];
        }
    };
}
