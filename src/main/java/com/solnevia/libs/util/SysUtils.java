/*
 * Static helpers that query Android system services for screen state, whether this app's main
 * process is in the foreground, and process names by pid. Further helpers derive a device
 * identifier from telephony and settings values and copy text to the clipboard. Each method uses
 * its Context only to reach a system service or package data and keeps no state between calls.
 */
package com.solnevia.libs.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

public class SysUtils {

    public static final Object object = new Object();
    /**
     * 检测屏幕状况，是否点亮
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager)
                context.getSystemService(Context.POWER_SERVICE);

        return powerManager.isScreenOn();
    }


    /**
     * 判断app是否是前台。
     */
    public static boolean isRunningForeground(Context context) {
        // Only the process whose name equals the package name counts, so processes of this app
        // with any other name never match.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // A null process list means nothing can be checked, so the app is reported as not in the
        // foreground.
        if (list == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (TextUtils.equals(process.processName, packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据pid拿进程名
     */
    public static String getAppNameByPid(Context context, int pID) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The application-info lookup serves only to confirm that the process name is a known
        // package; its label is not used. When the lookup throws, the loop moves on, and "" is
        // returned if no pid matches or every matching lookup fails.
        for (ActivityManager.RunningAppProcessInfo procInfo : activityManager.getRunningAppProcesses()) {
            if (procInfo.pid == pID) {
                PackageManager pm = context.getPackageManager();
                try {
                    pm.getApplicationLabel(pm.getApplicationInfo(procInfo.processName, PackageManager.GET_META_DATA));

                    return procInfo.processName;
                } catch (Exception e) {
                    // 查不到应用信息时继续查找
                }
            }
        }
        return "";
    }

    /**
     *  获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Returns null, not an empty string, when no running process has this pid.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    /**
     * 获取设备的id，由IMEI、SimSerialNumber和ANDROID_ID生成。
     * 需要权限 android.permission.READ_PHONE_STATE
     */
    public static String getDeviceId(Context context) {
        String uid = null;

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Prefixing "" turns a null result into the text "null", so the hashCode calls below
        // cannot throw.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();

        String androidId = ""
                + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The ANDROID_ID hash fills the most significant half and the device and SIM hashes are
        // combined into the least significant half, so the same three inputs always give the same
        // UUID string.
        UUID deviceUuid = new UUID((long) androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        uid = deviceUuid.toString();

        return uid;
    }

    public static void copyToClipboard(Context context, CharSequence label,
                                       CharSequence text) {
        // Versions strictly above HONEYCOMB use the content ClipboardManager with a label;
        // HONEYCOMB and older fall back to the text clipboard, which takes no label.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

}
