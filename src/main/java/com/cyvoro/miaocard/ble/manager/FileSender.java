/*
 * Sends a file to the connected BLE device in numbered packets on its own HandlerThread, and
 * reports start, progress, success and failure to a SyncCallback on the main thread. A send first
 * checks the characteristic, path, device and MTU; then MSG_START opens the file and the batch
 * loop begins. Up to eight packets are read, each is written after a short delay, and after the
 * last packet of a batch a 3 s reply timer is armed. handleReply takes the reply bytes and either
 * releases the next batch, queues a packet to resend, or ends the transfer. Instance fields hold
 * the state of a single transfer, cleared by resetState or release.
 */
package com.cyvoro.miaocard.ble.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import c9.BleManager;

import app.util.ByteUtils;
import app.util.CommonUtils;

import uuid.BleUuids;

import model.BleConnectInfo;

import exception.BleConnectException;
import exception.BleTimeoutException;
import exception.FileNotExistException;
import exception.PacketException;
import exception.ProtocolException;
import exception.SendFailException;

import callback.SendCallback;
import callback.SyncCallback;

import log.BleLogger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 传输文件类
 */
public final class FileSender implements Handler.Callback {

    public static final String TAG = FileSender.class.getSimpleName();

    public static final int MSG_START = 1;
    public static final int MSG_SEND_PKG = 2;
    public static final int MSG_TIMEOUT = 3;
    public static final int MSG_NEXT = 4;
    /**
     * Floor for mtu; after the nine bytes taken off in checkParams it gives the smallest payload,
     * 11 bytes.
     */
    private static final int SINGLE_PKG_SIZE = 20;
    public static final int MSG_REPLY = 5;
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final String DEFAULT_CHARACTERISTIC_UUID = "0000ff03-0000-1000-8000-00805f9b34fb";
    /**
     * Packets per batch: a reply is awaited after each batch, and packet index i sits at list
     * position (i - 1) % 8.
     */
    private static final int PKG_COUNT = 8;

    public Handler handler;
    public HandlerThread workerThread;
    public String serviceUuid;
    public String characteristicUuid;
    public int mtu = SINGLE_PKG_SIZE;
    public InputStream inputStream;
    public String filePath;
    /**
     * Packets counted as sent so far; indexes start at 1, so the next expected packet has index
     * sentCount + 1.
     */
    public int sentCount;
    public int totalPackets;
    /**
     * File bytes packed so far, which buildPacket turns into a 1-based packet index.
     */
    public int writtenBytes = 0;
    public int packetSize;
    public final List<byte[]> packetList = new ArrayList<>();
    /**
     * Write attempts left for the packet in flight, reset to 3 before each new or reissued packet.
     */
    public int retryLeft = DEFAULT_RETRY_COUNT;
    public SyncCallback callback;
    public int retryCount;

    public FileSender() {

    }

    public static FileSender getInstance() {
        return FileSenderHolder.getInstance();
    }

    /**
     * 发送文件，使用默认特征值：ff03
     */
    public void sendFileDefault(String filePath) {
        sendFileWithUuid(filePath, DEFAULT_CHARACTERISTIC_UUID);
    }

    /**
     * 发送文件，使用指定特征值
     */
    public void sendFileWithUuid(String filePath, String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
        if (characteristicUuid == null || characteristicUuid.isEmpty()) {
            this.characteristicUuid = DEFAULT_CHARACTERISTIC_UUID;
        }
        this.filePath = filePath;
        // packetSize is zeroed before checkParams so that it stays 0 on any failed check; the
        // return below then skips the worker, and handleError has already reported the failure.
        this.packetSize = 0;
        checkParams();
        if (packetSize <= 0) {
            return;
        }
        // The worker must exist before postMessage, which uses handler directly.
        startWorkerThread();
        if (callback != null) {
            CommonUtils.runOnMainThread(this::notifyStart);
        }
        BleLogger.info(TAG, "start send file...");
        postMessage(MSG_START, filePath);
    }

