/*
 * Defines what the sticky header decoration asks of an adapter: a group id for each position, plus
 * creating and binding a header view.
 */
package com.solnevia.libs.adapter.expand;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 提供分组头部的适配器：相邻且 getHeaderId 相同的条目共用一个头部。
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * The decoration compares each position's id with the one before it.
     */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
