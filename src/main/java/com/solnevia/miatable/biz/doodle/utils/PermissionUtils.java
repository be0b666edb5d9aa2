/*
 * Decides whether a runtime permission can still be had. Granted counts as yes, and so does a
 * permission never checked before, which is then marked as checked. A permission checked earlier
 * returns whether the system would still show a rationale for it.
 */
package com.solnevia.miatable.biz.doodle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * 调用方 (进入房间时检查麦克风) 把返回 false 当作"权限申请失败":
     * 返回 true 表示权限已授予或还能再申请; 只有未授予且系统不再弹申请框 (被永久拒绝) 时返回 false.
     * 从未申请过的权限系统也不给说明, 所以第一次检查时按还能申请处理, 并记下已检查过.
     */
    public static boolean isPermissionPermanentDenied(Activity activity, String permission) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        SharedPreferences asked = activity.getSharedPreferences("permission_asked", Context.MODE_PRIVATE);
        if (!asked.getBoolean(permission, false)) {
            // The flag stays set across calls, so from the second check on an ungranted permission
            // falls through to the rationale answer.
            asked.edit().putBoolean(permission, true).apply();
            return true;
        }
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
