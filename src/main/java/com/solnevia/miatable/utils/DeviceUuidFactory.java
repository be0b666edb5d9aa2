/*
 * Gives the app one device UUID for the life of the process. The first construction reuses the
 * GUID stored in SettingUtils, or else creates one and stores it, so later launches get the same
 * value.
 */
package com.solnevia.miatable.utils;

import android.content.Context;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.SysUtils;

import java.util.UUID;

/**
 * 设备唯一标识：首次由 SysUtils.getDeviceId 生成（无电话权限时随机生成），保存为设置中的 GUID。
 */
public class DeviceUuidFactory {
    private static DeviceUuidFactory sInstance;
    private final UUID uuid;

    /**
     * Synchronized lazy creation, so concurrent first calls build only one instance. The context
     * is used only on that first call.
     */
    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceUuidFactory(context);
        }
        return sInstance;
    }

    private DeviceUuidFactory(Context context) {
        String id = SettingUtils.getInstance().getKeyGUID();
        if (id == null || id.isEmpty()) {
            try {
                id = SysUtils.getDeviceId(context);
            } catch (SecurityException e) {
                id = UUID.randomUUID().toString();
            }
            // The new id is stored before parsing, so the same id is read back on every later
            // launch.
            SettingUtils.getInstance().setKeyGUID(id);
        }
        // The stored or created id must be in UUID text form, or UUID.fromString throws
        // IllegalArgumentException.
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
