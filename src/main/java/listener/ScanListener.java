/*
 * Scan progress callbacks. Only onDeviceMatched has an empty default, so implementers must handle
 * the start, each device and the final list.
 */
package listener;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * 扫描监听
 */
public interface ScanListener {
    void onScanStarted(boolean success);

    void onScanning(BleDevice bleDevice);

    void onScanFinished(List<BleDevice> scanResultList);

    /** 名称符合扫描筛选的设备 */
    default void onDeviceMatched(BleDevice bleDevice) {
    }
}
