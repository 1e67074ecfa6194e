/*
 * Reports one write: on success, the position current of total and the bytes just written; on
 * failure, a BLE exception.
 */
package callback;

import com.clj.fastble.exception.BleException;

/**
 * 单次写入结果回调
 */
public interface SendCallback {
    void onSuccess(int current, int total, byte[] justWrite);

    void onFailure(BleException exception);
}
