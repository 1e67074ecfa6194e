// Stand-in for the Bluetooth card device (hardware, not rebuilt): a plain simulated card that
// answers the app's own command protocol (command byte, data, sum checksum; app.device.command,
// ble.protocol) through the FastBle stand-in's link, as the device would. It keeps the card packs
// synced to it (file, title, study plan, study states, image resources) and answers from them.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.BleManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CardDevice implements BleManager.Peer {
    public static final String SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String COMMAND = "0000ff05-0000-1000-8000-00805f9b34fb";
    /** Takes card pack and resource files, answering each window of 8 packets. */
    public static final String FILE = "0000ff03-0000-1000-8000-00805f9b34fb";
    /** Study states, both ways: taken from the phone, or sent to it in windows of 8 packets. */
    public static final String DATA = "0000ff04-0000-1000-8000-00805f9b34fb";
    /** Takes a font or image resource (after 0x18), as FILE takes files. */
    public static final String RESOURCE = "0000ff01-0000-1000-8000-00805f9b34fb";
    /** The Wi-Fi setup service (see wifiSetup): setup frames come in on WIFI, answers go out on WIFI_NOTIFY. */
    public static final String WIFI_SERVICE = "0000ffff-0000-1000-8000-00805f9b34fb";
    public static final String WIFI = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static final String WIFI_NOTIFY = "0000ff02-0000-1000-8000-00805f9b34fb";

    public final String mac;
    public final String name;
    public int version;
    /** Battery in percent; below 20 the card refuses firmware and resource updates. */
    public int battery = 100;
    public boolean storageFull;
    /** Every command frame the card has taken, in order. */
    public final List<byte[]> received = new ArrayList<>();
    /** The wallpaper picture last sent to the card. */
    public byte[] wallpaper;
    /** The font or image resource last sent to the card. */
    public byte[] resource;
    /** The card packs on the card by id; a pack counts as held once its file has arrived. */
    public final Map<Long, Pack> packs = new LinkedHashMap<>();
    /** The Wi-Fi network a second-generation card was set up for: field 1 ssid, 2 password, 4 bssid (as the phone sent them). */
    public final Map<Integer, String> wifi = new TreeMap<>();
    /** A second-generation card (Bluetooth name starting P501) waiting to be put on a Wi-Fi network: it offers the Wi-Fi setup service in place of the command service. */
    public boolean wifiSetup;
    private final ByteArrayOutputStream wifiField = new ByteArrayOutputStream();

    /** One card pack on the card. */
    public static class Pack {
        public String name;
        public int version, cardNum, dayCardNum, studyingIndex;
        public byte[] file, resourceIndex, images;
        /** Forget, remember and conversant lists, 9 bytes a card. */
        public final byte[][] studyStates = new byte[3][];

        /** Cards with a study state (an all-zero single record stands for an empty list). */
        public int studyCount() {
            int count = 0;
            for (byte[] list : studyStates) {
                if (list != null && !isEmptyList(list)) count += list.length / 9;
            }
            return count;
        }
    }

    /** What the next file on FILE, DATA or RESOURCE is: kind 0 pack file, 1 resource index, 2 images, 3 study states, 4 wallpaper, 5 font or image resource. */
    private int incomingKind = -1, incomingState;
    private long incomingPack;
    private final TreeMap<Integer, byte[]> incoming = new TreeMap<>();
    /** Packets of study states being sent to the phone, and the next one to send. */
    private List<byte[]> outgoing;
    private int outgoingNext;

    public CardDevice(String mac, String name, int version) {
        this.mac = mac;
        this.name = name;
        this.version = version;
    }

    /** The card's GATT service: one characteristic that takes commands and notifies replies. */
    public BluetoothGattService service() {
        if (wifiSetup) {
            BluetoothGattService wifiService = new BluetoothGattService(UUID.fromString(WIFI_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            wifiService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(WIFI),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            wifiService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(WIFI_NOTIFY),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
            return wifiService;
        }
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String uuid : new String[]{COMMAND, FILE, DATA, RESOURCE}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(uuid),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
        }
        return service;
    }

    /** Puts the card at the far end of the FastBle link. */
    public CardDevice attach() {
        BleManager.getInstance().setPeer(this);
        return this;
    }

    @Override
    public void onWrite(String fromMac, String characteristicUuid, byte[] frame) {
        if (!mac.equalsIgnoreCase(fromMac)) return;
        if (wifiSetup && WIFI.equalsIgnoreCase(characteristicUuid)) {
            takeWifiFrame(frame);
            return;
        }
        if (frame == null || frame.length < 2 || sum(frame, frame.length - 1) != frame[frame.length - 1]) return;
        if (FILE.equalsIgnoreCase(characteristicUuid) || RESOURCE.equalsIgnoreCase(characteristicUuid) || DATA.equalsIgnoreCase(characteristicUuid) && outgoing == null) {
            takePacket(characteristicUuid, frame);
            return;
        }
        if (DATA.equalsIgnoreCase(characteristicUuid)) {
            onPhoneReply(frame);
            return;
        }
        if (!COMMAND.equalsIgnoreCase(characteristicUuid)) return;
        received.add(frame);
        byte code = frame[0];
        long id = frame.length >= 6 ? intAt(frame, 1) : 0;
        Pack pack = packs.get(id);
        boolean held = pack != null && pack.file != null;
        switch (code) {
            case 0x03: // 查询设备信息：类型、mac、版本（大端 2 字节）、连接状态
                byte[] info = new byte[10];
                info[0] = 1;
                String[] parts = mac.split(":");
                for (int i = 0; i < 6; i++) info[1 + i] = (byte) Integer.parseInt(parts[i], 16);
                info[7] = (byte) (version >> 8);
                info[8] = (byte) version;
                info[9] = 1;
                reply(code, info);
                break;
            case 0x04: // 同步设备状态：特征已打开、卡包数
                int count = 0;
                for (Pack p : packs.values()) if (p.file != null) count++;
                reply(code, new byte[]{1, (byte) count});
                break;
            case 0x05: // 卡包名称
                packOf(id).name = new String(frame, 5, frame.length - 6, StandardCharsets.UTF_8);
                reply(code, new byte[]{1});
                break;
            case 0x06: // 学习计划：版本、卡片总数、每次学习数、学习位置
                Pack planned = packOf(id);
                planned.version = intAt(frame, 5);
                planned.cardNum = intAt(frame, 9);
                planned.dayCardNum = intAt(frame, 13);
                planned.studyingIndex = intAt(frame, 17);
                reply(code, new byte[]{1});
                break;
            case 0x10: // 准备接收卡包文件
                expect(0, id, 0);
                reply(code, new byte[]{(byte) (storageFull ? 1 : 0)});
                break;
            case 0x11: // 卡包是否存在
                reply(code, new byte[]{(byte) (held ? 1 : 0)});
                break;
            case 0x14: // 请求学习进度：回复后分包发出该状态的列表
                reply(code, new byte[]{1});
                byte[] list = pack == null ? null : pack.studyStates[frame[5]];
                sendStudyStates(list == null ? new byte[9] : list);
                break;
            case 0x15: // 发送学习进度
                expect(3, id, frame[5]);
                reply(code, new byte[]{1});
                break;
            case (byte) 0xA1: // 卡包信息：有效、学习状态条数、版本
                byte[] packInfo = new byte[9];
                packInfo[0] = (byte) (held ? 1 : 0);
                if (held) {
                    putInt(packInfo, 1, pack.studyCount());
                    putInt(packInfo, 5, pack.version);
                }
                reply(code, packInfo);
                break;
            case (byte) 0xA2: // 删除卡包
                reply(code, new byte[]{(byte) (packs.remove(id) != null ? 1 : 0)});
                break;
            case (byte) 0xB2: // 图片资源状态：有索引时带最后一张图片的下标
                byte[] state = new byte[5];
                if (pack != null && pack.resourceIndex != null && pack.resourceIndex.length >= 4) {
                    state[0] = 1;
                    System.arraycopy(pack.resourceIndex, pack.resourceIndex.length - 4, state, 1, 4);
                }
                reply(code, state);
                break;
            case (byte) 0xB3: // 准备接收资源索引
            case (byte) 0xCC: // 准备接收图片资源
                if (!storageFull) expect(code == (byte) 0xB3 ? 1 : 2, id, 0);
                reply(code, new byte[]{(byte) (storageFull ? 2 : 1)});
                break;
            case (byte) 0xD1: // 卡包 id 分页：起始位置、个数
                List<Long> ids = new ArrayList<>();
                for (Map.Entry<Long, Pack> e : packs.entrySet()) if (e.getValue().file != null) ids.add(e.getKey());
                int start = intAt(frame, 1), size = Math.max(0, Math.min(intAt(frame, 5), ids.size() - start));
                byte[] page = new byte[1 + size * 4];
                page[0] = 1;
                for (int i = 0; i < size; i++) putInt(page, 1 + i * 4, ids.get(start + i).intValue());
                reply(code, page);
                break;
            case 0x07: // 解绑：回复后断开连接
                reply(code, new byte[]{1});
                BleManager.getInstance().deliverDisconnection(mac);
                break;
            case 0x16: // 开始更新图片：随后在 FILE 上收图片
                expect(4, 0, 0);
                reply(code, new byte[]{1});
                break;
            case 0x17: // 准备固件升级
                reply(code, new byte[]{(byte) (battery < 20 ? 2 : 0)});
                break;
            case 0x18: // 准备接收字体/图片资源：随后在 RESOURCE 上收
                if (!storageFull && battery >= 20) expect(5, 0, 0);
                reply(code, new byte[]{(byte) (storageFull ? 2 : battery < 20 ? 3 : 0)});
                break;
            default: // 设置时间等无需回复
                break;
        }
    }

    /**
     * A Wi-Fi setup frame (0xA0, field, packets, index, 0x0E, 14 bytes of text, checksum): the fields come in the order
     * ssid, password, status, bssid; once the bssid is whole the card joins the network and answers 0xB0 with its result
     * (1 joined, 0 failed: no network name). The phone's 0xB0 acknowledgement needs no answer.
     */
    private void takeWifiFrame(byte[] frame) {
        if (frame.length != 20 || frame[0] != (byte) 0xA0) return;
        int field = frame[1], total = frame[2], index = frame[3];
        if (index <= 1) wifiField.reset();
        int length = 14;
        while (length > 0 && frame[4 + length] == 0) length--;
        wifiField.write(frame, 5, length);
        if (index < total) return;
        wifi.put(field, new String(wifiField.toByteArray(), StandardCharsets.UTF_8));
        if (field != 4) return;
        byte[] result = {(byte) 0xB0, (byte) (wifi.getOrDefault(1, "").isEmpty() ? 0 : 1), 0, 0, 0};
        result[4] = (byte) -sum(result, 4);
        BleManager.getInstance().deliverNotification(mac, WIFI_NOTIFY, result);
    }

    private Pack packOf(long id) {
        Pack pack = packs.get(id);
        if (pack == null) packs.put(id, pack = new Pack());
        return pack;
    }

    private void expect(int kind, long id, int state) {
        incomingKind = kind;
        incomingPack = id;
        incomingState = state;
        incoming.clear();
    }

    /** A packet of a file (index, total, data, checksum); each 8th and the last are answered. */
    private void takePacket(String uuid, byte[] frame) {
        if (frame.length < 10 || incomingKind < 0) return;
        int index = intAt(frame, 0), total = intAt(frame, 4);
        byte[] data = new byte[frame.length - 9];
        System.arraycopy(frame, 8, data, 0, data.length);
        incoming.put(index, data);
        if (index != total && index % 8 != 0) return;
        if (index != total) {
            send(uuid, new byte[]{1, 0});
            return;
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (byte[] part : incoming.values()) file.write(part, 0, part.length);
        byte[] bytes = file.toByteArray();
        Pack pack = incomingKind >= 4 ? null : packOf(incomingPack);
        if (incomingKind == 4) wallpaper = bytes;
        else if (incomingKind == 5) resource = bytes;
        else if (incomingKind == 0) pack.file = bytes;
        else if (incomingKind == 1) pack.resourceIndex = bytes;
        else if (incomingKind == 2) pack.images = bytes;
        else pack.studyStates[incomingState] = bytes;
        incomingKind = -1;
        send(uuid, new byte[]{3, 0});
    }

    /** Sends a list to the phone on DATA in packets of 11 bytes, 8 before each answer. */
    private void sendStudyStates(byte[] list) {
        outgoing = new ArrayList<>();
        int total = (list.length + 10) / 11;
        for (int i = 0; i < total; i++) {
            int length = Math.min(11, list.length - i * 11);
            byte[] packet = new byte[9 + length];
            putInt(packet, 0, i + 1);
            putInt(packet, 4, total);
            System.arraycopy(list, i * 11, packet, 8, length);
            packet[packet.length - 1] = sum(packet, packet.length - 1);
            outgoing.add(packet);
        }
        outgoingNext = 0;
        sendWindow();
    }

    private void sendWindow() {
        do {
            BleManager.getInstance().deliverNotification(mac, DATA, outgoing.get(outgoingNext++));
        } while (outgoingNext < outgoing.size() && outgoingNext % 8 != 0);
    }

    /** The phone's answer while the card sends: next window, one packet again, done or failed. */
    private void onPhoneReply(byte[] frame) {
        if (frame[0] == 1 && frame.length == 10) {
            BleManager.getInstance().deliverNotification(mac, DATA, outgoing.get(intAt(frame, 1) - 1));
        } else if (frame[0] == 1 && outgoingNext < outgoing.size()) {
            sendWindow();
        } else if (frame[0] == 2 || frame[0] == 3) {
            outgoing = null;
        }
    }

    private static boolean isEmptyList(byte[] list) {
        return list.length == 9 && list[0] == 0 && list[1] == 0;
    }

    private static int intAt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        for (int i = 0; i < 4; i++) bytes[offset + i] = (byte) (value >> (24 - 8 * i));
    }

    private void send(String uuid, byte[] data) {
        byte[] frame = new byte[data.length + 1];
        System.arraycopy(data, 0, frame, 0, data.length);
        frame[data.length] = sum(frame, data.length);
        BleManager.getInstance().deliverNotification(mac, uuid, frame);
    }

    /** 连接后卡片发起同步（0x01），App 随后设置时间、查询信息并同步状态 */
    public CardDevice requestSync() {
        reply((byte) 0x01, new byte[]{0});
        return this;
    }

    private void reply(byte code, byte[] data) {
        byte[] frame = new byte[data.length + 2];
        frame[0] = code;
        System.arraycopy(data, 0, frame, 1, data.length);
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        BleManager.getInstance().deliverNotification(mac, COMMAND, frame);
    }

    private static byte sum(byte[] bytes, int length) {
        int total = 0;
        for (int i = 0; i < length; i++) total += bytes[i];
        return (byte) total;
    }
}
