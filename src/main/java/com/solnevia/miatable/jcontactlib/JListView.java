/*
 * Adds nothing to ListView and has only the constructor used for XML inflation. JAdapter installs
 * itself on this view.
 */
package com.solnevia.miatable.jcontactlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 索引列表所用的 ListView。
 */
public class JListView extends ListView {
    public JListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
