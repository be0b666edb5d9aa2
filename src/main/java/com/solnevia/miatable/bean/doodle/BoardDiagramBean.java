/*
 * Represents a shape drawn on the board: kind, pixel and ps values, rotation, point lists and a
 * w/h size, on top of the shared vector fields. mergeFrom copies another diagram's state into this
 * one, and newDiagram builds a fresh bean by merging into an empty one. Parcel support extends
 * BoardVectorBean's: the superclass fields go first, then this class's fields in a fixed order
 * that the Parcel constructor reads back.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class BoardDiagramBean extends BoardVectorBean implements Parcelable {

    /**
     * kind : line
     * pixel : 9
     * points : [[0.01,1.12,...],[...,...,...]]
     * ps : 0
     * rotation : 26
     * color : #DF580BFF
     * w : 0.612422
     * h : 0.19371
     * x : 0.038309
     * y: -0.042527
     * ID : random-id-random-id-random-id
     * ts : 181888
     * type : diagram
     */
    private String kind;
    /**
     * Gson reads and writes pixel, and likewise ps below, through MiaIntegerTypeAdapter instead of
     * its default int handling.
     */
    @JsonAdapter(MiaIntegerTypeAdapter.class)
    private int pixel;
    @JsonAdapter(MiaIntegerTypeAdapter.class)
    private int ps;
    private int rotation;
    /**
     * Each inner list is one group of coordinates, as in the sample points above.
     */
    private ArrayList<ArrayList<Double>> points;
    private float w;
    private float h;

    public ArrayList<ArrayList<Double>> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<ArrayList<Double>> points) {
        this.points = points;
    }

    /**
     * ID, type, ts, x, y, h and w are always overwritten, and end is forced to false. Color and
     * kind change only when the source value is non-null, and pixel and ps only when positive, so
     * a source with pixel 0 keeps this bean's pixel. Rotation is left as it is.
     */
    public void mergeFrom(BoardDiagramBean bean) {
        if (bean == null) {
            return;
        }

        setID(bean.getID());
        setType(bean.getType());
        setTs(bean.getTs());
        setX(bean.getX());
        setY(bean.getY());
        setEnd(false);
        setH(bean.getH());
        setW(bean.getW());

        if (bean.getColor() != null) {
            setColor(bean.getColor());
        }

        if (bean.getKind() != null) {
            setKind(bean.getKind());
        }

        if (bean.getPixel() > 0) {
            setPixel(bean.getPixel());
        }

        if (bean.getPs() > 0) {
            setPs(bean.getPs());
        }

        if (bean.getPoints() != null) {
            ArrayList<ArrayList<Double>> temp = new ArrayList<>();
            temp.addAll(bean.getPoints());
            // The points list is assigned by reference, so this bean and the source share one
            // list, and edits to it show through both.
            setPoints(bean.getPoints());
        }
    }

    /**
     * Returns null for null input. Otherwise the copy starts from defaults, so its rotation is 0
     * whatever the source held.
     */
    public static BoardDiagramBean newDiagram(BoardDiagramBean bean) {

        if (bean == null) {
            return null;
        }

        BoardDiagramBean newBean = new BoardDiagramBean();
        newBean.mergeFrom(bean);
        return newBean;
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

    public BoardDiagramBean() {
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getPixel() {
        return pixel;
    }

    public void setPixel(int pixel) {
        this.pixel = pixel;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must be written first, because the Parcel constructor calls super(in)
        // before it reads kind.
        super.writeToParcel(dest, flags);
        dest.writeString(this.kind);
        dest.writeInt(this.pixel);
        dest.writeInt(this.ps);
        dest.writeList(this.points);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
    }

    protected BoardDiagramBean(Parcel in) {
        super(in);
        this.kind = in.readString();
        this.pixel = in.readInt();
        this.ps = in.readInt();
        this.points = new ArrayList<>();
        // points is allocated before readList, so it is non-null after unparceling; the List class
        // loader lets readList rebuild the nested lists.
        in.readList(this.points, List.class.getClassLoader());
        this.rotation = in.readInt();
        this.w = in.readFloat();
        this.h = in.readFloat();
    }

    public static final Creator<BoardDiagramBean> CREATOR = new Creator<BoardDiagramBean>() {
        @Override
        public BoardDiagramBean createFromParcel(Parcel source) {
            return new BoardDiagramBean(source);
        }

        @Override
        public BoardDiagramBean[] newArray(int size) {
            return new BoardDiagramBean[size];
        }
    };
}
