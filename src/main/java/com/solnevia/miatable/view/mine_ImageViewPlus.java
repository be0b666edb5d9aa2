/*
 * A CircleImageView under another name, adding only the constructors used from code and from XML
 * inflation.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像/企业标志，即 CircleImageView。
 */
public class mine_ImageViewPlus extends CircleImageView {
    public mine_ImageViewPlus(Context context) {
        super(context);
    }

    public mine_ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
