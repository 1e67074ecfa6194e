/*
 * Unchecked exception carrying only a message, with the same role as ReplyFailedException.
 */
package exception;

/**
 * 蓝牙数据传输异常：设备回复发送失败
 */
public class SendFailException extends RuntimeException {
    public SendFailException(String message) {
        super(message);
    }
}
