/*
 * Holds one room member: their id, names, avatar, contact, device and attendance values, and role
 * flags, as fields with getters and setters. It is Parcelable, and RoomDetailBean's member lists
 * write and rebuild it element by element through writeToParcel and CREATOR. Its write and read
 * order therefore also decides whether those enclosing lists decode correctly. toString gives a
 * short debug view.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

    //房间成员信息
public class RoomSubUserBean implements Parcelable {

    private String device_type;

    @Override
    public String toString() {
        // Prints only user_id, name, avatar_url, region, phone, pinyin and pinyin_index; nick,
        // device_type, the flags and the attendance values are left out. A null string prints as
        // the text null inside the quotes, for example name='null'.
        return "RoomSubUserBean{" +
                "user_id=" + user_id +
                ", name='" + name + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", region='" + region + '\'' +
                ", phone='" + phone + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", pinyin_index='" + pinyin_index + '\'' +
                '}';
    }

    /**
     * duration is a long here and is parceled with writeLong, unlike RoomDetailBean's int
     * duration.
     */
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAttendant_time() {
        return attendant_time;
    }

    public void setAttendant_time(String attendant_time) {
        this.attendant_time = attendant_time;
    }

    /**
     * attendant_time is kept as an unparsed string.
     */
    private String attendant_time;
    /**
     * is_assistant, is_creator and is_host are independent flags; nothing here keeps them
     * exclusive, so one member can carry several at once.
     */
    private boolean is_assistant;

    public boolean isIs_assistant() {
        return is_assistant;
    }

    public void setIs_assistant(boolean is_assistant) {
        this.is_assistant = is_assistant;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getEndtype() {
        return endtype;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    private String endtype;

    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    private boolean is_creator;
    private boolean is_host;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * nick and name are separate strings, and toString shows only name.
     */
    private String nick;

    private long user_id;
    private String name;
    private String avatar_url;
    private String region;
    private String phone;
    /**
     * pinyin and pinyin_index are stored as given; this class does not derive them from name.
     */
    private String pinyin;
    private String pinyin_index;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin_index() {
        return pinyin_index;
    }

    public void setPinyin_index(String pinyin_index) {
        this.pinyin_index = pinyin_index;
    }

    /**
     * Leaves every field at its default: null strings, 0 for the id and duration, false for the
     * flags.
     */
    public RoomSubUserBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written by position, so the Parcel constructor must read them in exactly this
        // order and with the same types, with booleans as 1 or 0 bytes. Because RoomDetailBean
        // embeds these records in its lists, a mismatch here also misaligns every RoomDetailBean
        // field after that list.
        dest.writeString(this.device_type);
        dest.writeString(this.attendant_time);
        dest.writeByte(this.is_assistant ? (byte) 1 : (byte) 0);
        dest.writeString(this.endtype);
        dest.writeLong(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.nick);
        dest.writeString(this.avatar_url);
        dest.writeString(this.region);
        dest.writeString(this.phone);
        dest.writeLong(this.duration);
        dest.writeString(this.pinyin);
        dest.writeString(this.pinyin_index);
        dest.writeByte(this.is_creator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_host ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values back in the write order; a nonzero byte becomes true.
     */
    protected RoomSubUserBean(Parcel in) {
        this.device_type = in.readString();
        this.attendant_time = in.readString();
        this.is_assistant = in.readByte() != 0;
        this.endtype = in.readString();
        this.user_id = in.readLong();
        this.name = in.readString();
        this.nick = in.readString();
        this.avatar_url = in.readString();
        this.region = in.readString();
        this.phone = in.readString();
        this.duration = in.readLong();
        this.pinyin = in.readString();
        this.pinyin_index = in.readString();
        this.is_creator = in.readByte() != 0;
        this.is_host = in.readByte() != 0;
    }

    /**
     * RoomDetailBean's createTypedArrayList calls use this to rebuild each list element; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<RoomSubUserBean> CREATOR = new Creator<RoomSubUserBean>() {
        @Override
        public RoomSubUserBean createFromParcel(Parcel source) {
            return new RoomSubUserBean(source);
        }

        @Override
        public RoomSubUserBean[] newArray(int size) {
            return new RoomSubUserBean[size];
        }
    };
}
