/*
 * Callbacks for one connection's life. Only onStartConnect and onRemoved have empty defaults, so
 * implementers must handle failure, success, disconnect and device-ready events.
 */
package listener;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * 连接状态监听
 */
public interface BleConnectListener {
    default void onStartConnect() {
    }

    void onConnectFail(BleDevice bleDevice, BleException exception);

    /** 所有通知特征打开后回调 */
    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status);

    /** 设备状态同步完成，success 为设备是否打开了特征 */
    void onDeviceReady(BleDevice bleDevice, boolean success);

    /** 从连接监听中移除后回调 */
    default void onRemoved() {
    }
}
