/*
 * Circle or ellipse diagram: the base diagram bean plus two radii, copyable field by field and
 * sendable through an Android Parcel. newCircle builds an empty instance and fills it through
 * mergeFrom, which hands the shared fields to BoardDiagramBean before copying the radii.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: base
 * fields first, then radiusX, then radiusY.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圆形/椭圆图形: BoardDiagramBean 加上两个半径
 * radiusX : 0.1
 * radiusY : 0.1
 */
public class BoardDiagramCircleBean extends BoardDiagramBean implements Parcelable {
    private float radiusX;
    private float radiusY;

    /**
     * 与 BoardDiagramBean.mergeFrom 相同, 另外总是取 bean 的两个半径
     */
    public void mergeFrom(BoardDiagramCircleBean bean) {
        if (bean == null) {
            return;
        }
        // The radii are copied unconditionally, so a source with radii of 0 sets this object's
        // radii to 0 as well.
        super.mergeFrom(bean);
        setRadiusX(bean.getRadiusX());
        setRadiusY(bean.getRadiusY());
    }

    /**
     * null 返回 null, 否则返回由 mergeFrom 填好的新对象
     */
    public static BoardDiagramCircleBean newCircle(BoardDiagramCircleBean bean) {
        if (bean == null) {
            return null;
        }
        BoardDiagramCircleBean newBean = new BoardDiagramCircleBean();
        newBean.mergeFrom(bean);
        return newBean;
    }

    public float getRadiusX() {
        return radiusX;
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    public BoardDiagramCircleBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 先写父类字段, 再写两个半径, 与 Parcel 构造函数的读取顺序一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.radiusX);
        dest.writeFloat(this.radiusY);
    }

    protected BoardDiagramCircleBean(Parcel in) {
        super(in);
        // Both values are plain floats, so swapping these two reads would silently exchange
        // radiusX and radiusY.
        this.radiusX = in.readFloat();
        this.radiusY = in.readFloat();
    }

    /**
     * Parcel uses this to rebuild instances; createFromParcel routes to the protected Parcel
     * constructor.
     */
    public static final Creator<BoardDiagramCircleBean> CREATOR = new Creator<BoardDiagramCircleBean>() {
        @Override
        public BoardDiagramCircleBean createFromParcel(Parcel source) {
            return new BoardDiagramCircleBean(source);
        }

        @Override
        public BoardDiagramCircleBean[] newArray(int size) {
            return new BoardDiagramCircleBean[size];
        }
    };
}
