/*
 * Carries the chosen file's path, name and size in bytes through an Intent extra as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: path, name,
 * size. Android rebuilds the object through CREATOR.
 */
package com.solnevia.miatable.updatafile.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的本地文件：路径、文件名、大小（字节）。
 */
public class FileInfo implements Parcelable {
    private String filePath;
    private String fileName;
    private long fileSize;

    public FileInfo(String filePath, String fileName, long fileSize) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    protected FileInfo(Parcel in) {
        // Reads in the order that writeToParcel writes. Reordering one side without the other
        // would put values into the wrong fields.
        filePath = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Android finds this through a public static field that must be named CREATOR. newArray
     * supports arrays of FileInfo.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
