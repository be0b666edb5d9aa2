/*
 * Holds four string values (a user id, a signature, an app id and an account type) and moves them
 * between Android components via Parcelable. writeToParcel writes them in the order user_id,
 * user_sig, sdk_app_id, account_type, and the Parcel constructor reads them back in that same
 * order. That order is the only thing that ties each value to its field.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultTimInfoBean implements Parcelable {
    /**
     * Must stay public, static, final and named CREATOR for Android to rebuild the object; it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<ResultTimInfoBean> CREATOR = new Creator<ResultTimInfoBean>() {
        @Override
        public ResultTimInfoBean createFromParcel(Parcel source) {
            return new ResultTimInfoBean(source);
        }

        @Override
        public ResultTimInfoBean[] newArray(int size) {
            return new ResultTimInfoBean[size];
        }
    };

    private String user_id;
    private String user_sig;
    /**
     * Kept as strings even where the value may be numeric, so callers that need a number must
     * parse it themselves.
     */
    private String sdk_app_id;
    private String account_type;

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

    public String getSdk_app_id() {
        return sdk_app_id;
    }

    public void setSdk_app_id(String sdk_app_id) {
        this.sdk_app_id = sdk_app_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_sig);
        dest.writeString(this.sdk_app_id);
        dest.writeString(this.account_type);
    }

    public ResultTimInfoBean() {
    }

    protected ResultTimInfoBean(Parcel in) {
        this.user_id = in.readString();
        this.user_sig = in.readString();
        this.sdk_app_id = in.readString();
        this.account_type = in.readString();
    }
}
