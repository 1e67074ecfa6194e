/*
 * Unchecked exception carrying only a message, for a failed device reply.
 */
package exception;

/**
 * 蓝牙数据传输异常：设备回复发送失败
 */
public class ReplyFailedException extends RuntimeException {
    public ReplyFailedException(String message) {
        super(message);
    }
}
