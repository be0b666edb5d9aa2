/*
 * Holds one entry of the file library list as parsed from the server, together with four local
 * fields that the list screen changes for selection and upload progress. Server data and screen
 * state live in one object, so the same instance that a row shows is the one its checkbox and
 * progress display update. isSuccess is the only derived value.
 */
package com.solnevia.miatable.bean;

/**
 * 资料库列表的一项
 * id : 0
 * title : string (带扩展名)
 * convert_flag : 1 已上传 2 转换中 3 转换完成 4 文件损坏
 * duration : 0 (秒)
 * file_size : 0
 * add_time : 0 (秒)
 */
public class FileListBean {
    private long id;
    private String title;
    private int convert_flag;
    /**
     * duration, file_size and add_time have getters only, so in this class they are filled just by
     * parsing and stay 0 when the reply omits them.
     */
    private int duration;
    private long file_size;
    private long add_time;

    // 以下为本地界面状态
    private boolean select;
    private boolean uploading;
    private int progress;
    private String progressSize;

    /**
     * 转换完成
     */
    public boolean isSuccess() {
        // Only flag 3 counts. A file reported as 2 or 4 yields false, and so does a bean whose
        // flag was never set and is still 0.
        return convert_flag == 3;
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

    public int getConvert_flag() {
        return convert_flag;
    }

    public void setConvert_flag(int convert_flag) {
        this.convert_flag = convert_flag;
    }

    public int getDuration() {
        return duration;
    }

    public long getFile_size() {
        return file_size;
    }

    public long getAdd_time() {
        return add_time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(String progressSize) {
        this.progressSize = progressSize;
    }

    public FileListBean() {
    }
}
