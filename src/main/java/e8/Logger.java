/*
 * Static logging facade that passes calls to LogRouter.tree only when AppUtils.isDebug() is true.
 * Each level method fixes the android.util.Log priority and calls log.
 */
package e8;

import android.util.Log;

import com.cyvoro.common.util.AppUtils;

public final class Logger {

    public static void log(int priority, String tag, String msg) {
        // When not in debug, every call returns here, so LogRouter.tree is never touched.
        if (!AppUtils.isDebug()) return;
        LogRouter.tree.log(priority, tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }
}
