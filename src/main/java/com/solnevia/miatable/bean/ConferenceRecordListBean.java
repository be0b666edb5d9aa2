/*
 * Holds one page of conference records as plain fields and carries it between Android components
 * through Parcel. The outer bean keeps a title, a total fee, a page count and two lists of
 * RoomListBean. Each RoomListBean holds one room's counters, organization, host, times, flags and
 * replays. The outer writeToParcel writes its own scalars and then hands each list to
 * writeTypedList, which calls RoomListBean.writeToParcel once per element. Reading follows the
 * same path through the two CREATOR fields, so each write order must match its read order exactly.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConferenceRecordListBean implements Parcelable {
    private String title;
    private long total_fee;
    private int total_page;
    /**
     * Both lists hold the same element type and are parceled with the same RoomListBean.CREATOR,
     * one after the other. A null list is written as a count of -1 and comes back as null, not as
     * an empty list.
     */
    private List<RoomListBean> room_list;
    private List<RoomListBean> room_record_info_list;

    public List<RoomListBean> getRoom_record_info_list() {
        return room_record_info_list;
    }

    public void setRoom_record_info_list(List<RoomListBean> room_record_info_list) {
        this.room_record_info_list = room_record_info_list;
    }

    public long getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(long total_fee) {
        this.total_fee = total_fee;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<RoomListBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<RoomListBean> room_list) {
        this.room_list = room_list;
    }

    /**
     * One room's record, with a Parcel layout of its own that the outer bean relies on. A field
     * added here must be written in writeToParcel and read in the Parcel constructor at the same
     * position. Otherwise every later field, and every later room in the enclosing list, is read
     * from the wrong bytes.
     */
    public static class RoomListBean implements Parcelable {
        private int participant_count;
        private int room_version;
        private int category;
        private long corp_id;
        private String corp_name;
        private String corp_short_name;
        private int corp_type;
        private long creator_id;
        private String end_time;
        private long host_id;

        private long fee;
        private boolean replay_exist;
        private String room_code;
        private boolean speech_exist;
        private String start_time;
        private String title;
        private int type;
        private long version;
        /**
         * Parceled last in each room with writeTypedList, so ReplaysListBean has to be Parcelable
         * and expose the CREATOR used when reading it back.
         */
        private List<ReplaysListBean> replays;

        public List<ReplaysListBean> getReplays() {
            return replays;
        }

        public void setReplays(List<ReplaysListBean> replays) {
            this.replays = replays;
        }

        public int getParticipant_count() {
            return participant_count;
        }

        public long getFee() {
            return fee;
        }

        public void setFee(long fee) {
            this.fee = fee;
        }

        public void setParticipant_count(int participant_count) {
            this.participant_count = participant_count;
        }

        public int getRoom_version() {
            return room_version;
        }

        public void setRoom_version(int room_version) {
            this.room_version = room_version;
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
         * Builds an empty room whose fields are then filled through the setters; the Parcel
         * constructor below is the other way to create one.
         */
        public RoomListBean() {
        }

        @Override
        public int describeContents() {
            // Zero because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these calls is the wire format. Ints and longs are fixed width, strings
            // carry a length prefix, and nothing names a field, so the reader must take values in
            // exactly this sequence.
            dest.writeInt(this.participant_count);
            dest.writeInt(this.room_version);
            dest.writeInt(this.category);
            dest.writeLong(this.corp_id);
            dest.writeString(this.corp_name);
            dest.writeString(this.corp_short_name);
            dest.writeInt(this.corp_type);
            dest.writeLong(this.creator_id);
            dest.writeString(this.end_time);
            dest.writeLong(this.host_id);
            dest.writeLong(this.fee);
            // Booleans are written as a single byte, 1 for true and 0 for false. The constructor
            // turns any non-zero byte back into true.
            dest.writeByte(this.replay_exist ? (byte) 1 : (byte) 0);
            dest.writeString(this.room_code);
            dest.writeByte(this.speech_exist ? (byte) 1 : (byte) 0);
            dest.writeString(this.start_time);
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeLong(this.version);
            // Writes the element count and then each replay. A null list becomes a count of -1.
            dest.writeTypedList(this.replays);
        }

        /**
         * Reads fields in the same order writeToParcel wrote them. Swapping the corp_id long with
         * the category int, for example, would shift every value after it.
         */
        protected RoomListBean(Parcel in) {
            this.participant_count = in.readInt();
            this.room_version = in.readInt();
            this.category = in.readInt();
            this.corp_id = in.readLong();
            this.corp_name = in.readString();
            this.corp_short_name = in.readString();
            this.corp_type = in.readInt();
            this.creator_id = in.readLong();
            this.end_time = in.readString();
            this.host_id = in.readLong();
            this.fee = in.readLong();
            this.replay_exist = in.readByte() != 0;
            this.room_code = in.readString();
            this.speech_exist = in.readByte() != 0;
            this.start_time = in.readString();
            this.title = in.readString();
            this.type = in.readInt();
            this.version = in.readLong();
            // Returns null when the written count was -1, so getReplays can yield null after a
            // round trip.
            this.replays = in.createTypedArrayList(ReplaysListBean.CREATOR);
        }

        /**
         * Android looks this field up by name. createTypedArrayList in the outer bean calls
         * createFromParcel once for each room.
         */
        public static final Parcelable.Creator<RoomListBean> CREATOR = new Parcelable.Creator<RoomListBean>() {
            @Override
            public RoomListBean createFromParcel(Parcel source) {
                return new RoomListBean(source);
            }

            @Override
            public RoomListBean[] newArray(int size) {
                // Only allocates the array; its slots stay null until the Parcel fills them.
                return new RoomListBean[size];
            }
        };
    }

    public ConferenceRecordListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scalars go first and the two lists after them. The constructor below reads the same five
        // values in the same order.
        dest.writeString(this.title);
        dest.writeLong(this.total_fee);
        dest.writeInt(this.total_page);
        dest.writeTypedList(this.room_list);
        dest.writeTypedList(this.room_record_info_list);
    }

    protected ConferenceRecordListBean(Parcel in) {
        this.title = in.readString();
        this.total_fee = in.readLong();
        this.total_page = in.readInt();
        // room_list is read before room_record_info_list because that is the order they were
        // written. Each element is rebuilt through RoomListBean's Parcel constructor.
        this.room_list = in.createTypedArrayList(RoomListBean.CREATOR);
        this.room_record_info_list = in.createTypedArrayList(RoomListBean.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild the whole page, including both nested room lists.
     */
    public static final Parcelable.Creator<ConferenceRecordListBean> CREATOR = new Parcelable.Creator<ConferenceRecordListBean>() {
        @Override
        public ConferenceRecordListBean createFromParcel(Parcel source) {
            return new ConferenceRecordListBean(source);
        }

        @Override
        public ConferenceRecordListBean[] newArray(int size) {
            return new ConferenceRecordListBean[size];
        }
    };
}
