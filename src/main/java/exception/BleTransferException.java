/*
 * Unchecked exception carrying only a message, for failed data transfer.
 */
package exception;

/**
 * 蓝牙数据传输异常：数据传输失败
 */
public class BleTransferException extends RuntimeException {
    public BleTransferException(String message) {
        super(message);
    }
}
