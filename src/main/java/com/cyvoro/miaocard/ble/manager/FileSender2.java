/*
 * Splits a byte array into numbered, checksummed packets and writes them in order to a
 * characteristic of the last connected BLE device, with the work run on a background handler
 * thread. startSend checks the input and derives the packet size through resolveCharacteristic,
 * starts the worker, then posts MSG_PREPARE. handleMessage then sends each message to
 * buildPackets, sendPacket, sendCurrentPkg or onReissue. After every eighth packet and after the
 * last one the sender waits for a device reply passed to onReply, which moves on, resends a
 * requested packet or ends the transfer; if no reply arrives within 3 seconds, a timer reports
 * failure. Progress state lives in the fields of one shared instance, and reset or release clears
 * it.
 */
package com.cyvoro.miaocard.ble.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.clj.fastble.data.BleDevice;

import androidx.annotation.NonNull;

import callback.SendCallback;
import callback.SyncCallback;
import uuid.BleUuids;
import c9.BleManager;
import model.BleConnectInfo;
import com.clj.fastble.exception.BleException;
import exception.BleConnectException;
import exception.BleTimeoutException;
import exception.PackageIndexException;
import exception.ProtocolException;
import exception.ReplyFailedException;
import log.BleLogger;
import app.util.ByteUtils;
import app.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

public class FileSender2 implements Handler.Callback {
    public static final String TAG = FileSender2.class.getSimpleName();
    public SyncCallback callback;
    public String serviceUuid;
    public String characteristicUuid;
    public byte[] fileData;
    public int fileType;
    public List<byte[]> packets;
    public HandlerThread workerThread;
    public Handler handler;
    /**
     * Zero-based position in packets of the next new packet to send. The packet at this position
     * carries number sendIndex + 1 in its header.
     */
    public int sendIndex;
    public int pkgCount;
    /**
     * Write attempts left for the packet in flight. It is set back to 3 whenever a packet is first
     * sent or reissued, and drops by one on each failed write.
     */
    public int retryCount = 3;

    public int mtu = 20;      // 最大传输单元
    public int chunkSize;     // 每单位包的文件数据大小

    /**
     * Every error reported through postError ends here, so any failure both notifies the callback
     * and tears down the worker thread and callback by way of release.
     */
    private void onFail(Throwable throwable) {
        if (callback != null) {
            callback.onFailure(throwable);
        }

        release();
    }

    private void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    public FileSender2() {
    }

    /**
     * The holder class is only initialised on the first getInstance call, which creates the one
     * shared sender lazily.
     */
    public static final class InstanceHolder {
        public static final FileSender2 instance = new FileSender2();

        public static FileSender2 get() {
            return instance;
        }
    }

    public static FileSender2 getInstance() {
        return FileSender2.InstanceHolder.get();
    }

    /**
     * Runs only from startSend. On any failed check it posts an error and returns without setting
     * chunkSize, which startSend has just cleared to 0, so startSend stops before starting the
     * worker.
     */
    public final void resolveCharacteristic() {
        if (!BleUuids.CHARACTERISTIC_UUIDS.contains(characteristicUuid)) {
            postError(new IllegalArgumentException("characteristic uuid is not exist..."));
            return;
        }

        if (fileData == null || fileData.length == 0) {
            postError(new IllegalArgumentException("file path is empty..."));
            return;
        }

        BleDevice connectedDevice = BleConnectManager.getInstance().getLastConnectedDevice();
        if (connectedDevice == null) {
            postError(new BleConnectException("the connected device is null"));
            return;
        }
        BluetoothGattCharacteristic characteristic = BleManager.getInstance().getCharacteristic(connectedDevice.getMac(), characteristicUuid);
        if (characteristic == null || characteristic.getService() == null) {
            postError(new BleConnectException("characteristic is null or service is null"));
            return;
        }

        serviceUuid = characteristic.getService().getUuid().toString();
        BleConnectInfo bleConnectInfo = BleConnectManager.getInstance().getDataCallback();
        if (bleConnectInfo == null) {
            BleLogger.debug(TAG, "connected device info is null");
            postError(new BleConnectException("connected device info is null"));
            return;
        }
        // MTU is floored at 20. Each packet holds 4 bytes of packet number, 4 bytes of packet
        // count and 1 checksum byte around the data, so an MTU of 247 leaves 238 data bytes and
        // the floor leaves 11.
        mtu = Math.max(bleConnectInfo.getMtu(), 20);
        // 包大小，减去4字节包序号、4字节包数量和1字节校验位
        chunkSize = mtu - 9;
    }

