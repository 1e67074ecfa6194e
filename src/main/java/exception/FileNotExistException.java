/*
 * Unchecked exception with a fixed English message and no other state.
 */
package exception;

/**
 * 蓝牙数据传输异常：要发送的文件不存在
 */
public class FileNotExistException extends RuntimeException {
    public FileNotExistException() {
        super("file is not exist");
    }
}
