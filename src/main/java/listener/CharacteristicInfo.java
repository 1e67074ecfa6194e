/*
 * Notify callback for one characteristic of one device. Enabling success and enabling failure both
 * call enableNextNotify, so one failed characteristic does not stop the rest from being enabled.
 * Each incoming packet first goes to the characteristic listeners and then to BleCommands.
 * Unclaimed packets go to WifiConfigSender for WiFi notify data and to NotifyDataHelper otherwise.
 */
package listener;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.cyvoro.miaocard.ble.manager.BleCommands;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.ListenerManager;
import com.cyvoro.miaocard.ble.manager.NotifyDataHelper;
import com.cyvoro.miaocard.ble.manager.WifiConfigSender;

import java.util.UUID;

import log.BleLogger;
import uuid.BleUuids;

/**
 * 一个通知特征值：打开后继续打开下一个；收到的数据交给特征值监听，再按特征值分给文件收发、配网或命令通知处理
 */
public class CharacteristicInfo extends BleNotifyCallback {
    public final String mac;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;

    public CharacteristicInfo(String mac, UUID serviceUuid, UUID characteristicUuid) {
        this.mac = mac;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void onNotifySuccess() {
        BleConnectManager.getInstance().enableNextNotify(characteristicUuid.toString());
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        BleLogger.error(BleConnectManager.TAG, "notify fail:" + characteristicUuid + "," + exception.getDescription());
        BleConnectManager.getInstance().enableNextNotify(characteristicUuid.toString());
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        String uuid = characteristicUuid.toString();
        for (BleDevice device : BleConnectManager.getInstance().getConnectedDevices()) {
            // Matching on the mac string means listeners only hear data for the device this
            // callback was created for.
            if (device.getMac().equals(mac)) {
                ListenerManager.getInstance().postCharacteristic(device, serviceUuid, characteristicUuid, data);
            }
        }
        // A true result means BleCommands consumed the packet, and it is not passed on to the WiFi
        // or general notify handlers.
        if (BleCommands.dispatchData(uuid, data)) {
            return;
        }
        // uuid is UUID.toString's lower-case form, and String.equals is case-sensitive.
        if (BleUuids.WIFI_NOTIFY_UUID.equals(uuid)) {
            WifiConfigSender.getInstance().onNotifyData(data);
        } else {
            NotifyDataHelper.getInstance().postNotifyData(data);
        }
    }
}
