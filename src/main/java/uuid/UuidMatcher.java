/*
 * Tells whether a characteristic UUID string is one of the notify characteristics, ignoring case.
 */
package uuid;

/**
 * 判断特征值是否为需要打开通知的设备特征
 */
public final class UuidMatcher {
    public static boolean matches(String uuid) {
        // The input is lowercased because CHARACTERISTIC_UUIDS holds lowercase strings; null gives
        // false.
        return uuid != null && (BleUuids.CHARACTERISTIC_UUIDS.contains(uuid.toLowerCase()) || BleUuids.WIFI_NOTIFY_UUID.equalsIgnoreCase(uuid));
    }
}
