/*
 * Uploads a local file to an OSS object store in the background and reports the outcome through an
 * OssUpCallback. Each updateImage call first rebuilds mOss from the STS token fields of the given
 * config in changeConfig, then checks the file name and that the file exists. Next it builds a
 * CRC64-checked PutObjectRequest and hands it to asyncPutObject. Progress, success and failure go
 * to the callback set by setOssUpCallback, which is null-checked every time, so it must be set
 * before the upload for its results to be seen. mOss is replaced on every call, so calls made one
 * after another share whichever client was built last.
 */
package com.solnevia.miatable.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.solnevia.miatable.utils.ServiceHelper;

import java.io.File;

/**
 图片上传
 */
public class OssUtils {

    /**
     * Receiver for upload events: onSuccess gets the object key and the size the caller passed in,
     * not a measured size; onFailure gets a message and either null or the caller's bean;
     * onProgress gets the bytes sent so far and the total.
     */
    public interface OssUpCallback {
        void onSuccess(String request, long fileSize);
        void onFailure(String info, Object bean);
        void onProgress(long currentSize, long totalSize);
    }
    private static String TAG = "OssUtils";

    /**
     * Null means events are only logged; every use is guarded, so an unset callback never throws.
     */
    OssUpCallback mOssUpCallback;
    /**
     * Overwritten by changeConfig, but updateImage reads its own final local copy of the config
     * instead.
     */
    private OssUtilConfig config = new OssUtilConfig();
    /**
     * Public and recreated on every changeConfig, so a reference taken from it earlier can point
     * to an older client with older credentials.
     */
    public OSS mOss;
    /**
     * Wraps the four token fields in one federation token; the STS provider built from it keeps
     * that single token, so credentials change only when the next upload calls this again.
     */
    private void changeConfig(Context context, OssUtilConfig ossConfig) {
        config = ossConfig;
        String accessKeyId = ossConfig.OSS_ACCESS_KEY_ID, accessKeySecret = ossConfig.OSS_ACCESS_KEY_SECRET, securityToken = ossConfig.OSS_ACCESS_KEY_TOKEN, expiration = ossConfig.OSS_ACCESS_KEY_EXPIRATION;
        OSSFederationToken ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossFederationToken);

