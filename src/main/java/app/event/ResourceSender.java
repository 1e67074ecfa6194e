/*
 * Sends a resource file to the connected device over the 0000ff01 characteristic in numbered
 * packets, eight per window, and does the work on its own handler thread. It moves forward as the
 * device's replies arrive through handleReply. sendFile checks the path, startTransfer finds the
 * device, service and MTU and starts the thread, and MSG_START opens the file, reads the first
 * window and sends its first packet. Each MSG_SEND writes one packet; after the window's last
 * packet a three-second reply timer starts. A positive reply reads and sends the next window, a
 * resend request repeats one packet, and other replies fail or abort. Any failure reports
 * onFailure and releases all state, listener included.
 */
package app.event;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;

import androidx.annotation.NonNull;

import callback.SendCallback;
import com.clj.fastble.exception.BleException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.ByteUtils;
import app.util.CommonUtils;
import log.BleLogger;
import c9.BleManager;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.BleWriter;

/**
 * @description ota资源文件发送
 **/

public class ResourceSender implements Handler.Callback{
    private static final String TAG = ResourceSender.class.getSimpleName();
    /**
     * 定义每批发送包的个数
     */
    private static final int PACKET_WINDOW = 8;
    /**
     * 包额外长度（包序号（4byte）+总包数（4byte）+校验和（1byte））
     */
    private static final int HEADER_LENGTH = 9;
    private static final int MAX_PENDING = 5;
    /**
     * 应答超时时间
     */
    private static final int REPLY_TIMEOUT_MS = 3000;
    /**
     * Attempts per packet, first try included; it is reset before each fresh send or resend.
     */
    private static final int DEFAULT_RETRY_COUNT = 3;
    /**
     * Bytes read from the file so far; buildPacket derives each packet's number from it.
     */
    private int bytesRead = 0;
    private int retryCount = DEFAULT_RETRY_COUNT;
    private BleDevice device;
    private InputStream fileStream;
    private SendListener listener;

    private int fileLength;
    /**
     * Count of packets written in order so far, so packetIndex + 1 is the number of the next
     * packet due.
     */
    private int packetIndex;
    private int totalPackets;
    /**
     * MTU minus the nine header bytes; with the 20-byte floor on the MTU it is at least 11.
     */
    private int payloadSize;
    private int mtu;
    private String serviceUuid;
    /**
     * Current window of up to eight built packets, kept for resends until the next window is read.
     */
    private final List<byte[]> packets = new ArrayList<>();

    /**
     * Created on demand in startTransfer and quit in release; every MSG_ message is handled on it.
     */
    private HandlerThread workThread;
    private Handler workHandler;
    private static final int MSG_START = 1;
    private static final int MSG_SEND = 2;
    private static final int MSG_TIMEOUT = 3;
    /**
     * Lazy holder for the single shared sender.
     */
    private static final class SenderHolder {
        public static final ResourceSender INSTANCE = new ResourceSender();

        private static ResourceSender getInstance() {
            return INSTANCE;
        }
    }

    private ResourceSender() {
    }

    public static ResourceSender getInstance() {
        return ResourceSender.SenderHolder.getInstance();
    }

    /**
     * The listener is cleared too, so setListener must be called again before the next transfer,
     * or later failures reach no one.
     */
    public void release() {
        reset();
        if (workThread != null) {
            workThread.quitSafely();
        }
        workThread = null;
        workHandler = null;
        listener = null;
    }

    public void sendFile(String filePath) { 
        // An empty or missing path fails at once through failTransfer.
        if (TextUtils.isEmpty(filePath)) {
            failTransfer();
        } else if (!CommonUtils.fileExists(filePath)) {
            BleLogger.error(TAG, "ota resource file is not exist");
            failTransfer();
        } else {
            startTransfer(filePath);
        }
    }

