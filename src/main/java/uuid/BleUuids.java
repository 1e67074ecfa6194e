/*
 * Fixed UUIDs for the device's GATT service and characteristics; the string entries are the ones
 * UuidMatcher compares against.
 */
package uuid;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 设备服务与特征值 uuid
 */
public final class BleUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    /** 命令写入与通知 */
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");
    /**
     * This is the same UUID as the write characteristic, so commands and notifications share one
     * characteristic, which is also listed among the transfer characteristics.
     */
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");
    /** 配网通知 */
    public static final String WIFI_NOTIFY_UUID = "0000ff02-0000-1000-8000-00805f9b34fb";
    /** 文件、数据分包传输用的特征值 */
    public static final List<String> CHARACTERISTIC_UUIDS = Arrays.asList(
            "0000ff01-0000-1000-8000-00805f9b34fb",
            "0000ff03-0000-1000-8000-00805f9b34fb",
            "0000ff04-0000-1000-8000-00805f9b34fb",
            "0000ff05-0000-1000-8000-00805f9b34fb");
}
