/*
 * Presenter contract for the browse screen, which only renames a material file and reports to
 * BrowseActivityView.
 */
package com.solnevia.miatable.biz.file.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.biz.file.ui.view.BrowseActivityView;

public interface BrowsePresenter extends Presenter<BrowseActivityView> {

    //重命名文件
    void editFile(Context mContext, long material_id, String title);
}
