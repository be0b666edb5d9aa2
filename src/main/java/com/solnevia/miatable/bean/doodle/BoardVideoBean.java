/*
 * Holds a video element on a board: url, duration, owner, size, manual and automatic play
 * timestamps, status, title, kind, ps and rotation, on top of the shared vector fields. newVideo
 * builds a fresh copy from a source element, and mergeFrom folds a later update into an existing
 * one. Both keep defaults or earlier values where the incoming value is unset, and both clear the
 * end flag. getResizeUrl builds a scaled-down url for large pictures, and the bean is Parcelable
 * with its fields placed after the parent's.
 */
package com.solnevia.miatable.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

public class BoardVideoBean extends BoardVectorBean implements Parcelable {
    private String url;
    private int duration;

    private long owner;

    private float w;

    private float h;

    private long manualPlayTs;

    private long autoPlayTs;

    private String status;
    private String title;
    private String kind;
    private int ps;
    private int rotation;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Returns null for a null source. Height, owner, width, ps and rotation are copied only when
     * positive, and manualPlayTs and duration only when zero or more, so negative values leave the
     * new bean at 0. autoPlayTs and kind are copied as they are, even when null, while color,
     * status, title and url are copied only when non-empty. ID, ts, type and position are always
     * copied, and end is set to false.
     */
    public static BoardVideoBean newVideo(BoardVideoBean board) {
        if (board == null) {
            return null;
        }
        BoardVideoBean newBoard = new BoardVideoBean();
        if (board.getH() > 0) {
            newBoard.setH(board.getH());
        }
        if (board.getOwner() > 0) {
            newBoard.setOwner(board.getOwner());
        }
        if (board.getManualPlayTs() >= 0) {
            newBoard.setManualPlayTs(board.getManualPlayTs());
        }
        newBoard.setAutoPlayTs(board.getAutoPlayTs());

        if (board.getW() > 0) {
            newBoard.setW(board.getW());
        }


        if (board.getPs() > 0) {
            newBoard.setPs(board.getPs());
        }
        if (board.getRotation() > 0) {
            newBoard.setRotation(board.getRotation());
        }

        if (board.getDuration() >= 0) {
            newBoard.setDuration(board.getDuration());
        }

        // Calling getColor on the source may append "ff" to a seven-character color, in the
        // source, before it is copied.
        if (board.getColor() != null&&board.getColor().length()>0) {
            newBoard.setColor(board.getColor());
        }

        if (board.getStatus() != null&&board.getStatus().length()>0) {
            newBoard.setStatus(board.getStatus());
        }


        if (board.getTitle() != null&&board.getTitle().length()>0) {
            newBoard.setTitle(board.getTitle());
        }

        if (board.getUrl() != null&&board.getUrl().length()>0) {
            newBoard.setUrl(board.getUrl());
        }
        newBoard.setEnd(false);
        newBoard.setID(board.getID());
        newBoard.setTs(board.getTs());
        newBoard.setType(board.getType());
        newBoard.setX(board.getX());
        newBoard.setY(board.getY());

        newBoard.setKind(board.getKind());

        return newBoard;
    }

    /**
     * tBoard must not be null, because its getters are called without a check. Unlike newVideo,
     * duration is taken only when positive, so a zero duration keeps the current one, while
     * manualPlayTs still accepts zero. ID and type are overwritten, kind is taken whenever it is
     * non-null, and ts, x and y always follow the update.
     */
    public void mergeFrom(BoardVideoBean tBoard) {
        if (tBoard.getH() > 0) {
            setH(tBoard.getH());
        }
        if (tBoard.getOwner() > 0) {
            setOwner(tBoard.getOwner());
        }
        if (tBoard.getManualPlayTs() >= 0) {
            setManualPlayTs(tBoard.getManualPlayTs());
        }
        // autoPlayTs is taken without a check, so an update carrying 0 resets it.
        setAutoPlayTs(tBoard.getAutoPlayTs());

        if (tBoard.getW() > 0) {
            setW(tBoard.getW());
        }

        if (tBoard.getPs() > 0) {
            setPs(tBoard.getPs());
        }
        if (tBoard.getRotation() > 0) {
            setRotation(tBoard.getRotation());
        }
        if (tBoard.getDuration() > 0) {
            setDuration(tBoard.getDuration());
        }

        if (tBoard.getColor() != null&&tBoard.getColor().length()>0) {
            setColor(tBoard.getColor());
        }

        if (tBoard.getStatus() != null&&tBoard.getStatus().length()>0) {
            setStatus(tBoard.getStatus());
        }

        if (tBoard.getTitle() != null&&tBoard.getTitle().length()>0) {
            setTitle(tBoard.getTitle());
        }

        if (tBoard.getUrl() != null&&tBoard.getUrl().length()>0) {
            setUrl(tBoard.getUrl());
        }
        if (tBoard.getKind() != null) {
            setKind(tBoard.getKind());
        }
        setID(tBoard.getID());
        setType(tBoard.getType());
        setEnd(false);
        setTs(tBoard.getTs());
        setX(tBoard.getX());
        setY(tBoard.getY());
    }

    /**
     * Follows the same rule as the page-switch bean: the url is returned unchanged when null or
     * when w*h is at most 9,000,000, and otherwise the longer side becomes 3000 and the other
     * keeps the ratio. Example: w=1920 and h=5000 give 9,600,000, so
     * width=(int)(3000*1920/5000)=1152 and height=3000. With unset w and h the area is 0, so the
     * url is returned as is.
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getManualPlayTs() {
        return manualPlayTs;
    }

    public void setManualPlayTs(long manualPlayTs) {
        this.manualPlayTs = manualPlayTs;
    }

    public long getAutoPlayTs() {
        return autoPlayTs;
    }

    public void setAutoPlayTs(long autoPlayTs) {
        this.autoPlayTs = autoPlayTs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public BoardVideoBean() {

    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields follow the parent's, and the Parcel constructor must read them back in exactly
        // this order and type, so a new field has to be added in both places.
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeInt(this.duration);
        dest.writeLong(this.owner);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
        dest.writeLong(this.manualPlayTs);
        dest.writeLong(this.autoPlayTs);
        dest.writeString(this.status);
        dest.writeString(this.title);
        dest.writeString(this.kind);
        dest.writeInt(this.ps);
        dest.writeInt(this.rotation);
    }

    protected BoardVideoBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.duration = in.readInt();
        this.owner = in.readLong();
        this.w = in.readFloat();
        this.h = in.readFloat();
        this.manualPlayTs = in.readLong();
        this.autoPlayTs = in.readLong();
        this.status = in.readString();
        this.title = in.readString();
        this.kind = in.readString();
        this.ps = in.readInt();
        this.rotation = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoardVideoBean> CREATOR = new Creator<BoardVideoBean>() {
        @Override
        public BoardVideoBean createFromParcel(Parcel source) {
            return new BoardVideoBean(source);
        }

        @Override
        public BoardVideoBean[] newArray(int size) {
            return new BoardVideoBean[size];
        }
    };
}
