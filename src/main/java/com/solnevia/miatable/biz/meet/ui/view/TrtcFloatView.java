/*
 * Floating overlay with two slots, each a FrameLayout container plus a head image, and a shared
 * text_show image whose size follows the slots being filled. addImg and addImg2 show a slot, set
 * its tv_dianji view from isHasPlayVideo and load the avatar once with Glide. clear hides a slot
 * and resizes text_show back. viewGroupForIndex hands callers a slot container, with index 0
 * meaning the first slot and any other value the second.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.doodle.floatingview.FloatRootView2;
import com.solnevia.miatable.utils.DpUtil;

/**
 * 全局悬浮View
 **/

public class TrtcFloatView extends FloatRootView2 {

    private ImageView im_user_head1;
    private ImageView im_user_head2;

    /**
     * Kept only for the dp-to-pixel conversions when resizing text_show.
     */
    private Context mContext;

    /**
     * Reused each time text_show is resized; it always holds the params last read from that view.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private View inflate;
    private FrameLayout fy_suspended;
    private FrameLayout fy_suspended2;
    private ImageView text_show;
    private RelativeLayout tv_dianji1;
    private RelativeLayout tv_dianji2;

    public TrtcFloatView(Context context) {
        super(context, null);

        mContext = context;
        // Inflating with this view as the root attaches trtc_floating to it and returns the root,
        // so the lookups below search the inflated children.
        inflate = inflate(context, R.layout.trtc_floating, this);
        fy_suspended = inflate.findViewById(R.id.fy_suspended);
        im_user_head1 = inflate.findViewById(R.id.im_user_head1);
        im_user_head2 = inflate.findViewById(R.id.im_user_head2);
        fy_suspended2 = inflate.findViewById(R.id.fy_suspended2);
        tv_dianji1 = inflate.findViewById(R.id.tv_dianji1);
        tv_dianji2 = inflate.findViewById(R.id.tv_dianji2);
        text_show = inflate.findViewById(R.id.text_show);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent handles the event first. The cases below are empty, and returning true
        // consumes every event.
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:


                    break;
                case MotionEvent.ACTION_MOVE:


                    break;
                case MotionEvent.ACTION_UP:

                    break;

            }
        }

        return true;
    }


    public void clear(int position) {
        // 0 clears the first slot and any other value the second. text_show is then set to 80 × 77
        // dp whichever slot remains.
        if (position == 0) {
            im_user_head1.setVisibility(View.GONE);
            fy_suspended.setVisibility(View.GONE);
        } else {
            im_user_head2.setVisibility(View.GONE);
            fy_suspended2.setVisibility(View.GONE);
        }
        layoutParams = (RelativeLayout.LayoutParams) text_show.getLayoutParams();
        layoutParams.height = (int) DpUtil.dp2px(mContext, 80);
        layoutParams.width = (int) DpUtil.dp2px(mContext, 77);
        text_show.setLayoutParams(layoutParams);
    }

    public ViewGroup viewGroupForIndex(int pos) {
        // Same index rule as clear: 0 selects the first container, anything else the second.
        if (pos == 0) {
            return fy_suspended;
        }
        return fy_suspended2;
    }
    public void setTextShowHidden(boolean hidden){
        text_show.setVisibility(hidden?GONE:VISIBLE);
    }
    /**
     * The tv_dianji1 state and the container's visibility are updated on every call. The image
     * load is skipped while im_user_head1 is already visible, so a new URL has no effect until
     * clear(0) hides it.
     */
    public void addImg(String img_url, boolean isHasPlayVideo) {
        if (isHasPlayVideo) {
            tv_dianji1.setVisibility(View.GONE);
        } else {
            tv_dianji1.setVisibility(View.VISIBLE);
        }
        fy_suspended.setVisibility(View.VISIBLE);
        if (im_user_head1.getVisibility() == View.VISIBLE) {
            return;
        }

        im_user_head1.setVisibility(View.VISIBLE);

        RequestOptions options = new RequestOptions();
        options.error(R.drawable.default_head_trtc);

        // The Glide request below uses this instance, so it carries RoundedCorners(9), the
        // placeholder and a DiskCacheStrategy of ALL.
        options = RequestOptions.bitmapTransform(new RoundedCorners(9));
        Glide.with(MiaApplication.getApp()).load(img_url).placeholder(R.drawable.default_head_trtc).apply(options.diskCacheStrategy(DiskCacheStrategy.ALL)).into(im_user_head1);
        // The first slot sizes text_show to 80 × 77 dp.
        layoutParams = (RelativeLayout.LayoutParams) text_show.getLayoutParams();
        layoutParams.height = (int) DpUtil.dp2px(mContext, 80);
        layoutParams.width = (int) DpUtil.dp2px(mContext, 77);
        text_show.setLayoutParams(layoutParams);
    }

    public void addImg2(String img_url, boolean isHasPlayVideo) {
        if (isHasPlayVideo) {
            tv_dianji2.setVisibility(View.GONE);
        } else {
            tv_dianji2.setVisibility(View.VISIBLE);
        }
        fy_suspended2.setVisibility(View.VISIBLE);
        // Like addImg, a visible second head image makes the call return before any new load.
        if (im_user_head2.getVisibility() == View.VISIBLE) {
            return;
        }
        im_user_head2.setVisibility(View.VISIBLE);

        RequestOptions options = new RequestOptions();
        options.error(R.drawable.default_head_trtc);

        options = RequestOptions.bitmapTransform(new RoundedCorners(9));
        Glide.with(MiaApplication.getApp()).load(img_url).placeholder(R.drawable.default_head_trtc).apply(options.diskCacheStrategy(DiskCacheStrategy.ALL)).into(im_user_head2);

        layoutParams = (RelativeLayout.LayoutParams) text_show.getLayoutParams();
        layoutParams.height = (int) DpUtil.dp2px(mContext, 80);
        // 155 dp is the width for the second slot, against the 77 dp set by addImg and clear.
        layoutParams.width = (int) DpUtil.dp2px(mContext, 155);
        text_show.setLayoutParams(layoutParams);

    }

}
