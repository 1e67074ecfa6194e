/*
 * Tracks URLs whose checks are under way in a set guarded by the class lock, and logs codes only
 * when the global debug flag is on.
 */
package app.update;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 检查状态：正在检查的地址，以及调试日志
 */
public class UpdateUtils {
    private static final String TAG = "UpdateManager";
    private static final Set<String> pending = new HashSet<>();

    public static synchronized boolean isPending(String url) {
        return pending.contains(url);
    }

    /** 该地址的检查已有结果：它的更新窗口正在显示（切回前台时的重复检查由 ActivityTracker 的 sessionTimeout 挡住） */
    public static synchronized boolean isFinished(String url) {
        return UpdateHelper.isUpdatePrompterShowing(url);
    }

    /** 标记开始检查；结束时清除 */
    public static synchronized void setDownloading(String url, boolean downloading) {
        // Adding a URL twice keeps one entry, so a single false call clears it.
        if (downloading) {
            pending.add(url);
        } else {
            pending.remove(url);
        }
    }

    public static void showCode(int code) {
        showMessage(code, null);
    }

    public static void showMessage(int code, String message) {
        if (UpdateManager.getConfig().debug) {
            // Logs, for example, "code=2004", or "code=2004, timeout" when a message is given.
            Log.d(TAG, "code=" + code + (message == null ? "" : ", " + message));
        }
    }
}
