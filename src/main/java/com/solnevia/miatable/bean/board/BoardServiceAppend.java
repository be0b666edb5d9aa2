/*
 * Carries an append's page range, finish flag, material and board ids, image list and convert
 * flag, and makes them Parcelable so the object can travel in a Bundle or Intent. writeToParcel
 * and the Parcel constructor must stay in lockstep: each field is written and read in the same
 * order with the same type. CREATOR hands each incoming Parcel to that constructor.
 */
package com.solnevia.miatable.bean.board;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.miatable.bean.DetailRequestBean;

import java.util.ArrayList;

public class BoardServiceAppend implements Parcelable {
    private int end_page;
    private boolean is_finish;
    private int material_id;
    private int start_page;
    private long wb_id;
    private ArrayList<DetailRequestBean.ImagesBean> image_list;
    private int convert_flag;

    public int getEnd_page() {
        return end_page;
    }

    public void setEnd_page(int end_page) {
        this.end_page = end_page;
    }

    public boolean isIs_finish() {
        return is_finish;
    }

    public void setIs_finish(boolean is_finish) {
        this.is_finish = is_finish;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public int getStart_page() {
        return start_page;
    }

    public void setStart_page(int start_page) {
        this.start_page = start_page;
    }

    public long getWb_id() {
        return wb_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }

    public ArrayList<DetailRequestBean.ImagesBean> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<DetailRequestBean.ImagesBean> image_list) {
        this.image_list = image_list;
    }

    public int getConvert_flag() {
        return convert_flag;
    }

    public void setConvert_flag(int convert_flag) {
        this.convert_flag = convert_flag;
    }

    @Override
    public String toString() {
        return "BoardServiceAppend{" +
                "end_page=" + end_page +
                ", is_finish=" + is_finish +
                ", material_id=" + material_id +
                ", start_page=" + start_page +
                ", wb_id=" + wb_id +
                ", image_list=" + image_list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.end_page);
        // A boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.is_finish ? (byte) 1 : (byte) 0);
        dest.writeInt(this.material_id);
        dest.writeInt(this.start_page);
        dest.writeLong(this.wb_id);
        dest.writeList(this.image_list);
        dest.writeInt(this.convert_flag);
    }

    public BoardServiceAppend() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: end_page, is_finish, material_id,
     * start_page, wb_id, image_list, convert_flag. A new field has to be added at the same
     * position on both sides, or every later read shifts.
     */
    protected BoardServiceAppend(Parcel in) {
        this.end_page = in.readInt();
        this.is_finish = in.readByte() != 0;
        this.material_id = in.readInt();
        this.start_page = in.readInt();
        this.wb_id = in.readLong();
        // The list is allocated before readList fills it, so image_list is non-null after
        // unparceling.
        this.image_list = new ArrayList<>();
        // The ImagesBean class loader is passed so that readList can resolve the element classes
        // it finds in the Parcel.
        in.readList(this.image_list, DetailRequestBean.ImagesBean.class.getClassLoader());
        this.convert_flag = in.readInt();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<BoardServiceAppend> CREATOR = new Creator<BoardServiceAppend>() {
        @Override
        public BoardServiceAppend createFromParcel(Parcel source) {
            return new BoardServiceAppend(source);
        }

        @Override
        public BoardServiceAppend[] newArray(int size) {
            return new BoardServiceAppend[size];
        }
    };
}
