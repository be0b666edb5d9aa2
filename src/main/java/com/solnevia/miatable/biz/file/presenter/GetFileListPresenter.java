/*
 * Declares the presenter for the file list screen: paging the material list, fetching details,
 * asking upload permission for ordinary files and for videos, registering an uploaded file as
 * material, batch deleting and renaming. The FileListBean arguments are not sent to the server;
 * they are handed back in the matching view callbacks.
 */
package com.solnevia.miatable.biz.file.presenter;

import android.content.Context;

import com.solnevia.miatable.base.Presenter;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.FileListBean;
import com.solnevia.miatable.biz.file.ui.view.GetFileListActivityView;

import java.util.List;

/**
 * Methods return nothing. Outcomes reach the attached GetFileListActivityView or, for some network
 * errors, the application's error handler.
 */
public interface GetFileListPresenter extends Presenter<GetFileListActivityView> {

    //获取素材文件列表
    void getMaterialFileList(Context mContext, long corp_id, int page, int page_size, List<Integer> categorys);

    //获取素材文件详情
    void getMaterialResult(Context mContext, long material_id);

    //获取上传文件权限
    void getMaterialPermission(Context mContext, String title, long size, String ext, String type, FileListBean mFileBean);

    //获取上传文件权限(视频)
    void getVideoPermission(Context mContext, String title, long size, String ext, String type, FileListBean mFileBean);

    //添加素材
    void addMaterialSource(Context mContext, long corp_id, String room_code, String title, long file_id, int type, List<DetailRequestBean.ImagesBean> images, long duration, FileListBean mFileBean);

    //批量删除素材文件
    void removeFile(Context mContext, List<Long> material_id, List<Integer> position);

    //重命名文件
    void editFile(Context mContext, long material_id, String title);

}
