/*
 * Unchecked exception carrying only a message, for a packet send error.
 */
package exception;

/**
 * 蓝牙数据传输异常：发送包异常
 */
public class PacketException extends RuntimeException {
    public PacketException(String message) {
        super(message);
    }
}
