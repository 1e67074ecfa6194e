// Stand-in for the Bluetooth card device (hardware, not rebuilt): a plain simulated card that
// answers the app's own command protocol (command byte, data, sum checksum; app.device.command,
// ble.protocol) through the FastBle stand-in's link, as the device would.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CardDevice implements BleManager.Peer {
    public static final String SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String COMMAND = "0000ff05-0000-1000-8000-00805f9b34fb";

    public final String mac;
    public final String name;
    public int version;
    /** Battery in percent; below 20 the card refuses firmware and resource updates. */
    public int battery = 100;
    public boolean storageFull;
    /** Every command frame the card has taken, in order. */
    public final List<byte[]> received = new ArrayList<>();

    public CardDevice(String mac, String name, int version) {
        this.mac = mac;
        this.name = name;
        this.version = version;
    }

    /** The card's GATT service: one characteristic that takes commands and notifies replies. */
    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(COMMAND),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ));
        return service;
    }

    /** Puts the card at the far end of the FastBle link. */
    public CardDevice attach() {
        BleManager.getInstance().setPeer(this);
        return this;
    }

    @Override
    public void onWrite(String fromMac, String characteristicUuid, byte[] frame) {
        if (!mac.equalsIgnoreCase(fromMac) || !COMMAND.equalsIgnoreCase(characteristicUuid)) return;
        if (frame == null || frame.length < 2 || sum(frame, frame.length - 1) != frame[frame.length - 1]) return;
        received.add(frame);
        byte code = frame[0];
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
            case 0x10: // 准备接收卡包文件
                reply(code, new byte[]{(byte) (storageFull ? 1 : 0)});
                break;
            case 0x04: // 同步设备状态：第 2 字节 1 表示已打开特征
                reply(code, new byte[]{1, 0});
                break;
            case 0x14: // 请求学习进度
            case 0x15: // 发送学习进度
            case 0x16: // 开始更新图片
                reply(code, new byte[]{1});
                break;
            case 0x17: // 准备固件升级
                reply(code, new byte[]{(byte) (battery < 20 ? 2 : 0)});
                break;
            case 0x18: // 准备接收字体/图片资源
                reply(code, new byte[]{(byte) (storageFull ? 2 : battery < 20 ? 3 : 0)});
                break;
            default: // 设置时间等无需回复
                break;
        }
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
