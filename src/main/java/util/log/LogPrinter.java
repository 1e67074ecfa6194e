/*
 * Single-method output for one log entry: level, tag, text and a throwable.
 */
package util.log;

/**
 * 日志输出接口
 */
public interface LogPrinter {
    void print(int level, String tag, String text, Throwable tr);
}
