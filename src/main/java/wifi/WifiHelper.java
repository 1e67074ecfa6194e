/*
 * Singleton for the app's Wi-Fi work: init stores the application context and scan listener and
 * registers one scan-results receiver, and every other call relies on that context. Scans start in
 * startScan and come back through the receiver as WifiModel lists. Switching and connecting depend
 * on the Android version: from Android 10 they go through system screens or a network request
 * whose outcome arrives later, and connection results go to every listener held in Listeners.
 */
package wifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.cyvoro.miaocard.wifi.listener.Listeners;
import com.cyvoro.miaocard.wifi.listener.WifiEnableCallback;
import com.cyvoro.miaocard.wifi.listener.WifiStateListener;
import com.cyvoro.miaocard.wifi.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

import callback.ListenerCallback;
import wifilistener.WifiScanListener;
import wifimodel.WifiModel;

/**
 * WiFi 工具：开关、位置服务检查、扫描、当前连接与连接指定网络
 */
@SuppressLint("MissingPermission")
public final class WifiHelper {
    private static final WifiHelper INSTANCE = new WifiHelper();
    /**
     * The SSID Android reports when the real name is hidden from the app; it is treated as having
     * no name.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * init must run first: isWifiEnabled, isLocationEnabled and getConnectionInfo return false or
     * null without it, while the other methods use it directly.
     */
    private Context context;
    private WifiScanListener scanListener;
    private BroadcastReceiver scanReceiver;
    /**
     * Kept so the next connectWifi can unregister the previous request's callback.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public static WifiHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, WifiScanListener listener) {
        // The application context is kept instead of ctx, so the singleton does not hold on to an
        // activity.
        context = ctx.getApplicationContext();
        // A later init replaces the listener even though the receiver is registered only once.
        scanListener = listener;
        // The receiver is registered only on the first call; repeated init calls reuse it, and
        // nothing in this class unregisters it.
        if (scanReceiver != null) return;
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Each scan-results broadcast goes to the current listener, including broadcasts
                // for scans this class did not start.
                deliverScanResults();
            }
        };
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public Context getContext() {
        return context;
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        // Returns false before init instead of throwing.
        return context != null && wifiManager().isWifiEnabled();
    }

    public boolean isLocationEnabled() {
        if (context == null) return false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the network provider or GPS being on is enough.
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 有定位权限且位置服务打开时直接回调 true，否则打开权限/位置设置页，结果回调给 callback
     */
    public void checkLocationEnabled(WifiEnableCallback callback) {
        // Only fine location counts; with coarse location alone the code takes the settings path.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (granted && isLocationEnabled()) {
            callback.onResult(true);
            return;
        }
        // The callback is parked in Listeners so the result of the launched check can reach it
        // later.
        Listeners.getInstance().setEnableCallback(callback);
        WifiUtil.launchLocationCheck();
    }

    public void enableWifi(WifiStateListener listener) {
        switchWifi(true, listener);
    }

    public void disableWifi(WifiStateListener listener) {
        switchWifi(false, listener);
    }

    /**
     * Android 10 起应用不能直接开关 WiFi，交给系统 WiFi 面板，结果在面板关闭后回调
     */
    @SuppressWarnings("deprecation")
    private void switchWifi(boolean enable, WifiStateListener listener) {
        // onStart fires on both paths, including the immediate result below.
        listener.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The listener waits in Listeners until the system panel reports back.
            Listeners.getInstance().setSwitchCallback(listener);
            WifiUtil.launchEnableWifi(enable);
        } else {
            listener.onResult(wifiManager().setWifiEnabled(enable) == enable);
        }
    }

    @SuppressWarnings("deprecation")
    public void startScan() {
        // Without init there is no listener, so no scan starts and no failure is reported.
        if (scanListener == null) return;
        // A false return, for example when scans are throttled, is reported at once; a true return
        // means results arrive through the receiver.
        if (!wifiManager().startScan()) {
            scanListener.onScanFailed(new IllegalStateException("wifi scan is not allowed now"));
        }
    }

    private void deliverScanResults() {
        if (scanListener == null) return;
        List<WifiModel> result = new ArrayList<>();
        for (ScanResult r : wifiManager().getScanResults()) {
            // The RSSI in dBm is mapped to one of 5 levels, 0 to 4.
            result.add(new WifiModel(r.SSID, r.BSSID, WifiManager.calculateSignalLevel(r.level, 5)));
        }
        scanListener.onScanResult(result);
    }

    /**
     * 当前连接的 WiFi，未连接时为 null
     */
    public WifiInfo getConnectionInfo() {
        if (context == null) return null;
        WifiInfo info = wifiManager().getConnectionInfo();
        // A networkId of -1 means no network is associated, so it counts as not connected.
        return info == null || info.getNetworkId() == -1 ? null : info;
    }

    public String getConnectedWifiName() {
        WifiInfo info = getConnectionInfo();
        // The hidden-name placeholder gives null, just like no connection.
        if (info == null || info.getSSID() == null || UNKNOWN_SSID.equals(info.getSSID())) return null;
        // Android wraps UTF-8 SSIDs in double quotes; for example "Home" in quotes becomes Home,
        // and any quote inside the name is removed too.
        return info.getSSID().replace("\"", "");
    }

    public boolean isConnectedWifi(String bssid) {
        WifiInfo info = getConnectionInfo();
        // BSSIDs are compared ignoring case, and a null bssid gives false.
        return info != null && bssid != null && bssid.equalsIgnoreCase(info.getBSSID());
    }

    public void openWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK is required because the context is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 连接指定 WiFi，结果通知 Listeners 里的 WiFi 连接监听
     */
    @SuppressWarnings("deprecation")
    public void connectWifi(String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The specifier names a WPA2 network with exactly this SSID and passphrase.
            WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build();
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(specifier)
                    .build();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only one request is kept; unregistering the old callback releases its request before
            // the new one is made.
            if (networkCallback != null) {
                cm.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // While this callback stays registered, the requested network is kept, until
                    // the next connectWifi unregisters it.
                    notifyConnect(true, ssid);
                }

                @Override
                public void onUnavailable() {
                    // Cleared only if no newer connectWifi has replaced it, so a late failure does
                    // not drop the newer callback.
                    if (networkCallback == this) {
                        networkCallback = null;
                    }
                    notifyConnect(false, ssid);
                }
            };
            // The result arrives later through the callback; connectWifi itself returns at once.
            cm.requestNetwork(request, networkCallback);
        } else {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration expects a quoted SSID and WPA passphrase; for example Home is
            // stored as "Home" in quotes.
            config.SSID = "\"" + ssid + "\"";
            config.preSharedKey = "\"" + password + "\"";
            int networkId = wifiManager().addNetwork(config);
            // addNetwork returns -1 on failure, and enableNetwork with true also disables the
            // other saved networks. The reported result says whether the request was accepted, not
            // whether the link came up.
            notifyConnect(networkId != -1 && wifiManager().enableNetwork(networkId, true), ssid);
        }
    }

    private void notifyConnect(boolean connected, String ssid) {
        // Every registered listener gets the same result and ssid.
        for (ListenerCallback callback : Listeners.getInstance().getListeners()) {
            callback.onWifiChanged(connected, ssid);
        }
    }
}
