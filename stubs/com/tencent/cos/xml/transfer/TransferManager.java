// Stand-in for Tencent COS's TransferManager (not served here): starts uploads into the backend stand-in's object store.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** 上传在调用方返回后才开始，所以随后设置的监听都收得到 */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        // uploadId is ignored, though the real manager resumes that multipart upload.
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
