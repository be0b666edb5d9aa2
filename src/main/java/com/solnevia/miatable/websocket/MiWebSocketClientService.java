/*
 * A bound service that holds one WebSocket client at a time and forwards its events to a single
 * listener. Client callbacks arrive on the library's own threads. deliver posts each one to the
 * main thread and drops it unless the client that raised it is still mClient. initSocketClient
 * closes any old client before creating a new one. closeConnect clears mClient before closing, so
 * the closing client's own callbacks are discarded.
 */
package com.solnevia.miatable.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.solnevia.miatable.utils.ServiceHelper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket 连接（只负责收发，协议在 WebSocketUtils）。地址为 ServiceHelper.getWebSocketUrl()。
 * 回调在主线程上执行（与页面的网络回调、请求发送同一线程）；已被替换或关闭的连接的回调丢弃。
 */
public class MiWebSocketClientService extends Service {

    private static final String CHANNEL_ID = "websocket";
    private final MiWebSocketClientBinder mBinder = new MiWebSocketClientBinder();
    /**
     * Written by initSocketClient and closeConnect and read by the posted checks, isOpen and
     * sendMsg. volatile makes a replacement visible to whichever thread reads it.
     */
    private volatile WebSocketClient mClient;
    /**
     * Holds a single listener: a later set replaces the earlier one, and null suppresses delivery.
     */
    private OnMiWebSocketClientServiceListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public class MiWebSocketClientBinder extends Binder {
        public MiWebSocketClientService getService() {
            return MiWebSocketClientService.this;
        }
    }

    public interface OnMiWebSocketClientServiceListener {
        void onOpen();

        void onMessage(String text);

        void onClose();

        void onErr();
    }

    public void setMiWebSocketClientServiceListener(OnMiWebSocketClientServiceListener listener) {
        mListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 8.0 及以上以前台服务方式启动，须调用 startForeground。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel with an existing id again is accepted by the system, so repeated
            // start commands are harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "连接", NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .build();
            // Uses notification id 1 on the minimum-importance channel, so the required
            // notification stays unobtrusive.
            startForeground(1, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the connection
        // itself is not reopened here.
        return START_STICKY;
    }

    /**
     * 新建连接并异步连接；旧连接先关闭。
     */
    public void initSocketClient() {
        closeConnect();
        // URI.create throws IllegalArgumentException for a malformed address; that exception
        // reaches the caller after the old connection has already been closed.
        mClient = new WebSocketClient(URI.create(ServiceHelper.getWebSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                deliver(this, () -> mListener.onOpen());
            }

            @Override
            public void onMessage(String message) {
                deliver(this, () -> mListener.onMessage(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                deliver(this, () -> mListener.onClose());
            }

            @Override
            public void onError(Exception ex) {
                deliver(this, () -> mListener.onErr());
            }
        };
        // connect() returns at once. The handshake runs in the background, and its outcome comes
        // back through onOpen or onError.
        mClient.connect();
    }

    private void deliver(WebSocketClient client, Runnable callback) {
        mMainHandler.post(() -> {
            // The reference comparison runs on the main thread when the post executes, not when it
            // is posted. So even a message posted just before closeConnect or a replacement is
            // dropped.
            if (mClient == client && mListener != null) {
                callback.run();
            }
        });
    }

    public boolean isOpen() {
        return mClient != null && mClient.isOpen();
    }

    public void sendMsg(String json) {
        // Sends are dropped silently while not open, including during the handshake that follows
        // initSocketClient.
        if (isOpen()) {
            mClient.send(json);
        }
    }

    public void closeConnect() {
        if (mClient != null) {
            WebSocketClient client = mClient;
            // Cleared before close so the old client's callbacks fail the identity check in
            // deliver.
            mClient = null;
            client.close();
        }
    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }
}
