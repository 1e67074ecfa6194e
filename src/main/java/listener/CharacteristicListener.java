/*
 * One callback per notify packet, giving the device, service and characteristic the packet came
 * from.
 */
package listener;

import com.clj.fastble.data.BleDevice;

import java.util.UUID;

/**
 * 特征值数据变化监听
 */
public interface CharacteristicListener {
    void onCharacteristicChanged(BleDevice bleDevice, UUID serviceUUID, UUID characteristicUUID, byte[] data);
}
