/*
 * Registers a single broadcast receiver for network state changes, using the context held by
 * WifiHelper. On each broadcast it reads the current connection info and connected WiFi name from
 * WifiHelper and hands both to every callback in Listeners. The receiver field doubles as the
 * guard: once it is set, later onOpenSetting calls do nothing, and nothing here unregisters it.
 */
package wifisetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.cyvoro.miaocard.wifi.listener.Listeners;

import callback.ListenerCallback;
import wifi.WifiHelper;

/**
 * 打开系统 WiFi 设置后，监听网络变化并通知 WiFi 连接监听
 */
public final class WifiSettingHelper {
    private static final WifiSettingHelper INSTANCE = new WifiSettingHelper();
    private BroadcastReceiver receiver;

    public static WifiSettingHelper getInstance() {
        return INSTANCE;
    }

    public void onOpenSetting() {
        Context context = WifiHelper.getInstance().getContext();
        // Without a context nothing is registered and receiver stays null, so a later call can try
        // again.
        if (context == null || receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Connected means only that WifiHelper returned some connection info; any non-null
                // result counts.
                boolean connected = WifiHelper.getInstance().getConnectionInfo() != null;
                String ssid = WifiHelper.getInstance().getConnectedWifiName();
                for (ListenerCallback callback : Listeners.getInstance().getListeners()) {
                    callback.onWifiChanged(connected, ssid);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
