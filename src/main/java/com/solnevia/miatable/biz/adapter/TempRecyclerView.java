/*
 * RecyclerView subclass with no behavior of its own; only the XML-inflation constructor exists, so
 * it is created from layouts.
 */
package com.solnevia.miatable.biz.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 未登录首页所用的 RecyclerView。
 */
public class TempRecyclerView extends RecyclerView {
    public TempRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
