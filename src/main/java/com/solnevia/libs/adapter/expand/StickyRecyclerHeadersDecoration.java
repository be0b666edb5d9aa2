/*
 * Draws group headers over a vertical RecyclerView. getItemOffsets reserves a header's height
 * above the first item of each group, and onDrawOver paints headers into that gap. The header of
 * the first visible child stays pinned to the top until the next group's header pushes it up.
 * Header views are built once per header id, measured and laid out by hand, and kept in a map
 * until invalidateHeaders() is called.
 */
package com.solnevia.libs.adapter.expand;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 纵向列表的分组头部：在每组第一条上方留出头部位置并绘制头部，列表顶部的头部保持悬停，
 * 被下一组头部顶上去。头部视图按 headerId 缓存，数据变化后调用 invalidateHeaders()。
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    // Cache keyed by header id. A cached view is never bound again, so it keeps the data of the
    // position it was first built for.
    private final Map<Long, View> mHeaderViews = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Children with no adapter position, or beyond getItemCount, get no reserved space.
        if (position != RecyclerView.NO_POSITION && position < mAdapter.getItemCount() && hasNewHeader(position)) {
            // The top offset is the header's measured height, so the item moves down by exactly
            // the gap that onDrawOver paints into.
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
                continue;
            }
            // The first laid-out child always gets a header, even in the middle of a group, which
            // is what makes the header sticky.
            boolean sticky = i == 0;
            if (!sticky && !hasNewHeader(position)) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int height = header.getHeight();
            // The header sits directly above its child; for example, a child top of 50 with a
            // header height of 40 draws the header at 10.
            int top = child.getTop() - height;
            if (sticky) {
                // Clamped at 0 so the sticky header never leaves the top. The first later child of
                // another group then limits it: with height 40, a next child top of 60 and a next
                // header height of 40, nextTop is 20 and top becomes min(0, 20-40) = -20, so the
                // header slides up by 20.
                top = Math.max(0, top);
                // 下一组的头部把悬停的头部顶上去
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && nextPosition < mAdapter.getItemCount()
                            && mAdapter.getHeaderId(nextPosition) != mAdapter.getHeaderId(position)) {
                        int nextTop = next.getTop() - getHeaderView(parent, nextPosition).getHeight();
                        top = Math.min(top, nextTop - height);
                        break;
                    }
                }
            }
            canvas.save();
            // Shifts by the left padding because the header was laid out at (0,0) with a width
            // that excludes padding.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean hasNewHeader(int position) {
        // Position 0 always starts a group; after that, a group starts wherever the id differs
        // from the previous position's id.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    private View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            // Bound only once, with the position that first asked for this id.
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The width is the list width minus its horizontal padding, kept at 0 or more. The
            // height comes from the layout params against an unspecified spec, so WRAP_CONTENT
            // measures to the content.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    0, header.getLayoutParams().height);
            header.measure(widthSpec, heightSpec);
            // Laid out by hand because the view is never attached to the RecyclerView, and draw()
            // needs a size.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(headerId, header);
        }
        return header;
    }
}
