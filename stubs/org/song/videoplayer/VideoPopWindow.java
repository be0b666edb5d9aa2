// Stand-in for QSVideoPlayer's VideoPopWindow (not served here): a popup listing the definitions to pick from.
package org.song.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 清晰度选择弹窗：每项一行（按序号显示），当前项高亮，点选后回调 OnClick(index) 并关闭。
 */
public class VideoPopWindow extends PopupWindow {

    public interface OnItemListener {
        void OnClick(int index);
    }

    private OnItemListener onItemListener;

    public VideoPopWindow(Context context, List<QSVideo> list, int current) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        int pad = Util.dp2px(context, 8);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(String.valueOf(i + 1));
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setTextColor(i == current ? 0xFFFF9900 : Color.WHITE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener != null) {
                        onItemListener.OnClick(index);
                    }
                    dismiss();
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /** 显示在 anchor 正上方 */
    public void showTop(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xoff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int yoff = -(anchor.getHeight() + content.getMeasuredHeight());
        showAsDropDown(anchor, xoff, yoff);
    }
}
