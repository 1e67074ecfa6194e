/*
 * Receives a file from the connected device packet by packet and answers it in groups of eight.
 * send posts each notified value to a private HandlerThread, where onReceive checks it, stores its
 * data in receivedPackets by packet number, and calls requestMissing whenever the highest number
 * seen is a multiple of eight or equals the total. requestMissing answers with a resend request
 * for the first gap, a request for the next group, or a completion frame, each written by
 * sendReplyData with up to three attempts. A 10-second timer guards each wait; a timeout or failed
 * reply reaches the listener through notifyError, which also releases the thread. startReceive
 * must run first, as it builds the map and the worker thread.
 */
package com.cyvoro.miaocard.ble.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.clj.fastble.data.BleDevice;

import androidx.annotation.NonNull;

import c9.BleManager;
import callback.FileTransferCallback;
import callback.SendCallback;
import uuid.BleUuids;
import com.clj.fastble.exception.BleException;
import exception.BleConnectException;
import exception.BleTimeoutException;
import exception.BleTransferException;
import log.BleLogger;
import app.util.ByteUtils;
import app.util.CommonUtils;

import java.util.TreeMap;

public final class BleReplyReceiver implements Handler.Callback {

    public static final int MSG_TIMEOUT = 1;  //超时
    public static final int MSG_RECEIVE = 2;  //数据接收
    public static final int MSG_SEND = 3;
    public static final String TAG = BleReplyReceiver.class.getSimpleName();

    public HandlerThread workThread;
    public Handler workHandler;
    public String serviceUuid;
    public String characteristicUuid;
    /**
     * Data of each packet keyed by packet number; the TreeMap keeps keys sorted so lastKey is the
     * highest. Null until prepareCharacteristic runs.
     */
    public TreeMap<Integer, byte[]> receivedPackets;
    /**
     * Taken from the first valid packet only; 0 means not yet known.
     */
    public int totalPackets;    //包总数
    /**
     * Highest packet number seen, which decides when a group is checked.
     */
    public int maxSeq;       //当前最大包序
    /**
     * Write attempts left for the current reply frame; each new frame resets it to 3.
     */
    public int retriesLeft = 3;
    public FileTransferCallback listener;    //外部监听
    public int startOffset;

    public BleReplyReceiver() {
    }

    public static final class SingletonHolder {
        public static final BleReplyReceiver INSTANCE = new BleReplyReceiver();

        public static BleReplyReceiver getInstance() {
            return INSTANCE;
        }
    }

    public static BleReplyReceiver getInstance() {
        return SingletonHolder.getInstance();
    }

    private void onFailed(Throwable e) {
        if (listener != null) listener.onError(e);
        release();
    }

    private void notifyProgress() {
        if (listener != null)
            listener.onProgress(maxSeq, totalPackets, receivedPackets);
    }

    private void notifyDone() {
        if (listener != null) listener.onComplete();
    }

    // 取消超时计时
    public final void cancelTimeout() {
        // Needs workHandler, so it is only valid after startWorkThread.
        workHandler.removeMessages(MSG_TIMEOUT);
    }

    // 清空数据
    public final void clearState() {
        // Drops pending work and per-session data but keeps the thread and listener; release also
        // stops the thread.
        if (workHandler != null) {
            workHandler.removeMessages(MSG_TIMEOUT);
            workHandler.removeMessages(MSG_RECEIVE);
            workHandler.removeMessages(MSG_SEND);
        }
        this.serviceUuid = null;
        this.characteristicUuid = null;
        if (receivedPackets != null) {
            this.receivedPackets.clear();
            this.receivedPackets = null;
        }
        this.retriesLeft = 3;
        this.totalPackets = 0;
        this.maxSeq = 0;
        this.startOffset = 0;
    }

    public final void postMessage(int what, Object obj) {
        if (obj == null) {
            // A null obj goes out as an empty message; send needs startReceive to have created the
            // handler.
            workHandler.sendEmptyMessage(what);
        } else {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            workHandler.sendMessage(msg);
        }
    }

