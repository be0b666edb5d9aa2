/*
 * Keeps one app-wide watcher of network connectivity and passes changes on to registered
 * observers. The instance is created on first use, registers for connectivity broadcasts and then
 * polls NetworkUtil once a second through a Handler. Each time the reported type differs from the
 * last one, it updates WebSocketUtils and calls every observer. The web-connection notifications
 * are separate and fire only when something calls them.
 */
package com.solnevia.miatable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import androidx.annotation.IntDef;

import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.utils.NetworkUtil;
import com.solnevia.miatable.utils.WebSocketUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {
    public static final int NETWORK_NO = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_2G = 4;
    public static final int NETWORK_3G = 5;
    public static final int NETWORK_OTHER = 6;

    /**
     * Source-retained, so its only use is letting lint check that an int is one of the six
     * constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NETWORK_NO, NETWORK_WIFI, NETWORK_4G, NETWORK_2G, NETWORK_3G, NETWORK_OTHER})
    public @interface NETWORK_TYPE {

    }

    /**
     * Starts as NETWORK_NO, so a first poll that finds no network changes nothing and fires no
     * callback.
     */
    private int mType = NETWORK_NO;
    private List<NetStateChangeObserver> mObservers = new ArrayList<>();
    /**
     * Bound to the Looper of the thread that first calls getInstance, so that thread needs one;
     * all polling and network callbacks run there.
     */
    private Handler mHandler = new Handler();

    private static NetStateChangeReceiver INSTANCE;

    public NetStateChangeReceiver() {

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        MiaApplication.getApp().registerReceiver(this, mFilter);

        // Runs before any observer can be added, so an observer added through registerObserver
        // misses the starting state and hears only later changes.
        notifyObservers();
    }

    public static NetStateChangeReceiver getInstance() {
        synchronized (NetStateChangeReceiver.class) {
            if (INSTANCE == null) {
                INSTANCE = new NetStateChangeReceiver();
            }
            return INSTANCE;
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer == null) {
            return;
        }
        // The contains check keeps each observer once, so registering twice does not double the
        // callbacks.
        if (!getInstance().mObservers.contains(observer)) {
            getInstance().mObservers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        if (observer == null) {
            return;
        }
        if (getInstance().mObservers == null) {
            return;
        }
        getInstance().mObservers.remove(observer);
    }

    public void notifyWebObserver(boolean isReconnect, String msg) {
        // Observers must not register or unregister from inside a callback, since changing the
        // list during this loop makes ArrayList throw ConcurrentModificationException.
        for (NetStateChangeObserver observer : mObservers) {
            observer.onWebConnected(isReconnect, msg);
        }
    }

    public void notifyWebDisObserver(String msg) {
        for (NetStateChangeObserver observer : mObservers) {
            observer.onWebDisconnected(msg);
        }
    }


    private void notifyObservers() {
        mHandler.postDelayed(mNotifyRunnable, 1000);
        checkNetwork();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    // Polls the network type once a second
    private Runnable mNotifyRunnable = new Runnable() {

        @Override
        public void run() {
            checkNetwork();
            // Re-posting after each check keeps the poll going indefinitely; nothing in this class
            // removes the callback.
            mHandler.postDelayed(mNotifyRunnable, 1000);
        }
    };

    private void checkNetwork() {
        int type = NetworkUtil.getNetworkType(MiaApplication.getApp());
        // Only a change of type notifies: going from NETWORK_WIFI (2) to NETWORK_4G (3) calls
        // onNetConnected again, while two polls that both return 3 call nothing.
        if (mType == type) {
            return;
        }
        mType = type;
        if (type == NETWORK_NO) {
            WebSocketUtils.getInstance().setNetworkConnected(false);
            for (NetStateChangeObserver observer : mObservers) {
                observer.onNetDisconnected();
            }
        } else {
            WebSocketUtils.getInstance().setNetworkConnected(true);
            for (NetStateChangeObserver observer : mObservers) {
                observer.onNetConnected();
            }
        }
    }
}
