/*
 * Writes raw byte payloads to a BLE characteristic through FastBle and reports the outcome to a
 * SendCallback. Each of the three send paths first rejects a null or empty payload through
 * onFailure, then calls FastBle's write. They differ in how the device and service are found and
 * in how much is checked. sendData resolves the service from the characteristic on the given or
 * connected device and checks the link. sendDataToService writes to a caller-named service and
 * sums write time in totalWriteTime, and sendDataToConnected always targets the connected device.
 */
package com.cyvoro.miaocard.ble.manager;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.utils.HexUtil;


import e9.Command;

import callback.SendCallback;

import log.BleLogger;

/**
 * BLE数据写入类
 */
public final class BleWriter {

    /**
     * Running sum in milliseconds. Each successful sendDataToService write callback adds the time
     * since that call began, and nothing here resets it.
     */
    public long totalWriteTime = 0;


    /**
     * 发送命令对象
     */
    public void sendCommand(BleDevice bleDevice, Command command, final SendCallback callback) {
        // Unpacks the command: its packet bytes become the payload, its detail text is used only
        // in logs, and its notify UUID names the characteristic that is written.
        sendData(bleDevice, command.getPacket(), command.getCmdDetail(), command.getNotifyUuid(), callback);
    }


    /**
     * 发送数据
     *
     * @param ble                 蓝牙设备
     * @param data                数据
     * @param details             命令详情
     * @param notificationCharrua 通知的uuid
     * @param callback            回发调用
     */
    public synchronized void sendData(BleDevice ble,
                                      final byte[] data,
                                      final String details,
                                      final String notificationCharrua,
                                      final SendCallback callback) {
        BleLogger.debug("send-data", "------------------------------");
        BleLogger.debug("send-data", details);
        // An empty or null payload fails early through the callback, so FastBle is never asked to
        // write zero bytes; with a null callback the failure is only logged.
        if (data == null || data.length == 0) {
            BleLogger.error("send-data", "send data is empty");
            if (callback != null) {
                callback.onFailure(new OtherException("send data is empty"));
            }
            return;
        }
        BleLogger.debug("send-data", HexUtil.formatHexString(data, true));
        // A null device falls back to whatever device the app-level c9.BleManager reports as
        // connected; an explicit device still has to pass the connection check below.
        final BleDevice bleDevice = ble != null ? ble : c9.BleManager.getInstance().getConnectedDevice();
        if (bleDevice == null || !c9.BleManager.getInstance().isConnected(bleDevice)) {
            BleLogger.error("send-data", "ble is null or disConnected");
            if (callback != null) {
                callback.onFailure(new OtherException("ble is null or disConnected"));
            }
            return;
        }
        // The characteristic is looked up by MAC and the notificationCharrua UUID so that its
        // owning service UUID can be passed to FastBle, which takes both the service and the
        // characteristic UUID.
        BluetoothGattCharacteristic characteristic = c9.BleManager.getInstance().getCharacteristic(bleDevice.getMac(), notificationCharrua);
        if (characteristic == null) {
            BleLogger.error("send-data", "characteristic is null");
            if (callback != null) {
                callback.onFailure(new OtherException("characteristic is null"));
            }
            return;
        }
        // synchronized covers only issuing this write; success or failure arrives later through
        // the anonymous callback, after this method has returned.
        BleManager.getInstance().write(
                bleDevice,
                characteristic.getService().getUuid().toString(),
                notificationCharrua,
                data,
                false,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(final BleException exception) {
                        BleLogger.error("send-data", "write fail:" + details + ",notifyUuid:" + notificationCharrua);
                        if (callback != null) {
                            callback.onFailure(exception);
                        }
                    }

                    // Forwards FastBle's progress values unchanged; current and total let the
                    // caller tell a middle packet from the last one.
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        BleLogger.debug("send-data", "write success:" + details
                                + ",notifyUuid:" + notificationCharrua
                                + ",current:" + current + ",total:" + total
                                + ",justWrite:" + HexUtil.formatHexString(justWrite, true));
                        if (callback != null) {
                            callback.onSuccess(current, total, justWrite);
                        }
                    }
                });
        BleLogger.debug("send-data", "------------------------------");
    }

    /**
     * 发送数据到指定服务与特征值，并累计写入耗时
     */
    public synchronized void sendDataToService(
            BleDevice ble,
            final byte[] data,
            final String details,
            final String serviceUuid,
            final String notifyUuid,
            SendCallback callback) {
        // The start time is taken before validation, so the time added in onWriteSuccess covers
        // the whole span from this call to the write callback.
        long startTime = System.currentTimeMillis();
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onFailure(new OtherException("send data is empty"));
            }
            return;
        }
        BleLogger.debug("send-data", HexUtil.formatHexString(data, true));
        // Unlike sendData, no connection or characteristic check is made here: the service UUID
        // comes from the caller and the write goes straight to FastBle.
        BleDevice device = ble == null ? c9.BleManager.getInstance().getConnectedDevice() : ble;
        BleManager.getInstance().write(
                device,
                serviceUuid,
                notifyUuid,
                data,
                false,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        BleLogger.debug("send-data", "--onWriteSuccess--");
                        if (callback != null) {
                            callback.onSuccess(current, total, justWrite);
                        }
                        // Added after the caller's onSuccess has run, so a callback that reads
                        // totalWriteTime sees the total without this write.
                        totalWriteTime = totalWriteTime + (System.currentTimeMillis() - startTime);
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        BleLogger.error("send-data", "write fail:" + details + ",notifyUuid:" + notifyUuid);
                        if (callback != null) {
                            callback.onFailure(exception);
                        }
                    }
                });
        BleLogger.debug("send-data", "------------------------------");
    }

    /**
     * 发送数据到当前连接的设备
     */
    public synchronized void sendDataToConnected(final byte[] data, final String details, String serviceUuid, final String notifyUuid, SendCallback callback) {
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onFailure(new OtherException("send data is empty"));
            }
            return;
        }
        BleLogger.debug("send-data", HexUtil.formatHexString(data, true));
        // Always the connected device, handed to FastBle with no null or connection check first.
        BleDevice device = c9.BleManager.getInstance().getConnectedDevice();
        BleManager.getInstance().write(
                device,
                serviceUuid,
                notifyUuid,
                data,
                false,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        if (callback != null) {
                            callback.onSuccess(current, total, justWrite);
                        }
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        BleLogger.error("send-data", "write fail:" + details + ",notifyUuid:" + notifyUuid);
                        if (callback != null) {
                            callback.onFailure(exception);
                        }
                    }
                });
        BleLogger.debug("send-data", "------------------------------");
    }

    public BleWriter() {

    }

    /**
     * The nested holder class is initialized on first access, so its shared instance is built
     * lazily, once, by JVM class initialization.
     */
    public static BleWriter getInstance() {
        return BleWriterHolder.getInstance();
    }

    public static final class BleWriterHolder {
        public static BleWriter getInstance() {
            return BleWriterHolder.instance;
        }

        public static final BleWriter instance = new BleWriter();
    }
}
