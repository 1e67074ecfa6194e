/*
 * Static logging facade that filters each call, then forwards it to a replaceable LogPrinter, by
 * default AndroidLogPrinter. isLoggable passes only when a printer is set, logging is enabled, and
 * the call's level is at least the configured threshold. Every public log method checks it before
 * printing. Overloads without a tag use the shared static tag. Logging starts disabled at
 * LEVEL_NONE until setTagAndEnable or the individual setters change that state.
 */
package util.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 日志输出工具类
 */
public final class Logger {

    public static final String DEFAULT_TAG = "[AppUpdate]";

    /**
     * The threshold is compared with Android Log levels, which run from VERBOSE (2) to ASSERT (7).
     * A threshold of 10 blocks them all, and 0 lets every one through.
     */
    public static final int LEVEL_NONE = 10;

    public static final int LEVEL_ALL = 0;
    //日志器，用于输出日志
    public static LogPrinter printer;
    //默认标签
    public static String tag;
    //用于设置Logger是否启用
    public static boolean enabled;
    //用于设置Logger输出的级别,值为Log.VERBOSE等;（主要用于过滤输出级别）
    public static int level;

    static {
        //默认值
        printer = new AndroidLogPrinter();
        tag = DEFAULT_TAG;
        // The disabled flag and LEVEL_NONE together keep every call silent until something enables
        // logging.
        enabled = false;
        level = LEVEL_NONE;
    }


    /**
     * 是否启用默认TAG的日志输出
     */
    public static void setDefaultTagEnabled(boolean isEnabled) {
        // Disabling passes an empty tag, which makes setTagAndEnable turn logging off and clear
        // the tag.
        if (isEnabled) {
            //启用默认的TAG
            setTagAndEnable(DEFAULT_TAG);
        } else {
            //禁用、不设置默认的TAG
            setTagAndEnable("");
        }
    }


    /**
     * 设置Tag，并启用Log
     * <p>
     * 若tag不为空则设置tag和启用Log；否则禁用Log
     *
     * @param tag 日志标签
     */
    public static void setTagAndEnable(String tag) {
        // A non-empty tag turns on every level. A null or empty tag disables logging, raises the
        // threshold to LEVEL_NONE and stores "" as the tag.
        if (!TextUtils.isEmpty(tag)) {
            Logger.setEnabled(true);
            Logger.setLevel(Logger.LEVEL_ALL);
            Logger.setTag(tag);
        } else {
            Logger.setEnabled(false);
            Logger.setLevel(Logger.LEVEL_NONE);
            Logger.setTag("");
        }
    }


    /**
     * For example, with the level set to Log.WARN (5), debug (3) is filtered out and error (6)
     * passes, provided logging is enabled.
     */
    public static boolean isLoggable(int level) {
        return printer != null && enabled && level >= Logger.level;
    }


    public static void setPrinter(@NonNull LogPrinter printer) {
        Logger.printer = printer;
    }

    /*********以下为Api******/

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void setLevel(int level) {
        Logger.level = level;
    }

    /**
     * 带异常的错误信息输出
     *
     * @param throwable 异常信息
     */
    public static void error2(String tag, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            // The null text makes AndroidLogPrinter print the throwable's stack trace as the whole
            // message.
            printer.print(Log.ERROR, tag, null, throwable);
        }
    }


    public static void debug(String tag, String message) {
        if (isLoggable(Log.DEBUG)) {
            printer.print(Log.DEBUG, tag, message, null);
        }
    }

    public static void debug(String message) {
        if (isLoggable(Log.DEBUG)) {
            printer.print(Log.DEBUG, tag, message, null);
        }
    }

    public static void warn(String tag, String message) {
        if (Logger.isLoggable(Log.WARN)) {
            printer.print(Log.WARN, tag, message, null);
        }
    }

    public static void warn(String message) {
        if (Logger.isLoggable(Log.WARN)) {
            printer.print(Log.WARN, tag, message, null);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            printer.print(Log.ERROR, tag, message, throwable);
        }
    }

    public static void error(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            printer.print(Log.ERROR, tag, message, throwable);
        }
    }

    public static void error(String message) {
        if (isLoggable(Log.ERROR)) {
            printer.print(Log.ERROR, tag, message, null);
        }
    }

    public static void error(String tag, String message) {
        if (isLoggable(Log.ERROR)) {
            printer.print(Log.ERROR, tag, message, null);
        }
    }


    public static void error(Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            printer.print(Log.ERROR, tag, null, throwable);
        }
    }


    public static void info(String tag, String message) {
        if (isLoggable(Log.INFO)) {
            printer.print(Log.INFO, tag, message, null);
        }
    }

    public static void info(String message) {
        if (isLoggable(Log.INFO)) {
            printer.print(Log.INFO, tag, message, null);
        }
    }

    public static void wtf(String tag, String message) {
        if (isLoggable(Log.ASSERT)) {
            printer.print(Log.ASSERT, tag, message, null);
        }
    }

    public static void wtf(String message) {
        if (isLoggable(Log.ASSERT)) {
            printer.print(Log.ASSERT, tag, message, null);
        }
    }

    public static void verbose(String tag, String message) {
        if (isLoggable(Log.VERBOSE)) {
            printer.print(Log.VERBOSE, tag, message, null);
        }
    }

    public static void verbose(String message) {
        if (isLoggable(Log.VERBOSE)) {
            printer.print(Log.VERBOSE, tag, message, null);
        }
    }

    /**
     * The constructor throws, so the class is used only through its static members.
     */
    public Logger() {
        throw new UnsupportedOperationException("Do not need instantiate!");
    }
}
