// Stand-in for RelativePopupWindow (not served here): a PopupWindow placed relative to an anchor view.
package com.labo.kaji.relativepopupwindow;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 相对 anchor 定位的 PopupWindow。
 * 竖直位置 vertPos：0 居中，1 在上方，2 在下方，3 与顶部对齐，4 与底部对齐；
 * 水平位置 horizPos：0 居中，1 在左侧，2 在右侧，3 与左边对齐，4 与右边对齐。
 * x、y 为再加上的偏移；三参和五参的重载都经由六参的 showOnAnchor，子类覆写它即可。
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow() {
        super();
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        showOnAnchor(anchor, vertPos, horizPos, x, y, true);
    }

    /** fitInScreen 为 true 时窗口不超出屏幕 */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        switch (vertPos) {
            case 1: top -= height; break;
            case 2: top += anchor.getHeight(); break;
            case 3: break;
            case 4: top += anchor.getHeight() - height; break;
            default: top += (anchor.getHeight() - height) / 2; break;
        }
        switch (horizPos) {
            case 1: left -= width; break;
            case 2: left += anchor.getWidth(); break;
            case 3: break;
            case 4: left += anchor.getWidth() - width; break;
            default: left += (anchor.getWidth() - width) / 2; break;
        }
        showAtLocation(anchor, Gravity.TOP | Gravity.START, left + x, top + y);
    }

    private static int measureSpec(int size) {
        return size > 0
                ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
