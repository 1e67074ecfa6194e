/*
 * Transfers a byte array in numbered, checksummed frames over characteristic ff04, in one of two
 * modes, on a private HandlerThread. In send mode (mode 1), startSyncData hands the data to the
 * worker, and buildPackets splits it by MTU. Frames go out one at a time through sendSyncData,
 * pausing after every 8th frame and the last one for a device command. That command arrives
 * through receiveData and handleCommand and can ask for the next group, one frame again, an abort
 * or completion. In receive mode (mode 2), device frames are stored by number in handleDeviceAck.
 * At each group end, or after 10 seconds of silence, sendMissingPacket asks for the first gap or
 * acknowledges the group. Each start calls reset(), while completeAsync reports onComplete on the
 * main thread and stop() ends the thread and clears the listener, so the listener must be set
 * again before the next start.
 */
package com.cyvoro.miaocard.ble.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import callback.SendCallback;
import callback.SyncListener;

import com.clj.fastble.data.BleDevice;

import androidx.annotation.NonNull;

import exception.BleConnectException;

import com.clj.fastble.exception.BleException;

import log.BleLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import app.util.ByteUtils;
import app.util.CommonUtils;

/**
 * Each of startSyncData and startReceiveData reuses the single instance and clears the previous
 * session, so only one transfer can be in progress at a time.
 */
@Deprecated
public class SyncDataHelper implements Handler.Callback {

    /**
     * This is the number of write attempts per frame or reply; retryCount counts down from it and
     * is restored after each success or give-up.
     */
    public static final int MAX_RETRY = 3;
    /**
     * In send mode this is the wait for a device command after a group; in receive mode it is the
     * wait after a request is acknowledged.
     */
    public static final int TIMEOUT_MS = 3000;
    /**
     * In receive mode this is the silence allowed before sendMissingPacket checks for gaps; with
     * nothing received, it aborts the session.
     */
    public static final int RESEND_DELAY_MS = 10000;
    /**
     * Each frame has a 4-byte number, a 4-byte total and one trailing sum byte, so a frame carries
     * mtu - 9 data bytes.
     */
    public static final int HEADER_LENGTH = 9;

    /**
     * These are the what codes that handleMessage dispatches on the worker thread.
     */
    public static final int MSG_START_SYNC = 1;
    public static final int MSG_SEND_PACKET = 2;
    public static final int MSG_RECEIVE_DEVICE = 3;
    public static final int MSG_REPLY = 4;
    public static final int MSG_CHECK_TIMEOUT = 5;
    public static final int MSG_RETRY_PACKET = 6;
    public static final int MSG_WAIT_TIMEOUT = 7;

    /**
     * This is the first byte of a command frame; a first byte of 3, used literally below, means
     * the transfer is done.
     */
    public static final int CMD_REQUEST = 1;
    public static final int CMD_ABORT = 2;
    public static final int CMD_END = 5;
    /**
     * After every 8th frame the sender stops and waits for the device; frames shorter than
     * FRAME_LENGTH are ignored in receive mode.
     */
    public static final int GROUP_SIZE = 8;
    public final static int FRAME_LENGTH = 9;
    public HandlerThread handlerThread;
    public Handler handler;
    public SyncListener listener;

    public BleDevice device;
    /**
     * This holds the outgoing data in send mode; it is set on the worker when MSG_START_SYNC runs.
     */
    public byte[] data;
    public List<byte[]> packets;
    /**
     * Received payloads are keyed by 1-based frame number; a TreeMap keeps them ordered, so
     * lastKey() is the highest number seen, and a repeated number overwrites the earlier payload.
     */
    public TreeMap<Integer, byte[]> receivedPackets;
    /**
     * APP同步到设备的MTU大小
     */
    public int mtu = 20;
    /**
     * 总包数
     */
    public int packetCount;

    /**
     * This counts frames confirmed written and doubles as the index of the next frame in packets.
     */
    public int sendIndex;
    /**
     * 1为发送同步数据，2为接受同步数据
     */
    public int mode = 1;
    /**
     * 同步对象的操作ID
     */
    public int requestId;
    /**
     * 异常消息重试次数
     */
    public int retryCount = MAX_RETRY;

    public SyncDataHelper() {
    }

    public static final class SyncDataHelperHolder {
        public static final SyncDataHelper INSTANCE = new SyncDataHelper();

        public static SyncDataHelper get() {
            return INSTANCE;
        }
    }

    public static SyncDataHelper getInstance() {
        return SyncDataHelperHolder.get();
    }

    public int getMode() {
        return mode;
    }

    public byte[] getData() {
        return data;
    }

