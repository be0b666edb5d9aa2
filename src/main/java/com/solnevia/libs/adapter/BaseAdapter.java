/*
 * Keeps the rows in one list owned by the adapter and redraws the whole RecyclerView after every
 * change through notifyDataSetChanged(); subclasses read rows through getItem when binding.
 */
package com.solnevia.libs.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 持有数据列表的 RecyclerView 适配器；子类只需创建、绑定 ViewHolder。
 * 每次修改数据都会 notifyDataSetChanged()。
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        // Returns the live list, not a copy, so changing it directly skips the refresh.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * 以 collection 作为全部数据：分页的调用方每次都传入已加载的全部数据。
     */
    public void addAll(Collection<? extends T> collection) {
        // Copies before clearing, so passing getItems() itself still works; without the copy,
        // clear() would empty the source first. Null leaves the list empty.
        List<T> copy = collection != null ? new ArrayList<T>(collection) : null;
        items.clear();
        if (copy != null) {
            items.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /**
     * 以排序、筛选后的 list 作为全部数据。
     */
    public void addAll2(List<T> list) {
        addAll(list);
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
