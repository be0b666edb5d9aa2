/*
 * Implements the material file calls by filling a request bean, serializing it with the shared
 * Gson instance and sending the JSON to a URL that ServiceHelper builds from an API method name.
 * Every call posts except editFile, which sends a PUT. Each result goes straight to the caller's
 * ResultListener with no processing here. addMaterialSource also derives a category from the
 * title, and the upload calls attach the current user's id from SettingUtils.
 */
package com.solnevia.miatable.biz.file.model;

import android.content.Context;
import android.util.Log;

import com.solnevia.libs.bean.ChangeHeadBean;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.AddSourceBean;
import com.solnevia.miatable.bean.DeleBean;
import com.solnevia.miatable.bean.DetailBean;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.EditBean;
import com.solnevia.miatable.bean.FileListPostBean;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.util.List;

public class FileModelImpl extends BasePresenter implements FileModel {

    /**
     * Kept from the constructor and read only by getMaterialResult; the other methods shadow it
     * with their own context parameter.
     */
    private Context mContext;

    public FileModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMaterialFileList(Context mContext, long corp_id, int page, int page_size, List<Integer> categorys, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.filelist");
        FileListPostBean req = new FileListPostBean();
        req.setCorp_id(corp_id);
        req.setPage(page);
        req.setPage_size(page_size);
        req.setCategorys(categorys);
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(req), listener);
    }

    @Override
    public void addMaterialSource(Context mContext, long corp_id, String room_code, String title, long file_id, int type, List<DetailRequestBean.ImagesBean> images, long duration, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.add");
        AddSourceBean req = new AddSourceBean();
        req.setCorp_id(corp_id);
        req.setRoom_code(room_code);
        req.setTitle(title);
        req.setType(type);
        req.setFile_id(file_id);
        req.setImages(images);
        // Duration is set only when positive, so zero or a negative value leaves the field unset
        // on the bean.
        if(duration>0){
            req.setDuration(duration);
        }
        //按标题中的扩展名判断类别：3视频 2音频 其余为1
        if (title.indexOf("mp4") != -1 || title.indexOf("flv") != -1 || title.indexOf(".avi") != -1|| title.indexOf(".mov") != -1) {
            // The category tests are plain case-sensitive substring searches, checked video first:
            // "clip.mp4" gives 3, "song.mp3" gives 2, "CLIP.MP4" falls through to 1, and a title
            // containing "mp4" anywhere counts as video. A null title throws on the first indexOf.
            req.setCategory(3);
        }else if(title.indexOf("mp3") != -1 || title.indexOf("m4a") != -1 || title.indexOf("wav") != -1){
            req.setCategory(2);
        }
        else {
            req.setCategory(1);
        }
        Log.i("TAG", "添加素材传入：" + req.toString());
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(req), listener);
    }

    @Override
    public void getMaterialResult(Context context, long material_id, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.detail");
        DetailBean req = new DetailBean();
        req.setMaterial_id(material_id);
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(req), listener);
    }

    @Override
    public void removeFile(Context mContext, long[] material_id, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.del");
        DeleBean req = new DeleBean();
        // The whole id array goes out in one request, so a batch delete is a single call.
        req.setMaterial_id(material_id);
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(req), listener);
    }

    @Override
    public void editFile(Context mContext, long material_id, String title, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.material");
        EditBean req = new EditBean();
        req.setMaterial_id(material_id);
        req.setTitle(title);
        // Rename is sent as a PUT, the only non-POST call in this class.
        HttpRequest.put(mContext, url, GsonUtils.getGson().toJson(req), listener);
    }

    /**
     * num becomes the bean's name and version its type. Size is sent as a decimal string, so 2048
     * becomes "2048". The user id is taken from the local settings, not from the caller.
     */
    @Override
    public void getMaterialUpload(final Context mContext, String num, long size, String ext, String version, final ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.ramupload");
        ChangeHeadBean req = new ChangeHeadBean();
        req.setName(num);
        req.setType(version);
        req.setSize(size + "");
        req.setExt(ext);
        req.setUser_id(SettingUtils.getInstance().ownUid());
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(req), listener);
    }
    /**
     * This method is not part of FileModel, so it is reachable only through a FileModelImpl
     * reference. It reuses ChangeHeadBean, putting the file key in name, the file name in ext and
     * the current user's id in user_id.
     */
    public void  sendUploadlog(final Context mContext, String fileKey,  String fileName,  final ResultListener listener){
        String url = ServiceHelper.buildUrl("api.account.uploadlog");
        ChangeHeadBean req = new ChangeHeadBean();
        req.setName(fileKey);
        req.setExt(fileName);
        req.setUser_id(SettingUtils.getInstance().ownUid());
        HttpRequest.post(mContext, url, GsonUtils.getGson().toJson(req), listener);
    }
}
