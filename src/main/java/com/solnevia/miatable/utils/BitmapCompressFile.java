/*
 * Turns a view into a PNG bitmap and saves it to the photo gallery under a "Mia" folder, or
 * encodes it to bytes. saveBitmapToSdCard writes through MediaStore with a relative path.
 * saveSignImage writes a file into external storage and then asks the media scanner to index it.
 * Both name the file from the current time.
 */
package com.solnevia.miatable.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 截取视图、保存图片到相册的 Mia 文件夹、转为字节。
 */
public class BitmapCompressFile {

    private static final String DIR = "Mia";

    /**
     * 把已布局的视图画成图片
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        // The view must already be laid out. With a width or height of 0, createBitmap throws
        // instead of returning an empty image.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String fileName() {
        // Example: a save at millisecond 1000 is named "mia_1000.png".
        return "mia_" + System.currentTimeMillis() + ".png";
    }

    /**
     * Android 10 及以上：通过 MediaStore 保存到 Pictures/Mia
     */
    public static boolean saveBitmapToSdCard(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + DIR);
        // A null uri means the MediaStore row was not created, so nothing is written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        // try-with-resources closes the stream whether or not compression succeeds. For PNG the
        // quality value 100 is ignored because the format is lossless.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 旧版本：写入外部存储的 Mia 文件夹并通知媒体库
     */
    public static boolean saveSignImage(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR);
        // Creates the folder only when it is missing. A failed mkdirs stops the save before any
        // file is opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
        // Scanning runs asynchronously, so true means the file was written, not that the gallery
        // already shows it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        // Encodes as PNG into memory. The whole image is held as one byte array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
