/*
 * Declares the network calls for material files: listing by page and category, adding an uploaded
 * file as material, fetching a material's detail, batch deletion, renaming, and requesting upload
 * permission before a file is sent. Results come back only through the ResultListener argument.
 */
package com.solnevia.miatable.biz.file.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.miatable.base.PlusBaseService;
import com.solnevia.miatable.bean.DetailRequestBean;

import java.util.List;

/**
 * Every method returns void and hands its outcome to the supplied ResultListener instead of a
 * return value.
 */
public interface FileModel extends PlusBaseService {

    //获取素材文件列表
    void getMaterialFileList(Context mContext, long corp_id, int page, int page_size, List<Integer> categorys, ResultListener listener);

    //添加素材
    void addMaterialSource(Context mContext, long corp_id,  String room_code,  String title, long file_id,  int type, List<DetailRequestBean.ImagesBean> images, long duration, ResultListener listener);

    //获取素材文件详情
    void getMaterialResult(Context mContext, long material_id, ResultListener listener);

    //批量删除素材文件
    void removeFile(Context mContext, long[] material_id, ResultListener listener);

    //重命名文件
    void editFile(Context mContext, long material_id, String title, ResultListener listener);

    //上传前请求接口
    void getMaterialUpload(Context mContext, String num, long size, String ext, String type, ResultListener listener);
}