    public int getMtu() {
        return this.mtu;
    }

    public TreeMap<Integer, byte[]> getReceivedPackets() {
        return receivedPackets;
    }

    public int getRequestId() {
        return this.requestId;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // All protocol state changes here run on the worker thread; listener callbacks are posted
        // to the main thread.
        switch (msg.what) {
            case MSG_START_SYNC: {
                if (msg.obj instanceof byte[]) {
                    data = (byte[]) msg.obj;
                }
                try {
                    buildPackets();
                } catch (BleConnectException e) {
                    // A missing data callback ends the session the same way a timeout does.
                    completeAsync();
                }
                break;
            }
            case MSG_SEND_PACKET: {
                if (msg.obj instanceof byte[]) {
                    sendSyncData((byte[]) msg.obj);
                }
                break;
            }
            case MSG_RECEIVE_DEVICE: {
                if (msg.obj instanceof byte[]) {
                    handleReceivedData((byte[]) msg.obj);
                }
                break;
            }
            case MSG_REPLY: {
                if (msg.obj instanceof byte[]) {
                    sendDeviceReply((byte[]) msg.obj);
                }
                break;
            }
            // Either timeout ends the whole session rather than retrying.
            case MSG_CHECK_TIMEOUT:
            case MSG_WAIT_TIMEOUT: {
                completeAsync();
                break;
            }
            case MSG_RETRY_PACKET: {
                sendMissingPacket();
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Completion is moved to the main thread; it calls onComplete and then stop(), which also
     * drops the listener.
     */
    public final void completeAsync() {
        CommonUtils.runOnMainThread(this::completeSync);
    }

    private void completeSync() {
        if (listener != null) {
            listener.onComplete(requestId);
        }
        stop();
    }

    /**
     * After this, postReceivedData drops input because handler is null, and the next start creates
     * a new thread.
     */
    public void stop() {
        reset();
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        handlerThread = null;
        handler = null;
        setListener(null);
    }

    /**
     * Pending messages are removed and the lists are cleared in place; requestId and listener
     * survive, which lets completeSync report the id after reset.
     */
    public final void reset() {
        if (handler != null) {
            handler.removeMessages(MSG_START_SYNC);
            handler.removeMessages(MSG_SEND_PACKET);
            handler.removeMessages(MSG_RECEIVE_DEVICE);
            handler.removeMessages(MSG_REPLY);
            handler.removeMessages(MSG_CHECK_TIMEOUT);
            handler.removeMessages(MSG_RETRY_PACKET);
            handler.removeMessages(MSG_WAIT_TIMEOUT);
        }
        mtu = 20;
        device = null;
        mode = 1;
        retryCount = MAX_RETRY;
        data = null;
        if (packets != null) {
            packets.clear();
        }
        if (receivedPackets != null) {
            receivedPackets.clear();
        }
        packetCount = 0;
        sendIndex = 0;
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Receive mode starts by clearing state and creating the thread if needed. onStart runs on the
     * caller's thread, and a 10 s retry is scheduled, so if no frame arrives the empty map leads
     * to an abort and completion.
     */
    public void startReceiveData(int requestId) {
        reset();
        this.mode = 2;
        this.requestId = requestId;
        this.device = BleConnectManager.getInstance().getLastConnectedDevice();
        this.receivedPackets = new TreeMap<>();
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread(SyncDataHelper.class.getName());
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }
        if (listener != null) {
            listener.onStart(requestId);
        }
        scheduleRetry();
    }

    public void startSyncData(byte[] data, int requestId) {
        reset();
        this.mode = 1;
        this.requestId = requestId;
        // Null or empty data stops here after reset: no thread is created and onStart is not
        // called.
        if (data == null || data.length == 0) {
            return;
        }
        this.device = BleConnectManager.getInstance().getLastConnectedDevice();
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread(SyncDataHelper.class.getName());
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }
        // The data travels as the message object; frames are built later on the worker inside
        // MSG_START_SYNC.
        Message msg = handler.obtainMessage(MSG_START_SYNC);
        msg.obj = data;
        handler.sendMessage(msg);
        if (listener != null) {
            listener.onStart(requestId);
        }
    }

    /**
     * This is the entry point for device frames in both modes; handleReceivedData routes them by
     * the current mode.
     */
    public void receiveData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        postReceivedData(data);
    }

    public final void postReceivedData(byte[] data) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_RECEIVE_DEVICE);
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * The MTU comes from the connection's data callback, and the data is cut into mtu - 9 byte
     * chunks.
     */
    public final void buildPackets() {
        if (BleConnectManager.getInstance().getDataCallback() == null) {
            throw new BleConnectException("Connected device is null...");
        }
        this.mtu = BleConnectManager.getInstance().getDataCallback().getMtu();
        final int pureDataGroupSize = mtu - HEADER_LENGTH;
        //计算总包数
        if (data.length % pureDataGroupSize == 0) {
            // Example: with mtu 20 the chunk is 11 bytes, so 22 bytes of data gives 22 / 11 = 2
            // full frames.
            packetCount = data.length / pureDataGroupSize;
        } else {
            // Integer division happens before Math.round, so 25 bytes gives 25 / 11 + 1 = 3
            // frames.
            packetCount = Math.round(data.length / pureDataGroupSize + 1);
        }
        packets = new LinkedList<>();
        byte[] packetCount = ByteUtils.intToBytes(this.packetCount);
        for (int index = 0; index < this.packetCount; index++) {
            int num = index + 1;
            byte[] no = ByteUtils.intToBytes(num);
            byte[] newSyncSegment;
            if (index == this.packetCount - 1) {
                // With 25 bytes, frames 1 and 2 are 20 bytes (11 data bytes at offset 8), and
                // frame 3 carries 25 % 11 = 3 data bytes in a 12-byte frame.
                final int lastCount = data.length % pureDataGroupSize == 0 ? pureDataGroupSize : (data.length % pureDataGroupSize);
                newSyncSegment = new byte[lastCount + HEADER_LENGTH];
                System.arraycopy(no, 0, newSyncSegment, 0, 4);
                System.arraycopy(packetCount, 0, newSyncSegment, 4, 4);
                System.arraycopy(data, index * pureDataGroupSize, newSyncSegment, 8, lastCount);
            } else {
                newSyncSegment = new byte[mtu];
                System.arraycopy(no, 0, newSyncSegment, 0, 4);
                System.arraycopy(packetCount, 0, newSyncSegment, 4, 4);
                System.arraycopy(data, index * pureDataGroupSize, newSyncSegment, 8, pureDataGroupSize);
            }
            // The sum byte adds every signed byte except the last and keeps only the low 8 bits.
            int sum = 0;
            for (int i = 0; i < newSyncSegment.length - 1; i++) {
                sum += newSyncSegment[i];
            }
            newSyncSegment[newSyncSegment.length - 1] = (byte) sum;
            packets.add(newSyncSegment);
        }
        // Sending starts at sendIndex, which reset() set to 0.
        sendNextPacket();
    }

