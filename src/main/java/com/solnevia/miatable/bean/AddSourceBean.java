/*
 * Holds one source item's fields (corporation id, room code, title, type, category, size, file id,
 * duration and a list of image entries) as plain get/set pairs. It also lets Android pass an
 * instance between components as a Parcelable. The parcel stores no field names, so writeToParcel
 * and the Parcel constructor must walk the nine fields in the same order with the same types.
 * CREATOR is the entry Android uses to reach that constructor.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddSourceBean implements Parcelable {

    private long corp_id;  //企业ID
    private String room_code; //房间编号
    private String title; //标题
    private int type; //类型
    private int category;  //分类

    private long size;//文件体积
    private long file_id;  //文件ID
    private long duration;//时长
    /**
     * Image entries reuse DetailRequestBean's nested ImagesBean type, and the Parcel constructor
     * needs its CREATOR to rebuild the list. A null list stays null after a round trip, because
     * writeTypedList records a null marker and createTypedArrayList returns null for it.
     */
    private List<DetailRequestBean.ImagesBean> images;

     /**
      * Lists every field in declaration order and prints the images list through its own toString,
      * so a null list shows as null.
      */
     @Override
     public String toString() {
          return "AddSourceBean{" +
                  "corp_id=" + corp_id +
                  ", room_code='" + room_code + '\'' +
                  ", title='" + title + '\'' +
                  ", type=" + type +
                  ", category=" + category +
                  ", size=" + size +
                  ", file_id=" + file_id +
                  ", duration=" + duration +
                  ", images=" + images +
                  '}';
     }

     public int getCategory() {
         return category;
     }

     public void setCategory(int category) {
          this.category = category;
     }

     public long getDuration() {
          return duration;
     }

     public void setDuration(long duration) {
          this.duration = duration;
     }

     public long getFile_id() {
          return file_id;
     }

     public void setFile_id(long file_id) {
          this.file_id = file_id;
     }

     public String getRoom_code() {
          return room_code;
     }

     public void setRoom_code(String room_code) {
          this.room_code = room_code;
     }

     public int getType() {
          return type;
     }

     public void setType(int type) {
          this.type = type;
     }

     public long getSize() {
          return size;
     }

     public void setSize(long size) {
          this.size = size;
     }

     public long getCorp_id() {
          return corp_id;
     }

     public void setCorp_id(long corp_id) {
          this.corp_id = corp_id;
     }

     public String getTitle() {
          return title;
     }

     public void setTitle(String title) {
          this.title = title;
     }

     public List<DetailRequestBean.ImagesBean> getImages() {
          return images;
     }

     public void setImages(List<DetailRequestBean.ImagesBean> images) {
          this.images = images;
     }

     public AddSourceBean() {
     }

     /**
      * Returns 0 because no field holds a file descriptor.
      */
     @Override
     public int describeContents() {
          return 0;
     }

     /**
      * Writes in the order corp_id, room_code, title, type, category, size, file_id, duration,
      * images. Adding or moving a field means changing the Parcel constructor the same way, or
      * every later read picks up the wrong bytes.
      */
     @Override
     public void writeToParcel(Parcel dest, int flags) {
          dest.writeLong(this.corp_id);
          dest.writeString(this.room_code);
          dest.writeString(this.title);
          dest.writeInt(this.type);
          dest.writeInt(this.category);
          dest.writeLong(this.size);
          dest.writeLong(this.file_id);
          dest.writeLong(this.duration);
          dest.writeTypedList(this.images);
     }

     /**
      * Reads each value back with the same type it was written with, for example readLong for size
      * and duration and readInt for type and category.
      */
     protected AddSourceBean(Parcel in) {
          this.corp_id = in.readLong();
          this.room_code = in.readString();
          this.title = in.readString();
          this.type = in.readInt();
          this.category = in.readInt();
          this.size = in.readLong();
          this.file_id = in.readLong();
          this.duration = in.readLong();
          this.images = in.createTypedArrayList(DetailRequestBean.ImagesBean.CREATOR);
     }

     public static final Parcelable.Creator<AddSourceBean> CREATOR = new Parcelable.Creator<AddSourceBean>() {
          @Override
          public AddSourceBean createFromParcel(Parcel source) {return new AddSourceBean(source);}

          @Override
          public AddSourceBean[] newArray(int size) {return new AddSourceBean[size];}
     };
}
