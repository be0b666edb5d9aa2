package com.solnevia.miatable.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：持有数据集，绑定时交给 ViewHolder.bindData。
 * add(T) 通知插入（聊天收到的消息靠它显示），其余增删由调用方自行 notify。
 */
public abstract class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerListAdapter<T>.ViewHolder> {
    protected Context mContext;
    protected List<T> mDataSet = new ArrayList<>();

    public RecyclerListAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDataSet() {
        return mDataSet;
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void add(T item) {
        mDataSet.add(item);
        notifyItemInserted(mDataSet.size() - 1);
    }

    public void add(int position, T item) {
        mDataSet.add(position, item);
    }

    public void addAll(Collection<? extends T> items) {
        mDataSet.addAll(items);
    }

    public void remove(T item) {
        mDataSet.remove(item);
    }

    public void remove(int position) {
        mDataSet.remove(position);
    }

    public void clear() {
        mDataSet.clear();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(T data, int position) {
        }
    }
}
