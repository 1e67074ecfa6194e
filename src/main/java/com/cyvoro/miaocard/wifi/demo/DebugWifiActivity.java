/*
 * Exercises WifiHelper from a test screen and writes each outcome into a single log text view.
 * onCreate registers a scan listener with WifiHelper, so results from scans started by the scan
 * button later replace the log. onClickView dispatches on the clicked view's id. Reading the
 * connected network's info or name goes first through checkLocationEnabled, whose callback
 * receives whether location is on.
 */
package com.cyvoro.miaocard.wifi.demo;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvoro.miaocard.wifi.listener.WifiStateListener;

import androidx.annotation.Nullable;

import java.util.List;

import wifi.R;
import wifi.WifiHelper;
import wifilistener.WifiScanListener;
import wifimodel.WifiModel;
import wifisetting.WifiSettingHelper;

public class DebugWifiActivity extends AppCompatActivity {

    public TextView logView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_wifi_layout);
        logView = findViewById(R.id.txt_log);
        // Registering here ties the listener to this activity: results that arrive after startScan
        // rewrite logView, and a failed scan leaves the log unchanged because onScanFailed is
        // empty.
        WifiHelper.getInstance().init(this, new WifiScanListener() {
            @Override
            public void onScanResult(List<WifiModel> result) {
                // Each network adds four lines: ssid, bssid, signal quality and a dashed
                // separator. An empty result clears the log.
                StringBuilder builder = new StringBuilder();
                for (WifiModel wifiModel : result) {
                    builder.append("wifi ssid:").append(wifiModel.getSsid()).append("\n");
                    builder.append("wifi bssid:").append(wifiModel.getBssid()).append("\n");
                    builder.append("wifi signal quality:").append(wifiModel.getSignalQuality()).append("\n");
                    builder.append("------------------------------").append("\n");
                }
                logView.setText(builder.toString());
            }

            @Override
            public void onScanFailed(Exception e) {
            }
        });
    }


    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.btn_is_wifi_open) {
            logView.setText("Wifi开关状态：" + (WifiHelper.getInstance().isWifiEnabled() ? "打开" : "关闭"));
        } else if (id == R.id.btn_get_connected_wifi) {
            // The lookup is deferred to a callback that takes the location state; refreshWifiInfo
            // and showConnectedWifiName return without output when that state is false.
            WifiHelper.getInstance().checkLocationEnabled(this::refreshWifiInfo);
        } else if (id == R.id.btn_get_connected_wifi_name) {
            WifiHelper.getInstance().checkLocationEnabled(this::showConnectedWifiName);
        } else if (id == R.id.btn_enable_wifi) {
            WifiHelper.getInstance().enableWifi(new WifiStateListener() {
                @Override
                public void onResult(boolean success) {
                    logView.setText(success ? "wifi开启成功" : "wifi开启失败");
                }
            });
        } else if (id == R.id.btn_disable_wifi) {
            WifiHelper.getInstance().disableWifi(new WifiStateListener() {
                @Override
                public void onResult(boolean success) {
                    logView.setText(success ? "wifi关闭失败" : "wifi关闭成功");
                }

                @Override
                public void onStart() {

                }
            });
        } else if (id == R.id.btn_enable_location) {
            WifiHelper.getInstance().checkLocationEnabled(this::showLocationState);
        } else if (id == R.id.btn_scan_wifi) {
            WifiHelper.getInstance().startScan();
        } else if (id == R.id.btn_is_connect_wifi) {
            // Uses a fixed address string, not any value taken from a scan.
            boolean isConnect = WifiHelper.getInstance().isConnectedWifi("00:00:5e:00:53:01");
            logView.setText("是否连接wifi:" + isConnect);
        } else if (id == R.id.btn_wifi_setting) {
            WifiHelper.getInstance().openWifiSetting();
            WifiSettingHelper.getInstance().onOpenSetting();
        } else if (id == R.id.btn_connected_wifi) {
            startActivity(new Intent(this, ConnectWifiActivity.class));
        }
    }

    private void showLocationState(boolean isEnable) {
        logView.setText(isEnable ? "位置服务打开" : "位置服务关闭");
    }

    private void showConnectedWifiName(boolean enable) {
        if (!enable) {
            return;
        }
        String name = WifiHelper.getInstance().getConnectedWifiName();
        logView.setText("连接wifi名称：" + name);
    }


    private void refreshWifiInfo(boolean enable) {
        if (!enable) {
            return;
        }
        // A null result is shown as not connected; otherwise the WifiInfo's toString output is
        // written to the log as is.
        WifiInfo wifiModel = WifiHelper.getInstance().getConnectionInfo();
        if (wifiModel == null) {
            logView.setText("未连接wifi");
        } else {
            logView.setText(wifiModel.toString());
        }
    }
}
