/*
 * Creates a fixed row of six 30 dp circular image views at construction. Each view after the first
 * overlaps its predecessor by 8 dp through a negative left margin. The same list is handed to a
 * listener that fills the views.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排相互叠压的圆形头像；setAvatarListListener 时把这些头像交给调用方填充。
 */
public class SDAvatarListLayout extends LinearLayout {
    private static final int AVATAR_COUNT = 6;

    public interface ShowAvatarListener {
        void showImageView(List<CircleImageView> views);
    }

    private final List<CircleImageView> mViews = new ArrayList<>();

    public SDAvatarListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (30 * density);
        for (int i = 0; i < AVATAR_COUNT; i++) {
            CircleImageView view = new CircleImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            // At density 3, each view is 90 px and the overlap is 24 px, so each extra avatar adds
            // 66 px of width.
            if (i > 0) lp.leftMargin = -(int) (8 * density);
            addView(view, lp);
            mViews.add(view);
        }
    }

    public void setAvatarListListener(ShowAvatarListener listener) {
        if (listener != null) {
            // The listener is called at once and not stored, and it receives the internal list
            // itself.
            listener.showImageView(mViews);
        }
    }
}
