/*
 * Static helpers that query Android's connectivity and telephony services for the current network
 * state and walk the device's network interfaces for a local IP address. Each call reads fresh
 * system state, and no method keeps anything between calls.
 */
package com.solnevia.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetUtils {

    /**
     * 网络是否可用
     * @param context 上下文
     * @return 是否可以，true表示可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which is reported as
        // unavailable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * 当前网络是否是WIFI
     * @param context 上下文
     * @return 是否是WIFI，true表示是WIFI
     */
    public static boolean isWIFI(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network also counts as not Wi-Fi.
        if (info == null) {
            return false;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断是否为3G网络
     *
     * @param context
     * @return 当前通讯数据网络是否为3G网络
     */
    public static boolean is3GNetwork(Context context) {
        // Checks only the radio's reported network type, not whether data is active; besides the
        // UMTS, HSPA and EVDO types, the accepted set also includes LTE and EHRPD.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int netType = tm.getNetworkType();
        if ((netType == TelephonyManager.NETWORK_TYPE_UMTS) || (netType == TelephonyManager.NETWORK_TYPE_HSDPA)
                || (netType == TelephonyManager.NETWORK_TYPE_EVDO_0) || (netType == TelephonyManager.NETWORK_TYPE_EVDO_A)
                || (netType == TelephonyManager.NETWORK_TYPE_LTE) || (netType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                || (netType == TelephonyManager.NETWORK_TYPE_EHRPD) || (netType == TelephonyManager.NETWORK_TYPE_HSUPA)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为2G网络
     *
     * @param context
     * @return 当前通讯数据网络是否为2G网络
     */
    public static boolean is2GNetwork(Context context) {
        // True only for the five listed radio types; any other value, including an unknown type,
        // gives false.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int netType = tm.getNetworkType();
        if ((netType == TelephonyManager.NETWORK_TYPE_1xRTT) || (netType == TelephonyManager.NETWORK_TYPE_CDMA)
                || (netType == TelephonyManager.NETWORK_TYPE_EDGE) || (netType == TelephonyManager.NETWORK_TYPE_IDEN)
                || (netType == TelephonyManager.NETWORK_TYPE_GPRS)) {
            return true;
        }
        return false;
    }

    public static boolean isIPv4Address(InetAddress inetAddress){
        return inetAddress instanceof Inet4Address;
    }

    /**
     * Returns the first non-loopback address of the requested family, scanning interfaces and
     * their addresses in enumeration order, with letters uppercased.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface: interfaces) {
                List<InetAddress> addressInterfaces = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress address: addressInterfaces) {
                    if(!address.isLoopbackAddress()) {
                        String sAddress = address.getHostAddress().toUpperCase();
                        boolean isIPv4 = isIPv4Address(address);
                        if (useIPv4){
                            if (isIPv4)
                                return sAddress;
                        }
                        else {
                            if (!isIPv4) {
                                // IPv6 link-local addresses carry a zone after the percent sign,
                                // so FE80::1%WLAN0 is returned as FE80::1.
                                int delim = sAddress.indexOf('%'); // drop ip6 zone suffix
                                return (delim<0) ? sAddress : sAddress.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) { } // for now eat exceptions
        // Reached when no address matches or any exception is thrown during the scan, so an empty
        // string covers both cases.
        return "";
    }
}
