/*
 * Writes log text to Android's Log at the requested level. print() folds a throwable's stack trace
 * into the text. logChunked() splits long text into pieces of at most MAX_LOG_LENGTH characters,
 * and printLog() picks the Log method for the level.
 */
package util.log;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Android输出日志实现
 */

public class AndroidLogPrinter implements LogPrinter{
    // 单条日志消息的最大长度
    public static final int MAX_LOG_LENGTH = 4000;


    @Override
    public void print(int level, String tag, String text, Throwable tr) {
        // An empty message is treated as missing, so a throwable prints alone and no blank line is
        // written.
        if (text != null && text.length() == 0) {
            // 这里防止null字符串长度为0产生的空行
            text = null;
        }

        // With neither text nor a throwable, nothing is printed. With a throwable only, its stack
        // trace becomes the whole message.
        if (text == null) {
            if (tr != null) {
                text = getStackTraceString(tr);
            } else {
                return;
            }
        } else if (tr != null) {
            // 把文本和堆栈信息结合起来
            text += '\n' + getStackTraceString(tr);
        }

        logChunked(level, tag, text);
    }

    /**
     * 获得 {@link Throwable} 堆栈信息字符串
     *
     * @param tr 要转化的对象
     */
    public final String getStackTraceString(Throwable tr) {
        // The stack trace is printed into an in-memory writer and flushed before it is read, so
        // the returned string holds the full trace.
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * 按最大长度分段输出日志
     *
     * @param level  日志输出级别
     * @param tag    标记
     * @param string 需要输出的消息
     */
    public void logChunked(int level, String tag, String string) {
        // For a 9000-character message, chunkCount is 2, giving pieces [0,4000), [4000,8000) and
        // the remainder [8000,9000). Text shorter than 4000 characters goes out in one call.
        int chunkCount = string.length() / MAX_LOG_LENGTH;
        if (chunkCount > 0) {
            int start = 0;
            for (int i = 0; i < chunkCount; i++) {
                int end = start + MAX_LOG_LENGTH;
                printLog(level, tag, string.substring(start, end));
                start = end;
            }
            // 输出剩余部分
            printLog(level, tag, string.substring(start, string.length()));
        } else {
            printLog(level, tag, string);
        }
    }


    /**
     * 最终将整理后的信息输出到控制台
     *
     * @param level  日志级别
     * @param tag    标签
     * @param string 消息文本
     */
    public final void printLog(int level, @NonNull String tag, @NonNull String string) {
        // Any level that is not a standard Log constant falls to default and prints as verbose.
        // ASSERT goes to Log.wtf.
        switch (level) {
            case Log.VERBOSE:
            default:
                Log.v(tag, string);
                break;
            case Log.DEBUG:
                Log.d(tag, string);
                break;
            case Log.INFO:
                Log.i(tag, string);
                break;
            case Log.WARN:
                Log.w(tag, string);
                break;
            case Log.ERROR:
                Log.e(tag, string);
                break;
            case Log.ASSERT:
                Log.wtf(tag, string);
                break;
        }
    }
}
