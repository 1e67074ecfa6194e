/*
 * Sends Wi-Fi credentials to the connected BLE device as 20-byte frames and turns the device's
 * notifications into a single ResultCode. The frames are ssid, password, a status frame and bssid.
 * setWifiInfo stores the fields and start() creates a main-looper Handler, then queues every frame
 * 100 ms apart on a shared uptime clock. onNotifyData either resends the field the device asks for
 * or reads the device's result, acknowledges it and reports it. A 60-second watchdog reports
 * TIMEOUT if no frame resets it. Writing the acknowledgement triggers reset(), which ends the
 * session and disconnects all devices.
 */
package com.cyvoro.miaocard.ble.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import c9.BleManager;
import androidx.annotation.NonNull;
import callback.SendCallback;
import app.util.CommonUtils;
import log.BleLogger;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WifiConfigSender implements Handler.Callback {

    public static final String TAG = WifiConfigSender.class.getSimpleName();

    /**
     * Uptime in milliseconds of the most recently scheduled write. Each queued frame is placed 100
     * ms after it.
     */
    public long scheduleTime = 0;

    public static final int MSG_WRITE = 0x01;
    public static final int MSG_TIMEOUT = MSG_WRITE + 1;

    public String ssid;
    public String bssid;
    public String password;
    public final int packetSize = 20;

    public ResultCallback callback;

    /**
     * Null until initHandler and null again after reset. onNotifyData ignores notifications while
     * it is null, so it also serves as the session-active flag.
     */
    public Handler handler;


    public static String getTag() {
        return TAG;
    }

    public static final class SenderHolder {
        public static final WifiConfigSender INSTANCE = new WifiConfigSender();

        public static WifiConfigSender getInstance() {
            return INSTANCE;
        }
    }

    public static WifiConfigSender getInstance() {
        return SenderHolder.getInstance();
    }

    public final void removeTimeoutMessage() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMEOUT);
        }
    }

    public void initHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * The status frame carries command 0x03 and no payload. Unlike buildPackets, its last byte is
     * the fixed 0xA3 rather than a computed checksum.
     */
    public final List<byte[]> buildStatusPackets() {
        List<byte[]> result = new ArrayList<>();
        byte[] packet = new byte[packetSize];
        packet[0] = (byte) 0xA0;
        packet[1] = 0x03;
        packet[2] = 0x00;
        packet[3] = 0x00;
        packet[4] = 0x0E;
        packet[packet.length - 1] = (byte) 0xA3;
        result.add(packet);
        return result;
    }

    public void onNotifyData(byte[] data) {
        String tag = TAG;
        BleLogger.log(tag, "--------------handlerNotifyData----------------");
        BleLogger.log(tag, HexUtil.formatHexString(data, true));
        if (data == null || data.length < 2)
            return;
        // The last byte must equal the negated CommonUtils.computeChecksum of the frame. Otherwise
        // the frame is dropped silently and no timer changes.
        byte checkSum = data[data.length - 1];
        int localChecksum = CommonUtils.computeChecksum(data);
        if (-localChecksum != checkSum)
            return;
        if (handler == null)
            return;
        byte head = data[0];
        // A 0xA0 frame with data[1] == 0 is a request for one field, chosen by data[2]. Resetting
        // scheduleTime to now places the first resent frame 100 ms later instead of behind the
        // original schedule.
        if (head == (byte) 0xA0) {
            if (data[1] == 0x00) {
                List<byte[]> packets;
                if (data[2] == 0x01) {
                    packets = buildPackets(ssid, 0x01);
                    scheduleTime = SystemClock.uptimeMillis();
                    scheduleSend(packets);
                } else if (data[2] == 0x02) {
                    packets = buildPackets(password, 0x02);
                    scheduleTime = SystemClock.uptimeMillis();
                    scheduleSend(packets);
                } else if (data[2] == 0x03) {
                    packets = buildStatusPackets();
                    scheduleTime = SystemClock.uptimeMillis();
                    scheduleSend(packets);
                } else if (data[2] == 0x04) {
                    packets = buildPackets(bssid, 0x04);
                    scheduleTime = SystemClock.uptimeMillis();
                    scheduleSend(packets);
                }
            }
            // Any 0xA0 frame that passes the checksum restarts the 60-second watchdog, including
            // frames that request nothing.
            startTimeout();
        } else if (head == (byte) 0xB0) {
            // The acknowledgement is queued before the timeout is cancelled. Its later write calls
            // reset(), so the callback below runs while the session is still set up. Result bytes
            // other than 0 to 3 are acknowledged but reported to no one.
            sendResultAck();
            removeTimeoutMessage();
            if (data[1] == 0x00) {
                if (callback != null)
                    callback.onResult(ResultCode.FAIL);
            } else if (data[1] == 0x01) {
                if (callback != null)
                    callback.onResult(ResultCode.SUCCESS);
            } else if (data[1] == 0x02) {
                if (callback != null)
                    callback.onResult(ResultCode.PWD_ERROR);
            } else if (data[1] == 0x03) {
                if (callback != null)
                    callback.onResult(ResultCode.WIFI_TIMEOUT);
            }
        }
    }

    /**
     * 设备结果码:
     * 0.FAIL
     * 1.SUCCESS
     * 2.PWD_ERROR
     * 3.WIFI_TIMEOUT
     * TIMEOUT: 60秒内未收到设备回复
     */
    public enum ResultCode {
        SUCCESS,
        FAIL,
        TIMEOUT,
        PWD_ERROR,
        WIFI_TIMEOUT
    }


    public interface ResultCallback {
        void onResult(ResultCode code);
    }


    public final String escapeString(String input) {
        // Backslashes are doubled before quotes are escaped. If the order were reversed, the
        // backslash added before each quote would itself be doubled. Example: a"b\ becomes a\"b\\.
        String output = input.replaceAll("\\\\", "\\\\\\\\");
        output = output.replaceAll("\"", "\\\\\"");
        return output;
    }

    /**
     * Cancels pending writes and the watchdog, then clears every field. After this, start() must
     * run again to get a Handler, and later notifications are ignored.
     */
    public void reset() {
        if (handler != null) {
            handler.removeMessages(MSG_WRITE);
            handler.removeMessages(MSG_TIMEOUT);
        }
        handler = null;
        ssid = null;
        bssid = null;
        password = null;
        callback = null;
        scheduleTime = 0;
        BleManager.getInstance().disconnectAllDevices();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // MSG_WRITE carries the frame as msg.obj. MSG_TIMEOUT only reports TIMEOUT to the callback
        // and does not reset the session.
        if (msg.what == MSG_WRITE) {
            writePacket((byte[]) msg.obj);
            return true;
        } else if (msg.what == MSG_TIMEOUT) {
            if (callback != null)
                callback.onResult(ResultCode.TIMEOUT);
            return true;
        }
        return false;
    }


    /**
     * Requires a non-null handler, so initHandler must run first. Times accumulate on
     * scheduleTime: starting from T, three frames go at T+100, T+200 and T+300, and the next call
     * continues from T+300.
     */
    public final void scheduleSend(List<byte[]> packets) {
        for (byte[] data : packets) {
            scheduleTime += 100;
            Message message = handler.obtainMessage(MSG_WRITE, data);
            handler.sendMessageAtTime(message, scheduleTime);
        }
    }

    public final void writePacket(byte[] data) {
        byte head = data[0];
        // Password frames (head 0xA0, command 0x02) are logged as asterisks, never as hex.
        String hex = head == (byte) 0xA0 && data[1] == 0x02 ? "******" : HexUtil.formatHexString(data, true);
        BleWriter.getInstance().sendData(BleManager.getInstance().getConnectedDevice(), data, "设备配网",
                "0000ff01-0000-1000-8000-00805f9b34fb",
                new SendCallback() {
                    @Override
                    public void onSuccess(int rndIndex, int packetIndex, byte[] data) {
                        String tag = TAG;
                        BleLogger.log(tag, "--------------onWriteSuccess----------------");
                        BleLogger.log(tag, hex);
                        // Only the 0xB0 acknowledgement ends the session, and it does so whether
                        // the write succeeded or failed.
                        if (head == (byte) 0xB0)
                            reset();
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        String tag = TAG;
                        BleLogger.log(tag, "--------------onWriteFailure----------------");
                        BleLogger.log(tag, hex);
                        if (head == (byte) 0xB0)
                            reset();
                    }
                });
    }

    /**
     * Builds the 5-byte frame B0 01 00 00 4F and queues it 100 ms from now without moving
     * scheduleTime.
     */
    public final void sendResultAck() {
        byte[] data = new byte[5];
        data[0] = (byte) 0xB0;
        data[1] = (byte) 0x01;
        data[4] = (byte) 0x4F;
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_WRITE, data);
            long aheadTime = SystemClock.uptimeMillis() + 100;
            handler.sendMessageAtTime(message, aheadTime);
        }
    }

    public final void startTimeout() {
        if (handler != null) {
            // The old watchdog is removed first, so only one TIMEOUT is ever pending, and each
            // call restarts the full 60 seconds.
            handler.removeMessages(MSG_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 1000 * 60);
        }
    }

    /**
     * All four groups share one clock. For example, a one-frame ssid, a two-frame password, the
     * status frame and a one-frame bssid go at T+100, +200, +300, +400 and +500.
     */
    public final void sendAllPackets() {
        List<byte[]> ssidPackets = buildPackets(ssid, 0x01);
        List<byte[]> pwdPackets = buildPackets(password, 0x02);
        List<byte[]> statusPackets = buildStatusPackets();
        List<byte[]> bssidPackets = buildPackets(bssid, 0x04);
        scheduleTime = SystemClock.uptimeMillis();
        scheduleSend(ssidPackets);
        scheduleSend(pwdPackets);
        scheduleSend(statusPackets);
        scheduleSend(bssidPackets);
        startTimeout();
    }

    public WifiConfigSender setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }


    public WifiConfigSender setWifiInfo(String ssid, String bssid, String password) {
        this.ssid = ssid;
        // Colons are stripped from the bssid, so aa:bb:cc:dd:ee:ff becomes a 12-character string
        // that fits in one frame.
        this.bssid = bssid.replaceAll(":", "");
        this.password = escapeString(password);
        String tag = TAG;
        BleLogger.log(tag, "ssid:" + ssid);
        BleLogger.log(tag, "bssid:" + this.bssid);
        BleLogger.log(tag, "pwd:" + (TextUtils.isEmpty(this.password) ? "" : "******"));
        return this;
    }

    // 用于组建数据包
    public final List<byte[]> buildPackets(String data, int commandId) {
        if (TextUtils.isEmpty(data)) {
            List<byte[]> result = new ArrayList<>();
            byte[] packet = new byte[packetSize];
            packet[0] = (byte) 0xA0;
            packet[1] = (byte) commandId;
            packet[2] = 0x00;
            packet[3] = 0x00;
            packet[4] = 0x0E;
            // The checksum is computed while the last byte is still 0, then negated, which matches
            // the check in onNotifyData.
            packet[packet.length - 1] = (byte) -CommonUtils.computeChecksum(packet);
            result.add(packet);
            return result;
        }
        byte[] utf8Bytes = data.getBytes(StandardCharsets.UTF_8);
        System.out.println(commandId == 0x02 ? "******" : HexUtil.formatHexString(utf8Bytes, true));
        // The count is rounded up. For example, 30 bytes gives 30 / 14 = 2 with remainder 2, so 3
        // frames are built.
        int totalPackets = utf8Bytes.length / 14;
        if (utf8Bytes.length % 14 != 0)
            totalPackets++;
        List<byte[]> result = new ArrayList<>();
        if (totalPackets == 1) {
            byte[] packet = new byte[packetSize];
            packet[0] = (byte) 0xA0;
            packet[1] = (byte) commandId;
            packet[2] = 0x00;
            packet[3] = 0x00;
            packet[4] = 0x0E;
            System.arraycopy(utf8Bytes, 0, packet, 5, utf8Bytes.length);
            packet[packet.length - 1] = (byte) -CommonUtils.computeChecksum(packet);
            System.out.println(commandId == 0x02 ? "******" : HexUtil.formatHexString(packet, true));
            result.add(packet);
        } else {
            int lastPacketLength = utf8Bytes.length % 14;
            for (int i = 0; i < totalPackets; i++) {
                byte[] packet = new byte[packetSize];
                packet[0] = (byte) 0xA0;
                packet[1] = (byte) commandId;
                packet[2] = (byte) totalPackets;
                packet[3] = (byte) (i + 1);
                packet[4] = 0x0E;
                // A remainder of 0 means every chunk is full. For example, 28 bytes copies 14
                // bytes twice, while 30 bytes copies only 2 bytes, from offsets 28 and 29, into
                // the last frame.
                if (lastPacketLength != 0 && i == totalPackets - 1) {
                    System.arraycopy(utf8Bytes, i * 14, packet, 5, lastPacketLength);
                } else {
                    System.arraycopy(utf8Bytes, i * 14, packet, 5, 14);
                }
                packet[packet.length - 1] = (byte) -CommonUtils.computeChecksum(packet);
                System.out.println(commandId == 0x02 ? "******" : HexUtil.formatHexString(packet, true));
                result.add(packet);
            }
        }
        return result;
    }

    public void start() {
        // The password may be empty and is then sent as one empty frame, but an empty ssid or
        // bssid is rejected before any Handler exists.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(bssid))
            throw new IllegalArgumentException("the SSID or BSSID is empty");
        initHandler();
        sendAllPackets();
    }

}
