/*
 * Helpers for drawing and window layout. One scales a Rect about a point. The other resizes a
 * full-screen window's content so it fits above the soft keyboard.
 */
package com.solnevia.miatable.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 绘制与窗口辅助。
 */
public class DrawUtil {

    /**
     * 以 (px, py) 为中心把 rect 放大 scale 倍
     */
    public static void scaleRect(Rect rect, float scale, float px, float py) {
        // Each edge moves away from the pivot by scale times its current distance, with 0.5 added
        // before truncating to round. Example: left 10, px 50, scale 2 gives 50 - 2*40 = -30.
        rect.left = (int) (px - scale * (px - rect.left) + 0.5f);
        rect.right = (int) (px - scale * (px - rect.right) + 0.5f);
        rect.top = (int) (py - scale * (py - rect.top) + 0.5f);
        rect.bottom = (int) (py - scale * (py - rect.bottom) + 0.5f);
    }

    /**
     * 全屏窗口不会随软键盘调整大小：软键盘弹出时把内容高度设为可见区域的高度
     */
    public static void assistActivity(Window window) {
        // Assumes the content frame already has the activity's root view as its first child.
        // Without one it returns and adds no listener.
        FrameLayout content = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout pass always sets a height.
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int usableHeight = r.bottom - r.top;
                if (usableHeight != usableHeightPrevious) {
                    int total = child.getRootView().getHeight();
                    // A shortfall of more than a quarter of the root height is taken as the
                    // keyboard being shown. Example: total 2000 and visible 1200 leave 800 > 500,
                    // so the height becomes 1200. Otherwise it returns to MATCH_PARENT.
                    params.height = total - usableHeight > total / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                    child.requestLayout();
                    // Recording the height means later layout passes with the same visible height
                    // do not trigger another requestLayout.
                    usableHeightPrevious = usableHeight;
                }
            }
        });
    }
}