    /**
     * Once every frame is counted, onComplete is posted to the main thread, but stop() is not
     * called here.
     */
    public final void sendNextPacket() {
        if (sendIndex >= packets.size()) {
            if (listener != null) {
                CommonUtils.runOnMainThread(() -> {
                    if (listener != null) {
                        listener.onComplete(requestId);
                    }
                });
            }
            return;
        }
        sendPacketDelayed(packets.get(sendIndex));
    }

    /**
     * Each frame is queued with a 5 ms delay instead of being written directly from the caller.
     */
    public final void sendPacketDelayed(byte[] data) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_SEND_PACKET);
        msg.obj = data;
        handler.sendMessageDelayed(msg, 5L);
    }

    public final void sendReplyDelayed(byte[] data) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_REPLY);
        msg.obj = data;
        handler.sendMessageDelayed(msg, 5L);
    }

    /**
     * Each of these helpers uses handler without a null check, so they rely on the worker still
     * existing.
     */
    public final void scheduleCheckTimeout() {
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, TIMEOUT_MS);
    }

    public final void scheduleWaitTimeout() {
        handler.sendEmptyMessageDelayed(MSG_WAIT_TIMEOUT, TIMEOUT_MS);
    }

    public final void cancelWaitTimeout() {
        handler.removeMessages(MSG_WAIT_TIMEOUT);
    }

    public final void scheduleRetry() {
        handler.sendEmptyMessageDelayed(MSG_RETRY_PACKET, RESEND_DELAY_MS);
    }

    public final void cancelCheckTimeout() {
        handler.removeMessages(MSG_CHECK_TIMEOUT);
    }

    public final void cancelRetry() {
        handler.removeMessages(MSG_RETRY_PACKET);
    }

    /**
     * The frame number is read from the first 4 bytes so that the callbacks can tell a first send
     * from a resend.
     */
    public final void sendSyncData(byte[] ff04SyncData) {
        byte[] no2 = new byte[4];
        System.arraycopy(ff04SyncData, 0, no2, 0, 4);
        int no = ByteUtils.bytesToInt(no2);
        BleWriter.getInstance().sendData(device, ff04SyncData, "同步数据到设备", "0000ff04-0000-1000-8000-00805f9b34fb", new SendCallback() {
            @Override
            public void onSuccess(int status, int permit, byte[] response) {
                // Any success restores the retry budget and cancels a pending end-of-session
                // timeout.
                retryCount = MAX_RETRY;
                cancelCheckTimeout();
                // A number at or below sendIndex is a frame the device asked for again; it is not
                // counted twice, and the sender just waits for the next command.
                if (no <= sendIndex) {
                    scheduleCheckTimeout();
                    return;
                }
                if (listener != null) {
                    CommonUtils.runOnMainThread(() -> reportProgress(no));
                }
                sendIndex++;
                // Example with 10 frames: after frame 8 the sender waits for the device; frame 9
                // leads straight into frame 10, after which it waits again.
                if (no % GROUP_SIZE == 0 || no == packetCount) {
                    scheduleCheckTimeout();
                } else {
                    sendNextPacket();
                }
            }

            @Override
            public void onFailure(BleException exception) {
                // Starting from 3, two failures resend the frame and the third gives up, so each
                // frame gets three write attempts.
                retryCount--;
                if (retryCount > 0) {
                    sendPacketDelayed(ff04SyncData);
                } else {
                    retryCount = MAX_RETRY;
                    // After giving up, a frame that is mid-group is skipped and the next one is
                    // sent; at a group boundary sendIndex is not advanced and the sender waits for
                    // the device's command.
                    if (no <= sendIndex) {
                        scheduleCheckTimeout();
                    } else {
                        if (no % GROUP_SIZE == 0 || no == packetCount) {
                            scheduleCheckTimeout();
                        } else {
                            sendIndex++;
                            sendNextPacket();
                        }
                    }
                }
            }

            private void reportProgress(int no) {
                if (listener != null) {
                    listener.onProgress(requestId, no, packetCount);
                }
            }
        });
    }

    /**
     * This handles a data frame from the device in receive mode, first cancelling both the wait
     * and silence timers.
     */
    public final void handleDeviceAck(byte[] ff05SyncData) {
        if (ff05SyncData.length < FRAME_LENGTH) {
            return;
        }
        cancelWaitTimeout();
        cancelRetry();
        byte[] no2 = new byte[4];
        System.arraycopy(ff05SyncData, 0, no2, 0, 4);
        int no = ByteUtils.bytesToInt(no2);
        // packetCount is 0 after reset(), so the total is taken from bytes 4 to 7 of the first
        // frame accepted.
        if (packetCount == 0) {
            byte[] packetCount2 = new byte[4];
            System.arraycopy(ff05SyncData, 4, packetCount2, 0, 4);
            packetCount = ByteUtils.bytesToInt(packetCount2);
        }
        // The payload is everything between the 8-byte header and the last byte; a 9-byte frame
        // stores an empty array.
        byte[] syncData = new byte[ff05SyncData.length - HEADER_LENGTH];
        System.arraycopy(ff05SyncData, 8, syncData, 0, syncData.length);
        receivedPackets.put(no, syncData);
        if (listener != null) {
            CommonUtils.runOnMainThread(() -> dispatchProgress(no));
        }
        // Example with 20 frames: frame 13 schedules another 10 s wait, while frame 16 or frame 20
        // checks for gaps at once.
        if (no != packetCount && no % GROUP_SIZE != 0) {
            //没收到这组数据的最后一包
            scheduleRetry();
        } else {
            sendMissingPacket();
        }
    }

    /**
     * This finds the first missing frame up to the end of the current group and sends one command
     * for it.
     */
    public final void sendMissingPacket() {
        if (receivedPackets == null || receivedPackets.isEmpty()) {
            sendAbortCommand();
            completeAsync();
            return;
        }
        int lastNo = receivedPackets.lastKey();
        int groupEnd = lastNo;
        // Example: lastNo 13 with 20 frames rounds up to 16; lastNo 16 or lastNo 20 stays as it
        // is.
        if (lastNo % GROUP_SIZE != 0 && lastNo != packetCount) {
            groupEnd = (lastNo / GROUP_SIZE + 1) * GROUP_SIZE;
        }
        retryCount = MAX_RETRY;
        // Only the lowest gap is requested per call; the next gap is found when that frame arrives
        // and triggers another check.
        for (int i = 1; i <= groupEnd; i++) {
            byte[] data = receivedPackets.get(i);
            if (data == null) {
                //请求缺失包的APP命令
                byte[] cmd = new byte[HEADER_LENGTH + 1];
                // The 10-byte request holds 1, the 4-byte frame number at bytes 1 to 4, zeros, and
                // a checksum in the last byte; this is the length-10 form handleCommand accepts.
                cmd[0] = CMD_REQUEST;
                byte[] noByte = ByteUtils.intToBytes(i);
                System.arraycopy(noByte, 0, cmd, 1, 4);
                cmd[cmd.length - 1] = CommonUtils.computeChecksum(cmd);
                sendReplyDelayed(cmd);
                return;
            }
        }
        byte[] cmd;
        // With no gaps, reaching the total sends the done command; otherwise {1, 0, 1} asks for
        // the next group, which is the length-3 form handleCommand accepts.
        if (lastNo == packetCount) {
            //同步完成
            cmd = new byte[]{3, 3};
        } else {
            cmd = new byte[3];
            cmd[0] = CMD_REQUEST;
            cmd[2] = CMD_REQUEST;
        }
        sendReplyDelayed(cmd);
    }

    /**
     * This writes a command frame in receive mode and reacts to the first byte of the response the
     * callback receives.
     */
    public final void sendDeviceReply(byte[] ff04Command) {
        BleWriter.getInstance().sendData(device, ff04Command, "设备同步数据到app回复", "0000ff04-0000-1000-8000-00805f9b34fb", new SendCallback() {
            @Override
            public void onSuccess(int status, int permit, byte[] response) {
                if (response.length <= 0) {
                    return;
                }
                // A first byte of 1 starts the 3 s wait for the requested frame; a first byte of 3
                // reports onDone on the main thread without stopping.
                if (response[0] == CMD_REQUEST) {
                    scheduleWaitTimeout();
                } else if (response[0] == 3 && listener != null) {
                    CommonUtils.runOnMainThread(() -> notifyDone());
                }
            }

            @Override
            public void onFailure(BleException exception) {
                // Failed replies use the shared retry budget; once it is spent, the session ends.
                retryCount--;
                if (retryCount > 0) {
                    sendReplyDelayed(ff04Command);
                } else {
                    completeAsync();
                }
            }

            private void notifyDone() {
                if (listener != null) {
                    listener.onDone(requestId);
                }
            }
        });
    }

    /**
     * The abort command is two bytes, both CMD_ABORT.
     */
    public final void sendAbortCommand() {
        byte[] command = new byte[2];
        command[0] = CMD_ABORT;
        command[1] = CMD_ABORT;
        sendDeviceReply(command);
    }

    private void dispatchDone() {
        if (listener != null) {
            listener.onDone(requestId);
        }
    }

    private void dispatchProgress(int num) {
        if (listener != null) {
            listener.onProgress(requestId, num, packetCount);
        }
    }

    /**
     * Frames with a bad checksum are dropped, and valid ones are routed by the current mode.
     */
    public final void handleReceivedData(byte[] data) {
        if (!CommonUtils.isChecksumValid(data)) {
            return;
        }
        if (mode == 1) {
            handleCommand(data);
        } else if (mode == 2) {
            handleDeviceAck(data);
        }
    }

    /**
     * Any valid command cancels the pending end-of-session timeout first.
     */
    public final void handleCommand(byte[] data) {
        cancelCheckTimeout();
        switch (data[0]) {
            case CMD_REQUEST: {
                // The 3-byte form continues with the next uncounted frame only when its second
                // byte is 0.
                if (data.length == 3) {
                    if (data[1] == 0) {
                        sendNextPacket();
                    }
                } else if (data.length == HEADER_LENGTH + 1) {
                    // Bytes 1 to 4 hold a 1-based frame number: a request for frame 5 resends
                    // packets.get(4).
                    byte[] noByte = new byte[4];
                    System.arraycopy(data, 1, noByte, 0, noByte.length);
                    int retryIndex = ByteUtils.bytesToInt(noByte) - 1;
                    BleLogger.debug("SyncDataHelper", "包补发：" + retryIndex);
                    // A number outside 1 to packets.size() ends the session.
                    if (retryIndex < 0 || retryIndex >= packets.size()) {
                        //设备补发的包号不对，终止此次同步
                        completeAsync();
                        break;
                    }
                    retryCount = MAX_RETRY;
                    sendPacketDelayed(packets.get(retryIndex));
                }
                break;
            }
            case CMD_ABORT: {
                completeAsync();
                break;
            }
            // A command starting with 3 reports onDone but leaves the thread running.
            case 3: {
                if (listener != null) {
                    CommonUtils.runOnMainThread(() -> dispatchDone());
                }
                break;
            }
            default:
                break;
        }
    }
}
