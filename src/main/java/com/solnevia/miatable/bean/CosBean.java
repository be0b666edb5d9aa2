/*
 * Carries a bucket, region, key, two long time values, a temporary id and key pair and a token as
 * one object that Android can pass between components as a Parcelable. Callers fill it through the
 * no-argument constructor and the setters. writeToParcel flattens the eight fields in a fixed
 * order, and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in
 * that same order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CosBean implements Parcelable {
    private String bucket;

    private long expired_time;

    private String key;

    private String region;

    private long start_time;

    private String tmp_secret_id;

    private String tmp_secret_key;

    private String token;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(long expired_time) {
        this.expired_time = expired_time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getTmp_secret_id() {
        return tmp_secret_id;
    }

    public void setTmp_secret_id(String tmp_secret_id) {
        this.tmp_secret_id = tmp_secret_id;
    }

    public String getTmp_secret_key() {
        return tmp_secret_key;
    }

    public void setTmp_secret_key(String tmp_secret_key) {
        this.tmp_secret_key = tmp_secret_key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CosBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, so this sequence is all the Parcel constructor relies on;
     * the fields are written in alphabetical order of their names. A null string is written with a
     * marker that readString turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bucket);
        dest.writeLong(this.expired_time);
        dest.writeString(this.key);
        dest.writeString(this.region);
        dest.writeLong(this.start_time);
        dest.writeString(this.tmp_secret_id);
        dest.writeString(this.tmp_secret_key);
        dest.writeString(this.token);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, using readString and readLong at the same
     * positions. Reading start_time before region, for example, would take another field's bytes
     * and misalign every read after it.
     */
    protected CosBean(Parcel in) {
        this.bucket = in.readString();
        this.expired_time = in.readLong();
        this.key = in.readString();
        this.region = in.readString();
        this.start_time = in.readLong();
        this.tmp_secret_id = in.readString();
        this.tmp_secret_key = in.readString();
        this.token = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<CosBean> CREATOR = new Creator<CosBean>() {
        @Override
        public CosBean createFromParcel(Parcel source) {
            return new CosBean(source);
        }

        @Override
        public CosBean[] newArray(int size) {
            return new CosBean[size];
        }
    };
}
