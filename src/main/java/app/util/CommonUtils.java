/*
 * Provides small static helpers: SDK level checks, a permission check, running code on the main
 * thread, a one-byte additive checksum over a packet body, and a file test.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * 蓝牙模块通用工具：系统版本、权限、主线程、校验和、文件
 */
public final class CommonUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isAndroid12OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once; from any other thread it is posted and
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * 校验和：除最后一个字节外所有字节之和（按字节溢出）
     */
    public static byte computeChecksum(byte[] data) {
        byte sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            // The byte sum wraps: 0x10 + 0xF5 = 0x105 keeps 0x05, and adding 0x05 gives 0x0A.
            sum += data[i];
        }
        return sum;
    }

    /**
     * 最后一个字节是否等于此前所有字节的校验和
     */
    public static boolean isChecksumValid(byte[] data) {
        // Needs at least one data byte plus the checksum byte, so null, empty or one-byte input is
        // false.
        return data != null && data.length >= 2 && computeChecksum(data) == data[data.length - 1];
    }

    public static boolean fileExists(String path) {
        // isFile is false for directories and missing paths.
        return path != null && new File(path).isFile();
    }
}
