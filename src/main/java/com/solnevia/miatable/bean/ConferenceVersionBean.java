/*
 * Describes one conference or class session and moves it between Android components through
 * Parcel. It covers the assistant, creator, host, times, room address, replay download link,
 * overdue flag, participants, replays and a version number. The nested ReplaysBean holds one
 * replay's status, size, duration and address, and it is Serializable rather than Parcelable. For
 * that reason the outer bean writes replays with writeList and reads them with readList, while
 * participant_list uses the typed-list calls and RoomSubUserBean's own CREATOR. writeToParcel and
 * the Parcel constructor share one fixed field order, and only that order tells the reader where
 * each value lives.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议信息
 */
public class ConferenceVersionBean implements Parcelable {

    /**
     * 副协助人头像地址
     */
    private String assistant_avatar_url;

    /**
     * 副协助人昵称
     */
    private String assistant_nick;

    /**
     * 副协助人手机号
     */
    private String assistant_phone;
    /**
     * 副协助人地区
     */
    private String assistant_region;

    /**
     * 课堂类型：
     * 1 普通
     * 2 课堂
     * 3 VC课堂
     */
    private int category;
    /**
     * mia组织名
     */
    private String corp_name;

    /**
     * 创建者头像
     */
    private String creator_avatar_url;
    /**
     * 创建者ID
     */
    private long creator_id;
    /**
     * 创建者昵称
     */
    private String creator_nick;

    /**
     * 课堂结束时间
     * 0000-00-00 00:00:00
     */
    private String end_time;
    /**
     * 真人意义的老师ID
     */
    private long host_id;

    /**
     * 主讲人头像
     */
    private String host_avatar_url;

    /**
     * 主讲人昵称
     */
    private String host_nick;
    /**
     * 课堂编号
     */
    private String room_code;
    /**
     * 课堂地址
     */
    private String room_url;
    /**
     * 课堂回放下载地址
     */
    private String speech_download_url;
    /**
     * 是否有课堂回放
     */
    private boolean speech_exist;
    /**
     * 课堂的开始时间
     * 0000-00-00 00:00:00
     */
    private String start_time;
    /**
     * 课堂主题名称
     */
    private String title;

    /**
     * xx之家
     */
    private String room_title;

    /**
     * 是否已过期
     */
    private boolean is_overdue;


    /**
     * 直播间成员列表
     */
    private List<RoomSubUserBean> participant_list;

    /**
     * Unlike participant_list, this list is parceled element by element with writeValue, so each
     * ReplaysBean goes through Java serialization.
     */
    private List<ReplaysBean> replays;

    /**
     * Parceled last, after both lists, so it is only read correctly when both lists are consumed
     * in full first.
     */
    private long version;

    public boolean isIs_overdue() {
        return is_overdue;
    }

    public void setIs_overdue(boolean is_overdue) {
        this.is_overdue = is_overdue;
    }

    public String getAssistant_avatar_url() {
        return assistant_avatar_url;
    }

    public void setAssistant_avatar_url(String assistant_avatar_url) {
        this.assistant_avatar_url = assistant_avatar_url;
    }

    public String getAssistant_nick() {
        return assistant_nick;
    }

    public void setAssistant_nick(String assistant_nick) {
        this.assistant_nick = assistant_nick;
    }

    public String getAssistant_phone() {
        return assistant_phone;
    }

    public void setAssistant_phone(String assistant_phone) {
        this.assistant_phone = assistant_phone;
    }

    public String getAssistant_region() {
        return assistant_region;
    }

    public void setAssistant_region(String assistant_region) {
        this.assistant_region = assistant_region;
    }

