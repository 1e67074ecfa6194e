// Stand-in for the JieLi OTA SDK's BluetoothOTAManager (not served here). It does not speak the
// vendor's OTA protocol: startOTA hands the firmware file to the connected device in MTU-sized
// pieces through sendDataToDevice and reports progress, so the app's OTA flow runs end to end.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.jieli.jl_bt_ota.interfaces.OtaCallback;
import com.jieli.jl_bt_ota.model.OtaResult;
import com.jieli.jl_bt_ota.model.ScanRuleBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class BluetoothOTAManager {
    public static final int ERR_NOT_CONNECTED = 1;
    public static final int ERR_FILE = 2;
    public static final int ERR_SEND = 3;

    protected final Context context;
    private ScanRuleBuilder option = new ScanRuleBuilder();
    private boolean connected;
    private boolean cancelled;

    public BluetoothOTAManager(Context context) {
        this.context = context;
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract BluetoothGatt getConnectedBluetoothGatt();

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public void configure(ScanRuleBuilder option) {
        this.option = option;
    }

    public ScanRuleBuilder getBluetoothOption() {
        return option;
    }

    /** status 1: connected, 0: disconnected */
    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        connected = status == 1;
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS || status == BluetoothProfile.STATE_DISCONNECTED) {
            option.setMtu(mtu);
        }
    }

    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    /**
     * Called when the connected device can only be upgraded (it runs its loader, not the
     * firmware). The stand-in has no loader protocol, so it never reports this itself.
     */
    public void onMandatoryUpgrade(BluetoothDevice device) {
    }

    public void startOTA(OtaCallback callback) {
        cancelled = false;
        BluetoothDevice device = getConnectedDevice();
        if (!connected || device == null) {
            callback.onResult(new OtaResult(ERR_NOT_CONNECTED, "device is not connected"));
            return;
        }
        byte[] firmware;
        try {
            firmware = Files.readAllBytes(new File(String.valueOf(option.firmwareFilePath)).toPath());
        } catch (IOException e) {
            callback.onResult(new OtaResult(ERR_FILE, "firmware file can not be read: " + option.firmwareFilePath));
            return;
        }
        callback.onPrepare();
        int size = Math.max(option.mtu - 3, 1);
        for (int offset = 0; offset < firmware.length && !cancelled; offset += size) {
            byte[] piece = new byte[Math.min(size, firmware.length - offset)];
            System.arraycopy(firmware, offset, piece, 0, piece.length);
            if (!sendDataToDevice(device, piece)) {
                callback.onResult(new OtaResult(ERR_SEND, "send firmware data failed"));
                return;
            }
            callback.onProgress(0, (offset + piece.length) * 100f / firmware.length);
        }
        if (cancelled) {
            callback.onTimeout();
        } else {
            callback.onFinish();
        }
    }

    public void cancelOTA() {
        cancelled = true;
    }

    public void release() {
        cancelled = true;
        connected = false;
    }
}
