/*
 * Unchecked exception carrying only a message, for connection errors.
 */
package exception;

/**
 * 蓝牙数据传输异常：连接异常
 */
public class BleConnectException extends RuntimeException {
    public BleConnectException(String message) {
        super(message);
    }
}