    public String getRoom_title() {
        return room_title;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    /**
     * True only for category 2. Following the category field's note, 1 (ordinary) and 3 (VC
     * classroom) both return false, so a VC classroom does not count as a class here.
     */
    public boolean isClass(){
        return category == 2;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getCreator_avatar_url() {
        return creator_avatar_url;
    }

    public void setCreator_avatar_url(String creator_avatar_url) {
        this.creator_avatar_url = creator_avatar_url;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public String getCreator_nick() {
        return creator_nick;
    }

    public void setCreator_nick(String creator_nick) {
        this.creator_nick = creator_nick;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getHost_avatar_url() {
        return host_avatar_url;
    }

    public void setHost_avatar_url(String host_avatar_url) {
        this.host_avatar_url = host_avatar_url;
    }

    public long getHost_id() {
        return host_id;
    }

    public void setHost_id(long host_id) {
        this.host_id = host_id;
    }

    public String getHost_nick() {
        return host_nick;
    }

    public void setHost_nick(String host_nick) {
        this.host_nick = host_nick;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getRoom_url() {
        return room_url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    public String getSpeech_download_url() {
        return speech_download_url;
    }

    public void setSpeech_download_url(String speech_download_url) {
        this.speech_download_url = speech_download_url;
    }

    public boolean isSpeech_exist() {
        return speech_exist;
    }

    public void setSpeech_exist(boolean speech_exist) {
        this.speech_exist = speech_exist;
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

    public List<RoomSubUserBean> getParticipant_list() {
        return participant_list;
    }

    public void setParticipant_list(List<RoomSubUserBean> participant_list) {
        this.participant_list = participant_list;
    }

    public List<ReplaysBean> getReplays() {
        return replays;
    }

    public void setReplays(List<ReplaysBean> replays) {
        this.replays = replays;
    }

    /**
     * Serializable, so writeList in writeToParcel falls back to Java serialization for each
     * replay. Every field must therefore have a serializable type; a field whose type is not
     * serializable would make writing throw.
     */
    public static class ReplaysBean implements Serializable {
        private int status;
        private long room_version;
        private int duration;
        private String file_format;
        private long file_size;
        private long id;
        private String video_url;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getRoom_version() {
            return room_version;
        }

        public void setRoom_version(long room_version) {
            this.room_version = room_version;
        }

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

        public long getFile_size() {
            return file_size;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Builds an empty session to be filled through the setters.
     */
    public ConferenceVersionBean() {
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declarations; is_overdue comes fifth here, for
        // example. It is this order, not the declaration order, that the constructor must follow.
        dest.writeString(this.assistant_avatar_url);
        dest.writeString(this.assistant_nick);
        dest.writeString(this.assistant_phone);
        dest.writeString(this.assistant_region);
        // Booleans are written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.is_overdue ? (byte) 1 : (byte) 0);
        dest.writeInt(this.category);
        dest.writeString(this.corp_name);
        dest.writeString(this.creator_avatar_url);
        dest.writeLong(this.creator_id);
        dest.writeString(this.creator_nick);
        dest.writeString(this.end_time);
        dest.writeString(this.host_avatar_url);
        dest.writeLong(this.host_id);
        dest.writeString(this.host_nick);
        dest.writeString(this.room_code);
        dest.writeString(this.room_url);
        dest.writeString(this.speech_download_url);
        dest.writeByte(this.speech_exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.title);
        dest.writeString(this.room_title);
        // Writes a count and then each participant through its own writeToParcel. A null list
        // writes a count of -1.
        dest.writeTypedList(this.participant_list);
        // Each replay is written with a type tag followed by its serialized bytes. A null list
        // writes -1.
        dest.writeList(this.replays);
        dest.writeLong(this.version);
    }

    /**
     * Reads values back in writeToParcel's order. A mismatch anywhere before version would leave
     * version reading stray bytes.
     */
    protected ConferenceVersionBean(Parcel in) {
        this.assistant_avatar_url = in.readString();
        this.assistant_nick = in.readString();
        this.assistant_phone = in.readString();
        this.assistant_region = in.readString();
        this.is_overdue = in.readByte() != 0;
        this.category = in.readInt();
        this.corp_name = in.readString();
        this.creator_avatar_url = in.readString();
        this.creator_id = in.readLong();
        this.creator_nick = in.readString();
        this.end_time = in.readString();
        this.host_avatar_url = in.readString();
        this.host_id = in.readLong();
        this.host_nick = in.readString();
        this.room_code = in.readString();
        this.room_url = in.readString();
        this.speech_download_url = in.readString();
        this.speech_exist = in.readByte() != 0;
        this.start_time = in.readString();
        this.title = in.readString();
        this.room_title = in.readString();
        // Null if the written count was -1; otherwise a new list built through
        // RoomSubUserBean.CREATOR.
        this.participant_list = in.createTypedArrayList(RoomSubUserBean.CREATOR);
        // The list is allocated before readList fills it. A replays field that was null when
        // written therefore comes back as an empty ArrayList rather than null.
        this.replays = new ArrayList<ReplaysBean>();
        // ReplaysBean's class loader is passed so the serialized entries can be resolved when they
        // are read back.
        in.readList(this.replays, ReplaysBean.class.getClassLoader());
        this.version = in.readLong();
    }

    /**
     * Entry point Android uses to rebuild a session; newArray only allocates empty slots.
     */
    public static final Creator<ConferenceVersionBean> CREATOR = new Creator<ConferenceVersionBean>() {
        @Override
        public ConferenceVersionBean createFromParcel(Parcel source) {
            return new ConferenceVersionBean(source);
        }

        @Override
        public ConferenceVersionBean[] newArray(int size) {
            return new ConferenceVersionBean[size];
        }
    };
}
