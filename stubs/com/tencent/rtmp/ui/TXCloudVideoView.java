// Stand-in for Tencent LiteAV's TXCloudVideoView (not served here): the FrameLayout that TRTC renders a video into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频画面的容器。TRTCCloud 的替身不产生画面，这里只是一个普通的 FrameLayout。
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
