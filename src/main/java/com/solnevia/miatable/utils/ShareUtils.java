/*
 * Copies text to the clipboard through SysUtils, and shares a bitmap with text through the Umeng
 * ShareAction builder.
 */
package com.solnevia.miatable.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.solnevia.libs.util.SysUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 复制、分享。
 */
public class ShareUtils {

    public static void copyToClipboard(Context context, String text) {
        SysUtils.copyToClipboard(context, "text", text);
    }

    /**
     * 分享图片到 media 指定的平台
     */
    public static void shareImage(Activity activity, Bitmap bitmap, String text, SHARE_MEDIA media) {
        // Targets one platform and attaches the bitmap as the media. share() hands control to
        // Umeng, which reports no result here.
        new ShareAction(activity)
                .setPlatform(media)
                .withText(text)
                .withMedia(new UMImage(activity, bitmap))
                .share();
    }
}
