/*
 * Unchecked exception with only a message, for a reply that timed out.
 */
package exception;

/**
 * 蓝牙数据传输异常：等待回复超时
 */
public class BleTimeoutException extends RuntimeException {
    public BleTimeoutException(String message) {
        super(message);
    }
}
