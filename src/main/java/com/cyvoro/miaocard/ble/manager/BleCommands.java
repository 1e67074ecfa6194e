/*
 * A static facade over three singletons: FileSender2, FileSender and BleReplyReceiver. Incoming
 * characteristic data is routed by UUID to whichever of them claims it, and every other method
 * forwards its arguments unchanged to one singleton's method. No state is kept here, so each
 * singleton's own state decides what a forwarded call does.
 */
package com.cyvoro.miaocard.ble.manager;

import callback.FileTransferCallback;
import callback.SyncCallback;

public final class BleCommands {

    /**
     * 根据特征值UUID将数据分发到相应的处理器
     * @param characterUUID 数据来源的特征值UUID
     * @param data          接收到的原始数据
     * @return 数据是否被处理
     */
    public static boolean dispatchData(String characterUUID, byte[] data) {
        // The UUIDs are checked in a fixed order: FileSender2, then FileSender, then
        // BleReplyReceiver. The first match wins, so if two handlers report the same UUID, only
        // the earlier one receives the data. A handler whose UUID is null never matches, and false
        // tells the caller that nobody consumed the bytes.
        if (FileSender2.getInstance().getCharacteristicUuid() != null && FileSender2.getInstance().getCharacteristicUuid().equals(characterUUID)) {
            FileSender2.getInstance().onReply(data);
            return true;
        }
        if (FileSender.getInstance().getCharacteristicUuid() != null && FileSender.getInstance().getCharacteristicUuid().equals(characterUUID)) {
            FileSender.getInstance().handleReply(data);
            return true;
        }
        if (BleReplyReceiver.getInstance().getCharacteristicUuid() != null && BleReplyReceiver.getInstance().getCharacteristicUuid().equals(characterUUID)) {
            BleReplyReceiver.getInstance().send(data);
            return true;
        }
        return false;
    }

    /**
     * Releases FileSender, then FileSender2, then BleReplyReceiver. A failure in an earlier
     * release stops the later ones from running.
     */
    public static void closeAll() {
        closeDeviceSocket();
        closeGatt();
        closeBleDevice();
    }

    public static void closeBleDevice() {
        BleReplyReceiver.getInstance().release();
    }

    public static void closeGatt() {
        FileSender2.getInstance().release();
    }

    public static void closeDeviceSocket() {
        FileSender.getInstance().release();
    }

    public static void registerListener(FileTransferCallback callback) {
        BleReplyReceiver.getInstance().startWithListener(callback);
    }

    public static void connectDevice(String macAddress, int chunkIndex, FileTransferCallback callback) {
        BleReplyReceiver.getInstance().startReceive(macAddress, chunkIndex, callback);
    }

    public static void connectWithCallback(String macAddress, FileTransferCallback callback) {
        BleReplyReceiver.getInstance().startDefault(macAddress, callback);
    }

    public static void sendBleData(byte[] data) {
        FileSender2.getInstance().sendFile(data);
    }

    public static void sendDataTo(byte[] data, String serviceUuid) {
        FileSender2.getInstance().sendFile(data, serviceUuid);
    }

    /**
     * The timeoutTimes value and the callback go straight to FileSender2.startSend, which alone
     * decides how they are used.
     */
    public static void sendDataWithTimeout(byte[] data, String serviceUuid, int timeoutTimes, SyncCallback callback) {
        FileSender2.getInstance().startSend(data, serviceUuid, timeoutTimes, callback);
    }

    public static void sendDataWithCallback(byte[] data, String serviceUuid, SyncCallback callback) {
        FileSender2.getInstance().sendFile(data, serviceUuid, callback);
    }

    public static void disconnectDevice(String macAddress) {
        FileSender.getInstance().sendFileDefault(macAddress);
    }

    public static void sendWifiConfig(String wifiInfo, String targetSsid) {
        FileSender.getInstance().sendFileWithUuid(wifiInfo, targetSsid);
    }

    public static void sendWifiWithTimeout(String wifiInfo, String targetSsid, int timeoutTimes, SyncCallback callback) {
        FileSender.getInstance().sendFileWithRetry(wifiInfo, targetSsid, timeoutTimes, callback);
    }

    public static void sendCommand(String bleCommand, String targetSsid, SyncCallback callback) {
        FileSender.getInstance().sendFileWithUuidAndCallback(bleCommand, targetSsid, callback);
    }
}
