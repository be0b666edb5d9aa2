// Stand-in for Tencent TRTC's TRTCCloudListener (not served here): the callbacks TRTCCloud fires, each a no-op by default.
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * TRTCCloud 的回调，全部在主线程触发。子类只覆写关心的方法。
 */
public abstract class TRTCCloudListener {

    /** 进房结果：result >= 0 为成功（耗时毫秒），< 0 为错误码。 */
    public void onEnterRoom(long result) {
    }

    /** 退房完成，reason 0 为主动调用 exitRoom。 */
    public void onExitRoom(int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    /** 首帧画面：userId 为 null 表示本地画面。 */
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onStatistics(TRTCStatistics statistics) {
    }

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    public void onConnectOtherRoom(String userID, int err, String errMsg) {
    }

    public void onDisConnectOtherRoom(int err, String errMsg) {
    }
}
