/*
 * Finds the app's log directory under the external cache directory, checks write permission, names
 * log levels and bundles the log folder into one zip. zipLogs builds on getCacheDir and getLogDir,
 * so the archive sits next to the logger folder in the same cache directory.
 */
package e8;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cyvoro.common.util.FileUtils;
import com.cyvoro.common.util.ZipUtils;

import java.io.File;
import java.io.IOException;

import app.base.ApplicationKt;

import androidx.core.content.ContextCompat;

public class LogFiles {

    public static String getCacheDir() {
        // This is the absolute external cache path of the application object, and the other path
        // helpers here build on it.
        return ApplicationKt.getApplication().getExternalCacheDir().getAbsolutePath();
    }

    public static String getLogDir() {
        // It appends the separator and "logger", so a cache path "C" gives "C/logger" on Android.
        return getCacheDir() + File.separatorChar + "logger";
    }

    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(ApplicationKt.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Maps the android.util.Log priorities, VERBOSE 2 through ASSERT 7, to their names. Any other
     * int, such as 0 or 8, gives "UNKNOWN".
     */
    public static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    public static String zipLogs() {
        try {
            File logZipFile = new File(getCacheDir(), "mc_log.zip");
            // Any earlier archive at this path is deleted before zipping starts.
            if (logZipFile.exists()) {
                FileUtils.delete(logZipFile);
            }
            String zipPath = logZipFile.getAbsolutePath();
            boolean isSuccess = ZipUtils.zip(getLogDir(), zipPath);
            // An empty string means failure, both when zip returns false and when an IOException
            // is caught below. Callers must test for empty, not null.
            return isSuccess ? zipPath : "";
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }
}
