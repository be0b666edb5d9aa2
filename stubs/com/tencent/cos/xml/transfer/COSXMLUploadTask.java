// Stand-in for Tencent COS's COSXMLUploadTask (not served here): one file PUT to the backend stand-in's object store.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 状态 WAITING → IN_PROGRESS → COMPLETED | FAILED；进度与结果在上传线程上回调。
 */
public class COSXMLUploadTask {
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
    }

    private static class UploadRequest extends CosXmlRequest {
    }

    private final CosXmlService service;
    private final String bucket, key, srcPath;
    private final UploadRequest request = new UploadRequest();
    private volatile TransferState state = TransferState.WAITING;
    private volatile TransferStateListener stateListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String key, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.key = key;
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener l) {
        stateListener = l;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener l) {
        progressListener = l;
    }

    public void setCosXmlResultListener(CosXmlResultListener l) {
        resultListener = l;
    }

    public TransferState getTaskState() {
        return state;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> new Thread(this::run, "cos-upload").start());
    }

    private void state(TransferState s) {
        state = s;
        if (stateListener != null) stateListener.onStateChanged(s);
    }

    private void run() {
        state(TransferState.WAITING);
        try {
            File file = new File(srcPath);
            if (!file.isFile()) throw new CosXmlClientException("source file not found: " + srcPath);
            HttpURLConnection c = (HttpURLConnection) new URL(service.getObjectUrl(bucket, key)).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            // The whole file goes in one PUT whatever its size, while the real TransferManager
            // switches to multipart upload for large files.
            c.setFixedLengthStreamingMode(file.length());
            if (service.getCredentialProvider() instanceof BasicLifecycleCredentialProvider) {
                QCloudLifecycleCredentials cred = ((BasicLifecycleCredentialProvider) service.getCredentialProvider()).getCredentials();
                // Only the secret id is sent, with no request signature, while the real SDK signs
                // each request with the secret key in the Authorization header.
                c.setRequestProperty("Authorization", "q-ak=" + cred.getSecretId());
                if (cred instanceof SessionQCloudCredentials) c.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) cred).getToken());
            }
            state(TransferState.IN_PROGRESS);
            long sent = 0, total = file.length();
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progressListener != null) progressListener.onProgress(sent, total);
                }
            }
            int code = c.getResponseCode();
            // Any non-2xx status fails with a service exception holding only "HTTP <code>", while
            // the real SDK parses COS's XML error body into error code, message and request id.
            if (code / 100 != 2) {
                state(TransferState.FAILED);
                if (resultListener != null) resultListener.onFail(request, null, new CosXmlServiceException("HTTP " + code));
                return;
            }
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.accessUrl = service.getObjectUrl(bucket, key);
            state(TransferState.COMPLETED);
            if (resultListener != null) resultListener.onSuccess(request, result);
        } catch (Exception e) {
            state(TransferState.FAILED);
            CosXmlClientException ce = e instanceof CosXmlClientException ? (CosXmlClientException) e : new CosXmlClientException(e);
            if (resultListener != null) resultListener.onFail(request, ce, null);
        }
    }
}
