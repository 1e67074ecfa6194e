/*
 * Wraps a connection listener so that it unregisters itself when its lifecycle owner is destroyed.
 * The constructor subscribes the wrapper to the owner's lifecycle. Every connection callback is
 * forwarded unchanged to the wrapped listener. On ON_DESTROY the wrapper removes itself from
 * BleConnectManager and then from the lifecycle.
 */
package com.cyvoro.miaocard.ble.listener.wrap;

import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;

import listener.BleConnectListener;

/**
 * 随 owner 生命周期注销的连接监听：owner 销毁时从 BleConnectManager 移除
 */
public class BleConnectListenerWrap implements BleConnectListener, LifecycleEventObserver {
    /**
     * Receives every forwarded callback and stays referenced for as long as the wrapper is
     * registered.
     */
    public final BleConnectListener listener;

    public BleConnectListenerWrap(LifecycleOwner owner, BleConnectListener listener) {
        this.listener = listener;
        // After this call the owner's lifecycle holds a reference to the wrapper until ON_DESTROY
        // removes it.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The wrapper itself is passed, not the inner listener, so removal only works if this
            // wrapper object was the one registered with the manager.
            BleConnectManager.getInstance().removeConnectListener(this);
            // Dropping the observer as well means the destroyed owner no longer references the
            // wrapper.
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onStartConnect() {
        listener.onStartConnect();
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        listener.onConnectFail(bleDevice, exception);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        listener.onConnectSuccess(bleDevice, gatt, status);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        listener.onDisConnected(isActiveDisConnected, bleDevice, gatt, status);
    }

    @Override
    public void onDeviceReady(BleDevice bleDevice, boolean success) {
        listener.onDeviceReady(bleDevice, success);
    }
}