    public void handleReply(byte[] replyData) {
        // Any non-empty reply cancels the reply timer. A first byte of 1 with three bytes and a
        // zero second byte accepts the window and sends the next one, and 1 with ten bytes asks
        // for a resend. Any other length with 1, or a first byte of 2, fails the transfer. 3
        // aborts through runOnMainThread if a listener is set, and other values only cancel the
        // timer.
        if (replyData != null && replyData.length != 0) {
            cancelTimeout();
            byte CMD = replyData[0];
            if (CMD == 1) {
                if (replyData.length == 3 && replyData[1] == 0) {
                    readAllPackets();
                    sendCurrentPacket();
                } else if (replyData.length == 10) {
                    handleReissue(replyData);
                } else {
                    BleLogger.error(TAG, "ota send resource file : reply notify data exception");
                    failTransfer();
                }
            } else if (CMD == 2) {
                failTransfer();
            } else if (CMD == 3 && listener != null) {
                CommonUtils.runOnMainThread(this::abortSending);
            }
        }
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_START) {
            openResourceFile((String) msg.obj);
        } else if (msg.what == MSG_SEND) {
            writePacket((byte[]) msg.obj);
        } else if (msg.what == MSG_TIMEOUT) {
            BleLogger.error(TAG, "ota send resource file : wait reply time out");
            failTransfer();
        }
        return true;
    }

    private void startTransfer(String filePath) {
        device = BleConnectManager.getInstance().getLastConnectedDevice();
        if (device == null) {
            BleLogger.error(TAG, "ota send resource file : no connected device");
            failTransfer();
        } else {
            // Writes later use this characteristic's own service UUID.
            BluetoothGattCharacteristic characteristic = BleManager.getInstance().getCharacteristic(device.getMac(), "0000ff01-0000-1000-8000-00805f9b34fb");
            if (characteristic != null && characteristic.getService() != null) {
                serviceUuid = characteristic.getService().getUuid().toString();
                if (BleConnectManager.getInstance().getDataCallback() == null) {
                    BleLogger.error(TAG, "ota send resource file : no McDeviceInfo");
                    failTransfer();
                } else {
                    mtu = BleConnectManager.getInstance().getDataCallback().getMtu();
                    // Example: an MTU of 20 or less gives payloadSize 11, and 244 gives 235.
                    mtu = Math.max(mtu, 20);
                    payloadSize = mtu - HEADER_LENGTH;
                    // Reuses a live thread; otherwise it builds a new one, since release may have
                    // quit the old one.
                    if (workThread == null || !workThread.isAlive()) {
                        workThread = new HandlerThread(ResourceSender.class.getName());
                        workThread.start();
                        workHandler = new Handler(workThread.getLooper(), this);
                    }

                    if (listener != null) {
                        listener.onStart();
                    }

                    // onStart has already run on the caller's thread; the file is opened on the
                    // worker thread.
                    Message msg = Message.obtain();
                    msg.what = MSG_START;
                    msg.obj = filePath;
                    workHandler.sendMessage(msg);
                }
            } else {
                BleLogger.error(TAG, "ota send resource file : characteristic is null or service is null");
                failTransfer();
            }
        }
    }

    /**
     * Drops queued messages and all transfer state and closes the file; the thread and listener
     * are left as they are.
     */
    private void reset() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_START);
            workHandler.removeMessages(MSG_SEND);
            workHandler.removeMessages(MSG_TIMEOUT);
        }
        device = null;
        serviceUuid = null;
        mtu = 0;
        payloadSize = 0;
        fileLength = 0;
        packetIndex = 0;
        totalPackets = 0;
        bytesRead = 0;
        packets.clear();
        closeStream();
        fileStream = null;
    }

    private void closeStream() {
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads the first four bytes as a big-endian number and accepts the packet only if that number
     * equals packetIndex + 1. Packets with no payload byte are rejected.
     */
    private boolean isExpectedPacket(byte[] packetData) {
        if (packetData != null && packetData.length > HEADER_LENGTH) {
            int packetIndex = packetData[0] & 0xFF;
            packetIndex = (packetIndex << 8) + (packetData[1] & 0xFF);
            packetIndex = (packetIndex << 8) + (packetData[2] & 0xFF);
            packetIndex = (packetIndex << 8) + (packetData[3] & 0xFF);
            return packetIndex == this.packetIndex + 1;
        }
        return false;
    }

    /**
     * Restarts from packet zero. available() on the fresh stream is taken as the file length, and
     * the total is rounded up: 100 bytes with payload 11 give 9 full packets plus one of 1 byte,
     * so 10.
     */
    private void openResourceFile(String filePath) {
        closeStream();
        workHandler.removeMessages(MSG_SEND);
        cancelTimeout();
        packetIndex = 0;
        bytesRead = 0;
        try {
            // Buffer sized to one payload, matching each read in readAllPackets.
            fileStream = new BufferedInputStream(new FileInputStream(filePath), payloadSize);
            fileLength = fileStream.available();
            if (fileLength <= 0) {
                BleLogger.error(TAG, "ota send resource file : the file length is 0");
                failTransfer();
            } else {
                totalPackets = fileLength / payloadSize;
                if (fileLength % payloadSize != 0) {
                    totalPackets++;
                }
 
                readAllPackets();
                sendCurrentPacket();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failTransfer();
        }
    }

    /**
     * Picks the slot of the next packet. For example, packetIndex 8 gives slot 0 of the second
     * window, whose header must read 9. A missing slot or a wrong number fails the transfer.
     */
    private void sendCurrentPacket() {
        if (packets.isEmpty()) {
            BleLogger.error(TAG, "ota send resource file : send pkg list is empty");
            failTransfer();
        } else {
            int sendIndex = packetIndex % PACKET_WINDOW;
            if (sendIndex >= packets.size()) {
                BleLogger.error(TAG, "ota send resource file : send pkg index exception");
                failTransfer();
            } else {
                byte[] sendPkg = packets.get(sendIndex);
                if (!isExpectedPacket(sendPkg)) {
                    failTransfer();
                } else {
                    retryCount = DEFAULT_RETRY_COUNT;
                    sendPacketDelayed(sendPkg);
                }
            }
        }
    }

    /**
     * The header number tells a resent packet (below packetIndex + 1) from the next one in order,
     * and a resent packet only restarts the reply timer. An in-order packet reports progress and
     * advances packetIndex, then sends the next packet or, after the window's last slot, waits for
     * a reply. For example, in a final window of two, packet 10 leaves packetIndex at 10, and (10
     * - 1) % 8 is 1, which equals size - 1.
     */
    private void writePacket(byte[] data) {
        byte[] sendPkgIndexBytes = new byte[4];
        System.arraycopy(data, 0, sendPkgIndexBytes, 0, 4);
        final int expected = ByteUtils.bytesToInt(sendPkgIndexBytes);
        BleWriter.getInstance().sendDataToService(device, data,"ota资源文件发送", serviceUuid,
                "0000ff01-0000-1000-8000-00805f9b34fb", new SendCallback() {
                    @Override
                    public void onSuccess(int current, int total, byte[] justWrite) {
                        if (expected < packetIndex + 1) {
                            startReplyTimer();
                        } else {
                            if (listener != null) {
                                CommonUtils.runOnMainThread(this::notifyProgress);
                            }

                            ++packetIndex;
                            if ((packetIndex - 1) % PACKET_WINDOW == packets.size() - 1) {
                                startReplyTimer();
                            } else {
                                sendCurrentPacket();
                            }
                        }
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        // With three attempts, the first two failures resend the same bytes. The
                        // third moves on as if the write had succeeded, but with no progress
                        // report, so a later reissue reply is the only way that packet goes out
                        // again.
                        --retryCount;
                        if (retryCount > 0) {
                            sendPacketDelayed(data);
                        } else {
                            if (expected < packetIndex + 1) {
                                startReplyTimer();
                            } else {
                                ++packetIndex;
                                if ((packetIndex - 1) % PACKET_WINDOW == packets.size() - 1) {
                                    startReplyTimer();
                                } else {
                                    sendCurrentPacket();
                                }
                            }
                        }
                    }

                    // Reports packetIndex against totalPackets through runOnMainThread.
                    private void notifyProgress() {
                        if (listener != null) {
                            listener.onProgress(packetIndex, totalPackets);
                        }
                    }
                });
    }

    /**
     * Acts only when a listener is set. It keeps its own reference because release clears the
     * field before the posted onFailure runs.
     */
    private void failTransfer() {
        if (listener != null) {
            final SendListener failedListener = listener;
            CommonUtils.runOnMainThread(failedListener::onFailure);
            release();
        }
    }

    private void cancelTimeout() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_TIMEOUT);
        }
    }

    /**
     * Three-second wait for the device's reply; when it expires, MSG_TIMEOUT fails the transfer.
     */
    private void startReplyTimer() {
        if (workHandler != null) {
            workHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, REPLY_TIMEOUT_MS);
        }
    }

    /**
     * 读取下一批（最多8个）包并缓存到列表中
     */
    private void readAllPackets() {
        // Reads until eight packets are built or the stream ends. A short read becomes a packet of
        // its own length, end of stream closes the file, and a read error fails the transfer and
        // stops the loop.
        packets.clear();
        int length; // 所读的长度
        do {
            try {
                byte[] bytes = new byte[payloadSize];
                length = fileStream.read(bytes, 0, bytes.length);
                if (length == payloadSize) {
                    bytesRead += length;
                    packets.add(buildPacket(bytes));
                } else if (length == -1) {
                    closeStream();
                } else {
                    bytesRead += length;
                    byte[] remaining = new byte[length];
                    System.arraycopy(bytes, 0, remaining, 0, length);
                    packets.add(buildPacket(remaining));
                }
            } catch (Exception e) {
                BleLogger.error(TAG, "ota send resource file : read byte from is exception");
                e.printStackTrace();
                failTransfer();
                break;
            }
        } while (packets.size() != PACKET_WINDOW && length != -1);
    }

    private byte[] buildPacket(byte[] packetData) {
        // The packet number is bytesRead divided by payloadSize and rounded up, and bytesRead
        // already counts this chunk. With payload 11, the first chunk gives 11 / 11 = 1, and a
        // final 1-byte chunk at 100 bytes gives 9 remainder 1, so 10.
        int packetIndex = bytesRead / payloadSize;
        if (bytesRead % payloadSize != 0) {
            ++packetIndex;
        }

        byte[] packetIndexBytes = ByteUtils.intToBytes(packetIndex);
        byte[] totalPacketBytes = ByteUtils.intToBytes(totalPackets);
        // Layout: four-byte number, four-byte total, payload, one checksum byte.
        byte[] packet = new byte[packetIndexBytes.length + totalPacketBytes.length + packetData.length + 1];
        System.arraycopy(packetIndexBytes, 0, packet, 0, packetIndexBytes.length);
        System.arraycopy(totalPacketBytes, 0, packet, packetIndexBytes.length, totalPacketBytes.length);
        System.arraycopy(packetData, 0, packet, packetIndexBytes.length + totalPacketBytes.length, packetData.length);
        int sum = 0;

        // The checksum is the low byte of the sum of all preceding bytes, taken as signed values.
        for (int i = 0; i < packet.length - 1; ++i) {
            sum += packet[i];
        }

        packet[packet.length - 1] = (byte) sum;
        return packet;
    }

    /**
     * The wanted number is bytes 1 to 4 of the reply, read big-endian. Its slot is (n - 1) % 8,
     * computed as n % 8 with 0 mapped to 7: 9 gives slot 0 and 8 gives slot 7. If that slot holds
     * another number, the whole window is searched, and no match fails the transfer.
     */
    private void handleReissue(byte[] replyData) {
        int reissuePacketIndex = 0;
        reissuePacketIndex = (reissuePacketIndex << 8) + (replyData[1] & 0xFF);
        reissuePacketIndex = (reissuePacketIndex << 8) + (replyData[2] & 0xFF);
        reissuePacketIndex = (reissuePacketIndex << 8) + (replyData[3] & 0xFF);
        reissuePacketIndex = (reissuePacketIndex << 8) + (replyData[4] & 0xFF);
        BleLogger.error(TAG, "发送卡包文件补包：" + reissuePacketIndex);
        int listIndex = reissuePacketIndex % PACKET_WINDOW;
        listIndex = listIndex == 0 ? PACKET_WINDOW - 1 : listIndex - 1;
        byte[] reissuePacket;
        int packetIndex;
        if (listIndex < packets.size()) {
            reissuePacket = packets.get(listIndex);
            packetIndex = reissuePacket[0] & 0xFF;
            packetIndex = (packetIndex << 8) + (reissuePacket[1] & 0xFF);
            packetIndex = (packetIndex << 8) + (reissuePacket[2] & 0xFF);
            packetIndex = (packetIndex << 8) + (reissuePacket[3] & 0xFF);
            if (packetIndex == reissuePacketIndex) {
                retryCount = DEFAULT_RETRY_COUNT;
                sendPacketDelayed(reissuePacket);
                return;
            }
        }

        for (byte[] element : packets) {
            packetIndex = element[0] & 255;
            packetIndex = (packetIndex << 8) + (element[1] & 255);
            packetIndex = (packetIndex << 8) + (element[2] & 255);
            packetIndex = (packetIndex << 8) + (element[3] & 255);
            if (packetIndex == reissuePacketIndex) {
                retryCount = DEFAULT_RETRY_COUNT;
                sendPacketDelayed(element);
                return;
            }
        }

        BleLogger.error(TAG, "ota send resource file : not find reissue pkg");
        failTransfer();
    }

    /**
     * Queues the packet for writePacket 5 ms later on the worker thread; after release it does
     * nothing.
     */
    private void sendPacketDelayed(byte[] packetData) {
        if (workHandler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_SEND;
        msg.obj = packetData;
        workHandler.sendMessageDelayed(msg, 5);
    }

    /**
     * Runs through runOnMainThread after a reply whose first byte is 3.
     */
    private void abortSending() {
        if (listener != null) {
            listener.onAbort();
        }
        release();
    }

    /**
     * onStart is called on the thread that called sendFile; the other callbacks go through
     * runOnMainThread.
     */
    public interface SendListener {
        void onStart();
        void onProgress(int progress, int total);
        void onAbort();
        void onFailure();
    }
}
