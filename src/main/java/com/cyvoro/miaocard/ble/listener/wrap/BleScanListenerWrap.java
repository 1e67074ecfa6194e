/*
 * Binds scan callbacks to a lifecycle owner in the same way. The constructor subscribes to the
 * owner's lifecycle, and the four scan callbacks pass straight through to the wrapped listener.
 * ON_DESTROY removes the wrapper from BleScanManager and from the lifecycle.
 */
package com.cyvoro.miaocard.ble.listener.wrap;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.clj.fastble.data.BleDevice;
import com.cyvoro.miaocard.ble.manager.BleScanManager;

import java.util.List;

import listener.ScanListener;

/**
 * 随 owner 生命周期注销的扫描监听：owner 销毁时从 BleScanManager 移除
 */
public class BleScanListenerWrap implements ScanListener, LifecycleEventObserver {
    public final ScanListener listener;

    public BleScanListenerWrap(LifecycleOwner owner, ScanListener listener) {
        this.listener = listener;
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removal is by the wrapper's identity, so the object handed to BleScanManager must be
            // this wrapper and not the inner listener.
            BleScanManager.getInstance().removeScanListener(this);
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onScanStarted(boolean success) {
        listener.onScanStarted(success);
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        listener.onScanning(bleDevice);
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        listener.onScanFinished(scanResultList);
    }

    @Override
    public void onDeviceMatched(BleDevice bleDevice) {
        // Forwarding this explicitly means the wrapped listener's own onDeviceMatched runs instead
        // of the interface's empty default.
        listener.onDeviceMatched(bleDevice);
    }
}
