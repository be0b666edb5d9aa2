/*
 * Adds a single rmID string to the shared vector fields and extends the superclass's Parcel
 * support to cover it.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

public class BoardRemoveBean extends BoardVectorBean {
    /**
     * w : 0.409964
     * h : 0.018462
     * x : 0.44904
     * y : -0.175509
     * rmID: random-id-random-id-random-id
     * ts: 181888
     * type : remove
     */

    private String rmID;

    public String getRmID() {
        return rmID;
    }

    public void setRmID(String rmID) {
        this.rmID = rmID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rmID must follow the superclass fields, since the Parcel constructor reads it only after
        // super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.rmID);
    }

    public BoardRemoveBean() {
    }

    protected BoardRemoveBean(Parcel in) {
        super(in);
        this.rmID = in.readString();
    }

    /**
     * A CREATOR for this subclass, so Parcels are rebuilt through the BoardRemoveBean constructor,
     * which also reads rmID.
     */
    public static final Parcelable.Creator<BoardRemoveBean> CREATOR = new Parcelable.Creator<BoardRemoveBean>() {
        @Override
        public BoardRemoveBean createFromParcel(Parcel source) {
            return new BoardRemoveBean(source);
        }

        @Override
        public BoardRemoveBean[] newArray(int size) {
            return new BoardRemoveBean[size];
        }
    };
}
