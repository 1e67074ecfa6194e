/*
 * Unchecked exception that keeps the library's BleException. For example, the message write with
 * description gatt error becomes write:gatt error; a null exception leaves the message unchanged.
 */
package exception;

import com.clj.fastble.exception.BleException;

/**
 * 命令发送失败，带蓝牙库给出的原因
 */
public class CommandFailure extends RuntimeException {
    public final BleException bleException;

    public CommandFailure(String message, BleException bleException) {
        super(bleException == null ? message : message + ":" + bleException.getDescription());
        this.bleException = bleException;
    }
}
