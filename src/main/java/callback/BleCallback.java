package callback;

import android.bluetooth.BluetoothDevice;

/**
 * OTA 事件监听：经 OtaController.addCallback 注册，设备需要强制升级时回调
 */
public interface BleCallback {
    void onForceUpgrade(BluetoothDevice device);
}
