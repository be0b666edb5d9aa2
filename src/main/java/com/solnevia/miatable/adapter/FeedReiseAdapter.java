/*
 * Shows feedback issues as rows of the platform's multiple-choice list item, a CheckedTextView.
 * The adapter only reads checked state from the popup it was built with and passes clicks out
 * through the listener. Clicking does not tick a row by itself: the popup must update its state
 * and the row must be bound again.
 */
package com.solnevia.miatable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.miatable.biz.feedback.FeedBookBean;
import com.solnevia.miatable.biz.meet.ui.activity.FeedBackPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈问题列表：每行一个可勾选的问题，勾选状态取自反馈弹窗的 isChecked，
 * 点击交给 OnItemClickListener（选择上限由弹窗处理）。
 */
public class FeedReiseAdapter extends RecyclerView.Adapter<FeedReiseAdapter.ViewHolder> {
    private final Context mContext;
    private final FeedBackPopupWindow mPopup;
    /**
     * Holds its own list; notifyAdapter copies into it, so changes to the caller's list do not
     * appear until notifyAdapter is called again.
     */
    private final List<FeedBookBean.FeedbackListBean> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public FeedReiseAdapter(Context context, FeedBackPopupWindow popup) {
        mContext = context;
        mPopup = popup;
    }

    /** 替换整个列表并刷新 */
    public void notifyAdapter(List<FeedBookBean.FeedbackListBean> list) {
        mList.clear();
        // Null clears the list.
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    protected boolean isChecked(FeedBookBean.FeedbackListBean bean) {
        // With no popup, every row is unchecked.
        return mPopup != null && mPopup.isChecked(bean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeedBookBean.FeedbackListBean bean = mList.get(position);
        holder.text.setText(bean.getDescription());
        holder.text.setChecked(isChecked(bean));
        // A new listener is set on every bind and captures this row's bean.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read at click time, so it reflects moves made since binding; it
                // is NO_POSITION while the row is being removed.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, FeedBookBean.FeedbackListBean item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because the root of simple_list_item_multiple_choice is a
            // CheckedTextView.
            text = (CheckedTextView) itemView;
        }
    }
}
