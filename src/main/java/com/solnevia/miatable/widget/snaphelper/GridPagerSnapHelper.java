/*
 * A SnapHelper that aligns RecyclerView content on page boundaries, where a page holds row ×
 * column adapter positions. findSnapView chooses, among laid-out children, the page-start item
 * closest to the start padding edge. findTargetSnapPosition picks a page start from the fling
 * direction. calculateDistanceToFinalSnap gives the scroll that brings a view's decorated edge to
 * the padding edge.
 */
package com.solnevia.miatable.widget.snaphelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 按页吸附：每页 row * column 个条目，滑动停下后对齐到某一页的第一个条目。
 */
public class GridPagerSnapHelper extends SnapHelper {
    private int mRow = 1;
    private int mColumn = 1;

    public GridPagerSnapHelper setRow(int row) {
        // Clamped to at least 1 so pageSize is never zero in the modulo and the division.
        mRow = Math.max(1, row);
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        mColumn = Math.max(1, column);
        return this;
    }

    private int pageSize() {
        return mRow * mColumn;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View targetView) {
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            // Measured only along scrollable axes; a positive distance scrolls forward.
            out[0] = lm.getDecoratedLeft(targetView) - lm.getPaddingLeft();
        }
        if (lm.canScrollVertically()) {
            out[1] = lm.getDecoratedTop(targetView) - lm.getPaddingTop();
        }
        return out;
    }

    /** 在已排布的条目中找离起点最近的页首 */
    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            // Only children whose adapter position is a multiple of the page size qualify; with 2
            // × 3 pages these are positions 0, 6, 12 and so on.
            if (lm.getPosition(child) % pageSize() != 0) continue;
            int d = Math.abs(lm.canScrollHorizontally()
                    ? lm.getDecoratedLeft(child) - lm.getPaddingLeft()
                    : lm.getDecoratedTop(child) - lm.getPaddingTop());
            if (d < bestDistance) {
                bestDistance = d;
                best = child;
            }
        }
        // Null when no page start is laid out; the base SnapHelper then leaves the scroll position
        // as it is.
        return best;
    }

    /** 快速滑动：向前翻到下一页页首，向后回到当前页页首 */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        int count = lm.getItemCount();
        if (count == 0) return RecyclerView.NO_POSITION;
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < lm.getChildCount(); i++) {
            int pos = lm.getPosition(lm.getChildAt(i));
            if (first == RecyclerView.NO_POSITION || pos < first) first = pos;
        }
        if (first == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION;
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        // Example: with page size 6 and first visible position 8, page is 1. A forward fling
        // targets 12, and any other fling targets 6.
        int page = first / pageSize();
        if (velocity > 0) page++;
        int target = page * pageSize();
        // The cap keeps the target valid when the next page start lies past the last item; with 14
        // items, a target of 18 becomes 13.
        return Math.min(target, count - 1);
    }
}
