/*
 * Loads remote images into ImageViews through Glide, and draws a placeholder avatar from text. The
 * singleton holds no state, so every call is independent.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 图片加载。res 为加载中 / 失败时显示的图片（0 表示不显示）。
 */
public class GlideUtils {
    private static GlideUtils sInstance;

    public static synchronized GlideUtils getInstance() {
        if (sInstance == null) {
            sInstance = new GlideUtils();
        }
        return sInstance;
    }

    /**
     * 圆形头像
     */
    public void loadCircleIcon(Context context, String url, int res, ImageView imageView) {
        // The same res is used while loading and on failure. circleCropTransform crops the loaded
        // image to a circle.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(res).error(res))
                .into(imageView);
    }

    public void loadImageUrl(Context context, String url, int res, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(res).error(res))
                .into(imageView);
    }

    /**
     * 没有头像时用文字（texts 的第一项）画一个圆形头像
     */
    public void setAvatar(Context context, ImageView imageView, List<String> texts) {
        // The avatar is a 60dp square bitmap painted directly, with no Glide request, so it
        // replaces whatever the view was showing.
        int size = (int) DpUtil.dp2px(context, 60);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#6F8EEB"));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Only the first entry is drawn. A null list, an empty list or a null first entry gives a
        // plain circle.
        String text = texts == null || texts.isEmpty() || texts.get(0) == null ? "" : texts.get(0);
        paint.setColor(Color.WHITE);
        // Text height is a third of the bitmap and is centred horizontally on the middle.
        paint.setTextSize(size / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is shifted by half of ascent plus descent so the glyphs are centred
        // vertically. Example: ascent -16 and descent 4 put the baseline 6px below the centre.
        canvas.drawText(text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
        imageView.setImageBitmap(bitmap);
    }
}
