package com.solnevia.libs.net;

import com.solnevia.libs.net.error.NetError;

/**
 * 网络请求结果接收监听器
 */
public abstract class ResultListener {
    /**
     * 请求成功时
     *
     * @param result 返回的结果，为ResultSupport类型
     */
    public abstract void onSuccess(ResultSupport result);

    /**
     * 请求失败时
     *
     * @param error 网络请求错误
     */
    public abstract void onError(NetError error);

    /**
     * 传输进度更新时
     *
     * @param bytesWritten 已传输字节数
     * @param totalSize    总字节数
     */
    public void onProgress(long bytesWritten, long totalSize) {
    }

    /**
     * 开始执行网络操作时
     */
    public void onResultBegin() {
    }

    /**
     * 结束执行网络操作时
     *
     * @param isSuccess 请求是否成功
     */
    public void onResultEnd(boolean isSuccess) {
    }
}
