/*
 * A transparent activity that takes the user through the Bluetooth prerequisites in a fixed chain.
 * On Android 12+ it asks for the connect permission, then makes sure Bluetooth is on, then asks
 * for the scan permission (or fine location on older versions), then checks the location setting,
 * and finally runs the requested action. Each step either moves straight on when its condition
 * already holds or starts a request whose result callback carries the chain on; a refusal shows a
 * toast and closes the activity. launchWithAction opens it from the BleManager context, passing an
 * action type and an optional key.
 */
package com.cyvoro.miaocard.ble.util;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import c9.BleManager;
import app.util.CommonUtils;

import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.LocationSettingHelper;

public class BlePermission extends AppCompatActivity {
    public static final String EXTRA_ACTION = "action_ble";
    public static final String EXTRA_ACTION_KEY = "action_ble_key";
    public static final int ACTION_TYPE_BLE = 0;
    public static final int ACTION_TYPE_FILE = 1;

    public ActivityResultLauncher<String> connectPermissionLauncher;
    public ActivityResultLauncher<String> scanPermissionLauncher;
    public ActivityResultLauncher<String> locationPermissionLauncher;
    public ActivityResultLauncher<Intent> enableBluetoothLauncher;

    /**
     * All launchers are registered here, before checkPermissions starts the chain, because
     * registerForActivityResult must be called before the activity is started.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 禁用动画
        overridePendingTransition(0, 0);

        // 设置状态栏颜色
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);

        // 初始化位置权限请求器
        locationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        ensureLocationEnabled();
                    } else {
                        showToast("蓝牙授权失败");
                        finish();
                    }
                }
        );

        // 初始化蓝牙连接权限请求器
        connectPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        ensureBluetoothEnabled();
                    } else {
                        showToast("蓝牙授权失败");
                        finish();
                    }
                }
        );

        // 初始化蓝牙扫描权限请求器
        scanPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        ensureLocationEnabled();
                    } else {
                        showToast("蓝牙授权失败");
                        finish();
                    }
                }
        );

        // 初始化启用蓝牙请求器
        enableBluetoothLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The user's response to the system enable-Bluetooth request arrives here;
                    // only RESULT_OK continues to the scan-permission step.
                    if (result.getResultCode() == RESULT_OK) {
                        ensureScanPermission();
                    } else {
                        showToast("蓝牙打开失败");
                        finish();
                    }
                }
        );

        // 启动权限检查流程
        checkPermissions();
    }

    /**
     * Entry point of the chain. Before Android 12 no runtime permission is needed to check whether
     * Bluetooth is on.
     */
    public final void checkPermissions() {
        if (CommonUtils.isAndroid12OrLater()) {
            // Android 12+先检查蓝牙连接权限
            if (CommonUtils.hasPermission(this, BLUETOOTH_CONNECT)) {
                ensureBluetoothEnabled();
            } else {
                connectPermissionLauncher.launch(BLUETOOTH_CONNECT);
            }
        } else {
            // 旧版本直接检查蓝牙是否启用
            ensureBluetoothEnabled();
        }
    }

    public final void ensureBluetoothEnabled() {
        if (BleManager.getInstance().isBluetoothEnabled()) {
            ensureScanPermission();
        } else {
            // 直接使用系统默认的蓝牙启用请求
            enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    /**
     * The permission asked for depends on the OS version: BLUETOOTH_SCAN on Android 12+,
     * ACCESS_FINE_LOCATION before it. Both paths lead to ensureLocationEnabled.
     */
    public final void ensureScanPermission() {
        if (CommonUtils.isAndroid12OrLater()) {
            // Android 12+先检查蓝牙扫描权限
            if (CommonUtils.hasPermission(this, BLUETOOTH_SCAN)) {
                ensureLocationEnabled();
            } else {
                scanPermissionLauncher.launch(BLUETOOTH_SCAN);
            }
        } else {
            // 旧版本检查位置权限
            if (CommonUtils.hasPermission(this, ACCESS_FINE_LOCATION)) {
                ensureLocationEnabled();
            } else {
                locationPermissionLauncher.launch(ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * When LocationSettingHelper says to skip the request, the action runs at once. Otherwise it
     * shows its dialog, and closing that dialog finishes the activity without running the action.
     */
    public final void ensureLocationEnabled() {
        final boolean hasRequested = LocationSettingHelper.getInstance().shouldSkipRequest(this);
        if (hasRequested) {
            finishAction();
            return;
        }
        LocationSettingHelper.getInstance().showLocationDialog(this,
                this::onDeniedDialogClose);
    }

    private void onDeniedDialogClose(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * A missing action extra defaults to ACTION_TYPE_BLE, which clears the scan results.
     * ACTION_TYPE_FILE connects to the MAC passed as the key, if one was given. Any other type
     * only closes the activity.
     */
    public final void finishAction() {
        int actionType = getIntent().getIntExtra(EXTRA_ACTION, ACTION_TYPE_BLE);
        if (actionType == ACTION_TYPE_BLE) {
            BleManager.getInstance().clearScanResults();
        } else if (actionType == ACTION_TYPE_FILE) {
            String stationType = getIntent().getStringExtra(EXTRA_ACTION_KEY);
            if (!TextUtils.isEmpty(stationType)) {
                BleConnectManager.getInstance().connectByMac(stationType);
            }
        }
        finish();
    }

    public final void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void launch() {
        launchWithAction(ACTION_TYPE_BLE, null);
    }

    /**
     * Starts the activity from the context held by BleManager. FLAG_ACTIVITY_NEW_TASK lets this
     * work even when that context is not an activity. The key extra is only added when it is
     * non-empty.
     */
    public static void launchWithAction(int type, String key) {
        Intent intent = new Intent(BleManager.getInstance().getContext(), BlePermission.class);
        intent.putExtra(EXTRA_ACTION, type);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(EXTRA_ACTION_KEY, key);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BleManager.getInstance().getContext().startActivity(intent);
    }
}
