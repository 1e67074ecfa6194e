/*
 * Single sink for log lines; BleLogger passes it an Android priority, a tag and the text.
 */
package log;

/**
 * 蓝牙库日志输出接口
 */
public interface Logger {
    void log(int priority, String tag, String msg);
}