    public final void startWorker() {
        if (workerThread != null && workerThread.isAlive()) {
            return;
        }
        workerThread = new HandlerThread(this.getClass().getSimpleName());
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);
    }

    /**
     * Takes notification data from the device. A reply that is empty or fails the checksum is
     * dropped before the timer is cancelled, so the pending reply timeout can still fire and fail
     * the transfer.
     */
    public void onReply(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        // 判断数据校验是否正确
        if (!CommonUtils.isChecksumValid(data)) {
            BleLogger.debug(TAG, getCharacteristicUuid() + " reply data数据错误");
            return;
        }
        cancelReplyTimer();

        byte type = data[0];
        if (type == 1) { // 发送包的回复
            // A 3-byte type-1 reply with a zero status sends the next packet. A 10-byte reply asks
            // for a resend, and its bytes 1 to 4 hold the 1-based packet number.
            if (data.length == 3 && data[1] == 0) { // 收到数据并校验正确
                postSendNext();
            } else if (data.length == 10) { // 数据错误，补发该数据包
                postReissue(data);
            } else {
                BleLogger.debug(TAG, "send data : reply notify data exception");
                postError(new ProtocolException("send data : reply notify data exception"));
            }
        } else if (type == 2) {  // 文件发送失败
            BleLogger.debug(TAG, "send data : reply send file fail");
            postError(new ReplyFailedException("send data : reply send file fail"));
        } else if (type == 3) {    // 收到文件发送成功的回复
            // Success only clears pending messages and progress. The worker thread and callback
            // stay in place, unlike the failure path. Any other reply type is ignored once the
            // timer has been cancelled.
            reset();
            if (callback != null) {
                CommonUtils.runOnMainThread(FileSender2.this::onSuccess);
            }
        }
    }

    /**
     * Converts the requested 1-based packet number back to a list position, so a request for
     * packet 5 resends packets.get(4). sendIndex is left as it is, so sendPacket sees the number
     * as already passed and only waits for a reply.
     */
    public final void onReissue(byte[] data) {
        byte[] idxByte = new byte[4];
        System.arraycopy(data, 1, idxByte, 0, 4);
        int reissuePkgIdx = ByteUtils.bytesToInt(idxByte);
        int index = reissuePkgIdx - 1;
        BleLogger.debug(TAG, "包补发：" + index);
        if (index < 0 || index >= packets.size()) {
            BleLogger.debug(TAG, "send data : not find reissue pkg");
            postError(new PackageIndexException("send data : not find reissue pkg"));
            return;
        }
        retryCount = 3;
        scheduleSend(packets.get(index));
    }

    /**
     * quitSafely still lets messages that are already due run. Nulling handler afterwards turns
     * scheduleSend and startReplyTimer into no-ops, but postMessage and cancelReplyTimer still
     * dereference it.
     */
    public void release() {
        reset();
        if (workerThread != null) {
            workerThread.quitSafely();
        }
        workerThread = null;
        handler = null;
        callback = null;
    }

    // 停止计时器
    public final void cancelReplyTimer() {
        handler.removeMessages(MSG_REPLY_TIMEOUT);
    }

    /**
     * Removes pending messages of all five kinds and restores the default sizes and counters. The
     * packets list is cleared in place, while fileData, the worker and the callback are kept.
     */
    public final void reset() {
        if (handler != null) {
            handler.removeMessages(MSG_PREPARE);
            handler.removeMessages(MSG_SEND_PKG);
            handler.removeMessages(MSG_REPLY_TIMEOUT);
            handler.removeMessages(MSG_SEND_NEXT);
            handler.removeMessages(MSG_REISSUE);
        }
        serviceUuid = null;
        characteristicUuid = null;
        mtu = 20;
        chunkSize = 0;
        sendIndex = 0;
        pkgCount = 0;
        if (packets != null) {
            packets.clear();
        }
        retryCount = 3;

        fileType = 0;
    }

    public void sendFile(byte[] data) {
        sendFile(data, null);
    }

    public void sendFile(byte[] data, String characteristic) {
        sendFile(data, characteristic, null);
    }

    /**
     * A null or empty characteristic falls back to the built-in default UUID. chunkSize is zeroed
     * first so that its staying at or below 0 shows that resolveCharacteristic rejected the
     * request.
     */
    public void startSend(byte[] data, String characteristic, int fileType, SyncCallback callback) {
        this.characteristicUuid = characteristic;
        if (characteristic == null || characteristic.isEmpty()) {
            this.characteristicUuid = "0000ff04-0000-1000-8000-00805f9b34fb";
        }
        this.fileData = data;
        this.fileType = fileType;
        setCallback(callback);

        chunkSize = 0;
        resolveCharacteristic();
        if (chunkSize <= 0) {
            return;
        }
        startWorker();
        if (this.callback != null) {
            CommonUtils.runOnMainThread(FileSender2.this::onStart);
        }

        // Packet building runs on the worker thread through handleMessage and then starts the
        // first send.
        postMessage(MSG_PREPARE, null);
    }

    public void sendFile(byte[] data, String characteristic, SyncCallback callback) {
        startSend(data, characteristic, 0, callback);
    }

    /**
     * Requires startWorker to have run, because handler is used without a null check.
     */
    public final void postMessage(int message, Object obj) {
        if (obj == null) {
            handler.sendEmptyMessage(message);
            return;
        }

        Message msg = Message.obtain();
        msg.what = message;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Sends packets[sendIndex] with a fresh retry budget. Reaching the end of the list without a
     * final reply counts as an error.
     */
    public final void sendCurrentPkg() {
        if (handler == null || packets == null) {
            return;
        }
        if (sendIndex >= packets.size()) {
            BleLogger.debug(TAG, "send data:the send pkg index greater than pkgList size");
            postError(new PackageIndexException("send data:the send pkg index greater than pkgList size"));
            return;
        }

        retryCount = 3;
        scheduleSend(packets.get(sendIndex));
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public void setFileType(int type) {
        this.fileType = type;
    }

    public int getFileType() {
        return fileType;
    }

    public void setCallback(SyncCallback syncCallback) {
        callback = syncCallback;
    }

    public static final int MSG_PREPARE = 1;
    public static final int MSG_SEND_PKG = 2;
    public static final int MSG_REPLY_TIMEOUT = 3;
    public static final int MSG_SEND_NEXT = 4;
    public static final int MSG_REISSUE = 5;

    /**
     * Runs on the worker thread for every message posted to handler. It always returns true,
     * meaning the message was handled here.
     */
    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == MSG_PREPARE) {
            buildPackets();
        } else if (message.what == MSG_SEND_PKG) {
            sendPacket((byte[]) message.obj);
        } else if (message.what == MSG_REPLY_TIMEOUT) {
            BleLogger.debug(TAG, "send file : wait reply time out");
            postError(new BleTimeoutException("send file:the reply pkg time out"));
        } else if (message.what == MSG_SEND_NEXT) {
            sendCurrentPkg();
        } else if (message.what == MSG_REISSUE) {
            onReissue((byte[]) message.obj);
        }
        return true;
    }

    /**
     * Reads the 1-based packet number back from the first four header bytes. The write callbacks
     * use it to tell a new packet from a reissued one.
     */
    public final void sendPacket(byte[] pkg) {
        byte[] idxBuf = new byte[4];
        System.arraycopy(pkg, 0, idxBuf, 0, 4);
        final int pkgIdx = ByteUtils.bytesToInt(idxBuf);

        BleWriter.getInstance().sendDataToConnected(pkg, "发送数据", this.serviceUuid, this.characteristicUuid,
                new SendCallback() {
                    private void notifyProgress() {
                        if (callback != null) {
                            callback.onProgress(sendIndex, pkgCount);
                        }
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        // A failed write is retried after 5 ms until three attempts are used up.
                        // After that the packet is treated as sent, except that no progress is
                        // reported, and the device reply decides whether it must be resent.
                        retryCount--;
                        if (retryCount > 0) {
                            scheduleSend(pkg);
                            return;
                        }

                        // 补发的包，直接等待回复
                        if (pkgIdx < sendIndex + 1) {
                            startReplyTimer();
                            return;
                        }
                        sendIndex++;

                        // 每8包或最后一包等待设备回复，否则继续发送下一包
                        if (pkgIdx % 8 == 0 || pkgIdx == pkgCount) {
                            startReplyTimer();
                            return;
                        }

                        sendCurrentPkg();
                    }

                    @Override
                    public void onSuccess(int current, int total, byte[] justWrite) {
                        // 补发的包，直接等待回复
                        if (pkgIdx < sendIndex + 1) {
                            startReplyTimer();
                            return;
                        }

                        if (callback != null) {
                            CommonUtils.runOnMainThread(this::notifyProgress);
                        }

                        sendIndex++;

                        // 每8包或最后一包等待设备回复，否则继续发送下一包
                        if (pkgIdx % 8 == 0 || pkgIdx == pkgCount) {
                            startReplyTimer();
                            return;
                        }

                        sendCurrentPkg();
                    }
                });
    }

    /**
     * pkgCount is the ceiling of the file length divided by chunkSize. For example, 100 bytes with
     * chunkSize 11 give 10 packets: nine full packets of mtu bytes and a last packet carrying 1
     * data byte, 10 bytes long. The checksum is computed over the whole packet while its last byte
     * is still zero, then written into that byte.
     */
    public final void buildPackets() {
        if ((fileData.length) % (chunkSize) == 0) {
            pkgCount = fileData.length / chunkSize;
        } else {
            pkgCount = fileData.length / chunkSize + 1;
        }

        packets = new LinkedList<>();
        byte[] countBuff = ByteUtils.intToBytes(pkgCount);

        for (int i = 0; i < pkgCount; i++) {
            byte[] tmp;
            byte[] idxBuff = ByteUtils.intToBytes(i + 1);
            if (i == pkgCount - 1) { // 最后一包
                // This local chunkSize shadows the field and holds the data length of the final
                // packet only: the remainder, or a full chunk when the file divides evenly.
                int chunkSize = this.chunkSize;
                if (fileData.length % this.chunkSize != 0) {
                    chunkSize = fileData.length % this.chunkSize;
                }
                tmp = new byte[9 + chunkSize];

                System.arraycopy(idxBuff, 0, tmp, 0, 4);
                System.arraycopy(countBuff, 0, tmp, 4, 4);
                System.arraycopy(fileData, i * this.chunkSize, tmp, 8, chunkSize);
            } else {
                tmp = new byte[mtu];

                System.arraycopy(idxBuff, 0, tmp, 0, 4);
                System.arraycopy(countBuff, 0, tmp, 4, 4);
                System.arraycopy(fileData, i * chunkSize, tmp, 8, chunkSize);
            }
            byte checksum = CommonUtils.computeChecksum(tmp);
            tmp[tmp.length - 1] = checksum;
            packets.add(tmp);
        }

        sendCurrentPkg();
    }

    /**
     * Each write, including retries and reissues, is queued 5 ms later on the worker thread rather
     * than sent at once.
     */
    public final void scheduleSend(byte[] pkg) {
        if (handler == null) {
            return;
        }
        Message message = this.handler.obtainMessage(MSG_SEND_PKG);
        message.obj = pkg;
        this.handler.sendMessageDelayed(message, 5);
    }

    // 补发设备要求的数据包
    public final void postReissue(byte[] data) {
        postMessage(MSG_REISSUE, data);
    }

    // 进入下一包流程
    public final void postSendNext() {
        postMessage(MSG_SEND_NEXT, null);
    }

    // 数据发送失败
    public final void postError(Throwable throwable) {
        CommonUtils.runOnMainThread(() -> onFail(throwable));
    }

    /**
     * If no valid reply cancels it within 3000 ms, MSG_REPLY_TIMEOUT fails the whole transfer.
     */
    public final void startReplyTimer() {
        Handler h = handler;
        if (h == null) {
            return;
        }
        h.sendEmptyMessageDelayed(MSG_REPLY_TIMEOUT, 3000);
    }
}
