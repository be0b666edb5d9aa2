/*
 * Caches a list row's child views by id so that repeated convert calls skip findViewById. JAdapter
 * creates one holder per inflated row and stores it in the row view's tag.
 */
package com.solnevia.miatable.jcontactlib;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表行的控件缓存。
 */
public class JViewHolder {
    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public JViewHolder(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // If viewId is not in the row, findViewById returns null, and the lookup repeats on
            // every call because a stored null cannot be told apart from a missing entry.
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        // An id that is absent from the row is ignored without error.
        if (view != null) view.setText(text);
    }

    public void setText(int viewId1, String text1, int viewId2, String text2) {
        setText(viewId1, text1);
        setText(viewId2, text2);
    }
}
