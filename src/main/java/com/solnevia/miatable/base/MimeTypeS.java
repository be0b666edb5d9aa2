/*
 * Works out file details from the name alone: guessContentTypeFromName gives the MIME type, and a
 * switch on the extension gives the category.
 */
package com.solnevia.miatable.base;

import java.net.URLConnection;
import java.util.Locale;

/**
 * 文件类型：上传时的 MIME 类型，以及界面图标用的类别（5 图片、2 Word、3 PPT、1 PDF）。
 */
public class MimeTypeS {

    public static String getFileType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        // Names with no known type fall back to the generic binary type.
        return type == null ? "application/octet-stream" : type;
    }

    public static int type(String path) {
        // Takes the text after the last dot, in lower case; with no dot the whole path is used, so
        // "readme" gives 0, while "a/B.JPG" gives "jpg" and so 5.
        String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 5;
            case "doc":
            case "docx":
                return 2;
            case "ppt":
            case "pptx":
                return 3;
            case "pdf":
                return 1;
            default:
                return 0;
        }
    }
}
