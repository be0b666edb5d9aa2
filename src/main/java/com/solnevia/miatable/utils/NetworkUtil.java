/*
 * Classifies the current connection into NetStateChangeReceiver's network constants by asking
 * NetUtils in a fixed order.
 */
package com.solnevia.miatable.utils;

import android.content.Context;

import com.solnevia.libs.util.NetUtils;
import com.solnevia.miatable.receiver.NetStateChangeReceiver;

/**
 * 当前网络类型（NetStateChangeReceiver.NETWORK_*）。NetUtils 的 3G 判断也包括 4G。
 */
public class NetworkUtil {
    public static int getNetworkType(Context context) {
        // The checks run in priority order: no network first, then Wi-Fi, so the mobile checks run
        // only on a non-Wi-Fi connection.
        if (!NetUtils.isNetworkAvailable(context)) {
            return NetStateChangeReceiver.NETWORK_NO;
        }
        if (NetUtils.isWIFI(context)) {
            return NetStateChangeReceiver.NETWORK_WIFI;
        }
        try {
            if (NetUtils.is2GNetwork(context)) {
                return NetStateChangeReceiver.NETWORK_2G;
            }
            if (NetUtils.is3GNetwork(context)) {
                return NetStateChangeReceiver.NETWORK_3G;
            }
        } catch (SecurityException e) {
            // 没有读取电话状态的权限
        }
        return NetStateChangeReceiver.NETWORK_OTHER;
    }
}
