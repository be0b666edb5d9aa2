// Stand-in for hjq permissions' XXPermissions (not served here): checks and requests Android runtime permissions and reports through OnPermission.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部授予时立即回调 hasPermission(all = true)；否则经一个无界面的 Fragment
 * 向系统请求缺少的权限，结果回来后授予的交给 hasPermission，拒绝的交给 noPermission。
 * MANAGE_EXTERNAL_STORAGE（Android 11 起）不是运行时权限：按“所有文件访问”开关判断，未开启即视为拒绝。
 */
public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> runtimeDenied = new ArrayList<>();
        List<String> specialDenied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else if (isSpecial(permission)) {
                specialDenied.add(permission);
            } else {
                runtimeDenied.add(permission);
            }
        }
        if (runtimeDenied.isEmpty()) {
            report(activity, callback, permissions, granted, specialDenied);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.requested = new ArrayList<>(permissions);
        fragment.specialDenied = specialDenied;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitNowAllowingStateLoss();
        fragment.requestPermissions(runtimeDenied.toArray(new String[0]), PermissionFragment.REQUEST_CODE);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** 打开本应用的系统设置页，让用户手动授权 */
    public static void startPermissionActivity(Activity activity, List<String> denied) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            // 即主外部存储的“所有文件访问”开关
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void report(Activity activity, OnPermission callback, List<String> requested,
                               List<String> granted, List<String> denied) {
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, granted.size() == requested.size());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                if (!isSpecial(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
            callback.noPermission(denied, never);
        }
    }

    /** 无界面的 Fragment，代收系统的权限结果 */
    public static final class PermissionFragment extends Fragment {
        static final int REQUEST_CODE = 1024;
        List<String> requested;
        List<String> specialDenied;
        OnPermission callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>(specialDenied);
            for (String permission : requested) {
                if (isGranted(activity, permission)) {
                    granted.add(permission);
                } else if (!denied.contains(permission)) {
                    denied.add(permission);
                }
            }
            OnPermission cb = callback;
            callback = null;
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(activity, cb, requested, granted, denied);
        }
    }
}
