// Stand-in for Tencent TRTC's TRTCCloud (not served here): keeps what the app sets, fires its callbacks on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音视频服务与摄像头的简单替身（进程内单例）。
 * 不连接任何媒体服务器，也不采集画面：它记下 app 设定的房间、角色、本地音视频、编码、音量提示与美颜，
 * 并在主线程触发 app 等待的回调：enterRoom 之后 onEnterRoom，exitRoom 之后 onExitRoom，
 * 本地预览开始时 onFirstVideoFrame（userId 为 null 表示本地画面）。
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;
    private static boolean sConsoleEnabled = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();

    private TRTCCloudListener listener;

    // 房间
    private TRTCCloudDef.TRTCParams params;
    private int scene;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean inRoom;
    private long enterTime;

    // 本地音频
    private boolean localAudioStarted;
    private boolean localAudioMuted;
    private int audioCaptureVolume = 100;
    private int audioPlayoutVolume = 100;
    private boolean allRemoteAudioMuted;
    private int systemVolumeType;
    private int volumeEvaluationInterval;
    private boolean autoRecvAudio = true;
    private boolean autoRecvVideo = true;

    // 本地视频
    private TXCloudVideoView localView;
    private boolean frontCamera = true;
    private int localFillMode;
    private int localRotation;
    private int localMirror;
    private boolean encoderMirror;
    private int gSensorMode;
    private boolean customVideoCapture;
    private TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
    private TRTCCloudDef.TRTCNetworkQosParam qosParam;

    // 远端画面
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubStreamViews = new HashMap<>();
    private final Map<String, Integer> remoteFillModes = new HashMap<>();
    private final Map<String, Integer> remoteSubStreamFillModes = new HashMap<>();

    private final List<String> experimentalApis = new ArrayList<>();

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    /** 销毁单例；仍持有旧引用的调用方可以继续调用，不会再收到新回调。 */
    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.listener = null;
            sInstance = null;
        }
    }

    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    /**
     * Apart from onEnterRoom, onExitRoom and the local onFirstVideoFrame, no callback ever reaches
     * this listener here. So remote users, volumes, statistics and network quality never arrive,
     * as they would from the SDK in a live room.
     */
    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enableCustomVideoCapture(boolean enable) {
        customVideoCapture = enable;
    }

    /** 实验接口（如 enableAudioANS / enableAudioAGC）只记录下来。 */
    public void callExperimentalAPI(String jsonStr) {
        experimentalApis.add(jsonStr);
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        this.scene = scene;
        this.role = params.role;
        this.inRoom = true;
        this.enterTime = System.currentTimeMillis();
        final TRTCCloudListener l = listener;
        // Entering never fails here: the posted onEnterRoom always gets the non-negative
        // milliseconds since this call. The SDK instead connects to its servers and can answer
        // with a negative error code.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onEnterRoom(Math.max(0, System.currentTimeMillis() - enterTime));
                }
            }
        });
    }

    /** 退房：停止本地音视频与远端画面，随后回调 onExitRoom(0)。未进房时不做任何事。 */
    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        localAudioStarted = false;
        localView = null;
        remoteViews.clear();
        remoteSubStreamViews.clear();
        final TRTCCloudListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onExitRoom(0);
                }
            }
        });
    }

    public void switchRole(int role) {
        this.role = role;
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        this.autoRecvAudio = autoRecvAudio;
        this.autoRecvVideo = autoRecvVideo;
    }

    public void setSystemVolumeType(int type) {
        systemVolumeType = type;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        qosParam = param;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    /** intervalMs > 0 开启音量提示，0 关闭。替身没有声音，只记录间隔。 */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeEvaluationInterval = intervalMs;
    }

    // ---------------- 本地音频 ----------------

    public void startLocalAudio() {
        localAudioStarted = true;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public void setAudioPlayoutVolume(int volume) {
        audioPlayoutVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return audioCaptureVolume;
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    // ---------------- 本地视频 ----------------

    /** 打开摄像头预览到 view；随后在主线程回调本地画面的 onFirstVideoFrame。 */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        this.localView = view;
        final TRTCCloudListener l = listener;
        // The first-frame size comes from the encoder settings, not from a camera. 320_180 gives a
        // width of 320 and any other resolution 640, the height is width*9/16, and portrait swaps
        // the two. So the defaults (640_360, portrait) report 360x640, while the SDK reports the
        // size of the frames it actually captures.
        int w = encParam.videoResolution == TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180 ? 320 : 640;
        int h = w * 9 / 16;
        final int width = encParam.videoResolutionMode == TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT ? h : w;
        final int height = encParam.videoResolutionMode == TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT ? w : h;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onFirstVideoFrame(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, width, height);
                }
            }
        });
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setLocalViewFillMode(int mode) {
        localFillMode = mode;
    }

    public void setLocalViewRotation(int rotation) {
        localRotation = rotation;
    }

    public void setLocalViewMirror(int mirrorType) {
        localMirror = mirrorType;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    // ---------------- 远端画面 ----------------

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        remoteFillModes.put(userId, mode);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteSubStreamViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteSubStreamViews.remove(userId);
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
        remoteSubStreamFillModes.put(userId, mode);
    }
}
