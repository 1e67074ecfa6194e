// Stand-in for the JieLi OTA SDK's OTA options (not served here): MTU, split writes and the firmware file.
package com.jieli.jl_bt_ota.model;

/**
 * Keeps OTA options in public fields set by chaining setters; mtu starts at 20 and
 * firmwareFilePath at null.
 */
public class ScanRuleBuilder {
    public long scanTimeout;
    public boolean autoConnect;
    public boolean splitWrite;
    public int mtu = 20;
    public boolean allowDuplicates;
    public String firmwareFilePath;

    public ScanRuleBuilder setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public ScanRuleBuilder setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        return this;
    }

    public ScanRuleBuilder setSplitWrite(boolean splitWrite) {
        this.splitWrite = splitWrite;
        return this;
    }

    public ScanRuleBuilder setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    public ScanRuleBuilder setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
        return this;
    }

    public ScanRuleBuilder setFirmwareFilePath(String firmwareFilePath) {
        this.firmwareFilePath = firmwareFilePath;
        return this;
    }
}
