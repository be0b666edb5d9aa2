/*
 * Wraps an array of long material ids and carries it through a Parcel as a single long array.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:删除时候使用ID类型
 */
public class DeleBean implements Parcelable {
    private long[] material_id;

    public long[] getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(long[] material_id) {
        this.material_id = material_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeLongArray records the length before the values, and createLongArray reads them back
     * into a new array; a null array stays null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(this.material_id);
    }

    public DeleBean() {
    }

    protected DeleBean(Parcel in) {
        this.material_id = in.createLongArray();
    }

    public static final Creator<DeleBean> CREATOR = new Creator<DeleBean>() {
        @Override
        public DeleBean createFromParcel(Parcel source) {
            return new DeleBean(source);
        }

        @Override
        public DeleBean[] newArray(int size) {
            return new DeleBean[size];
        }
    };
}
