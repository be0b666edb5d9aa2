/*
 * Carries an expire time, a verify code and a link, all Strings, through a Parcel. writeToParcel
 * and the Parcel constructor behind CREATOR both use the order expire_time, verify_code, link.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:邀请接口返回的类型
 */
public class QRBean implements Parcelable {
    /**
     * expire_time is kept as text, so this class does no time parsing or expiry check.
     */
    private String expire_time;
    private String verify_code;
    private String link;


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public QRBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expire_time);
        dest.writeString(this.verify_code);
        dest.writeString(this.link);
    }

    /**
     * This order, not the order of the accessors where link comes first, is the one that must
     * match writeToParcel.
     */
    protected QRBean(Parcel in) {
        this.expire_time = in.readString();
        this.verify_code = in.readString();
        this.link = in.readString();
    }

    public static final Creator<QRBean> CREATOR = new Creator<QRBean>() {
        @Override
        public QRBean createFromParcel(Parcel source) {
            return new QRBean(source);
        }

        @Override
        public QRBean[] newArray(int size) {
            return new QRBean[size];
        }
    };
}
