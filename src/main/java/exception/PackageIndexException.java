/*
 * Unchecked exception carrying only a message, for an out-of-range packet index.
 */
package exception;

/**
 * 蓝牙数据传输异常：包序号越界
 */
public class PackageIndexException extends RuntimeException {
    public PackageIndexException(String message) {
        super(message);
    }
}
