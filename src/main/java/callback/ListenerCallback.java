/*
 * A single callback for Wi-Fi connection changes, carrying the connected state and the SSID.
 */
package callback;

/**
 * WiFi 连接变化监听
 */
public interface ListenerCallback {
    void onWifiChanged(boolean connected, String ssid);
}
