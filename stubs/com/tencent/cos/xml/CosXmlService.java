// Stand-in for Tencent COS's CosXmlService (not served here): a COS client whose objects live in the backend stand-in's object store.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.service.GetServiceRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/**
 * 对象地址 http://&lt;mia.server&gt;/oss/&lt;bucket&gt;/&lt;key&gt;，与服务器给出的 file_url 相同。
 */
public class CosXmlService {
    private final QCloudCredentialProvider credentialProvider;

    /**
     * Context and config are ignored, and objects are addressed at the mia.server host over HTTP,
     * while the real client addresses the COS host of the configured region.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public String getObjectUrl(String bucket, String key) {
        return "http://" + System.getProperty("mia.server", "localhost:8080") + "/oss/" + bucket + "/" + key;
    }

    /** 替身的对象存储不提供列举 */
    public void getBucketAsync(GetBucketRequest request, CosXmlResultListener listener) {
        listener.onFail(request, new CosXmlClientException("bucket listing is not served"), null);
    }

    public void getServiceAsync(GetServiceRequest request, CosXmlResultListener listener) {
        listener.onFail(request, new CosXmlClientException("service listing is not served"), null);
    }
}
