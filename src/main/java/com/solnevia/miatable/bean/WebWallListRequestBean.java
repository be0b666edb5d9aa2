/*
 * Bundles the parameters of a paged wall-list request: an anchor id, a count, a direction flag and
 * the room code. As a Parcelable, it writes id, limit, the direction byte and room_code, and reads
 * them back in that same order.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebWallListRequestBean implements Parcelable {

    /**
     * The message id that paging is measured from; it is 0, the Java default, if never set.
     */
    private long id;
    //拉取条数
    private int limit;
    //是否拉取更新消息，true 表示拉取比 id 更新的 limit 条消息，false 表示拉取比 id 更早的 limit 条消息
    private boolean is_forward;
    private String room_code;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isIs_forward() {
        return is_forward;
    }

    public void setIs_forward(boolean is_forward) {
        this.is_forward = is_forward;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.limit);
        // is_forward travels as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.is_forward ? (byte) 1 : (byte) 0);
        dest.writeString(this.room_code);
    }

    public WebWallListRequestBean() {
    }

    protected WebWallListRequestBean(Parcel in) {
        this.id = in.readLong();
        this.limit = in.readInt();
        this.is_forward = in.readByte() != 0;
        this.room_code = in.readString();
    }

    /**
     * Android rebuilds the request through this field; newArray allocates an array of nulls.
     */
    public static final Creator<WebWallListRequestBean> CREATOR = new Creator<WebWallListRequestBean>() {
        @Override
        public WebWallListRequestBean createFromParcel(Parcel source) {
            return new WebWallListRequestBean(source);
        }

        @Override
        public WebWallListRequestBean[] newArray(int size) {
            return new WebWallListRequestBean[size];
        }
    };
}