        // These limits belong to this one client, and a new client is built for each upload, so
        // the cap of 5 concurrent requests does not span separate uploads.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数两次
        conf.setCustomPathPrefixEnable(true); // 端点的 /oss 路径保留在对象地址里
        ossConfig.getClass();
        // The endpoint is the object store of the server named by the mia.server setting
        // (http://host:port/oss), whatever ossConfig holds. Only the STS token fields of
        // ossConfig are used here.
        mOss = new OSSClient(context, "http://" + ServiceHelper.getServer() + "/oss", credentialProvider, conf);
    }
    public void setOssUpCallback(OssUpCallback ossUpCallback) {
        this.mOssUpCallback = ossUpCallback;
    }

    /**
     * Returns silently with no callback when context is null. changeConfig runs before the name
     * and file checks, so even a rejected call replaces mOss. fileSize is not used for the upload
     * and is only echoed back in onSuccess.
     */
    public void updateImage(Context context, OssUtilConfig ossConfig, String fileName, final String localFile, long fileSize) {
        if (context == null) return;
        // Start time for the cost log; for example 2350 ms elapsed logs as 2.35 seconds.
        final long upload_start = System.currentTimeMillis();
        changeConfig(context, ossConfig);
        // Final local copy, so the callbacks below capture this upload's bucket and not a later
        // one's.
        final OssUtilConfig config = ossConfig;
        OSSLog.logDebug("upload start");
        // localFile is not checked here, and new File(null) throws NullPointerException, so
        // callers of this overload must pass a non-null path.
        if (fileName == null || fileName.isEmpty()) {
            if (mOssUpCallback != null) {
                mOssUpCallback.onFailure("文件名为空", null);
            }
            return;
        }
        final File file = new File(localFile);
        // Only existence is tested; a path that names a directory passes this check.
        if (!file.exists()) {
            if (mOssUpCallback != null) {
                mOssUpCallback.onFailure("找不到需要上传的文件", null);
            }
            return;
        }
        OSSLog.logDebug("create PutObjectRequest ");
        // The bucket comes from the config, the object key is fileName unchanged, and the data is
        // read from the localFile path.
        PutObjectRequest put = new PutObjectRequest(config.BUCKET_NAME, fileName, localFile);
        // With CRC64 on, the SDK compares its checksum of the sent data with the server's, so
        // corrupted transfers are expected to end in onFailure rather than onSuccess.
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // 进度条回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (mOssUpCallback != null) {
                    mOssUpCallback.onProgress(currentSize, totalSize);
                }
            }
        });

        // 调用异步上传
        OSSLog.logDebug(" asyncPutObject ");
        // Returns at once; updateImage finishes before the upload does, and every result arrives
        // later through these two callbacks.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000.0f);
                MiaLog.logE(TAG, "Bucket: " + config.BUCKET_NAME + "\nObject: " + request.getObjectKey() + "\n"
                        + "ETag: " + result.getETag() + "\n"
                        + "RequestId: " + result.getRequestId() + "\n"
                        + "Callback: " + result.getServerCallbackReturnBody());
                if (mOssUpCallback != null) {
                    // The key reported here is the fileName given to PutObjectRequest.
                    mOssUpCallback.onSuccess(request.getObjectKey(), fileSize);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                // Checked after the client error, so when both are present the service error's
                // text replaces the client error's.
                if (serviceException != null) {
                    // 服务异常
                    MiaLog.logE("ErrorCode", serviceException.getErrorCode());
                    MiaLog.logE("RequestId", serviceException.getRequestId());
                    MiaLog.logE("HostId", serviceException.getHostId());
                    MiaLog.logE("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                if (mOssUpCallback != null) {
                    // This overload has no bean, so failures always pass null as the second
                    // argument.
                    mOssUpCallback.onFailure(info, null);
                }
                MiaLog.logE(TAG, "info = " + info);
            }
        });
    }

    /**
     * 上传文件，失败时把 mFileBean 交给回调
     * @param context
     * @param ossConfig
     * @param fileName
     * @param localFile
     * @param mFileBean
     * @param fileSze
     */
    public void updateImage(Context context, OssUtilConfig ossConfig, String fileName, final String localFile, Object mFileBean, long fileSze) {
        // Same flow as the five-argument overload, with two differences: it also rejects a null
        // localFile with the empty-name message, and on upload errors it hands mFileBean back in
        // onFailure. Validation failures still pass null.
        if (context == null) return;
        final long upload_start = System.currentTimeMillis();
        changeConfig(context, ossConfig);
        final OssUtilConfig config = ossConfig;
        OSSLog.logDebug("upload start");
        // The null check on localFile must come before new File(localFile) below, which would
        // otherwise throw NullPointerException.
        if (localFile == null || fileName == null || fileName.isEmpty()) {

            if (mOssUpCallback != null) {
                mOssUpCallback.onFailure("文件名为空", null);
            }
            return;
        }
        final File file = new File(localFile);
        if (!file.exists()) {
            if (mOssUpCallback != null) {
                mOssUpCallback.onFailure("找不到上传的文件", null);
            }
            return;
        }
        OSSLog.logDebug("create PutObjectRequest ");
        PutObjectRequest put = new PutObjectRequest(config.BUCKET_NAME, fileName, localFile);
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // 进度条回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (mOssUpCallback != null) {
                    mOssUpCallback.onProgress(currentSize, totalSize);
                }
            }
        });

        // 调用异步上传
        OSSLog.logDebug(" asyncPutObject ");
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000.0f);
                MiaLog.logE(TAG, "Bucket: " + config.BUCKET_NAME + "\nObject: " + request.getObjectKey() + "\n"
                        + "ETag: " + result.getETag() + "\n"
                        + "RequestId: " + result.getRequestId() + "\n"
                        + "Callback: " + result.getServerCallbackReturnBody());
                if (mOssUpCallback != null) {
                    // fileSze is echoed back unchanged, as in the other overload.
                    mOssUpCallback.onSuccess(request.getObjectKey(), fileSze);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    MiaLog.logE("ErrorCode", serviceException.getErrorCode());
                    MiaLog.logE("RequestId", serviceException.getRequestId());
                    MiaLog.logE("HostId", serviceException.getHostId());
                    MiaLog.logE("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                if (mOssUpCallback != null) {
                    // Returns the caller's bean so it can tell which file failed, for example to
                    // retry it.
                    mOssUpCallback.onFailure(info, mFileBean);
                }
                MiaLog.logE(TAG, "info = " + info);
            }
        });
    }

}
