package app.update;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 检查状态：正在检查的地址、上次检查完成的时间，以及调试日志
 */
public class UpdateUtils {
    private static final String TAG = "UpdateManager";
    private static final Set<String> pending = new HashSet<>();
    private static final Map<String, Long> finishedAt = new HashMap<>();

    public static synchronized boolean isPending(String url) {
        return pending.contains(url);
    }

    /** 上次检查完成后还没过 sessionTimeout */
    public static synchronized boolean isFinished(String url) {
        Long time = finishedAt.get(url);
        return time != null && System.currentTimeMillis() - time < UpdateManager.getConfig().getSessionTimeout();
    }

    /** 标记开始检查；结束时记下完成时间 */
    public static synchronized void setDownloading(String url, boolean downloading) {
        if (downloading) {
            pending.add(url);
        } else {
            pending.remove(url);
            finishedAt.put(url, System.currentTimeMillis());
        }
    }

    public static void showCode(int code) {
        showMessage(code, null);
    }

    public static void showMessage(int code, String message) {
        if (UpdateManager.getConfig().debug) {
            Log.d(TAG, "code=" + code + (message == null ? "" : ", " + message));
        }
    }
}
