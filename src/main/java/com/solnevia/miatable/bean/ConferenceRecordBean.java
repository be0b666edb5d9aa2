/*
 * Carries one record's data (assistant and host details, corporation details, creator and host
 * ids, room code, start and end time strings, replay and speech flags, title, type, version,
 * enrollment count and a participant list) and makes it Parcelable so Android can hand it between
 * components. Callers fill it through get/set pairs or through the two-argument constructor, and
 * isClass is its one derived answer. writeToParcel and the Parcel constructor must keep one shared
 * order, and CREATOR is the hook Android uses to rebuild instances.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConferenceRecordBean implements Parcelable {

    /**
     * Assistant details are kept as separate strings plus an id rather than a nested user object,
     * so each is set and parcelled on its own.
     */
    private String assistant_avatar_url;
    private String assistant_nick;
    private String assistant_phone;
    private String assistant_region;
    private long assistant_id;
    private int category;
    private long corp_id;
    private String corp_name;
    private String corp_short_name;
    private int corp_type;
    private long creator_id;
    private String end_time;
    private long host_id;
    /**
     * These two flags are parcelled as single bytes, 1 for true and 0 for false, and read back as
     * true for any non-zero byte.
     */
    private boolean replay_exist;
    private String room_code;
    private boolean speech_exist;
    private String start_time;
    private String title;

    private String host_avatar_url;
    private String host_nick;
    private int type;
    /**
     * Stored and parcelled as a long, but nothing in this class compares or updates it.
     */
    private long version;
    private int enrollment_count;
    /**
     * Parcelled with RoomSubUserBean's CREATOR. A null list writes a null marker and comes back as
     * null, not as an empty list.
     */
    private List<RoomSubUserBean> participant_list; //参与者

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

    public long getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(long assistant_id) {
        this.assistant_id = assistant_id;
    }

    public int getEnrollment_count() {
        return enrollment_count;
    }

    public void setEnrollment_count(int enrollment_count) {
        this.enrollment_count = enrollment_count;
    }

    public String getHost_avatar_url() {
        return host_avatar_url;
    }

    public void setHost_avatar_url(String host_avatar_url) {
        this.host_avatar_url = host_avatar_url;
    }

    public String getHost_nick() {
        return host_nick;
    }

    public void setHost_nick(String host_nick) {
        this.host_nick = host_nick;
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

    public List<RoomSubUserBean> getParticipant_list() {
        return participant_list;
    }

    public void setParticipant_list(List<RoomSubUserBean> participant_list) {
        this.participant_list = participant_list;
    }

    /**
     * True only when category equals 2; for example, category 1 gives false. This matches
     * ClassInformationBean.isClass.
     */
    public boolean isClass() {
        return category == 2;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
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

    public int getCorp_type() {
        return corp_type;
    }

    public void setCorp_type(int corp_type) {
        this.corp_type = corp_type;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getHost_id() {
        return host_id;
    }

    public void setHost_id(long host_id) {
        this.host_id = host_id;
    }

    public boolean isReplay_exist() {
        return replay_exist;
    }

    public void setReplay_exist(boolean replay_exist) {
        this.replay_exist = replay_exist;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Leaves every number at 0, both flags false, and every string and the list null.
     */
    public ConferenceRecordBean() {
    }

    /**
     * Sets only type and start_time, the latter from parentTime. Every other field keeps its
     * default, so getTitle and getParticipant_list both return null until set.
     */
    public ConferenceRecordBean(int type, String parentTime) {
        this.type = type;
        this.start_time = parentTime;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order does not follow declaration order. enrollment_count is written right after
     * title, ahead of host_avatar_url, host_nick, type and version, and participant_list comes
     * last. The Parcel constructor reads in that same order, so any change here needs the same
     * change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assistant_avatar_url);
        dest.writeString(this.assistant_nick);
        dest.writeString(this.assistant_phone);
        dest.writeString(this.assistant_region);
        dest.writeLong(this.assistant_id);
        dest.writeInt(this.category);
        dest.writeLong(this.corp_id);
        dest.writeString(this.corp_name);
        dest.writeString(this.corp_short_name);
        dest.writeInt(this.corp_type);
        dest.writeLong(this.creator_id);
        dest.writeString(this.end_time);
        dest.writeLong(this.host_id);
        dest.writeByte(this.replay_exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.room_code);
        dest.writeByte(this.speech_exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.title);
        dest.writeInt(this.enrollment_count);
        dest.writeString(this.host_avatar_url);
        dest.writeString(this.host_nick);
        dest.writeInt(this.type);
        dest.writeLong(this.version);
        dest.writeTypedList(this.participant_list);
    }

    /**
     * Each read must match the type of its write. A long read where an int was written, or a
     * skipped string, would leave every later field, including the rebuilt list, with wrong
     * values.
     */
    protected ConferenceRecordBean(Parcel in) {
        this.assistant_avatar_url = in.readString();
        this.assistant_nick = in.readString();
        this.assistant_phone = in.readString();
        this.assistant_region = in.readString();
        this.assistant_id = in.readLong();
        this.category = in.readInt();
        this.corp_id = in.readLong();
        this.corp_name = in.readString();
        this.corp_short_name = in.readString();
        this.corp_type = in.readInt();
        this.creator_id = in.readLong();
        this.end_time = in.readString();
        this.host_id = in.readLong();
        this.replay_exist = in.readByte() != 0;
        this.room_code = in.readString();
        this.speech_exist = in.readByte() != 0;
        this.start_time = in.readString();
        this.title = in.readString();
        this.enrollment_count = in.readInt();
        this.host_avatar_url = in.readString();
        this.host_nick = in.readString();
        this.type = in.readInt();
        this.version = in.readLong();
        this.participant_list = in.createTypedArrayList(RoomSubUserBean.CREATOR);
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<ConferenceRecordBean> CREATOR = new Creator<ConferenceRecordBean>() {
        @Override
        public ConferenceRecordBean createFromParcel(Parcel source) {return new ConferenceRecordBean(source);}

        @Override
        public ConferenceRecordBean[] newArray(int size) {return new ConferenceRecordBean[size];}
    };
}
