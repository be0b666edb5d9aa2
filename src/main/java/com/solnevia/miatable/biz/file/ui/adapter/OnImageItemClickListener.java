/*
 * Callback both image adapters use to report a tapped image's position and item.
 */
package com.solnevia.miatable.biz.file.ui.adapter;

import com.solnevia.miatable.bean.DetailRequestBean;

public interface OnImageItemClickListener {
    void onImageClick(int position, DetailRequestBean.ImagesBean bean);
}
