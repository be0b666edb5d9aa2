/*
 * Base element of a board drawing: type, ID, color, position, timestamp and an end flag, shared by
 * the text, video and page-switch subclasses. Those subclasses chain writeToParcel and the Parcel
 * constructor through super, so these fields lead their parcels.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

public class BoardVectorBean implements Cloneable, Parcelable {
    private String type;
    private double y;
    private String ID;
    private String color;
    private double x;
    private double ts;
    @JsonAdapter(MiaBooleanTypeAdapter.class)
    private boolean end;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * A seven-character color gets "ff" appended and stored, so later calls see nine characters
     * and the suffix is added only once. Other lengths and null are returned unchanged.
     */
    public String getColor() {
        if (color != null && color.length() == 7) {
            color += "ff";
        }
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public BoardVectorBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order fixes the read order in the Parcel constructor, and subclasses append
        // their fields after these.
        dest.writeString(this.type);
        dest.writeDouble(this.y);
        dest.writeString(this.ID);
        dest.writeString(this.color);
        dest.writeDouble(this.x);
        dest.writeDouble(this.ts);
        // The boolean is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.end ? (byte) 1 : (byte) 0);
    }

    protected BoardVectorBean(Parcel in) {
        this.type = in.readString();
        this.y = in.readDouble();
        this.ID = in.readString();
        this.color = in.readString();
        this.x = in.readDouble();
        this.ts = in.readDouble();
        this.end = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardVectorBean> CREATOR = new Creator<BoardVectorBean>() {
        @Override
        public BoardVectorBean createFromParcel(Parcel in) {
            return new BoardVectorBean(in);
        }

        @Override
        public BoardVectorBean[] newArray(int size) {
            return new BoardVectorBean[size];
        }
    };
}
