/*
 * Mutable scan and connect settings: an auto-connect flag, a one-tap auto-scan flag, and name and
 * MAC filter strings that both start as ".*".
 */
package model;

/**
 * 蓝牙扫描与连接选项
 */
public class ScanOptions {
    private boolean initialized;
    private boolean autoConnect;
    private boolean onceClickAutoScan;
    private String scanFilterName = ".*";
    private String scanFilterMac = ".*";

    public boolean isInitialized() {
        return initialized;
    }


    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setOnceClickAutoScan(boolean onceClickAutoScan) {
        this.onceClickAutoScan = onceClickAutoScan;
    }

    public String getScanFilterName() {
        return scanFilterName;
    }

    /**
     * A null passed here is stored as it is and handed back by getScanFilterName.
     */
    public void setScanFilterName(String scanFilterName) {
        this.scanFilterName = scanFilterName;
    }

    public String getScanFilterMac() {
        // There is no setter here, so this returns ".*".
        return scanFilterMac;
    }
}
