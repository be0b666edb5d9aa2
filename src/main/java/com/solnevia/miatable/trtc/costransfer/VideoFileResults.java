/*
 * Receives COS upload events from CosServiceFactory.uploadCos: byte progress, state changes,
 * success and error.
 */
package com.solnevia.miatable.trtc.costransfer;

import com.tencent.cos.xml.transfer.TransferState;

public interface VideoFileResults {
    void refreshUploadProgress(long complete, long target);
    void refreshUploadState(TransferState transferState);
    void uploadSuccessful();
    void uploadErr();
}