    /**
     * 发送文件，指定特征值、重试次数、回调
     */
    public void sendFileWithRetry(String filePath, String characteristicUuid, int retryCount, SyncCallback callback) {
        setCallback(callback);
        setRetryCount(retryCount);
        sendFileWithUuid(filePath, characteristicUuid);
    }

    public final void startWorkerThread() {
        // A live worker is reused; a new HandlerThread and Handler are made only when there is
        // none or the old one has quit.
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread(FileSender.class.getSimpleName());
            workerThread.start();
            handler = new Handler(workerThread.getLooper(), this);
        }
    }

    public final void checkParams() {
        // Checks stop at the first failure, each reported through handleError, which calls
        // onFailure and then release on the main thread.
        if (!BleUuids.CHARACTERISTIC_UUIDS.contains(characteristicUuid)) {
            handleError(new IllegalArgumentException("characteristic uuid is not exist..."));
            return;
        }
        if (filePath == null || filePath.isEmpty()) {
            handleError(new IllegalArgumentException("file path is empty..."));
            return;
        }
        if (!CommonUtils.fileExists(this.filePath)) {
            handleError(new FileNotExistException());
            return;
        }
        final BleDevice bleDevice = BleConnectManager.getInstance().getLastConnectedDevice();
        if (bleDevice == null) {
            handleError(new BleConnectException("the connected device is null"));
            return;
        }
        BluetoothGattCharacteristic characteristic = BleManager.getInstance().getCharacteristic(bleDevice.getMac(), characteristicUuid);
        if (characteristic == null || characteristic.getService() == null) {
            handleError(new BleConnectException("characteristic is null or service is null"));
            return;
        }
        serviceUuid = characteristic.getService().getUuid().toString();
        BleConnectInfo info = BleConnectManager.getInstance().getDataCallback();
        if (info == null) {
            handleError(new BleConnectException("connected device info is null"));
            return;
        }
        // For example, an MTU of 247 gives packetSize 238, and an MTU below 20 is raised to 20,
        // giving 11; the 9 taken off leaves room for buildPacket's two index fields and checksum
        // byte.
        this.mtu = Math.max(info.getMtu(), SINGLE_PKG_SIZE);
        this.packetSize = mtu - 9;
    }

    public final void openFile(String fileName) {
        try {
            inputStream = new BufferedInputStream(new FileInputStream(fileName), packetSize);
            // available() is used as the file length; an empty file fails with a null cause.
            long available = inputStream.available();
            if (available <= 0) {
                handleError(null);
                return;
            }
            // Ceiling division: a 25-byte file with packetSize 11 gives 2 full packets plus 1 for
            // the remainder, so totalPackets is 3.
            totalPackets = (int) (available / packetSize);
            if (available % packetSize != 0) {
                totalPackets++;
            }
            readPacketsFromStream();
            sendNextPacket();
        } catch (IOException e) {
            handleError(e);
        }
    }

    public final void readPacketsFromStream() {
        // Reads the next batch, stopping after PKG_COUNT packets or at end of file, where the
        // stream is closed and inputStream is set to null.
        packetList.clear();
        int bytesRead = 0;
        while (bytesRead != -1) {
            try {
                byte[] buffer = new byte[packetSize];
                bytesRead = inputStream.read(buffer, 0, packetSize);
                // writtenBytes grows before buildPacket so that the index it computes belongs to
                // the packet being built.
                if (bytesRead == packetSize) {
                    writtenBytes += bytesRead;
                    packetList.add(buildPacket(buffer));
                } else if (bytesRead == -1) {
                    closeStream();
                } else {
                    writtenBytes += bytesRead;
                    byte[] trimmed = new byte[bytesRead];
                    System.arraycopy(buffer, 0, trimmed, 0, bytesRead);
                    packetList.add(buildPacket(trimmed));
                }
                if (packetList.size() == PKG_COUNT) {
                    break;
                }
            } catch (Exception e) {
                BleLogger.error(TAG, "send file : read byte from is exception");
                handleError(e);
                break;
            }
        }
    }

    public final void closeStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        inputStream = null;
    }

    public final byte[] buildPacket(byte[] data) {
        // With packetSize 11 and a 25-byte file, writtenBytes 11 gives index 1 and 22 gives 2; the
        // 3-byte tail at 25 gives 25 / 11 = 2, rounded up to 3, matching totalPackets.
        int packetIndex = writtenBytes / packetSize;
        if (writtenBytes % packetSize != 0) {
            packetIndex++; // 不足一整包时向上取整
        }
        byte[] indexBytes = ByteUtils.intToBytes(packetIndex);
        byte[] totalBytes = ByteUtils.intToBytes(totalPackets);
        // Layout is packet index, total packets, payload and one checksum byte, computed over the
        // whole array while that last byte is still 0.
        byte[] packet = new byte[indexBytes.length + totalBytes.length + data.length + 1];
        System.arraycopy(indexBytes, 0, packet, 0, indexBytes.length);
        System.arraycopy(totalBytes, 0, packet, indexBytes.length, totalBytes.length);
        System.arraycopy(data, 0, packet, indexBytes.length + totalBytes.length, data.length);
        packet[packet.length - 1] = CommonUtils.computeChecksum(packet);
        return packet;
    }

    public final void sendNextPacket() {
        if (packetList.isEmpty()) {
            BleLogger.error(TAG, "send file: send pkg list is empty");
            handleError(new PacketException("send file:the send pkg list is empty"));
            return;
        }
        // For example, sentCount 9 gives list position 1, which must hold packet index 10;
        // isExpectedPacket rejects any other packet there.
        int index = sentCount % PKG_COUNT;
        if (index >= packetList.size()) {
            BleLogger.error(TAG, "send file:the send pkg index greater than pkgList size");
            handleError(new PacketException("send file:the send pkg index greater than pkgList size"));
            return;
        }
        byte[] data = packetList.get(index);
        if (!isExpectedPacket(data)) {
            BleLogger.error(TAG, "send file:the send pkg exception");
            handleError(new PacketException("send file:the send pkg exception"));
            return;
        }
        retryLeft = DEFAULT_RETRY_COUNT;
        sendPacketDelayed(data);
    }

    public final boolean isExpectedPacket(byte[] data) {
        if (data != null && data.length > 9) {
            // Big-endian read of the first four bytes; only a packet longer than nine bytes is
            // accepted.
            int currentIndex = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
            return currentIndex == sentCount + 1;
        }
        return false;
    }

    public final void sendPacketDelayed(byte[] data) {
        Message message = Message.obtain();
        message.what = MSG_SEND_PKG;
        message.obj = data;
        // Every packet goes out through MSG_SEND_PKG on the worker thread, 5 ms after it is
        // queued.
        handler.sendMessageDelayed(message, 5);
    }

    public final void sendPacket(final byte[] data) {
        byte[] indexBytes = new byte[4];
        System.arraycopy(data, 0, indexBytes, 0, 4);
        // The index is decoded from the packet itself so the callbacks can tell a first send from
        // a reissue.
        int index = ByteUtils.bytesToInt(indexBytes);
        BleWriter.getInstance().sendDataToConnected(data, "文件发送", serviceUuid, characteristicUuid, new SendCallback() {
            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {
                // An index below sentCount + 1 is a reissued packet that was already counted, so
                // the batch does not advance and only the reply timer is armed again.
                if (index < sentCount + 1) {
                    scheduleReplyTimeout();
                    return;
                }
                if (callback != null) {
                    CommonUtils.runOnMainThread(this::reportProgress);
                }
                sentCount++;
                // At the end of a batch, for example sentCount 8 with 8 packets listed, 7 == 7, so
                // the sender stops and waits for the device's reply.
                if ((sentCount - 1) % PKG_COUNT == packetList.size() - 1) {
                    BleLogger.info(TAG, "send file wait reply,the index is " + (sentCount - 1));
                    scheduleReplyTimeout();
                    return;
                }
                sendNextPacket();
            }

            @Override
            public void onFailure(BleException exception) {
                BleLogger.info(TAG, "send file write data fail");
                // A failed write gets three attempts in all; after that the packet is still
                // counted as sent, so it can only come back through a reissue request.
                retryLeft--;
                if (retryLeft > 0) {
                    sendPacketDelayed(data);
                } else {
                    if (index < sentCount + 1) {
                        BleLogger.info(TAG, "send file wait reissue reply,the index is " + index);
                        scheduleReplyTimeout();
                        return;
                    }
                    sentCount++;
                    if ((sentCount - 1) % PKG_COUNT == packetList.size() - 1) {
                        BleLogger.info(TAG, "send file wait reissue reply,the index is " + index);
                        scheduleReplyTimeout();
                        return;
                    }
                    sendNextPacket();
                }
            }

            private void reportProgress() {
                if (callback != null) {
                    callback.onProgress(sentCount, totalPackets);
                }
            }
        });
    }

    public final void scheduleNext() {
        postMessage(MSG_NEXT, null);
    }

    public final void readAndSendNext() {
        readPacketsFromStream();
        sendNextPacket();
    }

    public final void postMessage(int what, Object obj) {
        if (obj == null) {
            handler.sendEmptyMessage(what);
        } else {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    public final void scheduleReplyTimeout() {
        // If handleReply does not remove this within 3000 ms, handleMessage fails the whole
        // transfer.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
    }

    public final void sendReplyMessage(byte[] data) {
        postMessage(MSG_REPLY, data);
    }

    public final void handleError(Throwable e) {
        if (e != null) {
            BleLogger.info(TAG, "send file exception," + e);
        } else {
            BleLogger.info(TAG, "send file exception");
        }
        // notifyFailure calls release afterwards, so any error ends the transfer and stops the
        // worker thread.
        CommonUtils.runOnMainThread(() -> notifyFailure(e));
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_START) {
            openFile((String) msg.obj);
        } else if (msg.what == MSG_SEND_PKG) {
            sendPacket((byte[]) msg.obj);
        } else if (msg.what == MSG_TIMEOUT) {
            BleLogger.error(TAG, "send file : wait reply time out");
            handleError(new BleTimeoutException("send file:the reply pkg time out"));
        } else if (msg.what == MSG_NEXT) {
            readAndSendNext();
        } else if (msg.what == MSG_REPLY) {
            handleReissueRequest((byte[]) msg.obj);
        }
        return true;
    }

    public void handleReply(byte[] reply) {
        // Empty replies and replies with a bad checksum are dropped without touching the reply
        // timer, which may then still fail the transfer.
        if (reply == null || reply.length == 0) {
            return;
        }
        if (!CommonUtils.isChecksumValid(reply)) {
            BleLogger.error(TAG, getCharacteristicUuid() + " reply data数据错误");
            return;
        }
        // Read once into a local, since release sets the field to null; with no handler there is
        // no transfer to answer.
        final Handler h = handler;
        if (h == null) {
            return;
        }
        h.removeMessages(MSG_TIMEOUT);
        byte status = reply[0];
        // Status 0x01 is either a three-byte acknowledgement with reply[1] 0, which moves to the
        // next batch, or a ten-byte reissue request. 0x02 reports failure and 0x03 completion, and
        // any other status does nothing more once the timer is removed.
        if (status == 0x01) {
            if (reply.length == 3 && reply[1] == 0) {
                scheduleNext();
            } else if (reply.length == 10) {
                sendReplyMessage(reply);
            } else {
                BleLogger.error(TAG, "send file : reply notify data exception");
                handleError(new ProtocolException("send file : reply notify data exception"));
            }
        } else if (status == 0x02) {
            handleError(new SendFailException("send file : reply send file fail"));
        } else if (status == 0x03) {
            BleLogger.info(TAG, "send file success");
            // The reset runs on the worker, then success is reported on the main thread; release
            // is not called, so the worker thread and callback stay in place.
            h.post(() -> {
                resetState();
                CommonUtils.runOnMainThread(this::notifySuccess);
            });
        }
    }

    public final void cancelReplyTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
    }

    public final void handleReissueRequest(byte[] pkg) {
        // The requested packet index is big-endian in bytes 1 to 4, after the status byte.
        int reissueIndex = (pkg[1] & 0xFF) << 24 | (pkg[2] & 0xFF) << 16 | (pkg[3] & 0xFF) << 8 | (pkg[4] & 0xFF);
        BleLogger.error(TAG, "发送卡包文件补包：" + reissueIndex);
        int loopIndex = reissueIndex % PKG_COUNT;
        // Maps a 1-based index to its batch position: 9 gives 1 - 1 = 0, while 16 gives 0, which
        // maps to 7.
        loopIndex = loopIndex == 0 ? PKG_COUNT - 1 : loopIndex - 1;
        if (loopIndex < packetList.size()) {
            byte[] original = packetList.get(loopIndex);
            int origIndex = (original[0] & 0xFF) << 24 | (original[1] & 0xFF) << 16 | (original[2] & 0xFF) << 8 | (original[3] & 0xFF);
            if (origIndex == reissueIndex) {
                BleLogger.info(TAG, "send file reissue pkg,the index is " + reissueIndex);
                retryLeft = DEFAULT_RETRY_COUNT;
                sendPacketDelayed(original);
                return;
            }
        }
        // When the expected slot holds another packet, the whole batch is searched; an index
        // outside the current batch fails the transfer.
        for (byte[] data : packetList) {
            int origIndex = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
            if (origIndex == reissueIndex) {
                BleLogger.info(TAG, "send file reissue pkg,the index is " + reissueIndex);
                retryLeft = DEFAULT_RETRY_COUNT;
                sendPacketDelayed(data);
                return;
            }
        }
        BleLogger.error(TAG, "send file : not find reissue pkg");
        handleError(new PacketException("send file : not find reissue pkg"));
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFailure(Throwable e) {
        if (callback != null) {
            callback.onFailure(e);
        }
        release();
    }

    private void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    public final void resetState() {
        // Dropping every pending message type keeps anything from this transfer from running after
        // the reset; callback, worker thread and handler are kept.
        if (handler != null) {
            handler.removeMessages(MSG_START);
            handler.removeMessages(MSG_SEND_PKG);
            handler.removeMessages(MSG_TIMEOUT);
            handler.removeMessages(MSG_NEXT);
            handler.removeMessages(MSG_REPLY);
        }
        serviceUuid = null;
        characteristicUuid = null;
        filePath = null;
        mtu = SINGLE_PKG_SIZE;
        packetSize = 0;
        sentCount = 0;
        totalPackets = 0;
        writtenBytes = 0;
        packetList.clear();
        retryLeft = DEFAULT_RETRY_COUNT;
        retryCount = 0;
        closeStream();
    }

    public void release() {
        resetState();
        if (workerThread != null) {
            // After the thread quits, handler and callback are cleared, so the next send starts a
            // new worker and needs its callback set again.
            workerThread.quitSafely();
        }
        workerThread = null;
        handler = null;
        callback = null;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void sendFileWithCallback(String filePath, SyncCallback callback) {
        setCallback(callback);
        sendFileDefault(filePath);
    }

    public void sendFileWithUuidAndCallback(String filePath, String characteristicUuid, SyncCallback callback) {
        setCallback(callback);
        sendFileWithUuid(filePath, characteristicUuid);
    }

    public static final class FileSenderHolder {
        /**
         * Holder idiom: the shared instance is created on first access by class initialization.
         */
        public static FileSender getInstance() {
            return FileSenderHolder.instance;
        }

        public static final FileSender instance = new FileSender();
    }
}
