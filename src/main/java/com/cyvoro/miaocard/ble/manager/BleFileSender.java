/*
 * Streams a file to the last connected BLE device as numbered packets, in groups of up to eight,
 * pausing after each group for the device's reply. start2 checks the path, device and
 * characteristic, then posts MSG_START to a private HandlerThread. There, handleMessage sizes
 * chunks from the MTU, startTransfer opens the file and loads the first group, and sendFrame,
 * postPacket and sendBookResource write one packet at a time, advancing sendIndex. After a group's
 * last packet a 3-second timeout runs until onReply cancels it; onReply then loads the next group,
 * resends one packet, or ends the transfer. Timeouts, bad state and read errors end in onError,
 * which reports failure and calls reset.
 */
package com.cyvoro.miaocard.ble.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;

import androidx.annotation.NonNull;

import c9.BleManager;
import callback.FileTransferCallback2;
import callback.SendCallback;
import com.clj.fastble.exception.BleException;
import log.BleLogger;
import app.util.ByteUtils;
import app.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class BleFileSender implements Handler.Callback {

    public static final String TAG = BleFileSender.class.getSimpleName();

    /**
     * sendIndex % FRAME_MOD picks the slot in pendingPackets, and buildPacket numbers packets by
     * groups of this size.
     */
    public static final int FRAME_MOD = 8;  // 滑动窗口大小
    /**
     * Subtracted from the MTU in handleMessage to give the chunk size; e.g. an MTU of 244 leaves
     * 235 data bytes per packet.
     */
    public static final int WINDOW_SIZE = 9;   //包序：4；包数：4；校验
    public static final int MAX_RETRY = 5;
    /**
     * Each packet gets this many write attempts in all: onFailure decrements before comparing, so
     * 3 allows the first try plus two repeats.
     */
    public static final int RETRY_LIMIT = 3;  // 最大重试次数
    public static final int MSG_START = 1;
    public static final int MSG_SEND = 2;
    public static final int MSG_TIMEOUT = 3;
    /**
     * Armed by startTimeout; if it fires, handleMessage calls onError.
     */
    public static final int TIMEOUT_MS = 3000;   // 超时时间 3秒

    /**
     * Packets of the current group, already framed by buildPacket, in packet-number order; cleared
     * and refilled by readChunks.
     */
    public final List<byte[]> pendingPackets = new ArrayList<>();
    public boolean finished = false;
    public int fileSize;
    public int totalPacketCount;
    /**
     * Number of packets handled so far; the packet expected next carries number sendIndex + 1.
     */
    public int sendIndex;
    public int chunkSize;
    public long startTime;
    /**
     * Count of groups read; buildPacket derives packet numbers from it, so it must be bumped
     * before a group is built.
     */
    public int readRound = 0;
    public int retryCount = RETRY_LIMIT;
    /**
     * Time spent in readChunks, added up per call and logged by reset.
     */
    public long readTime = 0;
    /**
     * UUID of the service that owns the write characteristic, looked up in start2.
     */
    public String serviceUuid;
    public BleDevice device;
    public InputStream inputStream;
    public FileTransferCallback2 callback;
    public HandlerThread workThread;
    /**
     * Runs on workThread; it is null after reset, which postPacket and startTransfer check before
     * sending.
     */
    public Handler workHandler;

    public BleFileSender() {
    }

    /**
     * INSTANCE is created when this holder class is first loaded, which the JVM does once, on the
     * first getInstance call.
     */
    public static final class SingletonHolder {
        public static final BleFileSender INSTANCE = new BleFileSender();

        public static BleFileSender getInstance() {
            return INSTANCE;
        }
    }

    public static BleFileSender getInstance() {
        return SingletonHolder.getInstance();
    }

    private void notifyStarted() {
        callback.onStarted();
    }

    private void notifyAborted() {
        callback.onAborted();
    }

    private void notifyFailed() {
        callback.onFailed();
    }

    // 初始化发送状态
    public void reset() {
        // Logs timings, then clears per-transfer state so a later start2 begins again from packet
        // 1; retryCount and readTime are not changed here.
        BleLogger.info(TAG, "本次数据传输所用时长(ms)：" + (System.currentTimeMillis() - startTime));
        BleLogger.info(TAG, "读取文件所用时长(ms)：" + readTime);
        BleLogger.info(TAG, "蓝牙发送数据所用时长(ms)：" + BleWriter.getInstance().totalWriteTime);
        if (workThread != null && workThread.isAlive()) {
            // quitSafely lets messages already due be handled before the looper stops; nulling the
            // handler makes postPacket and startTransfer stop.
            workThread.quitSafely();
            workThread = null;
            workHandler = null;
        }
        closeStream();
        sendIndex = 0;
        readRound = 0;
        pendingPackets.clear();
        fileSize = 0;
        finished = false;
        chunkSize = 0;
        totalPacketCount = 0;
    }

    // 取消超时计时
    public final void cancelTimeout() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_TIMEOUT);
        }
    }

    //发送书本资源
    public final void sendBookResource(byte[] data) {
        // 根据包头解析出包序
        byte[] indexBytes = new byte[4];
        // The first four bytes are the packet number written by buildPacket, read back to tell a
        // fresh packet from a resent one.
        System.arraycopy(data, 0, indexBytes, 0, 4);
        int packetCount = ByteUtils.bytesToInt(indexBytes);
        String characteristicUuid = "0000ff03-0000-1000-8000-00805f9b34fb";
        BleWriter.getInstance().sendDataToService(device, data, "书本资源传输", serviceUuid, characteristicUuid, new SendCallback() {
            @Override
            public void onSuccess(int taskId, int current, byte[] reply) {
                // A number below sendIndex + 1 is a resend from handleResendRequest: it does not
                // advance the group, it only re-arms the reply timeout. E.g. resending packet 2
                // while sendIndex is 8 gives 2 < 9.
                if (packetCount < sendIndex + 1) {
                    BleFileSender.this.startTimeout();
                    return;
                }
                if (callback != null) {
                    // reportProgress reads sendIndex when it runs on the main thread, so the value
                    // may include increments made after this point.
                    CommonUtils.runOnMainThread(() -> reportProgress());
                }
                sendIndex++;
                // After the increment, (sendIndex - 1) % FRAME_MOD is the slot just sent; at the
                // group's last slot wait for the reply instead of sending on. E.g. a last group of
                // 3 packets starting at 17: after packet 19, sendIndex is 19 and 18 % 8 = 2 = 3 -
                // 1.
                if (((sendIndex - 1) % FRAME_MOD == pendingPackets.size() - 1)) { // 最后一帧
                    BleFileSender.this.startTimeout();
                } else {
                    BleFileSender.this.sendFrame();
                }
            }

            private void reportProgress() {
                if (BleFileSender.this.callback != null) {
                    BleFileSender.this.callback.onProgress(sendIndex, totalPacketCount);
                }
            }

            @Override
            public void onFailure(BleException exception) {
                // retryCount was set to RETRY_LIMIT by sendFrame or handleResendRequest; the same
                // packet is reposted while attempts remain.
                retryCount--;
                if (retryCount > 0) {
                    postPacket(data);
                } else {
                    // With attempts used up the packet counts as sent and the group still
                    // advances; a lost packet is then left for a resend request handled in
                    // onReply.
                    if (packetCount < sendIndex + 1) {
                        startTimeout();
                        return;
                    }
                    sendIndex++;
                    if ((sendIndex - 1) % FRAME_MOD == pendingPackets.size() - 1) { // 最后一帧
                        startTimeout();
                    } else {
                        sendFrame();
                    }
                }
            }
        });
    }

    // 发送当前滑动窗口中下一个待发的包
    public final void sendFrame() {
        // An empty group, a slot past the group's end, or a frame whose number is not sendIndex +
        // 1 all end the transfer through onError.
        if (pendingPackets.isEmpty()) {
            onError();
            return;
        }

        // Slot inside the current group; e.g. sendIndex 10 gives slot 2, which holds packet 11.
        int index = sendIndex % FRAME_MOD;
        if (index >= pendingPackets.size()) {
            onError();
            return;
        }

        byte[] data = pendingPackets.get(index);
        if (!isValidFrame(data)) {
            onError();
            return;
        }
        // A new packet starts with a full attempt budget; repeats in onFailure keep counting down
        // from here.
        retryCount = RETRY_LIMIT;
        postPacket(data);
    }

    // 从文件读取下一组（最多8包）数据并封包
    public final void readChunks() {
        long stamp = System.currentTimeMillis();
        // Bumped before building, so buildPacket numbers this group from (readRound - 1) * 8 + 1.
        readRound++;
        pendingPackets.clear();
        int targetCount = 0;
        try {
            // One chunk per pass until the stream ends or eight packets are built; a short read is
            // packed at its own length and sets finished, while -1 closes the stream.
            while (targetCount != -1) {
                byte[] rawData = new byte[this.chunkSize];
                targetCount = inputStream.read(rawData, 0, this.chunkSize);
                if (targetCount == this.chunkSize) {
                    byte[] frameBuffer = buildPacket(rawData);
                    pendingPackets.add(frameBuffer);
                } else if (targetCount == -1) {
                    finished = true;
                    closeStream();
                } else {
                    byte[] filled = new byte[targetCount];
                    System.arraycopy(rawData, 0, filled, 0, targetCount);
                    byte[] frameBuffer = buildPacket(filled);
                    pendingPackets.add(frameBuffer);
                    finished = true;
                }
                // Stopping at eight leaves the rest of the file in the stream for the next call
                // from onReply.
                if (pendingPackets.size() == FRAME_MOD) {
                    break;
                }
            }
            long usedTime = System.currentTimeMillis() - stamp;
            readTime += usedTime;
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // A read error fails the transfer and resets all state.
            onError();
        }
    }

    // 开始等待回复超时计时
    public final void startTimeout() {
        // Armed only after a group's last packet or after a resend; onReply cancels it first
        // thing.
        if (workHandler != null) {
            workHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        }
    }

    // 验证帧有效性
    public final boolean isValidFrame(byte[] packet) {
        // A frame needs more than the 9 header and checksum bytes, so at least one data byte, and
        // its big-endian number must equal sendIndex + 1.
        if (packet == null || packet.length <= 9) return false;
        int frameNo = ((packet[0] & 0xFF) << 24)
                | ((packet[1] & 0xFF) << 16)
                | ((packet[2] & 0xFF) << 8)
                | (packet[3] & 0xFF);
        return frameNo == sendIndex + 1;
    }

    public void setCallback(FileTransferCallback2 callback) {
        this.callback = callback;
    }

    public final void startTransfer(boolean isAssets, String filePath) {
        if (callback != null) {
            CommonUtils.runOnMainThread(this::notifyStarted);
        }
        startTime = System.currentTimeMillis();
        // openFile also reads the first group; if it fails, onError has already run reset, which
        // nulls workHandler, and the check below detects that.
        openFile(isAssets, filePath);
        if (workHandler == null) {
            return;
        }
        sendFrame();
    }

    // 处理异常状态
    public final void onError() {
        if (callback != null) {
            CommonUtils.runOnMainThread(this::notifyFailed);
        }
        reset();
    }

    // 数据回复处理
    public void onReply(byte[] replyFrame) {
        // The command is the first byte; empty input is ignored without touching the timer.
        if (replyFrame == null || replyFrame.length == 0) return;
        // Cancelled before dispatch so the group's 3-second timeout cannot fire onError while the
        // reply is handled.
        cancelTimeout(); // 取消定时器
        byte cmd = replyFrame[0];
        if (cmd == 0x01) {
            // A 3-byte 0x01 reply with a zero second byte, as BleReplyReceiver.sendHeaderFrame
            // builds, asks for the next group: load it, then send its first packet. A 10-byte one,
            // as sendSeqRequest builds, asks for one packet again.
            if (replyFrame.length == 3 && replyFrame[1] == 0) {
                readChunks();
                sendFrame();
            } else if (replyFrame.length == 10) {
                handleResendRequest(replyFrame);
            }
        } else if (cmd == 0x02) {
            // 0x02, as BleReplyReceiver.sendRetryRequest builds, ends the transfer as failed.
            onError();
        } else if (cmd == 0x03) {
            // 0x03, as BleReplyReceiver.sendCompleteFrame builds, ends the transfer: the
            // callback's onAborted is posted, then state is reset.
            if (callback != null) {
                CommonUtils.runOnMainThread(this::notifyAborted);
            }
            reset(); // 发送完成
        }
    }

    // 开始发送文件
    public void start2(boolean isAssets, String filePath) {
        // Checks run on the calling thread; each failure goes to onError, which posts onFailed
        // only if a callback is set.
        if (TextUtils.isEmpty(filePath)) {
            onError();
            return;
        }
        if (!isAssets) {
            if (!CommonUtils.fileExists(filePath)) {
                onError();
                return;
            }
        }
        // Kept for sendBookResource, which writes every packet to this device.
        device = BleConnectManager.getInstance().getLastConnectedDevice();
        if (device == null) {
            onError();
            return;
        }
        String characteristicUuid = "0000ff03-0000-1000-8000-00805f9b34fb";
        BluetoothGattCharacteristic mCharacteristic = BleManager.getInstance().getCharacteristic(device.getMac(), characteristicUuid);
        if (mCharacteristic == null || mCharacteristic.getService() == null) {
            onError();
            return;
        }
        // Service UUID of that characteristic, used for every packet write.
        serviceUuid = mCharacteristic.getService().getUuid().toString();
        // A live worker thread is reused; one stopped by reset is replaced, so start2 works again
        // after a transfer ends.
        if (workThread == null || !workThread.isAlive()) {
            workThread = new HandlerThread(BleFileSender.class.getName());
            workThread.start();
            workHandler = new Handler(workThread.getLooper(), this);
        }
        Message msg = Message.obtain();
        msg.what = MSG_START;
        msg.obj = filePath;
        msg.arg1 = isAssets ? 1 : 0;
        // The rest of the start runs on the worker thread, where handleMessage waits for a data
        // callback before sizing chunks.
        workHandler.sendMessage(msg);
    }

    // 打开文件
    public final void openFile(boolean isAssets, String filePath) {
        try {
            if (isAssets) {
                // chunkSize was set from the MTU by handleMessage before this runs, and it is also
                // the stream's buffer size.
                this.inputStream = new BufferedInputStream(BleManager.getInstance().getContext().getAssets().open(filePath), this.chunkSize);
            } else {
                this.inputStream = new BufferedInputStream(new FileInputStream(filePath), this.chunkSize);
            }
            // available() is read before any byte is consumed and is taken as the file size for
            // the packet total.
            this.fileSize = inputStream.available();
            if (this.chunkSize <= 0) {
                onError();
                return;
            }
            // Ceiling division; e.g. 1000 bytes in 235-byte chunks is 4 full packets plus one of
            // 60 bytes, so 5.
            this.totalPacketCount = fileSize / this.chunkSize;
            if (this.fileSize % this.chunkSize != 0) {
                this.totalPacketCount++;
            }
            // Loads the first group so startTransfer can send at once.
            readChunks();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            onError();
        }
    }

    public final void closeStream() {
        // Close errors are ignored so reset always runs to its end.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {

            }
        }
    }

    // 构建数据包
    public final byte[] buildPacket(byte[] data) {
        // Packet numbers start at 1 and run on across groups; e.g. round 2 with 3 packets already
        // built gives 8 + 3 + 1 = 12.
        int packetIndex = (readRound - 1) * FRAME_MOD + pendingPackets.size() + 1;
        byte[] indexBytes = new byte[]{
                (byte) ((packetIndex >> 24) & 0xFF),
                (byte) ((packetIndex >> 16) & 0xFF),
                (byte) ((packetIndex >> 8) & 0xFF),
                (byte) (packetIndex & 0xFF)
        };
        byte[] totalBytes = new byte[]{
                (byte) ((totalPacketCount >> 24) & 0xFF),
                (byte) ((totalPacketCount >> 16) & 0xFF),
                (byte) ((totalPacketCount >> 8) & 0xFF),
                (byte) (totalPacketCount & 0xFF)
        };
        // Layout: packet number (4 bytes, big-endian), packet total (4 bytes), data, then one
        // checksum byte.
        byte[] packet = new byte[8 + data.length + 1];
        System.arraycopy(indexBytes, 0, packet, 0, 4);
        System.arraycopy(totalBytes, 0, packet, 4, 4);
        System.arraycopy(data, 0, packet, 8, data.length);
        // 简单校验
        int sum = 0;
        // The checksum is the sum of all earlier bytes as signed values, cut to its low 8 bits by
        // the cast.
        for (int i = 0; i < packet.length - 1; i++) sum += packet[i];
        packet[packet.length - 1] = (byte) sum;
        return packet;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_START) {
            if (BleConnectManager.getInstance().getDataCallback() != null) {
                // The data callback supplies the MTU; the chunk leaves room for the 9 framing
                // bytes.
                this.chunkSize = BleConnectManager.getInstance().getDataCallback().getMtu() - WINDOW_SIZE;
                startTransfer(msg.arg1 == 1, (String) msg.obj);
            } else {
                // 正在分发的消息不能再次入队，复制一份后延迟重试
                workHandler.sendMessageDelayed(Message.obtain(msg), 300);
            }
        } else if (msg.what == MSG_SEND) {
            // Carries one framed packet posted by postPacket.
            sendBookResource((byte[]) msg.obj);
        } else if (msg.what == MSG_TIMEOUT) {
            // No reply came within TIMEOUT_MS after a group or a resend.
            onError();
        }
        return true;
    }

    // 发送单包数据
    public final void postPacket(byte[] data) {
        // After reset the handler is null and the packet is dropped; otherwise each write runs 5
        // ms later on the worker thread.
        if (workHandler == null) return;
        Message msg = Message.obtain();
        msg.what = MSG_SEND;
        msg.obj = data;
        workHandler.sendMessageDelayed(msg, 5);
    }

    // 处理重传请求
    public final void handleResendRequest(byte[] replyFrame) {
        // The requested number is big-endian in bytes 1 to 4 of the 10-byte request.
        int requestedPktNo = ((replyFrame[1] & 0xFF) << 24)
                | ((replyFrame[2] & 0xFF) << 16)
                | ((replyFrame[3] & 0xFF) << 8)
                | (replyFrame[4] & 0xFF);
        BleLogger.debug(TAG, "发送卡包文件补包：" + requestedPktNo);
        int mod = requestedPktNo % FRAME_MOD;
        // Slot (n - 1) % 8 written out: e.g. 13 gives slot 4, 16 gives slot 7.
        int index = mod == 0 ? FRAME_MOD - 1 : mod - 1;

        if (index < pendingPackets.size()) {
            byte[] data = pendingPackets.get(index);
            int packetIndex = ((data[0] & 0xFF) << 24)
                    | ((data[1] & 0xFF) << 16)
                    | ((data[2] & 0xFF) << 8)
                    | (data[3] & 0xFF);
            // The slot is used only if it really holds that number; otherwise the whole group is
            // scanned.
            if (packetIndex == requestedPktNo) {
                retryCount = RETRY_LIMIT;
                postPacket(data);
                return;
            }
        }

        // 如果窗口中没有，查找 pendingPackets 中的其他包
        for (byte[] data : pendingPackets) {
            int packetIndex = ((data[0] & 0xFF) << 24)
                    | ((data[1] & 0xFF) << 16)
                    | ((data[2] & 0xFF) << 8)
                    | (data[3] & 0xFF);
            if (packetIndex == requestedPktNo) {
                retryCount = RETRY_LIMIT;
                postPacket(data);
                return;
            }
        }
        // A number outside the current group cannot be resent, so the transfer fails.
        BleLogger.info(TAG, "未找到补发包");
        onError();
        reset();
    }
}
