/*
 * Singleton that stores the connected device's firmware version in the private "ble_prefs"
 * preferences under "device_version", using the context held by BleManager.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import c9.BleManager;

/**
 * 蓝牙模块的本地存储
 */
public final class AppPrefs {
    private static final AppPrefs INSTANCE = new AppPrefs();

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * 保存已连接设备的固件版本号
     */
    public void saveVersion(int versionCode) {
        Context context = BleManager.getInstance().getContext();
        // Without a context the version is dropped silently.
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("ble_prefs", Context.MODE_PRIVATE);
        // apply writes asynchronously and reports no failure to the caller.
        sp.edit().putInt("device_version", versionCode).apply();
    }
}
