// Stand-in for the JieLi OTA SDK's global settings (not served here).
package com.jieli.jl_bt_ota.util;

import android.content.Context;

public final class BleSettings {
    public static boolean logEnabled;
    public static Context context;
    public static boolean autoInit;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setAutoInit(Context ctx, boolean auto) {
        context = ctx;
        autoInit = auto;
    }
}
