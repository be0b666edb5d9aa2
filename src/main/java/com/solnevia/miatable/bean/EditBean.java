/*
 * Pairs one material id with a new title and passes them through a Parcel. writeToParcel writes
 * the long and then the string, and the Parcel constructor, called from CREATOR, reads them in
 * that order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:修改材料名称type
 */
public class EditBean implements Parcelable {
    private long material_id;
    private String title;

    public long getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.material_id);
        dest.writeString(this.title);
    }

    public EditBean() {
    }

    /**
     * Swapping these two reads would treat the title's bytes as a long and leave the title wrong,
     * so they must stay in writeToParcel's order.
     */
    protected EditBean(Parcel in) {
        this.material_id = in.readLong();
        this.title = in.readString();
    }

    public static final Creator<EditBean> CREATOR = new Creator<EditBean>() {
        @Override
        public EditBean createFromParcel(Parcel source) {
            return new EditBean(source);
        }

        @Override
        public EditBean[] newArray(int size) {
            return new EditBean[size];
        }
    };
}
