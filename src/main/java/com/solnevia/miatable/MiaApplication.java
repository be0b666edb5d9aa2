/*
 * Sets up settings, HTTP configuration, the device id, logging, toasts, network requests, the
 * WebSocket helper and the network receiver once per process, and exposes itself through a static
 * getter. It keeps the server time from the last ping paired with a monotonic local time, so
 * serverTimeStamp() can estimate server time. It also turns request failures and server codes into
 * toasts, can send the app home or end the process, and reports online status over the WebSocket.
 */
package com.solnevia.miatable;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.error.AuthFailureError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.net.error.NetworkError;
import com.solnevia.libs.net.error.TimeoutError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;
import com.solnevia.miatable.utils.DeviceUuidFactory;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.MiaToastBlackStyle;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.utils.WebSocketUtils;

/**
 * 应用入口：初始化设置、网络请求、提示、网络状态监听与 WebSocket；
 * 提供服务器时间与错误码的统一处理。
 */
public class MiaApplication extends Application {

    /**
     * Set in onCreate; null before then.
     */
    private static MiaApplication sApp;

    /**
     * WebSocket 请求序号
     */
    public static int SEQ = 0;

    /**
     * 最近一次 ping 回包中的服务器时间（毫秒），与取得它时的本地 elapsedRealtime
     */
    private static long TIMESTAMP;
    /**
     * serverTimeStamp reads both values as a pair, so they must be set together through the two
     * setters.
     */
    private static long Local_TIMESTAMP;

    public static MiaApplication getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getApp() already returns this during the later init steps.
        sApp = this;
        SettingUtils.getInstance().init(this);
        // The host type is read from stored settings, so SettingUtils must be initialized on the
        // line before.
        ServiceHelper.setHttpConfig(SettingUtils.getInstance().getHostType());
        // 设备 GUID（请求头 guid）在此生成并保存
        DeviceUuidFactory.getInstance(this);
        new MiaLog(this).init();
        ToastUtils.init(this, new MiaToastBlackStyle(this));
        HttpRequest.init(this);
        // 两者的 Handler 绑定在主线程
        WebSocketUtils.getInstance();
        NetStateChangeReceiver.getInstance();
    }

    public static void setTIMESTAMP(long serverTimeMs) {
        TIMESTAMP = serverTimeMs;
    }

    public static void setLocal_TIMESTAMP(long elapsedRealtime) {
        Local_TIMESTAMP = elapsedRealtime;
    }

    /**
     * 服务器时间（毫秒）；尚未与服务器对时前为本地时间。
     */
    public static long serverTimeStamp() {
        // A server time of 0 or less means no ping reply has arrived yet, so the wall clock is
        // used.
        if (TIMESTAMP <= 0) {
            return System.currentTimeMillis();
        }
        // Adds the time elapsed since the ping, measured on elapsedRealtime, which ignores
        // wall-clock changes: a server time of 1000000, a stored local time of 5000 and a current
        // value of 8000 give 1003000.
        return TIMESTAMP + (SystemClock.elapsedRealtime() - Local_TIMESTAMP);
    }

    /**
     * 服务器时间（秒）
     */
    public static double doubleServerTimeStamp() {
        // Keeps the milliseconds as a fraction; for example, 1003000 becomes 1003.0.
        return serverTimeStamp() / 1000.0;
    }

    /**
     * 网络请求失败的提示
     */
    public void handleError(Context context, NetError error) {
        // Network errors show their own message and timeouts show a fixed text. Authentication
        // failures and all other errors show text looked up from ErrorCode.
        if (error instanceof NetworkError) {
            ToastUtils.show(error.getMessage());
        } else if (error instanceof TimeoutError) {
            ToastUtils.show("网络连接超时，请稍后再试");
        } else if (error instanceof AuthFailureError) {
            ToastUtils.show(ErrorCode.getInstance().getMsg(1003));
        } else {
            ToastUtils.show(ErrorCode.getInstance().getMsg(-1));
        }
    }

    /**
     * 服务器错误码的提示
     */
    public void handleCode(int code) {
        ToastUtils.show(ErrorCode.getInstance().getMsg(code));
    }

    /**
     * 加入房间失败的提示；以“中”开头的提示前加上会议 / 课程。
     */
    public void handleJoinCode(int code, boolean isClass) {
        String msg = ErrorCode.getInstance().getMsg(code);
        if (msg.startsWith("中")) {
            msg = (isClass ? "课程" : "会议") + msg;
        }
        ToastUtils.show(msg);
    }

    /**
     * @param toDesktop   回到桌面，应用留在后台
     * @param killProcess 断开连接并结束进程
     */
    public void exit(boolean toDesktop, boolean killProcess) {
        // Both flags can be set: the home screen starts first, and then the process ends.
        if (toDesktop) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
        if (killProcess) {
            // The socket is closed before the process is killed, so the connection is shut down
            // explicitly rather than just dropped.
            WebSocketUtils.getInstance().closeConnect();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 上报自己的在线状态，如 "leave_moment"（会议进入分屏时短暂离开）。
     */
    public void updateOnlineStatus(String status) {
        JsonObject data = new JsonObject();
        data.addProperty("online_status", status);
        // The payload carries only the online_status property.
        WebSocketUtils.getInstance().send("user.online.status", data, 0, null);
    }
}
