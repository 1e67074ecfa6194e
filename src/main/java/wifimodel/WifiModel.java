/*
 * Holds one scanned network's name, BSSID and signal level as fixed values; the constructor stores
 * its arguments as given and does not check the 0-4 range.
 */
package wifimodel;

/**
 * 扫描到的 WiFi：名称、BSSID 与信号等级（0-4）
 */
public class WifiModel {
    private final String ssid;
    private final String bssid;
    private final int signalQuality;

    public WifiModel(String ssid, String bssid, int signalQuality) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.signalQuality = signalQuality;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getSignalQuality() {
        return signalQuality;
    }
}
