/*
 * Describes a page switch on a board as a BoardVectorBean subtype: resource, page count, current
 * page, image mode, board id, and an image url with its width and height. Gson reads the numeric
 * and boolean fields through the adapter classes named in @JsonAdapter. The bean moves between
 * Android components as a Parcelable whose fields follow the parent's. getResizeUrl uses the
 * stored url and size to build a url that asks for a scaled-down image when the picture is large.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

public class BoardSwitchPageBean extends BoardVectorBean {

    @JsonAdapter(MiaLongTypeAdapter.class)
    private long resource;
    @JsonAdapter(MiaIntegerTypeAdapter.class)
    private int totalPage;

    @JsonAdapter(MiaBooleanTypeAdapter.class)
    private boolean imageMode;

    @JsonAdapter(MiaLongTypeAdapter.class)
    private long WBID;
    @JsonAdapter(MiaIntegerTypeAdapter.class)
    private int curPage;

    private String url;
    private float w;
    private float h;

    /**
     * Returns the url unchanged when it is null or when the area w*h is at most 9,000,000.
     * Otherwise it appends a fixed-size resize query whose longer side is 3000 and whose shorter
     * side keeps the aspect ratio. Example: w=4000 and h=3000 give an area of 12,000,000, so
     * height=(int)(3000*3000/4000)=2250 and width=3000. It reads the fields directly, so the 16:9
     * fallback in getW and getH does not apply here.
     */
    public String getResizeUrl() {
        String resizeUrl = url;
        if (resizeUrl == null || w * h <= 9000000) {
            return resizeUrl;
        }
        int height = 3000;
        int width = 3000;
        if (w > h) {
            height = (int) (3000 * h / w);
        } else {
            width = (int) (3000 * w / h);
        }
        resizeUrl = resizeUrl + "?x-oss-process=image/resize,m_fixed,h_" + height + ",w_" + width;
        return resizeUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * When either dimension is zero or negative, both fields are overwritten with 16 and 9, so
     * callers get a 16:9 shape. The reset is stored, not just returned, and getH applies the same
     * rule.
     */
    public float getW() {
        if (w <= 0 || h <= 0) {
            w = 16f;
            h = 9f;
        }
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        if (w <= 0 || h <= 0) {
            w = 16f;
            h = 9f;
        }
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public long getResource() {
        return resource;
    }

    public void setResource(long resource) {
        this.resource = resource;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean getImageMode() {
        return imageMode;
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public long getWBID() {
        return WBID;
    }

    public void setWBID(long WBID) {
        this.WBID = WBID;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public BoardSwitchPageBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first, and the Parcel constructor reads them back in the same order
        // and types, so any new field must be added at matching positions in both.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
        dest.writeLong(this.resource);
        dest.writeInt(this.totalPage);
        dest.writeByte(this.imageMode ? (byte) 1 : (byte) 0);
        dest.writeLong(this.WBID);
        dest.writeInt(this.curPage);
        dest.writeString(this.url);
    }

    protected BoardSwitchPageBean(Parcel in) {
        super(in);
        this.w = in.readFloat();
        this.h = in.readFloat();
        this.resource = in.readLong();
        this.totalPage = in.readInt();
        this.imageMode = in.readByte() != 0;
        this.WBID = in.readLong();
        this.curPage = in.readInt();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardSwitchPageBean> CREATOR = new Creator<BoardSwitchPageBean>() {
        @Override
        public BoardSwitchPageBean createFromParcel(Parcel source) {
            return new BoardSwitchPageBean(source);
        }

        @Override
        public BoardSwitchPageBean[] newArray(int size) {
            return new BoardSwitchPageBean[size];
        }
    };
}
