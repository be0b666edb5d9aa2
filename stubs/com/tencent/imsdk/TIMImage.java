// Stand-in for Tencent IM v4's TIMImage (not served here): one size of an image element.
package com.tencent.imsdk;

public class TIMImage {
    private final String url;
    private final long width, height;

    TIMImage(String url, long width, long height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
