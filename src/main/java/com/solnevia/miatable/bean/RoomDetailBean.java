/*
 * Holds the details of one room: its host, assistant, creator, company, timing, fee, counters and
 * flags, plus three lists of RoomSubUserBean members, all as plain fields with getters and
 * setters. Only three methods compute anything. isHost compares the current user's id from
 * SettingUtils with host_id and assistant_id, and isClass and isIs_offline test category and
 * online_mode against fixed values. The bean is Parcelable, so writeToParcel and the protected
 * Parcel constructor must keep the same field order. The member lists travel through
 * RoomSubUserBean's own parcel code via its CREATOR.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.libs.util.SettingUtils;

import java.util.List;

//房间详细信息（不是成员信息）

public class RoomDetailBean implements Parcelable {

    /**
     * The assistant_* strings are stored as given and are not looked up from assistant_id anywhere
     * in this class.
     */
    private String assistant_avatar_url;// 助教的头像
    private String assistant_nick;// 助教的昵称
    private String assistant_phone;// 助教的手机号
    private String assistant_region;// 城市

    private String course_title;
    private boolean is_corp_admin;// 是否企业管理员
    private String enrollment_deadline;
    private int blacklist_count;

    /**
     * Kept apart from enrollment_deadline; nothing here sets one from the other, and it is the
     * last value written to and read from the parcel.
     */
    private boolean has_enrollment_deadline;
    private int replay_count;

    /**
     * Returns total_fee as stored; no code in this class derives it from fee or the reverse.
     */
    public long getTotal_fee() {
        return total_fee;
    }

    private long version;

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    /**
     * total_fee and fee are both longs, parceled right after course_id with total_fee first, so
     * their order in the write and read blocks must stay paired.
     */
    private long total_fee;
    private long fee;
    private long assistant_id;

    public int getBlacklist_count() {
        return blacklist_count;
    }

    public void setBlacklist_count(int blacklist_count) {
        this.blacklist_count = blacklist_count;
    }

    public int getReplay_count() {
        return replay_count;
    }

    public void setReplay_count(int replay_count) {
        this.replay_count = replay_count;
    }


    public boolean isHas_enrollment_deadline() {
        return has_enrollment_deadline;
    }

    public void setHas_enrollment_deadline(boolean has_enrollment_deadline) {
        this.has_enrollment_deadline = has_enrollment_deadline;
    }

    public String getEnrollment_deadline() {
        return enrollment_deadline;
    }

    public void setEnrollment_deadline(String enrollment_deadline) {
        this.enrollment_deadline = enrollment_deadline;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    // 当前用户是主持人或助教
    public boolean isHost(){
        // The id is read on every call, so the result follows whichever user SettingUtils reports
        // at that moment rather than a value cached in the bean.
        long myId= SettingUtils.getInstance().ownUid();
        // && binds tighter than ||, so this reads as (host matches) or (assistant matches), and
        // each side needs its id above 0 so an unset 0 never matches. Example: myId=42, host_id=7,
        // assistant_id=42 fails the host side, passes the assistant side, and returns true. With
        // host_id=0, assistant_id=0 and myId=0, both guards fail and it returns false. It does not
        // read the is_host flag.
        return (host_id>0&&host_id==myId||(assistant_id>0&&assistant_id==myId));
    }

    /**
     * This duration is an int and is parceled with writeInt, unlike RoomSubUserBean's long
     * duration.
     */
    private int duration;
    /**
     * start_time and end_time stay as unparsed strings. The two-argument constructor is the only
     * place besides the setter and the parcel that fills start_time.
     */
    private String start_time;
    private String end_time;
    private boolean is_muted;

    private boolean speech_exist;
    private String title;
    /**
     * type and category are independent ints; only category is tested, by isClass.
     */
    private int type;
    private int category;
    private String creator_avatar_url;

    public long getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(long assistant_id) {
        this.assistant_id = assistant_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAttendant_time() {
        return attendant_time;
    }

    public void setAttendant_time(String attendant_time) {
        this.attendant_time = attendant_time;
    }

    /**
     * attendant_time is a plain string parceled between version and room_url; nothing here parses
     * it.
     */
    private String attendant_time;
    private long creator_id;
    private String creator_nick;
    /**
     * host_id and assistant_id are the two ids isHost checks against the current user's id.
     */
    private long host_id;
    private String host_avatar_url;
    private boolean is_phone_leave;
    private String host_nick;
    //是否追踪考勤
    private boolean is_attendance;
    private boolean is_close_host_video;
    private int participant_count;
    //是否有回放
    private boolean replay_exist;
    /**
     * room_code and room_url are stored strings; neither is built from the other here.
     */
    private String room_code;
    private boolean cloud_record_active;
    private String room_url;

    public int getOnline_mode() {
        return online_mode;
    }

    public void setOnline_mode(int online_mode) {
        this.online_mode = online_mode;
    }

    /**
     * Defaults to 0 until set; isIs_offline reports true only when this equals 2.
     */
    private int online_mode;

    /**
     * students, enrollment_infos and participant_list stay null until set. writeTypedList and
     * createTypedArrayList carry a null list through a parcel as null, not as an empty list.
     */
    private List<RoomSubUserBean> students;

    /**
     * Computes the answer from online_mode rather than returning a stored flag, so it changes
     * whenever setOnline_mode is called. Example: online_mode 2 gives true, while 0 or 1 gives
     * false.
     */
    public boolean isIs_offline() {
        return online_mode==2;
    }

    private boolean is_student_limited;
    private int record_count;
    /**
     * enrollment_count is stored separately and is not computed from the size of enrollment_infos.
     */
    private int enrollment_count;
    private List<RoomSubUserBean> enrollment_infos;

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this bean's
     * list.
     */
    public List<RoomSubUserBean> getParticipant_list() {
        return participant_list;
    }

    public void setParticipant_list(List<RoomSubUserBean> participant_list) {
        this.participant_list = participant_list;
    }

    private List<RoomSubUserBean> participant_list;
    public boolean isCloud_record_active() {
        return cloud_record_active;
    }

    public void setCloud_record_active(boolean cloud_record_active) {
        this.cloud_record_active = cloud_record_active;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isIs_corp_admin() {
        return is_corp_admin;
    }

    public void setIs_corp_admin(boolean is_corp_admin) {
        this.is_corp_admin = is_corp_admin;
    }

    public List<RoomSubUserBean> getStudents() {
        return students;
    }

    public void setStudents(List<RoomSubUserBean> students) {
        this.students = students;
    }

    public boolean isIs_student_limited() {
        return is_student_limited;
    }

    public void setIs_student_limited(boolean is_student_limited) {
        this.is_student_limited = is_student_limited;
    }

    public int getEnrollment_count() {
        return enrollment_count;
    }

    public void setEnrollment_count(int enrollment_count) {
        this.enrollment_count = enrollment_count;
    }

    public List<RoomSubUserBean> getEnrollment_infos() {
        return enrollment_infos;
    }

    public void setEnrollment_infos(List<RoomSubUserBean> enrollment_infos) {
        this.enrollment_infos = enrollment_infos;
    }

    public void setTotal_fee(long total_fee) {
        this.total_fee = total_fee;
    }

    public boolean isIs_muted() {
        return is_muted;
    }

    public void setIs_muted(boolean is_muted) {
        this.is_muted = is_muted;
    }

    public boolean isIs_phone_leave() {
        return is_phone_leave;
    }

    public void setIs_phone_leave(boolean is_phone_leave) {
        this.is_phone_leave = is_phone_leave;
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
    private boolean is_close_member_audio;
    private boolean is_close_member_video;
    /**
     * These role flags are only stored and parceled; isHost() computes its own answer from ids and
     * does not read is_host or is_creator.
     */
    private boolean is_creator;
    private boolean is_example;
    private boolean is_host;
    private boolean is_series;
    private int sub_category;
    private long corp_id;
    private int corp_type;
    private String corp_name;
    private String corp_short_name;
    private long course_id;
    private boolean is_offline;

    public String getCourse_code() {
        return course_code;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    private String course_code;
    public long getCourse_id() {
        return course_id;
    }

    public int getParticipant_count() {
        return participant_count;
    }

    public void setParticipant_count(int participant_count) {
        this.participant_count = participant_count;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public boolean isIs_series() {
        return is_series;
    }

    public void setIs_series(boolean is_series) {
        this.is_series = is_series;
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



    public int getSub_category() {
        return sub_category;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }


    public boolean isIs_example() {
        return is_example;
    }

    public void setIs_example(boolean is_example) {
        this.is_example = is_example;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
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

    public String getRoom_url() {
        return room_url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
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




    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIs_attendance() {
        return is_attendance;
    }

    public void setIs_attendance(boolean is_attendance) {
        this.is_attendance = is_attendance;
    }

    /**
     * Returns true only when category equals 2; the default 0 and every other value give false.
     */
    public boolean isClass(){
        return category==2;
    }

    /**
     * Leaves every field at its Java default: null strings and lists, 0 for numbers, false for
     * flags.
     */
    public RoomDetailBean() {
    }

    /**
     * Fills only type and start_time, from parentTime; everything else keeps its default until
     * setters run. Example: new RoomDetailBean(1, t) gives getType() 1 and getStart_time() t,
     * while getTitle() is still null.
     */
    public RoomDetailBean(int type, String parentTime) {
        this.type = type;
        start_time = parentTime;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel stores values by position with no names, so the Parcel constructor must read
        // them in exactly this order and with the same types. Example: adding a writeInt after
        // blacklist_count without a matching readInt would hand its value to sub_category, and
        // corp_id and every later field would read misaligned data.
        dest.writeString(this.assistant_avatar_url);
        dest.writeString(this.assistant_nick);
        dest.writeString(this.assistant_phone);
        dest.writeString(this.assistant_region);
        dest.writeString(this.course_title);
        dest.writeLong(this.assistant_id);
        dest.writeInt(this.category);
        dest.writeInt(this.blacklist_count);
        dest.writeInt(this.sub_category);
        dest.writeLong(this.corp_id);
        dest.writeString(this.course_code);
        dest.writeString(this.corp_name);
        dest.writeString(this.enrollment_deadline);
        dest.writeString(this.corp_short_name);
        dest.writeInt(this.corp_type);
        dest.writeString(this.creator_avatar_url);
        dest.writeLong(this.creator_id);
        dest.writeLong(this.course_id);
        dest.writeLong(this.total_fee);
        dest.writeLong(this.fee);
        dest.writeString(this.creator_nick);
        dest.writeInt(this.duration);
        dest.writeString(this.host_avatar_url);
        dest.writeLong(this.host_id);
        dest.writeString(this.host_nick);
        // Each boolean is written as one byte, 1 for true and 0 for false, matching the readByte()
        // != 0 on the reading side.
        dest.writeByte(this.is_close_host_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_creator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_series ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_attendance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_example ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_host ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.replay_exist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cloud_record_active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.participant_count);
        dest.writeString(this.room_code);
        dest.writeLong(this.version);
        dest.writeString(this.attendant_time);
        dest.writeString(this.room_url);
        dest.writeByte(this.speech_exist ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.replay_count);
        dest.writeByte(this.is_phone_leave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_offline ? (byte) 1 : (byte) 0);
        dest.writeInt(this.online_mode);
        // writeTypedList writes the list length and then each element through
        // RoomSubUserBean.writeToParcel; a null list is written as -1, so it reads back as null.
        dest.writeTypedList(this.students);
        dest.writeInt(this.record_count);
        dest.writeByte(this.is_student_limited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_corp_admin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enrollment_count);
        dest.writeTypedList(this.enrollment_infos);
        dest.writeTypedList(this.participant_list);
        dest.writeByte(this.has_enrollment_deadline ? (byte) 1 : (byte) 0);
    }

    /**
     * Must mirror writeToParcel step for step. It is protected, so code outside the package and
     * subclasses gets instances from a parcel through CREATOR.
     */
    protected RoomDetailBean(Parcel in) {
        this.assistant_avatar_url = in.readString();
        this.assistant_nick = in.readString();
        this.assistant_phone = in.readString();
        this.assistant_region = in.readString();
        this.course_title = in.readString();
        this.assistant_id = in.readLong();
        this.category = in.readInt();
        this.blacklist_count = in.readInt();
        this.sub_category = in.readInt();
        this.corp_id = in.readLong();
        this.course_code = in.readString();
        this.corp_name = in.readString();
        this.enrollment_deadline = in.readString();
        this.corp_short_name = in.readString();
        this.corp_type = in.readInt();
        this.creator_avatar_url = in.readString();
        this.creator_id = in.readLong();
        this.course_id = in.readLong();
        this.total_fee = in.readLong();
        this.fee = in.readLong();
        this.creator_nick = in.readString();
        this.duration = in.readInt();
        this.host_avatar_url = in.readString();
        this.host_id = in.readLong();
        this.host_nick = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel puts out.
        this.is_close_host_video = in.readByte() != 0;
        this.is_close_member_audio = in.readByte() != 0;
        this.is_close_member_video = in.readByte() != 0;
        this.is_creator = in.readByte() != 0;
        this.is_series = in.readByte() != 0;
        this.is_attendance = in.readByte() != 0;
        this.is_example = in.readByte() != 0;
        this.is_host = in.readByte() != 0;
        this.is_muted = in.readByte() != 0;
        this.replay_exist = in.readByte() != 0;
        this.cloud_record_active = in.readByte() != 0;
        this.participant_count = in.readInt();
        this.room_code = in.readString();
        this.version = in.readLong();
        this.attendant_time = in.readString();
        this.room_url = in.readString();
        this.speech_exist = in.readByte() != 0;
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.replay_count = in.readInt();
        this.is_phone_leave = in.readByte() != 0;
        this.is_offline = in.readByte() != 0;
        this.online_mode = in.readInt();
        // Elements are rebuilt with RoomSubUserBean.CREATOR, so RoomSubUserBean's write and read
        // order must also agree. Otherwise this list and every field after it decode wrongly.
        this.students = in.createTypedArrayList(RoomSubUserBean.CREATOR);
        this.record_count = in.readInt();
        this.is_student_limited = in.readByte() != 0;
        this.is_corp_admin = in.readByte() != 0;
        this.enrollment_count = in.readInt();
        this.enrollment_infos = in.createTypedArrayList(RoomSubUserBean.CREATOR);
        this.participant_list = in.createTypedArrayList(RoomSubUserBean.CREATOR);
        this.has_enrollment_deadline = in.readByte() != 0;
    }

    /**
     * The Parcelable machinery reads this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<RoomDetailBean> CREATOR = new Creator<RoomDetailBean>() {
        @Override
        public RoomDetailBean createFromParcel(Parcel source) {
            return new RoomDetailBean(source);
        }

        @Override
        public RoomDetailBean[] newArray(int size) {
            return new RoomDetailBean[size];
        }
    };


}
