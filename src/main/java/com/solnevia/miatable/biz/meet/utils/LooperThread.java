/*
 * Uploads one local image to OSS on its own worker thread. run measures the file, registers a
 * callback on this thread's own OssUtils, then calls updateImage with the constructor's context,
 * config, ossUrl and path. Upload events are relayed to the optional LooperThreadCallBack.
 */
package com.solnevia.miatable.biz.meet.utils;

import android.content.Context;
import android.os.Looper;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.utils.OssUtilConfig;

import java.io.File;

public class LooperThread extends Thread implements Runnable {

    private Context mContext;
    private LooperThreadCallBack mCallBack;

    private String ossUrl;
    private String fileUrl;
    private String imagePath;


    /**
     * The constructor always replaces this default with its config argument, even a null one.
     */
    private OssUtilConfig config = new OssUtilConfig();
    private OssUtils ossUtils = new OssUtils();

    public LooperThread(Context mContext, String ossUrl, String fileUrl, String imagePath, OssUtilConfig config, LooperThreadCallBack callBack) {
        this.mContext = mContext;
        this.ossUrl = ossUrl;
        this.fileUrl = fileUrl;
        this.imagePath = imagePath;
        this.config = config;
        this.mCallBack = callBack;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper so that code run here which needs one can create
        // handlers; Looper.prepare throws if the thread already has one.
        Looper.prepare();
        // The size handed to the upload is 0 when imagePath is null, and File.length also gives 0
        // for a missing file; a 2048-byte image gives 2048.
        final long bytes = (imagePath != null) ? new File(imagePath).length() : 0;
        // The callback is set before updateImage starts the upload.
        ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
            @Override
            public void onSuccess(String key, long fileSize) {
                MiaLog.logi("TAG", "上传图片oss回调：" + key);
                if (mCallBack != null) {
                    // Reports the fileUrl given to the constructor, not the key from OSS, along
                    // with the size the uploader reports.
                    mCallBack.onSuccess(fileUrl, fileSize);
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (mCallBack != null) {
                    mCallBack.onProgress(currentSize, totalSize);
                }
            }

            @Override
            public void onFailure(String code, Object e) {
                // The toast appears on every failure, even when no callback is set; the code and
                // error are forwarded unchanged.
                ToastUtils.show("网络异常,上传中断");
                if (mCallBack != null) {
                    mCallBack.onFailure(code, e);
                }
            }
        });
        ossUtils.updateImage(mContext, config, ossUrl, imagePath, bytes);
    }

    public interface LooperThreadCallBack {
        void onSuccess(String fileUrl, long fileSize);

        void onProgress(long currentSize, long totalSize);

        void onFailure(String code, Object e);
    }

}
