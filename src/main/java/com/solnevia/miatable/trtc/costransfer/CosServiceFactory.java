/*
 * Uploads a video file to Tencent COS with temporary credentials carried in a VideoBean, and
 * reports progress, state changes, success and failure to a VideoFileResults. The class is its own
 * credential provider: fetchNewCredentials reads the key, token and time window from mbean.
 * uploadCos sets mbean before it builds the service, so the SDK finds the data it needs. Services
 * are cached per region, a new TransferManager is made on each uploadCos, and cosxmlTask allows
 * only one upload at a time. getObject and initCosService send listing requests asynchronously and
 * print the stack traces of failures.
 */
package com.solnevia.miatable.trtc.costransfer;

import android.content.Context;
import android.text.TextUtils;

import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.bean.VideoBean;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.service.GetServiceRequest;
import com.tencent.cos.xml.model.service.GetServiceResult;
import com.tencent.cos.xml.model.tag.ListAllMyBuckets;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the SDK's lifecycle provider, which calls fetchNewCredentials whenever it has no valid
 * credentials.
 */
public class CosServiceFactory extends BasicLifecycleCredentialProvider {


    private CosXmlService cosXmlService;

    /**
     * Keyed by region; HashMap accepts a null key, so a null region gets its own cached entry.
     */
    private Map<String, CosXmlService> cosXmlServiceMap = new HashMap<>();
    private TransferManager transferManager;
    /**
     * The upload in flight; while it is non-null, uploadCos starts no new task.
     */
    private COSXMLUploadTask cosxmlTask;

    private static final String defaultRegion = "ap-guangzhou";


    /**
     * mbean is assigned first because the service built next uses this object as its credential
     * provider. The service and TransferManager are rebuilt even when the path is empty or a task
     * is already running. In that second case the call does nothing more and results gets no
     * callback.
     */
    public void uploadCos(String filePaths, VideoBean videoBean, VideoFileResults results){
        mbean=videoBean;
        cosXmlService = getCosXmlService(MiaApplication.getApp(), videoBean.getRegion(),videoBean.getTmp_secret_id(),videoBean.getTmp_secret_key(),false);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager= new TransferManager(cosXmlService, transferConfig);
        // An empty path returns without telling results anything.
        if (TextUtils.isEmpty(filePaths)){
            return;
        }
        if (cosxmlTask==null){
            // No upload id is passed, so the transfer is started fresh rather than resumed.
            cosxmlTask = transferManager.upload(videoBean.getBucket(),videoBean.getKey(), filePaths,null);
            cosxmlTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(final TransferState state) {
                    MiaLog.logi("TAG", "刷新上传状态:" +state);
                    results.refreshUploadState(state);
                }
            });
            cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(final long complete, final long target) {
                    MiaLog.logi("TAG", "cos上传中:"+complete);
                    results.refreshUploadProgress(complete,target);
                }
            });
            cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(final CosXmlRequest request, CosXmlResult result) {
                    COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult)result;
                    // Clearing the task lets the next uploadCos start a new upload.
                    cosxmlTask = null;
                    MiaLog.logi("TAG", "cos上传成功");
                    results.uploadSuccessful();
                }

                @Override
                public void onFail(CosXmlRequest request,
                                   CosXmlClientException clientException, CosXmlServiceException exception) {
                    // A paused task is kept, so later uploadCos calls start nothing new while it
                    // stays paused. Any other failure clears it. results.uploadErr is called in
                    // both cases.
                    if (cosxmlTask.getTaskState()!=TransferState.PAUSED){
                        cosxmlTask = null;
                    }
                    MiaLog.logi("TAG", "cos上传失败");
                    results.uploadErr();
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                }
            });
        }

    }

    private String marker;//列举对象时的分页标记
    public VideoBean mbean;
    /**
     * Returns the cached service for the region, or builds and caches one. With createNew true the
     * entry is evicted first. For example, two calls for ap-guangzhou with createNew false return
     * the same instance. The services get credentials from this object, not from the id and key
     * passed in here.
     */
    public CosXmlService getCosXmlService(Context context, String region, String secretId, String secretKey, boolean createNew) {
        if(createNew){
            cosXmlServiceMap.remove(region);
        }

        CosXmlService cosXmlService = cosXmlServiceMap.get(region);
        if (cosXmlService == null){
            CosXmlServiceConfig serviceConfig = getCosXmlServiceConfig(region);
            cosXmlService = new CosXmlService(context, serviceConfig, this);
            cosXmlServiceMap.put(region, cosXmlService);
        }
        return cosXmlService;
    }

    /**
     * Lists at most 100 entries of a bucket, starting after marker when it is set, and converts
     * the result with ObjectEntity.listBucket2ObjectList.
     */
    private void getObject(CosXmlService cosXmlService){
        String bucketName = null;
        String prefix = null;
        GetBucketRequest getBucketRequest = new GetBucketRequest(bucketName);
        if(!TextUtils.isEmpty(prefix)){
            getBucketRequest.setPrefix(prefix);
        }
        if(!TextUtils.isEmpty(marker)){
            getBucketRequest.setMarker(marker);
        }
        getBucketRequest.setMaxKeys(100);
        // With "/" as delimiter, keys under deeper prefixes are grouped into common prefixes
        // instead of being listed one by one.
        getBucketRequest.setDelimiter("/");
        cosXmlService.getBucketAsync(getBucketRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                GetBucketResult getBucketResult = (GetBucketResult) result;
                ObjectEntity.listBucket2ObjectList(getBucketResult.listBucket, prefix);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the default region and lists the account's buckets. Its credentials still come from
     * mbean, so this needs an earlier uploadCos.
     */
    public void initCosService(){
        CosXmlService cosXmlService = getCosXmlService(MiaApplication.getApp(), null, null, false);
        GetServiceRequest getServiceRequest = new GetServiceRequest();
        cosXmlService.getServiceAsync(getServiceRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, final CosXmlResult result) {
                GetServiceResult getServiceResult = (GetServiceResult) result;
                List<ListAllMyBuckets.Bucket> buckets = getServiceResult.listAllMyBuckets.buckets;
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                if (exception != null) {
                    exception.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
            }
        });
    }

/**
 * Pins the region to defaultRegion and forwards the rest.
 */
public CosXmlService getCosXmlService(Context context, String secretId, String secretKey, boolean createNew) {
    return getCosXmlService(context, defaultRegion, secretId, secretKey, createNew);
}

    /**
     * HTTPS in the given region with SDK debug output on.
     */
    private CosXmlServiceConfig getCosXmlServiceConfig(String region){
        return new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .setDebuggable(true)
                .isHttps(true)
                .builder();
    }

    /**
     * Builds a provider that signs with a long-term key pair for a 300-second duration.
     */
    private QCloudCredentialProvider getCredentialProviderWithIdAndKey(String secretId, String secretKey){
        return new ShortTimeCredentialProvider(secretId, secretKey,
                300);
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        String secretId = null;
        String secretKey = null;
        String token = null;
        long expiredTime;
        long startTime;
        // 使用上传信息中下发的临时密钥
            secretId = mbean.getTmp_secret_id();
            secretKey = mbean.getTmp_secret_key();
            token = mbean.getToken();
            expiredTime = mbean.getExpired_time();
            startTime = mbean.getStart_time();
        MiaLog.logi("TAG", "fetchNewCredentials（）");
        return new SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime);

    }
}
