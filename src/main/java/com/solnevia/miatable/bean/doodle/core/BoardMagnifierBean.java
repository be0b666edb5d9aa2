/*
 * Holds a magnifier shape for the drawing board: a BoardVectorBean with a width and a height
 * added. Parcel support writes the parent's fields first and then w and h, and the Parcel
 * constructor reads them back in that same order. newMagnifier builds a new bean from an existing
 * one.
 */
package com.solnevia.miatable.bean.doodle.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.miatable.bean.doodle.BoardVectorBean;

/**
 * 放大镜类
 */
public class BoardMagnifierBean extends BoardVectorBean implements Parcelable {

    private float w;//宽度
    private float h;//高度

    // 生成新的放大镜对象
    public static BoardMagnifierBean newMagnifier(BoardMagnifierBean bean) {
        // A null source gives null rather than an empty magnifier.
        if (bean == null)
            return null;
        BoardMagnifierBean newBean = new BoardMagnifierBean();
        // Width, height and color are copied only when they are positive or non-empty, so a source
        // with w = 0 leaves the new bean at its default 0.
        if (bean.getH() > 0)
            newBean.setH(bean.getH());
        if (bean.getW() > 0)
            newBean.setW(bean.getW());
        if (bean.getColor() != null && bean.getColor().length() > 0)
            newBean.setColor(bean.getColor());
        // The copy is always marked as not ended, whatever the source's end flag is.
        newBean.setEnd(false);
        newBean.setID(bean.getID());
        newBean.setTs(bean.getTs());
        newBean.setType(bean.getType());
        newBean.setX(bean.getX());
        newBean.setY(bean.getY());
        return newBean;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
    }

    public BoardMagnifierBean() {
    }

    /**
     * Reads w and then h after super(in), the same order writeToParcel wrote them in. A different
     * order would swap the two floats or misalign the parcel.
     */
    protected BoardMagnifierBean(Parcel in) {
        super(in);
        this.w = in.readFloat();
        this.h = in.readFloat();
    }

    public static final Parcelable.Creator<BoardMagnifierBean> CREATOR = new Parcelable.Creator<BoardMagnifierBean>() {
        @Override
        public BoardMagnifierBean createFromParcel(Parcel source) {
            return new BoardMagnifierBean(source);
        }

        @Override
        public BoardMagnifierBean[] newArray(int size) {
            return new BoardMagnifierBean[size];
        }
    };
}
