/*
 * Zips the log folder, asks the server for upload credentials and a destination, then uploads the
 * zip to object storage while showing progress. onCreate starts the zip. Its success callback
 * shows the size and calls sendUploadlog. That request's success fills the shared OssUtilConfig
 * and hands the file to OssUtils. The upload callback moves the bar, then deletes the zip
 * directory and closes the screen. A failed request or upload shows a toast and finishes, and
 * Cancel just finishes.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.biz.file.model.FileModelImpl;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.OssUtilConfig;

import java.io.File;

public class UpLogActivity extends BaseActivity {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar_text)
    TextView progressBar_text;
    @BindView(R.id.asy_file_size_tv)
    TextView asy_file_size_tv;
    @BindView(R.id.asy_cancel)
    TextView asy_cancel;

    FileModelImpl fileModel;
    /**
     * Filled field by field from the server reply, then passed to updateImage for the upload.
     */
    OssUtilConfig config;
    private OssUtils ossUtils;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UpLogActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        ossUtils = new OssUtils();
        config=new OssUtilConfig();
        setActionBarTitle("上传日志");
        fileModel = new FileModelImpl(this);
        MiaLog.zipFolder(MiaLog.LOG_PATH_SDCARD_DIR, new MiaLog.onZipListener() {
            @Override
            public void onZipSuccess(final String zipFilePath, final long size) {
                // Integer division truncates: 5000 bytes shows as 4KB, and anything under 1024
                // bytes shows as 0KB.
                asy_file_size_tv.setText("文件大小：" + size / 1024 + "KB");
                // Drops the last four characters, such as a ".zip" ending, so "logs.zip" becomes
                // "logs", and "zip" is passed separately as the type.
                fileModel.sendUploadlog(UpLogActivity.this, zipFilePath.substring(0, zipFilePath.length() - 4), "zip", new ResultListener() {
                    @Override
                    public void onSuccess(ResultSupport result) {
                        // The result data is turned into a string and parsed as RamuploadBean. A
                        // null parse leaves the screen open with no upload started.
                        RamuploadBean data = GsonUtils.getGson().fromJson(result.getData().toString(), RamuploadBean.class);
                        if(data != null){
                            config.BUCKET_NAME = data.getBucket();
                            config.OSS_ACCESS_KEY_ID = data.getCredential().getAccess_key_id();
                            config.OSS_ACCESS_KEY_SECRET = data.getCredential().getAccess_key_secret();
                            config.OSS_ACCESS_KEY_TOKEN = data.getCredential().getSecurity_token();
                            config.OSS_ACCESS_KEY_EXPIRATION = data.getCredential().getExpiration();
                            // The local file path joins the zip directory with the value the zip
                            // callback delivered.
                            ossUtils.updateImage(UpLogActivity.this, config, data.getPath(), MiaLog.LOG_ZIP_PATH_SDCARD_DIR + File.separator + zipFilePath,size);
                            ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
                                @Override
                                public void onSuccess(String filePath,long size) {

                                    Log.i("TAG", "oss回调：" + filePath);
                                    ToastUtils.show("上传日志成功");
                                    // Deletes the whole zip directory, not just the uploaded file.
                                    MiaLog.deleteDirWihtFile(new File(MiaLog.LOG_ZIP_PATH_SDCARD_DIR));
                                    finish();
                                }

                                @Override
                                public void onProgress(final long currentSize, final long totalSize) {
                                    Log.i("TAG", "oss回调大小：" + currentSize+" totalSize："+totalSize);
                                    // The view updates are posted through runOnUiThread so they
                                    // run on the main thread, whatever thread reports progress.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Multiplies before dividing in long arithmetic to
                                            // keep precision: 512 of 2048 gives 51200 / 2048 = 25.
                                            int progress = (int) (currentSize * 100 / totalSize);
                                            progressBar.setProgress(progress);
                                            progressBar_text.setText(progress+"%");
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(String filePath, Object err) {
                                    ToastUtils.show("上传日志失败");
                                    finish();
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(NetError error) {
                        // A failed log request also ends the screen after a toast.
                        ToastUtils.show("上传日志完成");
                        finish();
                    }
                });
            }

            @Override
            public void onZipErr() {
            }
        });
        asy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.uplog_activity;
    }
}
