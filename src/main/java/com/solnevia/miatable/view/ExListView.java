/*
 * A ListView that listens to its own scroll state and calls loadMore once when scrolling stops
 * with the last row visible. mLoading blocks further calls until setLoadCompleted clears it.
 */
package com.solnevia.miatable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时回调加载更多的 ListView；加载结束后调用 setLoadCompleted。
 */
public class ExListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener mListener;
    /**
     * Set just before loadMore and cleared only by setLoadCompleted, so stopping at the bottom
     * triggers at most one load until then.
     */
    private boolean mLoading;

    public ExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as the scroll listener; a later setOnScrollListener call replaces it
        // and stops load-more detection.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    /** 本次加载结束，可以再次触发加载更多 */
    public void setLoadCompleted(boolean completed) {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The view must be idle, not already loading, and non-empty. Example: 20 rows give
        // getCount 20, so the last visible position must reach 19.
        if (scrollState == SCROLL_STATE_IDLE && !mLoading && mListener != null
                && getAdapter() != null && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            mLoading = true;
            mListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
