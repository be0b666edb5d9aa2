/*
 * Cursor element that adds an image url, rotation, size and a sampled path to the fields of
 * BoardVectorBean, and can be passed between Android components through Parcelable. writeToParcel
 * and the Parcel constructor both handle the parent's part first, then this class's five fields in
 * the same order. CREATOR rebuilds instances from a Parcel.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 光标 (教鞭) 元素. 只转发给监听者, 不存入白板页.
 * url : string
 * rotation : 0
 * w : 0
 * h : 0
 * path : [[x,y,ts],...]
 * x : 0.1
 * y : 0.1
 * ID : random-id
 * ts : 181888
 * type : cursor
 */
public class BoardCursorBean extends BoardVectorBean implements Parcelable {
    private String url;
    private int rotation;
    private float w;
    private float h;
    /**
     * Nothing here checks that each inner list holds exactly three values.
     */
    private List<List<Double>> path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public List<List<Double>> getPath() {
        return path;
    }

    public void setPath(List<List<Double>> path) {
        this.path = path;
    }

    public BoardCursorBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * 先写父类字段, 再按 Parcel 构造函数的读取顺序写本类字段
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
        dest.writeList(this.path);
    }

    protected BoardCursorBean(Parcel in) {
        // Must run before the reads below, because the parent's fields come first in the Parcel.
        super(in);
        this.url = in.readString();
        this.rotation = in.readInt();
        this.w = in.readFloat();
        this.h = in.readFloat();
        // A new list is created here because readList adds into an existing list rather than
        // returning one.
        this.path = new ArrayList<>();
        in.readList(this.path, List.class.getClassLoader());
    }

    public static final Creator<BoardCursorBean> CREATOR = new Creator<BoardCursorBean>() {
        @Override
        public BoardCursorBean createFromParcel(Parcel source) {
            return new BoardCursorBean(source);
        }

        @Override
        public BoardCursorBean[] newArray(int size) {
            return new BoardCursorBean[size];
        }
    };
}
