/*
 * Carries a file URL and a numeric file id, each optional depending on which constructor is used,
 * with a getter and setter for both.
 */
package com.solnevia.miatable.event;

public class OnRefreshNameEvent {


    /**
     * Unless given, mfileUrl stays null and fileId stays 0, so a receiver cannot tell an unset id
     * from an id of 0.
     */
    private String mfileUrl;
    private long fileId;

    public OnRefreshNameEvent() {
    }

    public OnRefreshNameEvent(String fileUrl) {
        this.mfileUrl = fileUrl;
    }

    public OnRefreshNameEvent(String fileUrl, long fileId) {
        this.mfileUrl = fileUrl;
        this.fileId = fileId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getMfileUrl() {
        return mfileUrl;
    }

    public void setMfileUrl(String mfileUrl) {
        this.mfileUrl = mfileUrl;
    }
}