    // 开始等待数据超时计时
    public final void startReplyTimer() {
        // Re-armed after each packet that is not a group end, and after each acknowledged 0x01
        // reply; onReceive cancels it when a valid frame arrives.
        workHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 10_000);
    }

    // 通知发送端接收失败
    public final void sendRetryRequest() {
        // {0x02, 0x02}: the sender's onReply treats command 0x02 as failure. It is written at
        // once, not through sendDelayed.
        retriesLeft = 3;
        byte[] data = new byte[2];
        data[0] = 0x02;
        data[1] = 0x02;
        sendReplyData(data);
    }

    // 本组数据已收齐，请求下一组
    public final void sendHeaderFrame() {
        // {0x01, 0x00, 0x01}: length 3 with a zero second byte, which the sender's onReply takes
        // as a request for the next group.
        byte[] data = new byte[3];
        data[0] = 0x01;
        data[2] = 0x01;
        retriesLeft = 3;
        sendDelayed(data);
    }

    // 发送完成
    public final void sendCompleteFrame() {
        retriesLeft = 3;
        // {0x03, 0x03}: command 0x03 ends the transfer on the sender.
        sendDelayed(new byte[]{0x03, 0x03});
    }

    // 发送丢包
    public final void sendSeqRequest(int packetSeq) {
        // 10 bytes: 0x01, the packet number in bytes 1 to 4, zeros, and a checksum in the last
        // byte computed while that byte is still 0. The sender's handleResendRequest reads bytes 1
        // to 4.
        byte[] data = new byte[10];
        data[0] = 0x01;
        System.arraycopy(ByteUtils.intToBytes(packetSeq), 0, data, 1, 4);
        data[data.length - 1] = CommonUtils.computeChecksum(data);
        retriesLeft = 3;
        sendDelayed(data);
    }

    public final void sendReplyData(byte[] data) {
        BleWriter.getInstance().sendDataToConnected(data, "app接收数据回复", serviceUuid, characteristicUuid, new SendCallback() {
            @Override
            public void onSuccess(int taskId, int current, byte[] reply) {
                // The first byte of the reply given to onSuccess picks the next step: 0x01 waits
                // for more data, 0x02 reports failure, 0x03 hands the data over; an empty reply or
                // any other value does nothing.
                if (reply.length > 0) {
                    byte msgId = reply[0];
                    if (msgId == 0x01) {
                        startReplyTimer();
                    } else if (msgId == 0x02) {
                        if (listener != null) {
                            Throwable exception = new BleTransferException("received data fail...");
                            notifyError(exception);
                        }
                    } else if (msgId == 0x03) {
                        if (listener != null) {
                            CommonUtils.runOnMainThread(() -> deliver());
                        } else {
                            // With no listener the received data is simply dropped.
                            clearState();
                        }
                    }
                }
            }

            private void deliver() {
                // State is cleared before the listener hears, so a session it starts at once keeps
                // its own state; the listener gets a copy taken before clearState drops the map.
                TreeMap<Integer, byte[]> data = receivedPackets == null ? null : new TreeMap<>(receivedPackets);
                clearState();
                if (listener != null) {
                    listener.onData(data);
                }
            }   //分发

            @Override
            public void onFailure(BleException exception) {
                // Three attempts in all: going from 3 to 2 and from 2 to 1 resends after 5 ms, and
                // going from 1 to 0 reports the error.
                retriesLeft--;
                if (retriesLeft > 0) {
                    sendDelayed(data);
                } else {
                    Throwable error = new BleTransferException("received data reply notify fail...");
                    notifyError(error);
                }
            }
        });
    }

    public void setStartOffset(int value) {
        this.startOffset = value;
    }

    public void setListener(FileTransferCallback listener) {
        this.listener = listener;
    }

    public void startWithListener(FileTransferCallback listener) {
        startDefault(null, listener);
    }

    public void startWithUuid(String characteristicUuid) {
        startDefault(characteristicUuid, null);
    }

    public void send(byte[] value) {
        postMessage(MSG_RECEIVE, value);
    }

    public void release() {
        // Nulling the listener also silences notifyProgress and onFailed calls still queued on the
        // main thread, since both check it.
        clearState();
        if (workThread != null) {
            workThread.quitSafely();
        }
        workThread = null;
        workHandler = null;
        listener = null;
    }

    //重发丢失的分片
    public final void requestMissing() {
        // No data at all: ask the sender to fail with {0x02, 0x02} and report the error here too.
        boolean missing = (receivedPackets == null || receivedPackets.isEmpty());
        if (!missing) {
            int lastSeq = receivedPackets.lastKey();
            int upper;
            // Bound to scan to: the highest number rounded up to a multiple of 8 unless it already
            // is one or is the last packet. E.g. 13 of 40 gives 16, 16 gives 16, 37 of 37 gives
            // 37.
            if (lastSeq % 8 != 0 && lastSeq != totalPackets) {
                upper = (lastSeq / 8 + 1) * 8;
            } else {
                upper = lastSeq;
            }
            // Scans from 1, so a gap in any earlier group is found first, and only one number is
            // requested per call; when the resent packet arrives maxSeq is unchanged, so onReceive
            // calls this again for the next gap.
            for (int i = 1; i <= upper; i++) {
                byte[] data = receivedPackets.get(i);
                if (data == null) {
                    sendSeqRequest(i);
                    return;
                }
            }
            // No gaps: after the last packet ask to finish, otherwise ask for the next group.
            if (lastSeq == totalPackets) {
                sendCompleteFrame();
            } else {
                sendHeaderFrame();
            }
        } else {
            sendRetryRequest();
            notifyError(new BleTransferException("received data fail..."));
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_TIMEOUT) {
            // A timeout goes through notifyError, which also releases the thread and listener.
            BleLogger.debug(TAG, "received data : wait reply time out");
            Throwable throwable = new BleTimeoutException("received data:the reply pkg time out");
            notifyError(throwable);
        } else if (msg.what == MSG_RECEIVE) {
            byte[] rx = (byte[]) msg.obj;
            onReceive(rx);
        } else if (msg.what == MSG_SEND) {
            if (msg.obj instanceof byte[]) {
                byte[] data = (byte[]) msg.obj;
                sendReplyData(data);
            }
        }

        return true;
    }

    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public final void notifyError(Throwable throwable) {
        // Reported on the main thread; onFailed releases everything after telling the listener.
        CommonUtils.runOnMainThread(() -> onFailed(throwable));
    }

    //接收到特征值返回的数据
    public final void onReceive(byte[] rx) {
        boolean valid = CommonUtils.isChecksumValid(rx);
        // Bad frames are dropped silently and the timer keeps running, so the wait can still end
        // in a timeout.
        if (!valid) {
            BleLogger.debug(TAG, getCharacteristicUuid() + " reply data数据错误");
            return;
        }
        if (rx.length < 9) {
            BleLogger.debug(TAG, getCharacteristicUuid() + " reply data数据错误");
            return;
        }
        // Only a valid frame stops the timer.
        cancelTimeout();
        byte[] seqBytes = new byte[4];
        System.arraycopy(rx, 0, seqBytes, 0, 4);
        int seq = ByteUtils.bytesToInt(seqBytes);
        this.maxSeq = Math.max(this.maxSeq, seq);
        if (this.totalPackets == 0) {
            byte[] buffer = new byte[4];
            System.arraycopy(rx, 4, buffer, 0, 4);
            this.totalPackets = ByteUtils.bytesToInt(buffer);
        }
        // Data is everything between the 8-byte header and the trailing checksum; e.g. a 244-byte
        // frame gives 235 bytes from offset 8. A 9-byte frame stores an empty array, and a
        // repeated number replaces the earlier data.
        byte[] data = new byte[rx.length - 9];
        System.arraycopy(rx, 8, data, 0, data.length);
        receivedPackets.put(seq, data);
        if (this.listener != null) {
            CommonUtils.runOnMainThread(() -> notifyProgress());
        }
        // Keep waiting unless this is a group end or the last packet; e.g. with 20 packets, 1 to 7
        // re-arm the timer, 8 and 16 check their groups, and 20 checks the rest.
        if ((this.maxSeq != this.totalPackets) && (this.maxSeq % 8 != 0)) {
            startReplyTimer();
        } else {
            requestMissing();
        }
    }

    // 延迟5毫秒发送回复数据
    public final void sendDelayed(byte[] data) {
        // Dropped after release, when the handler is null; otherwise the write runs on the worker
        // thread as MSG_SEND.
        if (workHandler == null) return;
        Message msg = workHandler.obtainMessage(MSG_SEND);
        msg.obj = data;
        workHandler.sendMessageDelayed(msg, 5);
    }

    public final void prepareCharacteristic() {
        // Only characteristics listed in BleUuids are accepted.
        if (!BleUuids.CHARACTERISTIC_UUIDS.contains(characteristicUuid)) {
            notifyError(new IllegalArgumentException("characteristic uuid is not exist..."));
            return;
        }
        BleDevice lastConnectedDevice = BleConnectManager.getInstance().getLastConnectedDevice();
        if (lastConnectedDevice == null) {
            notifyError(new BleConnectException("the connected device is null"));
            return;
        }
        BluetoothGattCharacteristic mCharacteristic = BleManager.getInstance().getCharacteristic(lastConnectedDevice.getMac(), characteristicUuid);
        if (mCharacteristic == null || mCharacteristic.getService() == null) {
            notifyError(new BleConnectException("characteristic is null or service is null"));
            return;
        }
        // The service UUID is needed for every reply write, and a fresh map starts this session's
        // packet store.
        this.serviceUuid = mCharacteristic.getService().getUuid().toString();
        receivedPackets = new TreeMap<>();
    }

    public final void startWorkThread() {
        // A live worker thread is reused; otherwise a new one is started.
        if (workThread == null || !workThread.isAlive()) {
            workThread = new HandlerThread(BleReplyReceiver.class.getSimpleName());
            workThread.start();
            workHandler = new Handler(workThread.getLooper(), this);
        }
    }

    public void startReceive(String characteristicUuid, int startOffset, FileTransferCallback listener) {
        this.characteristicUuid = characteristicUuid;
        // A null or empty UUID falls back to the default characteristic.
        if ((characteristicUuid == null) || (characteristicUuid.isEmpty())) {
            this.characteristicUuid = "0000ff04-0000-1000-8000-00805f9b34fb";
        }
        setStartOffset(startOffset);
        setListener(listener);
        prepareCharacteristic();
        startWorkThread();
        if (this.listener != null) {
            // The listener's onComplete is posted as soon as setup has run, before any data
            // arrives; the first 10-second wait starts right after.
            CommonUtils.runOnMainThread(() -> notifyDone());
        }
        startReplyTimer();
    }

    public void startDefault(String characteristicUuid, FileTransferCallback listener) {
        // Starts with offset 0 and the given characteristic and listener.
        startReceive(characteristicUuid, 0, listener);
    }
}
