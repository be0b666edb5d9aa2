/*
 * Binds a list of image items to rows that each show the picture scaled to the screen, a "position
 * / total" counter and, in image mode, a tap-to-select check mark. The constructor measures the
 * screen once and subtracts the status and title bars, and every row reuses those sizes for its
 * Glide request. A single selected index, mPosition, is shared by all rows. Tapping a check area
 * stores that index, reports it through OnItemCheckedListener and redraws every row so that only
 * the selected row shows as checked. Tapping the picture itself is reported through
 * OnImageItemClickListener instead.
 */
package com.solnevia.miatable.biz.file.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.widget.RecyclerListAdapter;

import java.util.List;

public class ImageListAdapter extends RecyclerListAdapter<DetailRequestBean.ImagesBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When true, rows show the check area and selection styling; when false the check area is
     * hidden and only image taps are reported.
     */
    private Boolean isImageType;
    private OnImageItemClickListener listener;
    private int mPosition;//被选中的位置
    /**
     * Screen width in pixels, and, after the constructor, the screen height minus the status and
     * title bars; both feed the Glide size override.
     */
    private int width;
    private int height;
    private List<DetailRequestBean.ImagesBean> mydata;
    private OnItemCheckedListener mItemCheckedListener;

    /**
     * Only stores the index; rows show the new selection when they are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setCheckedPosition(int position) {
        mPosition = position;
    }

    /**
     * The last argument is the starting selected index; the activity is needed for its window and
     * display measurements.
     */
    public ImageListAdapter(Activity context, boolean isImageType, int posotion) {
        super(context);
        this.mContext = context;
        this.isImageType = isImageType;
        this.mPosition = posotion;
        mInflater = LayoutInflater.from(context);
        // 屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        //状态栏高度
        Rect outRect1 = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        // The top of the visible frame is taken as the status bar height.
        int actionBarHeight = outRect1.top;
        //标题栏高度
        int contentViewTop = context.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // Content top minus status bar gives the title bar, so subtracting both equals height
        // minus contentViewTop. For example, a 1920 screen with frame top 72 and content top 240
        // gives a title bar of 168 and a height of 1920 - 72 - 168 = 1680.
        int titleBarHeight = contentViewTop - actionBarHeight;
        height = height - actionBarHeight - titleBarHeight;
    }

    public void setOnItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply.
        View view = mInflater.inflate(R.layout.images_list_page, parent, false);
        return new ImagesViewHolder(view);
    }

    private class ImagesViewHolder extends RecyclerListAdapter<DetailRequestBean.ImagesBean>.ViewHolder {

        private ImageView imageView;
        private TextView textView;
        private ImageView ivPhotoCheaked;
        private RelativeLayout ly_PhotoCheaked;

        public ImagesViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            textView = view.findViewById(R.id.textView);
            ivPhotoCheaked = view.findViewById(R.id.ivPhotoCheaked);
            ly_PhotoCheaked = view.findViewById(R.id.ly_PhotoCheaked);
        }

        @Override
        public void bindData(DetailRequestBean.ImagesBean data, int position) {
            super.bindData(data, position);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // The target height keeps the image's aspect ratio against the usable height: with
            // height 1680 and a 1000 x 500 image it is 1680 * 500 / 1000 = 840, and multiplying
            // before dividing keeps integer precision. All disk cache variants are kept, so
            // rebinding a row can reuse them.
            Glide.with(mContext).asBitmap().apply(options).override(width, height * data.getHeight() / data.getWidth()).load(data.getFile_url()).placeholder(R.drawable.glide_null).into(imageView);
            // The counter is one-based, so position 2 in a list of 10 shows "3 / 10".
            textView.setText((position + 1) + " / " + getDataSet().size());
            if (isImageType) {
                ly_PhotoCheaked.setVisibility(View.VISIBLE);
                ivPhotoCheaked.setVisibility(View.VISIBLE);
                ly_PhotoCheaked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a checked listener the tap changes nothing, not even the stored
                        // selection.
                        if (mItemCheckedListener != null) {
                            mPosition = position;
                            mItemCheckedListener.onChecked(position);
                            // Rebinds all rows so the previously checked row switches back to the
                            // unchecked icon and background.
                            notifyDataSetChanged();
                        }
                    }
                });
                // Each bind sets both the icon and the background, because a recycled view may
                // still carry the other state.
                if (mPosition == position) {
                    ivPhotoCheaked.setImageResource(R.mipmap.ic_checked);
                    textView.setBackgroundResource(R.drawable.image_list_text_check_bg);
                } else {
                    ivPhotoCheaked.setImageResource(R.mipmap.ic_uncheck);
                    textView.setBackgroundResource(R.drawable.image_list_text_bg);
                }
            } else {
                ivPhotoCheaked.setVisibility(View.GONE);
                ly_PhotoCheaked.setVisibility(View.GONE);
            }

            // The listener field is read at tap time, so a listener set after binding still takes
            // effect.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onImageClick(position, data);
                    }
                }
            });
        }
    }

    /**
     * Receives the index whose check area was tapped, after it has already become the selected
     * index.
     */
    public interface OnItemCheckedListener {
        void onChecked(int position);
    }

    public void setItemCheckedListener(OnItemCheckedListener mOnItemCheckedListener) {
        this.mItemCheckedListener = mOnItemCheckedListener;
    }
}
