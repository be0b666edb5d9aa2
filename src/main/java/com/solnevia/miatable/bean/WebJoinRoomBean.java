/*
 * Holds the state of one room: who hosts, assists and shares, board and screen-share flags, member
 * limits, recording settings and a nested login-info object. It passes that state between Android
 * components as a Parcelable. Plain getters and setters expose the fields. A few derived checks
 * compare the stored ids with the current user's id from SettingUtils to decide host rights, share
 * ownership and who may stop a share. writeToParcel and the Parcel constructor must stay in step:
 * both walk the fields in one fixed order that differs from the declaration order, and CREATOR
 * feeds the constructor when the system rebuilds an instance.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.libs.util.SettingUtils;

import java.io.Serializable;

public class WebJoinRoomBean  implements Parcelable{
    private boolean is_recording;
    private String activate_time;
    private String avatar_text;
    /**
     * Ids default to 0 when unset; isShareOwner and canStopShare compare board_operator_id,
     * screen_operator_id and sharer_id against the current user's id.
     */
    private long board_operator_id;
    /**
     * host_id and assistant_id both grant host rights in isHost, but canStopShare treats them
     * differently, so check both methods before changing either field's meaning.
     */
    private long host_id;
    private long assistant_id;
    private long sharer_id;
    private boolean is_board_started;
    private boolean is_board_locked;
    private boolean close_board_edit;
    private boolean is_close_host_video;
    private boolean is_close_member_audio;
    private boolean is_close_member_video;
    private boolean is_example;
    private boolean is_locked;
    private boolean is_muted;
    private boolean is_screen_started;
    private int max_member;
    private boolean open_board_preview;
    private String room_code;
    private String room_url;
    private long screen_operator_id;
    private String start_time;
    private TencentLoginInfoBean tencent_login_info;
    private String title;
    private long version;
    /**
     * Only the value 2 has meaning inside this class, through isClass.
     */
    private int category;
    private String host_nick;
    private String assistant_nick;
    private String board_operator_nick;
    /**
     * A sub_category of 2 makes isOpenClass true and switches isIs_chairman from a constant true
     * to the stored is_chairman flag.
     */
    private int sub_category;
    private boolean is_chairman;
    private int online_num;
    private boolean is_wall_closed;
    private int cloud_record_duration;
    private boolean is_local_record;
    private boolean is_corp_admin;
    private String corp_name;

    /**
     * Reads cloud_record_duration; this accessor pair drops the field's prefix, so search for this
     * name, not the field's, when tracing uses.
     */
    public int getRecord_duration() {
        return cloud_record_duration;
    }

    public void setRecord_duration(int record_duration) {
        this.cloud_record_duration = record_duration;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public boolean isIs_corp_admin() {
        return is_corp_admin;
    }

    public void setIs_corp_admin(boolean is_corp_admin) {
        this.is_corp_admin = is_corp_admin;
    }

    public String getHost_nick() {
        return host_nick;
    }

    public String getAssistant_nick() {
        return assistant_nick;
    }

    public void setAssistant_nick(String assistant_nick) {
        this.assistant_nick = assistant_nick;
    }

    public void setHost_nick(String host_nick) {
        this.host_nick = host_nick;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isIs_wall_closed() {
        return is_wall_closed;
    }

    public void setIs_wall_closed(boolean is_wall_closed) {
        this.is_wall_closed = is_wall_closed;
    }

    /**
     * True only for category 2; any other value, including the default 0 of a fresh bean, reads as
     * not a class.
     */
    public boolean isClass(){
        return category == 2;
    }

    /**
     * Reads the current user's id on every call, so the answer follows whoever SettingUtils
     * reports at that moment, and the assistant counts as host here. Example: own uid 42, host_id
     * 7, assistant_id 42 gives true.
     */
    public boolean isHost() {
        long uid = SettingUtils.getInstance().ownUid();
        return uid == host_id || uid == assistant_id;
    }

    /**
     * Outside sub_category 2 every user counts as chairman and the stored flag is ignored; e.g.
     * sub_category 1 with is_chairman false still returns true, while sub_category 2 returns the
     * flag as stored.
     */
    public boolean isIs_chairman() {
        return sub_category == 2 ? is_chairman : true;
    }

    public void setIs_chairman(boolean is_chairman) {
        this.is_chairman = is_chairman;
    }

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    /**
     * Uses the same sub_category 2 test as isIs_chairman, which is what makes the chairman flag
     * matter only in an open class.
     */
    public boolean isOpenClass() {
        return sub_category == 2;
    }

    public String getBoard_operator_nick() {
        return board_operator_nick;
    }

    public void setBoard_operator_nick(String board_operator_nick) {
        this.board_operator_nick = board_operator_nick;
    }

    public int getSub_category() {
        return sub_category;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public boolean isIs_recording() {
        return is_recording;
    }

    public boolean isClose_board_edit() {
        return close_board_edit;
    }

    public void setClose_board_edit(boolean close_board_edit) {
        this.close_board_edit = close_board_edit;
    }

    /**
     * Local recording is kept in its own flag, separate from is_recording; nothing in this class
     * ties the two together.
     */
    public void setLocalRecord(boolean local) {
        this.is_local_record = local;
    }

    public boolean isLocalRecord() {
        return is_local_record;
    }

    public void setIs_recording(boolean is_recording) {
        this.is_recording = is_recording;
    }

    public String getActivate_time() {
        return activate_time;
    }

    public void setActivate_time(String activate_time) {
        this.activate_time = activate_time;
    }

    public String getAvatar_text() {
        return avatar_text;
    }

    public void setAvatar_text(String avatar_text) {
        this.avatar_text = avatar_text;
    }

    public long getBoard_operator_id() {
        return board_operator_id;
    }

    public void setBoard_operator_id(long board_operator_id) {
        this.board_operator_id = board_operator_id;
    }

    public long getSharer_id() {
        return sharer_id;
    }

    public void setSharer_id(long sharer_id) {
        this.sharer_id = sharer_id;
    }

    public long getHost_id() {
        return host_id;
    }

    public void setHost_id(long host_id) {
        this.host_id = host_id;
    }

    public long getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(long assistant_id) {
        this.assistant_id = assistant_id;
    }

    public boolean isIs_board_started() {
        return is_board_started;
    }

    public void setIs_board_started(boolean is_board_started) {
        this.is_board_started = is_board_started;
    }

    public boolean isIs_board_locked() {
        return is_board_locked;
    }

    public void setIs_board_locked(boolean is_board_locked) {
        this.is_board_locked = is_board_locked;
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

    public boolean isIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public boolean isIs_muted() {
        return is_muted;
    }

    public void setIs_muted(boolean is_muted) {
        this.is_muted = is_muted;
    }

    public boolean isIs_screen_started() {
        return is_screen_started;
    }

    public void setIs_screen_started(boolean is_screen_started) {
        this.is_screen_started = is_screen_started;
    }

    /**
     * Any one of the three flags counts as an active share, so a locked board alone
     * (is_board_started false, is_board_locked true) still reports sharing.
     */
    public boolean isInSharing() {
        return is_screen_started || is_board_started || is_board_locked;
    }

    /**
     * The uid > 0 guard keeps an own id of 0 from matching the default 0 of unset operator and
     * sharer ids. Example: uid 42 with screen_operator_id 42 gives true even when
     * board_operator_id and sharer_id are 0.
     */
    public boolean isShareOwner(){
        long uid = SettingUtils.getInstance().ownUid();
        return uid>0 && (board_operator_id == uid || screen_operator_id == uid || sharer_id == uid);
    }

    /**
     * Checks run in order: share owner, then host, then assistant. The host and assistant
     * comparisons have no uid > 0 guard, unlike isShareOwner.
     */
    public boolean canStopShare(){
        long uid = SettingUtils.getInstance().ownUid();
        // Whoever owns the current share may always stop it, before any role is considered.
        if(isShareOwner()) return true;
        else if(host_id == uid) return true; //房主可以结束
        else if(assistant_id == uid){
            // An assistant may stop any share except one whose sharer is the host. Example: uid 5
            // as assistant with host_id 7: sharer_id 7 gives false, sharer_id 9 gives true.
            return sharer_id!=host_id;
        }
        // Any other user, such as a plain member who does not own the share, gets false.
        return false;
    }

    public int getMax_member() {
        return max_member;
    }

    public void setMax_member(int max_member) {
        this.max_member = max_member;
    }

    public boolean isOpen_board_preview() {
        return open_board_preview;
    }

    public void setOpen_board_preview(boolean open_board_preview) {
        this.open_board_preview = open_board_preview;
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

    public long getScreen_operator_id() {
        return screen_operator_id;
    }

    public void setScreen_operator_id(long screen_operator_id) {
        this.screen_operator_id = screen_operator_id;
    }

    public TencentLoginInfoBean getTencent_login_info() {
        return tencent_login_info;
    }

    public void setTencent_login_info(TencentLoginInfoBean tencent_login_info) {
        this.tencent_login_info = tencent_login_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Nested login details carried as five strings. It implements Serializable rather than
     * Parcelable, so writeToParcel stores it with writeSerializable and the Parcel constructor
     * casts readSerializable's result back to this type.
     */
    public static class TencentLoginInfoBean implements Serializable {
        private String sdk_app_id;
        private String room_id;
        private String user_id;
        private String user_sig;
        private String account_type;

        public String getAccount_type() {
            return account_type;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getSdk_app_id() {
            return sdk_app_id;
        }

        public void setSdk_app_id(String sdk_app_id) {
            this.sdk_app_id = sdk_app_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }
    }

    /**
     * Leaves ids at 0, flags false and strings null until the setters fill them in.
     */
    public WebJoinRoomBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the content mask is 0.
        return 0;
    }

    /**
     * The write order here is the wire format. Adding a field means appending a matching write
     * here and a matching read in the constructor at the same position, or every later read shifts
     * onto the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as a single byte, 1 or 0, and the constructor turns it back with
        // readByte() != 0.
        dest.writeByte(this.is_recording ? (byte) 1 : (byte) 0);
        dest.writeString(this.activate_time);
        dest.writeString(this.avatar_text);
        dest.writeLong(this.board_operator_id);
        dest.writeString(this.board_operator_nick);
        dest.writeLong(this.host_id);
        dest.writeString(this.host_nick);
        dest.writeLong(this.sharer_id);
        dest.writeByte(this.is_board_started ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_board_locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_host_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_close_member_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_example ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_screen_started ? (byte) 1 : (byte) 0);
        dest.writeInt(this.max_member);
        dest.writeByte(this.open_board_preview ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_time);
        dest.writeByte(this.close_board_edit ? (byte) 1 : (byte) 0);
        dest.writeString(this.room_code);
        dest.writeString(this.room_url);
        dest.writeLong(this.screen_operator_id);
        // The whole nested object is Java-serialized into the parcel as one value.
        dest.writeSerializable(this.tencent_login_info);
        dest.writeString(this.title);
        dest.writeLong(this.version);
        dest.writeLong(this.assistant_id);
        dest.writeInt(this.category);
        dest.writeInt(this.cloud_record_duration);
        dest.writeByte(this.is_corp_admin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sub_category);
        dest.writeByte(this.is_chairman ? (byte) 1 : (byte) 0);
        dest.writeInt(this.online_num);
        dest.writeByte(this.is_wall_closed ? (byte) 1 : (byte) 0);
        dest.writeString(this.assistant_nick);
        dest.writeString(this.corp_name);
        dest.writeByte(this.is_local_record ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel writes. A read of the wrong type at any step
     * would misread every later field rather than fail cleanly.
     */
    protected WebJoinRoomBean(Parcel in) {
        this.is_recording = in.readByte() != 0;
        this.activate_time = in.readString();
        this.avatar_text = in.readString();
        this.board_operator_id = in.readLong();
        this.board_operator_nick = in.readString();
        this.host_id = in.readLong();
        this.host_nick = in.readString();
        this.sharer_id = in.readLong();
        this.is_board_started = in.readByte() != 0;
        this.is_board_locked = in.readByte() != 0;
        this.is_close_host_video = in.readByte() != 0;
        this.is_close_member_audio = in.readByte() != 0;
        this.is_close_member_video = in.readByte() != 0;
        this.is_example = in.readByte() != 0;
        this.is_locked = in.readByte() != 0;
        this.is_muted = in.readByte() != 0;
        this.is_screen_started = in.readByte() != 0;
        this.max_member = in.readInt();
        this.open_board_preview = in.readByte() != 0;
        this.start_time = in.readString();
        this.close_board_edit = in.readByte() != 0;
        this.room_code = in.readString();
        this.room_url = in.readString();
        this.screen_operator_id = in.readLong();
        // A null login-info object written by writeToParcel comes back as null here; otherwise the
        // cast expects the nested bean type.
        this.tencent_login_info = (WebJoinRoomBean.TencentLoginInfoBean) in.readSerializable();
        this.title = in.readString();
        this.version = in.readLong();
        this.assistant_id = in.readLong();
        this.category = in.readInt();
        this.cloud_record_duration = in.readInt();
        this.is_corp_admin = in.readByte() != 0;
        this.sub_category = in.readInt();
        this.is_chairman = in.readByte() != 0;
        this.online_num = in.readInt();
        this.is_wall_closed = in.readByte() != 0;
        this.assistant_nick = in.readString();
        this.corp_name = in.readString();
        this.is_local_record = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract looks up this static field by name to rebuild instances;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<WebJoinRoomBean> CREATOR = new Creator<WebJoinRoomBean>() {
        @Override
        public WebJoinRoomBean createFromParcel(Parcel source) {
            return new WebJoinRoomBean(source);
        }

        @Override
        public WebJoinRoomBean[] newArray(int size) {
            return new WebJoinRoomBean[size];
        }
    };
    private static final long serialVersionUID = System.currentTimeMillis();
}
