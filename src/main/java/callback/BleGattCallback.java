/*
 * A connection listener whose connect-fail, connect-success, disconnect and device-ready callbacks
 * default to empty bodies, so an implementer overrides only the ones it needs. Any other
 * BleConnectListener methods still have to be implemented.
 */
package callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import listener.BleConnectListener;

/**
 * 页面侧的蓝牙连接监听：经 BleManager.addGattCallback 注册后，由 BleConnectManager 回调
 * 开始连接、连接失败、连接成功、断开与设备就绪；页面只覆写关心的回调，其余为空实现
 */
public interface BleGattCallback extends BleConnectListener {
    @Override
    default void onConnectFail(BleDevice bleDevice, BleException exception) {
    }

    @Override
    default void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
    }

    @Override
    default void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
    }

    @Override
    default void onDeviceReady(BleDevice bleDevice, boolean success) {
    }
}
