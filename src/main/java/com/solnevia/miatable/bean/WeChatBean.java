/*
 * Holds the authorization result as five strings and carries it between screens through
 * Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor reads them back. CREATOR is the entry point Android uses to rebuild the bean on the
 * receiving side.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信授权结果 (取自分享 SDK 返回的 Map), 在登录/注册页面之间经 Intent 传递
 */
public class WeChatBean implements Parcelable {
    private String access_token;
    private String iconurl;
    private String name;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public WeChatBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 读写顺序必须一致
        dest.writeString(this.access_token);
        dest.writeString(this.iconurl);
        dest.writeString(this.name);
        dest.writeString(this.openid);
        dest.writeString(this.unionid);
    }

    /**
     * Protected, so only CREATOR and subclasses build from a Parcel. Each readString takes the
     * next value written, so a new field needs the same position in writeToParcel and here.
     */
    protected WeChatBean(Parcel in) {
        this.access_token = in.readString();
        this.iconurl = in.readString();
        this.name = in.readString();
        this.openid = in.readString();
        this.unionid = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparceling, so it must keep the name
     * CREATOR.
     */
    public static final Creator<WeChatBean> CREATOR = new Creator<WeChatBean>() {
        @Override
        public WeChatBean createFromParcel(Parcel source) {
            return new WeChatBean(source);
        }

        @Override
        public WeChatBean[] newArray(int size) {
            return new WeChatBean[size];
        }
    };
}
