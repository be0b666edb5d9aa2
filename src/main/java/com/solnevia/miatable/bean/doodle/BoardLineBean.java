/*
 * Describes a freehand line: pixel and ps values, a path of coordinate pairs and an offset list,
 * on top of the shared vector fields. newLine produces a copy for separate use, and clone gives a
 * field-for-field copy. The Parcel pair writes the superclass fields first, then pixel, ps and
 * path.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class BoardLineBean extends BoardVectorBean implements Parcelable {
    /**
     * data : {"end":true,"path":[[0.64391,-0.139556],[0.640534,-0.138138],[0.634728,-0.137473],[0.628998,-0.136839]],"pixel":2,"ps":0,"type":"line"}
     * ts : 82179793
     * ID : random-id-random-id-random-id
     * color : #9e9e9eff
     * type : shape
     * offset:[x,y,..,.,.]
     */
    @JsonAdapter(MiaIntegerTypeAdapter.class)
    private int pixel;
    @JsonAdapter(MiaIntegerTypeAdapter.class)
    private int ps;
    /**
     * Each inner list is one point, like the [x, y] pairs in the sample data above.
     */
    private List<List<Double>> path;
    private List<Float> offset;

    /**
     * Copies every field, end included, as it stands. The path gets a new outer list, so adding or
     * removing points on the copy leaves the source unchanged. The inner point lists and the
     * offset list are still shared with the source.
     */
    public static BoardLineBean newLine(BoardLineBean line) {
        if (null == line) return null;
        BoardLineBean dataBean = new BoardLineBean();
        dataBean.setEnd(line.isEnd());
        dataBean.setY(line.getY());
        dataBean.setX(line.getX());
        dataBean.setType(line.getType());
        dataBean.setTs(line.getTs());
        dataBean.setID(line.getID());
        dataBean.setColor(line.getColor());
        dataBean.setPs(line.getPs());
        dataBean.setPixel(line.getPixel());
        List<List<Double>> lists = new ArrayList<>();
        if (line.getPath() != null) {
            lists.addAll(line.getPath());
        }
        if (line.getOffset() != null) {
            dataBean.setOffset(line.getOffset());
        }
        dataBean.setPath(lists);
        return dataBean;
    }

    public List<Float> getOffset() {
        return offset;
    }

    public void setOffset(List<Float> offset) {
        this.offset = offset;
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

    public List<List<Double>> getPath() {
        return path;
    }

    public void setPath(List<List<Double>> path) {
        this.path = path;
    }

    /**
     * If super.clone throws, the stack trace is printed and null is returned instead of
     * propagating the exception.
     */
    @Override
    public BoardLineBean clone() throws CloneNotSupportedException {
        BoardLineBean bean = null;
        try {
            bean = (BoardLineBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pixel);
        dest.writeInt(this.ps);
        dest.writeList(this.path);
    }

    public BoardLineBean() {
    }

    /**
     * After super(in), reads pixel, ps and path in the order writeToParcel wrote them. offset
     * starts as an empty list, because nothing is read into it here.
     */
    protected BoardLineBean(Parcel in) {
        super(in);
        this.pixel = in.readInt();
        this.ps = in.readInt();
        this.path = new ArrayList<>();
        this.offset = new ArrayList<>();
        in.readList(this.path, List.class.getClassLoader());
    }

    public static final Creator<BoardLineBean> CREATOR = new Creator<BoardLineBean>() {
        @Override
        public BoardLineBean createFromParcel(Parcel source) {
            return new BoardLineBean(source);
        }

        @Override
        public BoardLineBean[] newArray(int size) {
            return new BoardLineBean[size];
        }
    };
}
