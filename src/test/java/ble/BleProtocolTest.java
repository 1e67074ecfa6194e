/*
 * Tests the card's BLE wire format and the classes that build and read it, without a radio. It
 * covers Command packets, ResponseCommand parsing, CommandQueue reply matching and timeout,
 * NotifyDataHelper's device-info frame, FileSender2 packet building with BleReplyReceiver
 * reassembly and resend requests, WifiConfigSender's packets and result handling, and
 * MacFormatter. The tests set package-visible fields such as packets, workHandler, receivedPackets
 * and handler directly to reach each state. Capture replaces a receiver's work handler so outgoing
 * frames are recorded instead of sent, and Recorder logs each Command.Listener callback as a
 * string.
 */
package ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.BleReplyReceiver;
import com.cyvoro.miaocard.ble.manager.CommandQueue;
import com.cyvoro.miaocard.ble.manager.FileSender2;
import com.cyvoro.miaocard.ble.manager.NotifyDataHelper;
import com.cyvoro.miaocard.ble.manager.WifiConfigSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.common.MacFormatter;
import app.util.CommonUtils;
import e9.Command;
import e9.CommandState;
import e9.ResponseCommand;
import model.BleConnectInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleProtocolTest {

    /** Handler that keeps the byte frames posted to it instead of running them. */
    static final class Capture extends Handler {
        final List<byte[]> frames = new ArrayList<>();

        Capture() {
            super(Looper.getMainLooper());
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Messages whose obj is not a byte array are dropped without a trace.
            if (msg.obj instanceof byte[]) frames.add((byte[]) msg.obj);
            return true;
        }
    }

    static final class Recorder implements Command.Listener {
        final List<String> events = new ArrayList<>();

        /**
         * Recording the reply length lets a test tell which frame reached the listener.
         */
        public void onResponse(Command cmd, byte[] obj) { events.add("response:" + obj.length); }
        public void onEvent(Command cmd, BleException ex) { events.add("error"); }
        public void onTimeout(Command cmd) { events.add("timeout"); }
        public void onProgress(Command cmd, int progress, int total, byte[] splitMsg) { events.add("progress"); }
    }

    @Test
    public void commandPacketIsCodeDataAndWrappingChecksum() {
        // The checksum is the low byte of the sum of the code and the data: 0x10+0x01+0x02 = 0x13.
        Command cmd = new Command((byte) 0x10) {};
        cmd.setData(new byte[]{0x01, 0x02});
        assertArrayEquals(new byte[]{0x10, 0x01, 0x02, 0x13}, cmd.getPacket());
        // getLength counts only the data bytes, 2 here, and not the code or the checksum.
        assertEquals(2, cmd.getLength());

        cmd.setCmd((byte) 0xF0);
        cmd.setData(new byte[]{0x20});
        // 0xF0+0x20 = 0x110, and only the low byte 0x10 is kept.
        assertArrayEquals(new byte[]{(byte) 0xF0, 0x20, 0x10}, cmd.getPacket());
        assertTrue(CommonUtils.isChecksumValid(cmd.getPacket()));

        byte[] broken = cmd.getPacket().clone();
        // A single changed byte, a one-byte array and null are all rejected by isChecksumValid.
        broken[1]++;
        assertFalse(CommonUtils.isChecksumValid(broken));
        assertFalse(CommonUtils.isChecksumValid(new byte[]{0x05}));
        assertFalse(CommonUtils.isChecksumValid(null));
    }

    @Test
    public void responseCommandParsesOnlyItsOwnReply() {
        List<Integer> results = new ArrayList<>();
        ResponseCommand<Integer> cmd = new ResponseCommand<Integer>((byte) 0x05) {
            @Override
            public Integer parse(byte[] data) {
                return (int) data[1];
            }
        };
        Recorder recorder = new Recorder();
        cmd.setListener(recorder);
        cmd.setParser(results::add);
        assertTrue(cmd.needsReply());

        // Three replies arrive: a well-formed 0x05 frame (0x05+0x07 = 0x0C), a valid frame for
        // code 0x06 (0x06+0x09 = 0x0F), and a lone 0x05 byte. Only the first reaches the parser,
        // yet the listener logs an event for each of the three.
        cmd.notifyResponse(new byte[]{0x05, 0x07, 0x0C});
        cmd.notifyResponse(new byte[]{0x06, 0x09, 0x0F});
        cmd.notifyResponse(new byte[]{0x05});

        assertEquals(List.of(7), results);
        assertEquals(3, recorder.events.size());
    }

    @Test
    public void commandQueueHandsTheReplyToTheWaitingCommandAndTimesOutOtherwise() {
        CommandQueue queue = new CommandQueue();
        Recorder recorder = new Recorder();
        Command cmd = new Command((byte) 0x04) {};
        cmd.setNeedsReply(true);
        cmd.setListener(recorder);
        // Setting currentCmd directly makes the queue treat cmd as the command awaiting a reply.
        queue.currentCmd = cmd;
        queue.enqueue(cmd);

        // A reply with a different code returns something other than cmd's uuid and leaves cmd in
        // SENDING.
        String other = queue.consumeReply((byte) 0x03, new byte[]{0x03, 0x00, 0x03});
        assertNotEquals(cmd.getUuid(), other);
        assertEquals(CommandState.SENDING, cmd.getState());

        // The matching 0x04 reply (0x04+0x01+0x00 = 0x05) returns cmd's uuid. The idle lets
        // anything the queue posted run before the state and the listener are checked.
        assertEquals(cmd.getUuid(), queue.consumeReply((byte) 0x04, new byte[]{0x04, 0x01, 0x00, 0x05}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommandState.SUCCESSFUL, cmd.getState());
        // 4 is the length of the whole reply, code and checksum included.
        assertEquals(List.of("response:4"), recorder.events);

        Command late = new Command((byte) 0x02) {};
        late.setNeedsReply(true);
        late.setListener(recorder);
        queue.currentCmd = late;
        // Delivering MSG_CMD_TIMEOUT by hand marks whatever currentCmd holds as TIMEOUT without
        // waiting for a real delay.
        queue.handleMessage(Message.obtain(null, CommandQueue.MSG_CMD_TIMEOUT));
        assertEquals(CommandState.TIMEOUT, late.getState());
        // Index 1 follows the response:4 entry left by the earlier reply.
        assertEquals("timeout", recorder.events.get(1));
    }

    @Test
    public void deviceInfoNotifyGivesColonMacAndVersion() {
        // Clearing the callback first means the null check below shows that none of the three bad
        // frames set one.
        BleConnectManager.getInstance().setDataCallback(null);
        byte[] frame = {0x03, 0x02, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6, 0x01, (byte) 0x82, 0x01, 0};
        // computeChecksum runs while the last byte is still 0, and its result then fills that
        // byte.
        frame[frame.length - 1] = CommonUtils.computeChecksum(frame);

        // Three frames that must be dropped: one with a wrong checksum, one too short for device
        // info, and one with a valid checksum (0x7E+0x01 = 0x7F) but an unknown type 0x7E.
        byte[] corrupt = frame.clone();
        corrupt[corrupt.length - 1]++;
        NotifyDataHelper.getInstance().dispatchNotifyData(corrupt);
        byte[] shortFrame = {0x03, 0x02, 0x05};
        NotifyDataHelper.getInstance().dispatchNotifyData(shortFrame);
        byte[] unknownType = {0x7E, 0x01, 0x7F};
        NotifyDataHelper.getInstance().dispatchNotifyData(unknownType);
        assertNull(BleConnectManager.getInstance().getDataCallback());

        NotifyDataHelper.getInstance().dispatchNotifyData(frame);
        BleConnectInfo info = BleConnectManager.getInstance().getDataCallback();
        assertEquals("A1:B2:C3:D4:E5:F6", info.getMac());
        assertEquals(0x0182, info.getVersion());
        assertEquals(2, info.getType());
        assertEquals(1, info.getStatus());
        // Reset because BleConnectManager is a singleton that later tests share.
        BleConnectManager.getInstance().setDataCallback(null);
    }

    @Test
    public void fileIsSplitIntoNumberedPacketsAndPutBackTogether() {
        // 25 bytes with chunkSize 11 give ceil(25/11) = 3 packets.
        byte[] file = new byte[25];
        for (int i = 0; i < file.length; i++) file[i] = (byte) (i * 7 + 1);
        FileSender2 sender = new FileSender2();
        sender.fileData = file;
        sender.mtu = 20;
        sender.chunkSize = 11;
        sender.buildPackets();

        assertEquals(3, sender.pkgCount);
        // Full packets are 20 bytes, so 11 data bytes carry 9 bytes of framing; the last packet
        // holds 3 data bytes, giving 3+9 = 12.
        int[] sizes = {20, 20, 12};
        for (int i = 0; i < 3; i++) {
            byte[] p = sender.packets.get(i);
            assertEquals(sizes[i], p.length);
            assertEquals(i + 1, p[3]);
            assertEquals(3, p[7]);
            assertTrue(CommonUtils.isChecksumValid(p));
        }

        BleReplyReceiver receiver = new BleReplyReceiver();
        Capture replies = new Capture();
        receiver.workHandler = replies;
        receiver.receivedPackets = new TreeMap<>();
        byte[] corrupt = sender.packets.get(0).clone();
        // Changing one byte breaks the checksum, so the receiver stores nothing from this packet.
        corrupt[9]++;
        receiver.onReceive(corrupt);
        assertTrue(receiver.receivedPackets.isEmpty());
        for (byte[] p : sender.packets) receiver.onReceive(p);

        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        // receivedPackets is a TreeMap, so its values come out in key order and join back into the
        // original 25 bytes.
        receiver.receivedPackets.values().forEach(joined::writeBytes);
        assertArrayEquals(file, joined.toByteArray());
        // The last frame the receiver posted is a bare code 0x03 whose checksum is also 0x03.
        assertArrayEquals(new byte[]{0x03, 0x03}, replies.frames.get(replies.frames.size() - 1));
    }

    @Test
    public void receiverAsksAgainForAMissingPacket() {
        // 30 bytes at chunkSize 11 give three packets of 11, 11 and 8 data bytes.
        FileSender2 sender = new FileSender2();
        sender.fileData = new byte[30];
        sender.mtu = 20;
        sender.chunkSize = 11;
        sender.buildPackets();

        BleReplyReceiver receiver = new BleReplyReceiver();
        Capture replies = new Capture();
        receiver.workHandler = replies;
        receiver.receivedPackets = new TreeMap<>();
        // Packet 2 is skipped, so the receiver sees packet 3 arrive after a gap.
        receiver.onReceive(sender.packets.get(0));
        receiver.onReceive(sender.packets.get(2));

        // The latest posted frame is the resend request: 10 bytes starting with 0x01, with the
        // missing packet number 2 at byte 4.
        byte[] request = replies.frames.get(replies.frames.size() - 1);
        assertEquals(10, request.length);
        assertEquals(0x01, request[0]);
        assertEquals(2, request[4]);
        assertTrue(CommonUtils.isChecksumValid(request));
    }

    @Test
    public void wifiSettingsAreSplitInto14BytePacketsWithNegatedChecksum() {
        WifiConfigSender sender = new WifiConfigSender();
        // setWifiInfo strips the colons from the BSSID and escapes the password: p"w\ becomes
        // p\"w\\, with a backslash before the quote and the backslash doubled.
        sender.setWifiInfo("ssid", "AA:BB:CC:DD:EE:FF", "p\"w\\");
        assertEquals("AABBCCDDEEFF", sender.bssid);
        assertEquals("p\\\"w\\\\", sender.password);

        String ssid = "twenty-byte-network!";
        // A 20-byte SSID at 14 payload bytes per packet needs two packets, carrying 14 and 6
        // bytes.
        List<byte[]> packets = sender.buildPackets(ssid, 0x01);
        assertEquals(2, packets.size());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < 2; i++) {
            byte[] p = packets.get(i);
            assertEquals((byte) 0xA0, p[0]);
            assertEquals(2, p[2]);
            assertEquals(i + 1, p[3]);
            assertEquals((byte) -CommonUtils.computeChecksum(p), p[p.length - 1]);
            // The payload starts at byte 5, after the 0xA0 header, the packet count at byte 2 and
            // the 1-based packet number at byte 3.
            joined.write(p, 5, i == 0 ? 14 : 6);
        }
        assertEquals(ssid, new String(joined.toByteArray(), StandardCharsets.UTF_8));

        // The password's frames are built without printing its bytes.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            sender.buildPackets(sender.password, 0x02);
        } finally {
            System.setOut(out);
        }
        assertFalse(printed.toString(), printed.toString().contains(HexUtil.formatHexString(sender.password.getBytes(StandardCharsets.UTF_8), true)));

        // With an empty SSID, start throws IllegalArgumentException naming the SSID; the
        // AssertionError is reached only if start returns normally.
        sender.ssid = "";
        try {
            sender.start();
            throw new AssertionError("start without SSID must fail");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("SSID"));
        }
    }

    @Test
    public void wifiResultIsReportedAndStillAcknowledgedToTheCard() {
        WifiConfigSender sender = new WifiConfigSender();
        // initHandler sets up the handler that the test then inspects for a queued write.
        sender.initHandler();
        Handler handler = sender.handler;
        List<WifiConfigSender.ResultCode> results = new ArrayList<>();
        sender.setCallback(results::add);
        byte[] joined = {(byte) 0xB0, 1, 0, 0, 0};
        // A five-byte 0xB0 result frame whose last byte is the negated checksum, computed while
        // that byte is still 0.
        joined[4] = (byte) -CommonUtils.computeChecksum(joined);

        sender.onNotifyData(joined);

        assertEquals(List.of(WifiConfigSender.ResultCode.SUCCESS), results);
        // Reporting SUCCESS does not cancel the reply to the card: a MSG_WRITE is still queued on
        // the handler.
        assertTrue("the 0xB0 acknowledgement is still queued", handler.hasMessages(WifiConfigSender.MSG_WRITE));
    }

    @Test
    public void macIsNormalisedToUpperCaseColonFormOrRejected() {
        // Only a string of 12 hex digits is split and upper-cased. An already colon-separated MAC
        // comes back with its case unchanged, while ten digits or dash separators give an empty
        // string. stripColons turns null into an empty string.
        assertEquals("A1:B2:C3:D4:E5:F6", MacFormatter.INSTANCE.normalizeMac("a1b2c3d4e5f6"));
        assertEquals("a1:b2:c3:d4:e5:f6", MacFormatter.INSTANCE.normalizeMac("a1:b2:c3:d4:e5:f6"));
        assertEquals("", MacFormatter.INSTANCE.normalizeMac("a1b2c3d4e5"));
        assertEquals("", MacFormatter.INSTANCE.normalizeMac("a1-b2-c3-d4-e5-f6"));
        assertEquals("A1B2C3D4E5F6", MacFormatter.INSTANCE.stripColons("A1:B2:C3:D4:E5:F6"));
        assertEquals("", MacFormatter.INSTANCE.stripColons(null));
    }
}
