/*
 * Models an image placed on the board: url, rotation and a w/h size, on top of the shared vector
 * fields. newImage copies a source into a new bean and mergeFrom updates an existing one; both
 * skip non-positive sizes and empty strings. getResizeUrl derives a sized request url for large
 * images. The Parcel pair writes the superclass fields first, then url, rotation, w and h.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

public class BoardImageBean extends BoardVectorBean implements Parcelable {


    /**
     * w : 0.203382
     * h : 0.155303
     * x : -0.350286
     * y : -0.159157
     * ID : random-id-random-id-random-id
     * url : https: //url.png
     * ts : 181888
     * color : #DF580BFF
     * type : image
     */

    private String url;
    private int rotation;
    private float w;
    private float h;

    /**
     * ID, ts, type, x and y are copied unconditionally, and end is set to false. h and w are
     * copied only when positive, and color and url only when non-null and non-empty. Rotation is
     * not copied, so it stays 0.
     */
    public static BoardImageBean newImage(BoardImageBean image) {
        if (null == image) return null;
        BoardImageBean imageBean = new BoardImageBean();
        if (image.getH() > 0)
            imageBean.setH(image.getH());
        if (image.getW() > 0)
            imageBean.setW(image.getW());
        if (image.getColor() != null && image.getColor().length() > 0)
            imageBean.setColor(image.getColor());
        if (image.getUrl() != null && image.getUrl().length() > 0)
            imageBean.setUrl(image.getUrl());
        imageBean.setEnd(false);
        imageBean.setID(image.getID());
        imageBean.setTs(image.getTs());
        imageBean.setType(image.getType());
        imageBean.setX(image.getX());
        imageBean.setY(image.getY());
        return imageBean;
    }

    /**
     * Unlike newImage, this keeps the current ID, type, color and rotation, and refreshes only
     * size, url, ts and position.
     */
    public void mergeFrom(BoardImageBean image) {
        if (null == image) return;
        if (image.getH() > 0)
            setH(image.getH());
        if (image.getW() > 0)
            setW(image.getW());
        if (image.getUrl() != null && image.getUrl().length() > 0)
            setUrl(image.getUrl());
        setEnd(false);
        setTs(image.getTs());
        setX(image.getX());
        setY(image.getY());
    }

    /**
     * Returns url unchanged unless w*h exceeds 9,000,000; then the longer side becomes 3000 and
     * the other keeps the ratio. For example, w=6000 and h=2000 give 12,000,000, so h_1000 and
     * w_3000 are appended. Equal sides take the else branch and both become 3000. With fractional
     * sizes like those in the sample above, the product stays tiny and url is returned as is.
     */
    public String getResizeUrl() {
        String resizeUrl = url;
        if (null != resizeUrl && w * h > 9000 * 1000) {
            int resizeW = (int) w;
            int resizeH = (int) h;
            if (w > h) {
                resizeW = 3000;
                resizeH = (int) (h * 3000 / w);
            } else {
                resizeH = 3000;
                resizeW = (int) (w * 3000 / h);
            }
            resizeUrl = url + "?x-oss-process=image/resize,m_fixed,h_" + resizeH + ",w_" + resizeW;
        }
        return resizeUrl;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
    }

    public BoardImageBean() {
    }

    protected BoardImageBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.rotation = in.readInt();
        this.w = in.readFloat();
        this.h = in.readFloat();
    }

    public static final Creator<BoardImageBean> CREATOR = new Creator<BoardImageBean>() {
        @Override
        public BoardImageBean createFromParcel(Parcel source) {
            return new BoardImageBean(source);
        }

        @Override
        public BoardImageBean[] newArray(int size) {
            return new BoardImageBean[size];
        }
    };
}
