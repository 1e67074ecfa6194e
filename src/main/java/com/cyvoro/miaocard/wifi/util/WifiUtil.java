/*
 * Runs as a short page with no animation that carries out one Wifi step, chosen by an int extra,
 * and then finishes. The step is one of three: change Wifi through the system Wifi panel, make
 * sure location permission and location services are on, or guide the user to system settings to
 * disconnect. The static launch methods build the intent from the helper's context, and onCreate
 * dispatches on the type. Results go back through the callbacks held in Listeners. A callback is
 * cleared once it gets a result, while a failed check reports to WifiFailureHandler and leaves it
 * set.
 */
package com.cyvoro.miaocard.wifi.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvoro.miaocard.wifi.listener.Listeners;
import com.cyvoro.miaocard.wifi.listener.WifiStateListener;

import failure.WifiFailureHandler;
import wifi.WifiHelper;

/**
 * 透明中转页：按启动类型打开 WiFi 面板、申请位置权限或引导到系统设置断开网络
 */
public class WifiUtil extends AppCompatActivity {
    public static final String ACTION_PROVIDERS_CHANGED = "android.location.PROVIDERS_CHANGED";
    public static final String KEY_IS_ENABLE_WIFI = "key_is_enable_wifi";
    public static final String KEY_WIFI_ENABLE_TYPE = "key_wifi_enable_type";

    public static final int TYPE_ENABLE_WIFI = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_DISCONNECT = 3;

    /**
     * The Wifi state the caller asked for, compared in onPanelResult with the state after the
     * panel closes.
     */
    public boolean enableRequested;

    /**
     * Set when Wifi settings cannot be opened, so that the fallback dialog does the finishing.
     */
    public boolean panelUnavailable = false;
    /**
     * Cleared just before leaving for Wifi settings, so that dismissing the disconnect dialog does
     * not finish the page while settings is in front.
     */
    public boolean finishOnDismiss = true;

