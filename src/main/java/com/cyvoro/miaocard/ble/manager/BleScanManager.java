/*
 * Keeps one shared scan manager that runs FastBle scans and relays scan events to ScanListeners.
 * Every device seen goes to onScanning, and only devices whose name matches the configured pattern
 * also go to onDeviceMatched. The scanning flag follows onScanStarted and onScanFinished and
 * decides whether cancelScan is called. scanListeners is guarded by lock, and lifecycleWraps links
 * each raw listener to the wrapper registered for it.
 */
package com.cyvoro.miaocard.ble.manager;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import c9.BleManager;
import app.util.CommonUtils;

import com.clj.fastble.data.BleDevice;
import com.cyvoro.miaocard.ble.listener.wrap.BleScanListenerWrap;
import com.cyvoro.miaocard.ble.util.BlePermission;

import listener.ScanListener;

import log.BleLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BleScanManager extends com.clj.fastble.callback.BleScanCallback {
    public static final String TAG = "BleScanManager";

    public final Object lock = new Object();

    public final LinkedList<ScanListener> scanListeners;

    /**
     * Raw listener to the wrapper added for it, so removal by the raw listener can find the
     * wrapper.
     */
    private final Map<ScanListener, BleScanListenerWrap> lifecycleWraps = new HashMap<>();
    public boolean scanning = false;
    public Pattern namePattern;

    public Pattern macPattern;

    public static final class ScanManagerHolder{
        public static final BleScanManager INSTANCE = new BleScanManager();
        public static BleScanManager get(){
            return INSTANCE;
        }
    }

    public static BleScanManager getInstance(){
        return ScanManagerHolder.get();
    }

    public BleScanManager(){
        scanListeners = new LinkedList<>();
    }

    public void addScanListenerWithLifecycle(LifecycleOwner owner, ScanListener scanListener){
        synchronized (lock){
            // Rejects a listener already present either raw or through its earlier wrapper.
            if (!scanListeners.contains(scanListener) && !scanListeners.contains(lifecycleWraps.get(scanListener))){
                BleScanListenerWrap wrap = new BleScanListenerWrap(owner, scanListener);
                lifecycleWraps.put(scanListener, wrap);
                scanListeners.add(wrap);
            }
        }
    }

    public void addScanListener(ScanListener scanListener){
        synchronized (lock){
            if (!scanListeners.contains(scanListener)){
                scanListeners.add(scanListener);
            }
        }
    }

    public void stopScanInternal(){
        // Cancels only while a started scan has not yet reported finished.
        if (scanning){
            com.clj.fastble.BleManager.getInstance().cancelScan();
        }
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        notifyDeviceFound(bleDevice);
    }

    @Override
    public void onScanFinished(List<BleDevice> resultList) {
        scanning = false;
        notifyScanFinished(resultList);
    }

    @Override
    public void onLeScan(BleDevice bleDevice) {
        BleLogger.debug(TAG, "mac:" + bleDevice.getMac() + ",ble name:" + bleDevice.getName());
        // One fixed device address gets an extra marked debug line.
        if ("38:4B:5B:22:36:6C".equals(bleDevice.getMac())){
            BleLogger.debug(TAG, "+++++++++++++++++++++++++++++++mac:" + bleDevice.getMac() + ",ble name:" + bleDevice.getName());
        }
        if (matchesName(bleDevice)){
            notifyDeviceMatched(bleDevice);
        }
    }

    /**
     * Same gate as connectWithPermission: a missing permission, isOperating false or no skip from
     * the location helper launches BlePermission instead of scanning.
     */
    public void startScanWithPermission(Activity activity){
        if (CommonUtils.isAndroid12OrLater()) {
            if (!CommonUtils.hasPermission(BleManager.getInstance().getContext(), Manifest.permission.BLUETOOTH_SCAN)
                    || !BleManager.getInstance().isOperating()
                    || !LocationSettingHelper.getInstance().shouldSkipRequest(activity)) {
                BlePermission.launch();
            } else {
                startScanning();
            }
        } else {
            if (!BleManager.getInstance().isOperating()
                    || !CommonUtils.hasPermission(BleManager.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    || !LocationSettingHelper.getInstance().shouldSkipRequest(activity)) {
                BlePermission.launch();
            } else {
                startScanning();
            }
        }
    }

    @Override
    public void onScanStarted(boolean success) {
        scanning = success;
        notifyScanState(success);
    }

    public final boolean matchesName(BleDevice bleDevice) {
        if (TextUtils.isEmpty(bleDevice.getName())){
            return false;
        }
        // Compiled from the filter name on first use and then kept, so later changes to that
        // setting are not seen; the whole device name must match.
        if (namePattern == null){
            namePattern = Pattern.compile(BleManager.getInstance().getScanFilterName());
        }
        return namePattern.matcher(bleDevice.getName()).matches();
    }

    public boolean matchesMac(String mac){
        if (TextUtils.isEmpty(mac)){
            return false;
        }
        if (macPattern == null){
            macPattern = Pattern.compile(BleManager.getInstance().getScanFilterMac());
        }
        return macPattern.matcher(mac).matches();
    }

    public final void notifyDeviceFound(BleDevice bleDevice){
        synchronized (lock){
            // Iterates over a copy so a listener can add or remove listeners from its callback;
            // lock is reentrant for the same thread.
            for (ScanListener listener : new LinkedList<>(scanListeners)){
                listener.onScanning(bleDevice);
            }
        }
    }

    public final void notifyScanFinished(List<BleDevice> list){
        synchronized (lock){
            for (ScanListener listener : new LinkedList<>(scanListeners)){
                listener.onScanFinished(list);
            }
        }
    }

    public final void notifyScanState(boolean success){
        synchronized (lock){
            for (ScanListener listener : new LinkedList<>(scanListeners)){
                listener.onScanStarted(success);
            }
        }
    }

    public final void notifyDeviceMatched(BleDevice bleDevice){
        synchronized (lock){
            for (ScanListener listener : new LinkedList<>(scanListeners)){
                listener.onDeviceMatched(bleDevice);
            }
        }
    }

    public void destroy(){
        stopScanInternal();
        synchronized (lock){
            scanListeners.clear();
            // Wrappers are dropped without being told, unlike a single removal in
            // BleConnectManager.
            lifecycleWraps.clear();
        }
    }

    public void removeScanListener(ScanListener listener){
        synchronized (lock){
            scanListeners.remove(listener);
            // Removes the raw listener, then the wrapper mapped to it; the next line drops a map
            // entry whose wrapper itself was passed in.
            scanListeners.remove(lifecycleWraps.remove(listener));
            lifecycleWraps.values().remove(listener);
        }
    }

    public void startScanning(){
        stopScanInternal();
        // Stopping first prevents overlapping scans; callbacks go to the shared instance.
        com.clj.fastble.BleManager.getInstance().scan(getInstance());
    }

}
