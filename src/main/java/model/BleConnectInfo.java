/*
 * Plain holder for a connected device's mac, type byte, firmware version, status byte and MTU,
 * filled through setters and read back through getters.
 */
package model;

/**
 * 已连接设备的信息：设备类型、mac、固件版本号、连接状态和 MTU
 */
public class BleConnectInfo {
    private String mac;
    private byte type;
    private int version;
    private byte status;
    /**
     * Starts at 20 and stays there until setMtu stores another value, so a reader always gets a
     * usable size.
     */
    private int mtu = 20;
    /** 电量（设备信息回复里没有电量，保持 0） */
    private int battery;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    /** 固件版本号（同 getVersion） */
    public int getVersionCode() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * Nothing in this class assigns battery, so this returns 0.
     */
    public int getBattery() {
        return battery;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    @Override
    public String toString() {
        // Battery is not part of the text.
        return "BleConnectInfo{mac='" + mac + "', type=" + type + ", version=" + version + ", status=" + status + ", mtu=" + mtu + '}';
    }
}
