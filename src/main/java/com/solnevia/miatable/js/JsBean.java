/*
 * Holds one JavaScript-bridge request: an action, a target URL, and flags for opening it inside
 * the app, passing a token and allowing it to be closed. It implements Parcelable so it can travel
 * in an Intent or Bundle. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.solnevia.miatable.js;

import android.os.Parcel;
import android.os.Parcelable;

public class JsBean implements Parcelable {

    // action:(string) 响应的动作
    // url:(string)  地址
    private String action;
    private String url;
    private boolean isOpenInner;  //是否在内部打开
    private boolean isNeedToken; //是否需要传递token
    private boolean isAllowClose; //允许关闭

    @Override
    public String toString() {
        return "JsBean{" +
                "action='" + action + '\'' +
                ", url='" + url + '\'' +
                ", isOpenInner=" + isOpenInner +
                ", isNeedToken=" + isNeedToken +
                ", isAllowClose=" + isAllowClose +
                '}';
    }

    public boolean isAllowClose() {
        return isAllowClose;
    }

    public void setAllowClose(boolean allowClose) {
        isAllowClose = allowClose;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIsOpenInner() {
        return isOpenInner;
    }

    public void setIsOpenInner(boolean isOpenInner) {
        this.isOpenInner = isOpenInner;
    }

    public boolean isIsNeedToken() {
        return isNeedToken;
    }

    public void setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

    public JsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.url);
        // Each boolean is written as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isOpenInner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedToken ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllowClose ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them, and any non-zero byte counts
     * as true. A new field must be added at the same position in both methods.
     */
    protected JsBean(Parcel in) {
        this.action = in.readString();
        this.url = in.readString();
        this.isOpenInner = in.readByte() != 0;
        this.isNeedToken = in.readByte() != 0;
        this.isAllowClose = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild JsBean objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<JsBean> CREATOR = new Creator<JsBean>() {
        @Override
        public JsBean createFromParcel(Parcel source) {
            return new JsBean(source);
        }

        @Override
        public JsBean[] newArray(int size) {
            return new JsBean[size];
        }
    };
}
