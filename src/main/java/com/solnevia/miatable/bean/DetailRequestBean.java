/*
 * Describes one whiteboard resource and its converted pages. The server fields are filled from
 * JSON, totalPage is set locally, and images holds one ImagesBean per page. ImagesBean is
 * Parcelable, so page lists can travel in an Intent together with their local checked flag.
 * getResizeUrl builds a size-limited image URL for very large pages.
 */
package com.solnevia.miatable.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 资料详情 (白板资源)
 * id : 0
 * title : string
 * wb_id : 0
 * convert_flag : 1 已上传 2 转换中 3 转换完成 4 文件损坏
 * images : [{"file_id":0,"file_url":"string","width":0,"height":0}]
 * file_url : string
 * file_size : 0
 */
public class DetailRequestBean {
    private long id;
    private String title;
    private long wb_id;
    private int convert_flag;
    /**
     * 本地页数: 文档为图片数, 纯白板为 10
     */
    private int totalPage;
    /**
     * May be null; totalPage is stored separately and is not derived from this list.
     */
    private ArrayList<ImagesBean> images;
    private String file_url;
    private long file_size;

    /**
     * 转换完成 (纯白板也设为 3)
     */
    public boolean isSuccess() {
        // Any other flag, including 0 when the field is missing, counts as not finished.
        return convert_flag == 3;
    }

    /**
     * 资料 id 大于 0 是文档白板, 否则是纯白板
     */
    public boolean isPureWhiteboard() {
        // Also true when the id is 0, which is what a missing id reads as.
        return id <= 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getWb_id() {
        return wb_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }

    public int getConvert_flag() {
        return convert_flag;
    }

    public void setConvert_flag(int convert_flag) {
        this.convert_flag = convert_flag;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<ImagesBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImagesBean> images) {
        this.images = images;
    }

    public String getFile_url() {
        return file_url;
    }

    public long getFile_size() {
        return file_size;
    }

    public DetailRequestBean() {
    }

    @Override
    public String toString() {
        // file_size is left out of toString.
        return "DetailRequestBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", wb_id=" + wb_id +
                ", convert_flag=" + convert_flag +
                ", totalPage=" + totalPage +
                ", images=" + images +
                ", file_url='" + file_url + '\'' +
                '}';
    }

    /**
     * 资料的一页图片. 随 AddSourceBean 发出, 也经 Intent 传给 BrowseActivity.
     */
    public static class ImagesBean implements Parcelable {
        private long file_id;
        private String file_url;
        private int width;
        private int height;
        /**
         * 浏览页的选中状态, 只在本地使用, 不发给服务器
         */
        private transient boolean checked;

        /**
         * 与 BoardImageBean.getResizeUrl 相同: 像素超过 9000000 时, 长边缩到 3000
         */
        public String getResizeUrl() {
            String resizeUrl = file_url;
            // Multiplies as long so large sizes cannot overflow an int. The limit is 9,000,000
            // pixels, and a null URL is returned unchanged.
            if (null != resizeUrl && (long) width * height > 9000 * 1000) {
                int resizeW;
                int resizeH;
                // The longer side becomes 3000 and the other side scales by integer division: 6000
                // by 4000 gives w 3000 and h 2000. A square goes to the else branch and gives 3000
                // by 3000.
                if (width > height) {
                    resizeW = 3000;
                    resizeH = (int) ((long) height * 3000 / width);
                } else {
                    resizeH = 3000;
                    resizeW = (int) ((long) width * 3000 / height);
                }
                // Adds fixed-size resize parameters; images at or under the limit keep the plain
                // URL.
                resizeUrl = file_url + "?x-oss-process=image/resize,m_fixed,h_" + resizeH + ",w_" + resizeW;
            }
            return resizeUrl;
        }

        public long getFile_id() {
            return file_id;
        }

        public void setFile_id(long file_id) {
            this.file_id = file_id;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public ImagesBean() {
        }

        @Override
        public String toString() {
            return "ImagesBean{" +
                    "file_id=" + file_id +
                    ", file_url='" + file_url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        @Override
        public int describeContents() {
            // Holds no file descriptors, so no special contents flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // 读写顺序必须一致
            dest.writeLong(this.file_id);
            dest.writeString(this.file_url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            // Stores the boolean as one byte, 1 for true; the reader treats any non-zero byte as
            // true.
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        }

        /**
         * Protected, so instances are rebuilt from a Parcel only through CREATOR.
         */
        protected ImagesBean(Parcel in) {
            this.file_id = in.readLong();
            this.file_url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.checked = in.readByte() != 0;
        }

        /**
         * Android looks up this static field by name to rebuild instances from a Parcel.
         */
        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel source) {
                return new ImagesBean(source);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };
    }
}
