/*
 * Asks the user to turn on location services before Bluetooth work, and reacts when a location
 * provider changes. The singleton keeps the dialog text and button listener as shared mutable
 * fields, so setDialogOptions only affects dialogs shown after it is called. shouldSkipRequest
 * decides whether any prompt is needed. showLocationDialog registers a broadcast receiver on the
 * BleManager context and then shows a dialog whose positive button opens the system location
 * settings. The receiver unregisters itself on the first provider-change broadcast, and if
 * location is then enabled it clears BleManager's scan results.
 */
package com.cyvoro.miaocard.ble.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.widget.Toast;

import c9.BleManager;
import ble.R;

public class LocationSettingHelper {

    /**
     * The holder class is initialised only on its first use, so the single instance is created on
     * the first call and class initialisation makes that thread-safe.
     */
    public static LocationSettingHelper getInstance() {
        return LocationSettingHelperHolder.get();
    }

    public static final class LocationSettingHelperHolder {
        public static final LocationSettingHelper INSTANCE = new LocationSettingHelper();

        public static LocationSettingHelper get() {
            return INSTANCE;
        }
    }

    /**
     * This is the default dialog message, and setDialogOptions replaces it.
     */
    public int messageId = R.string.str_request_location;
    public Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    /**
     * Both dialog buttons invoke this listener after their own work, so it is not only called on
     * cancel.
     */
    public DialogInterface.OnClickListener negativeCallback;
    public final String providersChangedAction = "android.location.PROVIDERS_CHANGED";
    public BroadcastReceiver providersReceiver;
    /**
     * This flag guards unregisterProvidersReceiver, so a receiver that is not registered is never
     * passed to unregisterReceiver.
     */
    public boolean receiverRegistered;

    public LocationSettingHelper() {
        providersReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver unregisters on the first provider change whether or not location
                // was turned on; the second unregister call inside the check is a no-op because
                // the flag is already false.
                if (intent.getAction().matches(providersChangedAction)) {
                    unregisterProvidersReceiver();
                    if (isLocationEnabled(context)) {
                        unregisterProvidersReceiver();
                        BleManager.getInstance().clearScanResults();
                    }
                }
            }
        };
        receiverRegistered = false;
    }

    /**
     * A true result means no dialog is needed. For example, API 27 returns true at once, and API
     * 28 or higher with GPS on also returns true; it returns false only when location is off and
     * some activity can handle the settings intent.
     */
    public boolean shouldSkipRequest(Activity activity) {
        //低于这个版本不需要做以下操作
        if (Build.VERSION.SDK_INT < 28) {
            return true;
        }

        //无法打开定位设置，或定位服务已打开，直接跳过
        if (settingsIntent.resolveActivity(activity.getPackageManager()) == null
                || isLocationEnabled(activity)) {
            return true;
        }

        return false;
    }

    public void showLocationDialog(Activity activity, DialogInterface.OnDismissListener callback) {
        // The receiver is registered before the dialog appears, so a change the user makes in the
        // settings screen is caught. The dismiss listener runs whichever button closes the dialog.
        registerProvidersReceiver(activity);
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setNegativeButton(R.string.str_request_cancel, (dialog, which) -> onNegativeClick(activity, dialog, which))
                .setPositiveButton(R.string.str_request_confirm, (dialog, which) -> onPositiveClick(activity, dialog, which))
                .setOnDismissListener(callback)
                .create()
                .show();

    }

    /**
     * Helper method for checking if location services are enabled or not
     */
    public boolean isLocationEnabled(Context context) {
        // Either provider counts as enabled: for example, the network provider on with GPS off
        // returns true.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return network_enabled || gps_enabled;
    }

    public final void registerProvidersReceiver(Activity act) {
        // The receiver is registered on the BleManager context, not on act; if that context is
        // null, nothing is registered and receiverRegistered stays false.
        if (BleManager.getInstance().getContext() == null) {
            return;
        }
        Context context = BleManager.getInstance().getContext();
        context.registerReceiver(providersReceiver, new IntentFilter(providersChangedAction));
        receiverRegistered = true;
    }

    /**
     * Both values are used on later showLocationDialog calls; the listener runs for the confirm
     * button as well as the cancel button.
     */
    public void setDialogOptions(int msgId, DialogInterface.OnClickListener listener) {
        messageId = msgId;
        negativeCallback = listener;
    }

    private void onNegativeClick(Activity activity, DialogInterface dialog, int which) {
        // The toast shows first, then the caller's listener, if one is set, gets the same dialog
        // and button index.
        Toast.makeText(activity, R.string.str_request_location_not_granted, Toast.LENGTH_SHORT).show();
        if (negativeCallback != null) {
            negativeCallback.onClick(dialog, which);
        }
    }

    private void onPositiveClick(Activity activity, DialogInterface dialog, int which) {
        // The flag is set on the shared intent object, so it stays set for later calls and for
        // shouldSkipRequest's resolveActivity check; request code 2 is what the activity receives
        // in its result.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(settingsIntent, 2);
        // The same listener runs after the settings screen is launched, so the caller gets one
        // callback for either choice.
        if (negativeCallback != null) {
            negativeCallback.onClick(dialog, which);
        }
    }

    public void unregisterProvidersReceiver() {
        if (BleManager.getInstance().getContext() == null) {
            return;
        }
        Context context = BleManager.getInstance().getContext();
        // This only unregisters while the flag says the receiver is registered, so repeated calls
        // do nothing.
        if (providersReceiver != null && receiverRegistered) {
            context.unregisterReceiver(providersReceiver);
            receiverRegistered = false;
        }
    }
}
