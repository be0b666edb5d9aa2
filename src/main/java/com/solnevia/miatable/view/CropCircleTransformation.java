/*
 * Glide's circle-crop transformation, exposed with a constructor that takes a Context.
 */
package com.solnevia.miatable.view;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide 圆形裁剪，即 Glide 自带的 CircleCrop。
 */
public class CropCircleTransformation extends CircleCrop {
    public CropCircleTransformation(Context context) {
    }
}