    /**
     * Registered during construction, because the Activity Result API needs registration before
     * the activity is started. This one opens location settings.
     */
    public final ActivityResultLauncher<Intent> enableResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onEnableResult(result));

    /**
     * Receives the return from the Wifi settings screen that the disconnect dialog opens.
     */
    public ActivityResultLauncher<Intent> panelResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result->onSettingsReturned(result));

    public static void launchLocationCheck() {
        Intent i = new Intent(WifiHelper.getInstance().getContext(), WifiUtil.class);
        // NEW_TASK is needed when starting an activity from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_WIFI_ENABLE_TYPE, TYPE_LOCATION);
        WifiHelper.getInstance().getContext().startActivity(i);
    }

    public static void launchEnableWifi(boolean status) {
        Intent i = new Intent(WifiHelper.getInstance().getContext(), WifiUtil.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_IS_ENABLE_WIFI, status);
        i.putExtra(KEY_WIFI_ENABLE_TYPE, TYPE_ENABLE_WIFI);
        WifiHelper.getInstance().getContext().startActivity(i);
    }

    public static void launchDisconnectWifi() {
        Intent i = new Intent(WifiHelper.getInstance().getContext(), WifiUtil.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_WIFI_ENABLE_TYPE, TYPE_DISCONNECT);
        WifiHelper.getInstance().getContext().startActivity(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Zero animations make the page appear without a transition, and the window changes are
        // made before super.onCreate.
        overridePendingTransition(0, 0);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        // A missing type extra defaults to enabling Wifi, and a value other than the three types
        // matches no case.
        switch (getIntent().getIntExtra(KEY_WIFI_ENABLE_TYPE, TYPE_ENABLE_WIFI)) {
            case TYPE_ENABLE_WIFI:
                openWifiPanel();
                break;
            case TYPE_LOCATION:
                requestLocationPermission();
                break;
            case TYPE_DISCONNECT:
                showDisconnectDialog();
                break;
        }
    }

    public final void openWifiPanel() {
        // Read from the extra (false when it is absent) and kept in a field, because the result
        // arrives later.
        enableRequested = getIntent().getBooleanExtra(KEY_IS_ENABLE_WIFI, false);
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPanelResult(result)).launch(new Intent(Settings.Panel.ACTION_WIFI));
    }

    private void onSettingsReturned(ActivityResult result) {
        // When the settings launch failed, the fallback dialog's dismiss handler finishes the
        // page.
        if(panelUnavailable){
            return;
        }
        finish();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onSettingsDialogDismissed(DialogInterface dialog) {
        finish();
    }

    private void onEnableResult(ActivityResult result) {
        if (Listeners.getInstance().getEnableCallback() != null) {
            // On return from location settings, success counts only if location services are now
            // on. Otherwise the failure handler is told, and the callback stays set.
            if (WifiHelper.getInstance().isLocationEnabled()) {
                Listeners.getInstance().getEnableCallback().onResult(true);
                Listeners.getInstance().setEnableCallback(null);
            } else {
                WifiFailureHandler.getInstance().onLocationDisabled();
            }
        }
        finish();
    }

    private void onPanelResult(ActivityResult result) {
        // The outcome comes from comparing the requested state with the actual one. Requested true
        // with Wifi on gives onResult(true), and requested false with Wifi off gives
        // onResult(false); both clear the callback. A mismatch, such as requested true with Wifi
        // still off, calls onFailed and keeps the callback.
        WifiStateListener wsl = Listeners.getInstance().getSwitchCallback();
        if (wsl != null) {
            boolean isEnabled = WifiHelper.getInstance().isWifiEnabled();
            if (enableRequested && isEnabled) {
                wsl.onResult(true);
                Listeners.getInstance().setSwitchCallback(null);
            } else if (!enableRequested && !isEnabled) {
                wsl.onResult(false);
                Listeners.getInstance().setSwitchCallback(null);

            } else {
                wsl.onFailed();
                WifiFailureHandler.getInstance().onWifiSwitchFailed();
            }
        }
        finish();
    }

    private void onLocationPermissionResult(Boolean isGranted) {
        if (isGranted) {
            ensureLocationEnabled();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_LONG).show();
            if (Listeners.getInstance().getEnableCallback() != null) {
                Listeners.getInstance().getEnableCallback().onResult(false);
            }
            Listeners.getInstance().setEnableCallback(null);
            finish();
        } else {
            showLocationPermissionDialog();
        }
    }

    public final void showLocationPermissionDialog() {
        // Either button dismisses the dialog, so the dismiss listener runs after both. After
        // Cancel it reports false and finishes. After the positive button the callback is already
        // cleared, so it only finishes.
        new AlertDialog.Builder(this).setMessage("为了正常使用wifi功能,请打开位置权限").setOnDismissListener(dialog -> onPermissionDialogDismissed(dialog))
                .setNegativeButton("取消", (dialog, which) -> onPermissionDialogCancel(dialog, which))
                .setPositiveButton("去授权", (dialog, which) -> openAppSettings(dialog, which)).show();
    }

    public static void onPermissionDialogCancel(DialogInterface dialog, int which) {
    }

    private void onPermissionDialogDismissed(DialogInterface dialog) {
        if (Listeners.getInstance().getEnableCallback() != null) {
            Listeners.getInstance().getEnableCallback().onResult(false);
        }
        Listeners.getInstance().setEnableCallback(null);
        finish();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // Cleared before the dismiss listener runs, so that going to app settings is not reported
        // as a refusal.
        Listeners.getInstance().setEnableCallback(null);
        Intent appSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettings.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(appSettings);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "请授予位置权限", Toast.LENGTH_LONG).show();
        }
    }

    public final void ensureLocationEnabled() {
        // Permission is granted at this point, and location services must also be on before
        // success is reported.
        if (WifiHelper.getInstance().isLocationEnabled()) {
            if (Listeners.getInstance().getEnableCallback() != null) {
                Listeners.getInstance().getEnableCallback().onResult(true);
            }
            Listeners.getInstance().setEnableCallback(null);
            finish();
        } else {
            try {
                enableResultLauncher.launch(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } catch (ActivityNotFoundException e1) {
                // With no location settings screen, only a toast is shown, and the page is not
                // finished here.
                Toast.makeText(getApplicationContext(), "请打开位置服务", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void requestLocationPermission() {
        // When permission is already granted, the prompt is skipped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ensureLocationEnabled();
        } else {
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onLocationPermissionResult(isGranted)).launch(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public final void showDisconnectDialog() {
        new AlertDialog.Builder(this).setTitle("无法断开网络").setMessage("由于系统限制，需要到系统设置->WiFi/WLAN中断开网络").setNegativeButton("取消", (dialog, which) -> onDisconnectDialogCancel(dialog, which))
                .setPositiveButton("立即前往", (dialog, which) -> openWifiSettings(dialog, which))
                .setOnDismissListener(dialog -> onDisconnectDialogDismissed(dialog)).show();
    }

    public static void onDisconnectDialogCancel(DialogInterface dialog, int which) {
    }

    private void openWifiSettings(DialogInterface dialog, int which) {
        // Set before launching, because the dialog dismisses after this click and would otherwise
        // finish the page at once.
        finishOnDismiss = false;
        try {
            panelResultLauncher.launch(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException e) {
            panelUnavailable = true;
            new AlertDialog.Builder(this).setTitle("提示").setMessage("由于系统限制，请到系统设置->WiFi/WLAN中断开网络").setPositiveButton("确定", (d, w) -> dismissDialog(d, w)).setOnDismissListener(d -> onSettingsDialogDismissed(d)).show();
        }
    }

    private void onDisconnectDialogDismissed(DialogInterface dialog) {
        if (finishOnDismiss) {
            finish();
        }
    }
}
