/*
 * Reads the app's own package info to report the version name and version code, and asks SysUtils
 * whether the app is in the foreground.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solnevia.libs.util.SysUtils;

/**
 * 应用版本与前后台。
 */
public class ApkVersionCodeUtils {

    /**
     * Looks up the package by this app's own name with no extra flags. The checked lookup failure
     * is rethrown unchecked, so callers never handle a missing package.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本名，如 "2.9.0"
     */
    public static String getVerName(Context context) {
        // May be null if the manifest declares no version name.
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static boolean isAppOnForeground(Context context) {
        return SysUtils.isRunningForeground(context);
    }
}
