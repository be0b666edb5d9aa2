/*
 * Holds limits and switches for rooms: microphone and video caps, material sizes, room size,
 * durations, billing and background kick-out settings. Each field starts from a default set in its
 * initializer. The no-arg constructor keeps those defaults, so any value never set stays at, for
 * example, 9 open microphones or a room duration of 30. The Parcel constructor runs the
 * initializers first and then overwrites every field it reads, so after a round trip the defaults
 * play no part. writeToParcel and that constructor walk the fields in one shared order that
 * differs from the declaration order, and the two must be kept in step.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConfigBean implements Parcelable {

    /**
     * 是否关闭云录制
     */
    public boolean close_cloud_recording = false;
    /**
     * 云录制服务是否暂停续费
     */
    public boolean stop_recharge = false;

    /**
     * Has no default and stays null until set. It is parceled with writeList; because the
     * constructor allocates a list before readList fills it, a null list comes back as an empty
     * ArrayList.
     */
    private List<Long> billing_corp_ids;

    /**
     * 观者头像字的颜色，十六进制
     */
    private String avatar_text_color = "#303033";
    /**
     * 允许同时打开麦克风数（放大模式、鼓励模式、平均模式）
     * default 9
     */
    private int max_audio_open_num = 9;
    /**
     * 瓷片模式下，允许观看的主播数
     * default 150
     */
    private int max_chairman_num = 150;
    /**
     * 会议维度最大素材库音频大小
     * default 150
     */
    private int max_audio_material_size = 150;

    /**
     * 会议维度最大素材库视频大小
     * default 150
     */
    private int max_video_material_size = 150;

    /**
     * 直播间最大人数
     * default 150
     */
    private int max_member_in_room = 150;


    /**
     * 瓷片模式下，允许观看的主播数
     * default 9
     */
    private int max_video_open_num = 9;

    /**
     * 是否免费开放组织数白板使用权
     */
    private boolean open_board_preview = false;

    /**
     * 课堂时长
     * default 30
     */
    private int room_duration = 30;

    /**
     * 课堂准备时长
     * default 20
     */
    private int ready_duration = 20;

    /**
     * 课堂开始前提醒时间
     * default 5
     */
    private int remind_before_start = 5;

    /**
     * 新用户赠送豆豆数，单位分
     */
    private long new_corp_bonus = 0;

    /**
     * Reads start_billingChangedByList, which is declared further down and parceled directly after
     * start_billing.
     */
    public boolean isStart_billingChangedByList() {
        return start_billingChangedByList;
    }

    public void setStart_billingChangedByList(boolean start_billingChangedByList) {
        this.start_billingChangedByList = start_billingChangedByList;
    }

    /**
     * 是否允许计费时长
     */
    private boolean start_billing;

    /**
     * 计费开关是否由组织列表更改
     */
    private boolean start_billingChangedByList;

    /**
     * 后台是否被踢掉,默认为false，服务器配置控制
     */
    private boolean kick_out_background = false;
    /**
     * 后台被踢等待的超时时间，默认3分钟，服务器配置控制,单位min
     */
    private int kick_out_background_timeout = 3;


    public List<Long> getBilling_corp_ids() {
        return billing_corp_ids;
    }

    public void setBilling_corp_ids(List<Long> billing_corp_ids) {
        this.billing_corp_ids = billing_corp_ids;
    }

    /**
     * Given in fen, per the field note, so a value of 100 is one whole yuan.
     */
    public long getNew_corp_bonus() {
        return new_corp_bonus;
    }

    public int getMax_audio_material_size() {
        return max_audio_material_size;
    }

    public void setMax_audio_material_size(int max_audio_material_size) {
        this.max_audio_material_size = max_audio_material_size;
    }

    public int getMax_video_material_size() {
        return max_video_material_size;
    }

    public void setMax_video_material_size(int max_video_material_size) {
        this.max_video_material_size = max_video_material_size;
    }

    public void setNew_corp_bonus(long new_corp_bonus) {
        this.new_corp_bonus = new_corp_bonus;
    }

    public boolean isStart_billing() {
        return start_billing;
    }

    public void setStart_billing(boolean start_billing) {
        this.start_billing = start_billing;
    }

    public int getReady_duration() {
        return ready_duration;
    }

    public void setReady_duration(int ready_duration) {
        this.ready_duration = ready_duration;
    }

    public int getRemind_before_start() {
        return remind_before_start;
    }

    public void setRemind_before_start(int remind_before_start) {
        this.remind_before_start = remind_before_start;
    }


    public String getAvatar_text_color() {
        return avatar_text_color;
    }

    public void setAvatar_text_color(String avatar_text_color) {
        this.avatar_text_color = avatar_text_color;
    }

    public int getMax_audio_open_num() {
        return max_audio_open_num;
    }

    public void setMax_audio_open_num(int max_audio_open_num) {
        this.max_audio_open_num = max_audio_open_num;
    }

    public int getMax_chairman_num() {
        return max_chairman_num;
    }

    public void setMax_chairman_num(int max_chairman_num) {
        this.max_chairman_num = max_chairman_num;
    }

    public int getMax_member_in_room() {
        return max_member_in_room;
    }

    public void setMax_member_in_room(int max_member_in_room) {
        this.max_member_in_room = max_member_in_room;
    }

    public int getMax_video_open_num() {
        return max_video_open_num;
    }

    public void setMax_video_open_num(int max_video_open_num) {
        this.max_video_open_num = max_video_open_num;
    }

    public boolean isOpen_board_preview() {
        return open_board_preview;
    }

    public void setOpen_board_preview(boolean open_board_preview) {
        this.open_board_preview = open_board_preview;
    }

    public int getRoom_duration() {
        return room_duration;
    }

    public void setRoom_duration(int room_duration) {
        this.room_duration = room_duration;
    }

    public boolean isKick_out_background() {
        return kick_out_background;
    }

    public void setKick_out_background(boolean kick_out_background) {
        this.kick_out_background = kick_out_background;
    }

    /**
     * Minutes, per the field note. The default of 3 holds only while the value has not been set or
     * read from a Parcel.
     */
    public int getKick_out_background_timeout() {
        return kick_out_background_timeout;
    }

    public void setKick_out_background_timeout(int kick_out_background_timeout) {
        this.kick_out_background_timeout = kick_out_background_timeout;
    }



    /**
     * Leaves every field at its initializer default until the setters change it.
     */
    public ConfigBean() {
    }

    /**
     * Every assignment below replaces an initializer default, in exactly the order writeToParcel
     * wrote the values.
     */
    protected ConfigBean(Parcel in) {
        this.billing_corp_ids = new ArrayList<Long>();
        // Each Long was written with a type tag, and the supplied class loader is used to read it
        // back.
        in.readList(this.billing_corp_ids, Long.class.getClassLoader());
        this.avatar_text_color = in.readString();
        this.max_audio_open_num = in.readInt();
        this.max_chairman_num = in.readInt();
        this.max_audio_material_size = in.readInt();
        this.max_video_material_size = in.readInt();
        this.max_member_in_room = in.readInt();
        this.max_video_open_num = in.readInt();
        this.open_board_preview = in.readByte() != 0;
        this.room_duration = in.readInt();
        this.ready_duration = in.readInt();
        this.remind_before_start = in.readInt();
        this.new_corp_bonus = in.readLong();
        this.start_billing = in.readByte() != 0;
        this.start_billingChangedByList = in.readByte() != 0;
        this.kick_out_background = in.readByte() != 0;
        this.kick_out_background_timeout = in.readInt();
        // The two public flags are read last even though they are declared first, and they must
        // stay last both here and in writeToParcel.
        this.close_cloud_recording = in.readByte() != 0;
        this.stop_recharge = in.readByte() != 0;
    }


    /**
     * Entry point Android uses to rebuild a ConfigBean from a Parcel.
     */
    public static final Parcelable.Creator<ConfigBean> CREATOR = new Parcelable.Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel source) {
            return new ConfigBean(source);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element with a type tag through writeValue, so billing_corp_ids
        // may hold only values Parcel can write, such as Long.
        dest.writeList(this.billing_corp_ids);
        dest.writeString(this.avatar_text_color);
        dest.writeInt(this.max_audio_open_num);
        dest.writeInt(this.max_chairman_num);
        dest.writeInt(this.max_audio_material_size);
        dest.writeInt(this.max_video_material_size);
        dest.writeInt(this.max_member_in_room);
        dest.writeInt(this.max_video_open_num);
        dest.writeByte(this.open_board_preview ? (byte) 1 : (byte) 0);
        dest.writeInt(this.room_duration);
        dest.writeInt(this.ready_duration);
        dest.writeInt(this.remind_before_start);
        dest.writeLong(this.new_corp_bonus);
        // Booleans are written as one byte, 1 for true and 0 for false, matching the readByte() !=
        // 0 checks in the constructor.
        dest.writeByte(this.start_billing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.start_billingChangedByList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.kick_out_background ? (byte) 1 : (byte) 0);
        dest.writeInt(this.kick_out_background_timeout);
        dest.writeByte(this.close_cloud_recording ? (byte) 1 : (byte) 0);
        dest.writeByte(this.stop_recharge ? (byte) 1 : (byte) 0);
    }
}
