/*
 * Pages through image items at full size, one PhotoView per page, with the check mark hidden and
 * taps on a picture reported through OnImageItemClickListener. Each page view is created and added
 * in instantiateItem and returned as its own key. That view is matched by identity in
 * isViewFromObject and removed in destroyItem.
 */
package com.solnevia.miatable.biz.file.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.imageselector.photoView.PhotoView;

import java.util.List;

public class ImageListBigAdapter extends PagerAdapter {

    private List<DetailRequestBean.ImagesBean> images;
    private Activity activity;
    private OnImageItemClickListener listener;


    public ImageListBigAdapter(Activity activity, List<DetailRequestBean.ImagesBean> list) {
        this.activity = activity;
        // The list is stored as passed, so getCount and page clicks read its current contents.
        this.images = list;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(activity, R.layout.item_pager_img_sel, null);
        PhotoView iv = view.findViewById(R.id.ivImage);
        ImageView ivPhotoCheaked = view.findViewById(R.id.ivPhotoCheaked);
        ivPhotoCheaked.setVisibility(View.GONE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position, images.get(position));
                }
            }
        });
        // The page must be in the container before it is returned; destroyItem later removes this
        // same view.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

        // No size override is set here, so Glide sizes the bitmap to the view.
        Glide.with(activity).asBitmap().load(images.get(position).getFile_url()).apply(options).into(iv);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == o;
    }

    public void setListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }
}
