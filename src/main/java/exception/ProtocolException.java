/*
 * Unchecked exception. The no-argument form uses a fixed default message, and the other form takes
 * the caller's message.
 */
package exception;

/**
 * 蓝牙数据传输异常：回复数据不符合协议
 */
public class ProtocolException extends RuntimeException {
    public ProtocolException() {
        super("reply data does not match the protocol");
    }

    public ProtocolException(String message) {
        super(message);
    }
}
