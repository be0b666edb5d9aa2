/*
 * Describes one member of a room: identity and display fields, status strings for audio, video and
 * online state, role flags, and local playback flags. The checks canRenderVideo, isEnableVideo,
 * isEnableAudio and isOnline compare those strings against fixed words, ignoring case, so the
 * strings must be set before the checks run. As a Parcelable, its writeToParcel and Parcel
 * constructor share one field order. The three mia_ fields are not part of that layout, so a copy
 * rebuilt from a parcel has them at 0 or false.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebRoomMemberBean implements Parcelable {

    private String audio_status;
    private boolean mia_disableVideoByNetwork;

    public int getQuality() {
        return mia_quality;
    }

    public void setQuality(int quality) {
        this.mia_quality = quality;
    }

    private int mia_quality;



    public boolean isDisableVideoByNetwork() {
        return mia_disableVideoByNetwork;
    }

    public void setDisableVideoByNetwork(boolean disableVideo) {
        this.mia_disableVideoByNetwork = disableVideo;
    }

    public boolean isMia_isInvited() {
        return mia_isInvited;
    }

    public void setMia_isInvited(boolean mia_isInvited) {
        this.mia_isInvited = mia_isInvited;
    }

    private boolean mia_isInvited;

    private String avatar_url;
    private String endtype;
    private boolean is_chairman;

    public boolean isIs_im_blacked() {
        return is_im_blacked;
    }

    public void setIs_im_blacked(boolean is_im_blacked) {
        this.is_im_blacked = is_im_blacked;
    }

    private boolean is_im_blacked;
    private boolean is_handup;


    public boolean isVideoTrtcAvalible() {
        return isVideoTrtcAvalible;
    }

    public void setVideoTrtcAvalible(boolean videoTrtcAvalible) {
        isVideoTrtcAvalible = videoTrtcAvalible;
    }

    /**
     * True only when all three hold: video is not disabled by network, isVideoTrtcAvalible is set,
     * and video_status equals "opened" ignoring case, so "OPENED" also counts. The && chain stops
     * early, so video_status is read only when the first two tests pass. If it is read while null,
     * equalsIgnoreCase throws NullPointerException.
     */
    public boolean canRenderVideo(){
        return !mia_disableVideoByNetwork && isVideoTrtcAvalible && video_status.equalsIgnoreCase("opened");
    }


    /**
     * Looks only at video_status and ignores the network and availability flags that
     * canRenderVideo also checks; a null status throws NullPointerException.
     */
    public boolean isEnableVideo(){
        return  video_status.equalsIgnoreCase("opened");
    }
    /**
     * Applies the same test as isEnableVideo to audio_status; a null status throws.
     */
    public boolean isEnableAudio(){
        return  audio_status.equalsIgnoreCase("opened");
    }

    private boolean isVideoTrtcAvalible;
    public boolean isStartPlaying() {
        return isStartPlaying;
    }

    public void setStartPlaying(boolean startPlaying) {
        isStartPlaying = startPlaying;
    }

    private boolean isStartPlaying;


    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    private boolean isVoice = false;

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    private boolean isHost;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type = 0;
    private String nick;
    private String online_status;
    private long user_id;
    private String video_status;

    public String getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getEndtype() {
        return endtype;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public boolean isIs_chairman() {
        return is_chairman;
    }

    public void setIs_chairman(boolean is_chairman) {
        this.is_chairman = is_chairman;
    }

    public boolean isIs_handup() {
        return is_handup;
    }

    public void setIs_handup(boolean is_handup) {
        this.is_handup = is_handup;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getOnline_status() {
        return online_status;
    }

    /**
     * Compares online_status to "online" ignoring case, so "Online" gives true and "offline" gives
     * false; online_status must be non-null.
     */
    public boolean isOnline(){
        return online_status.equalsIgnoreCase("online");
    }
    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    /**
     * Prints only the parceled fields; the mia_ network, quality and invite fields do not appear.
     */
    @Override
    public String toString() {
        return "WebRoomMemberBean{" +
                "audio_status='" + audio_status + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", endtype='" + endtype + '\'' +
                ", is_chairman=" + is_chairman +
                ", is_im_blacked=" + is_im_blacked +
                ", is_handup=" + is_handup +
                ", nick='" + nick + '\'' +
                ", online_status='" + online_status + '\'' +
                ", user_id=" + user_id +
                ", video_status='" + video_status + '\'' +
                ", type=" + type +
                ", isHost=" + isHost +
                ", isVoice=" + isVoice +
                ", isVideoTrtcAvalible=" + isVideoTrtcAvalible +
                ", isStartPlaying=" + isStartPlaying +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 or 0, and type is written as an int. The sequence is: the
     * audio, avatar and endtype strings, three flag bytes, nick, online status, the long user_id,
     * video status, type, then four more flag bytes. The Parcel constructor must mirror it
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audio_status);
        dest.writeString(this.avatar_url);
        dest.writeString(this.endtype);
        dest.writeByte(this.is_chairman ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_im_blacked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_handup ? (byte) 1 : (byte) 0);
        dest.writeString(this.nick);
        dest.writeString(this.online_status);
        dest.writeLong(this.user_id);
        dest.writeString(this.video_status);
        dest.writeInt(this.type);
        dest.writeByte(this.isHost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoTrtcAvalible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStartPlaying ? (byte) 1 : (byte) 0);
    }

    public WebRoomMemberBean() {
    }

    protected WebRoomMemberBean(Parcel in) {
        this.audio_status = in.readString();
        this.avatar_url = in.readString();
        this.endtype = in.readString();
        // A byte reads as true when it is non-zero, so only the 0 written for false gives false.
        this.is_chairman = in.readByte() != 0;
        this.is_im_blacked = in.readByte() != 0;

        this.is_handup = in.readByte() != 0;
        this.nick = in.readString();
        this.online_status = in.readString();
        this.user_id = in.readLong();
        this.video_status = in.readString();
        this.type = in.readInt();
        this.isHost = in.readByte() != 0;
        this.isVoice = in.readByte() != 0;
        this.isVideoTrtcAvalible = in.readByte() != 0;
        this.isStartPlaying = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when rebuilding a member from a parcel; newArray returns an
     * array of nulls for the caller to fill.
     */
    public static final Creator<WebRoomMemberBean> CREATOR = new Creator<WebRoomMemberBean>() {
        @Override
        public WebRoomMemberBean createFromParcel(Parcel source) {
            return new WebRoomMemberBean(source);
        }

        @Override
        public WebRoomMemberBean[] newArray(int size) {
            return new WebRoomMemberBean[size];
        }
    };
}
