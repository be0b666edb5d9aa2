/*
 * Reads the duration of a local audio or video file through MediaMetadataRetriever.
 */
package com.solnevia.miatable.utils;

import android.media.MediaMetadataRetriever;

/**
 * 本地媒体文件。
 */
public class ImageUtils {

    /**
     * 本地音视频的时长（秒）；无法读取时为 0
     */
    public static long getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata holds milliseconds, and integer division truncates. Example: 2999 gives
            // 2.
            return duration == null ? 0 : Long.parseLong(duration) / 1000;
        } catch (RuntimeException e) {
            // A bad path or unreadable file gives 0, the same as missing metadata.
            return 0;
        } finally {
            try {
                // Release runs on every path, and any failure while releasing is ignored so it
                // cannot replace the returned duration.
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
