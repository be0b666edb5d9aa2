/*
 * Extends CosBean with file_id. toString rebuilds the parent's bucket, key and region through its
 * getters, so any other CosBean field does not appear in the output.
 */
package com.solnevia.miatable.bean;

/**
 * 音视频上传的 COS 授权 (api.account.file): CosBean 的字段加上 file_id
 * file_id : 0
 */
public class VideoBean extends CosBean {
    private long file_id;

    public long getFile_id() {
        return file_id;
    }

    public VideoBean() {
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "bucket='" + getBucket() + '\'' +
                ", key='" + getKey() + '\'' +
                ", region='" + getRegion() + '\'' +
                ", file_id=" + file_id +
                '}';
    }
}
