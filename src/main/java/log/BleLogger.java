/*
 * Static logging gate. Every level method funnels into print, which drops a message when no logger
 * is set or when its priority is below logLevel.
 */
package log;

import android.util.Log;

/**
 * 蓝牙库日志，输出到设置的 Logger（默认 android.util.Log），低于日志级别的不输出
 */
public final class BleLogger {
    /**
     * Log::println fits Logger because both take a priority, a tag and a message.
     */
    private static Logger logger = Log::println;
    /**
     * With the default level DEBUG, VERBOSE messages are dropped.
     */
    private static int logLevel = Log.DEBUG;

    public static void setLogger(Logger log) {
        logger = log;
    }

    public static void setLogLevel(int priority) {
        logLevel = priority;
    }

    /**
     * log uses the same DEBUG priority as debug.
     */
    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (logger != null && priority >= logLevel) {
            // String.valueOf turns a null msg into the text null.
            logger.log(priority, tag, String.valueOf(msg));
        }
    }
}
