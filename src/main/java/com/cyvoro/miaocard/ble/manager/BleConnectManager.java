/*
 * Keeps one shared connection manager for FastBle. It receives the library's GATT callbacks,
 * records each device's gatt handle and write characteristics by MAC, turns on notification
 * characteristics one at a time, and passes each event on to registered connect listeners. A
 * connect goes from connectDevice or connectByMac through shouldConnect, which may disconnect the
 * oldest device instead, to a library connect with this object as callback. onConnectSuccess then
 * either uses the fixed 0000ffff service or registers every service through handleService.
 * enableNextNotify walks notifyCharacteristics until it is empty, and then listeners get
 * onConnectSuccess with the stored connectStatus. onDisConnected and release reset the shared
 * fields, and lock guards only the listener list.
 */
package com.cyvoro.miaocard.ble.manager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import c9.BleManager;
import app.util.CommonUtils;
import app.util.MainThreadHandler;

import com.clj.fastble.data.BleDevice;
import com.cyvoro.miaocard.ble.listener.wrap.BleConnectListenerWrap;
import com.cyvoro.miaocard.ble.util.BlePermission;

import uuid.BleUuids;
import uuid.UuidMatcher;

import model.BleConnectInfo;

import listener.BleConnectListener;
import listener.CharacteristicInfo;

import log.BleLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BleConnectManager extends com.clj.fastble.callback.BleGattCallback {
    public static final String TAG = "BleConnectManager";

    /**
     * Upper bound checked by shouldConnect; with the default 1, a new connect while one device is
     * connected disconnects that device instead.
     */
    public int maxConnectCount = 1;
    /**
     * Status code from the latest connect or disconnect callback; enableNextNotify hands it to
     * listeners once notification setup is done.
     */
    public int connectStatus;
    public final Object lock = new Object();
    /**
     * Guarded by lock; may hold raw listeners or the BleConnectListenerWrap instances made by
     * addConnectListenerWithLifecycle.
     */
    public final LinkedList<BleConnectListener> connectListeners;
    /**
     * Keyed by device MAC; filled on connect, that MAC's entry is removed on its disconnect, and
     * release closes and clears all of them.
     */
    public final Map<String, BluetoothGatt> gattMap;
    /**
     * MAC to (characteristic UUID string to characteristic), the write targets found for that
     * device; getCharacteristic reads from it.
     */
    public final Map<String, Map<String, BluetoothGattCharacteristic>> characteristicMap;
    /**
     * Queue of notify characteristics still to enable, with the head being the one in progress; it
     * is not keyed by device.
     */
    public final List<BluetoothGattCharacteristic> notifyCharacteristics;
    /**
     * Local flag set in onConnectSuccess and cleared in onDisConnected; unlike isDeviceConnected
     * it does not ask the library.
     */
    public boolean connected = false;
    /**
     * Set from outside via setDataCallback and nulled on disconnect, so getFirmwareInfo returns
     * null until it is set again.
     */
    public BleConnectInfo dataCallback;
    /**
     * Starts at 20 and changes only when a requestMtu call succeeds.
     */
    public int mtu = 20;

    public BleConnectManager() {
        connectListeners = new LinkedList<>();
        gattMap = new HashMap<>();
        characteristicMap = new HashMap<>();
        notifyCharacteristics = new ArrayList<>();
    }

    /**
     * Holder-class idiom: INSTANCE is built when the holder is first used, and JVM class
     * initialization creates it once across threads.
     */
    public static final class ConnectManagerHolder{
        public static final BleConnectManager INSTANCE = new BleConnectManager();
        public static BleConnectManager get(){
            return INSTANCE;
        }
    }

    public static BleConnectManager getInstance(){
        return ConnectManagerHolder.get();
    }

    public int getMtu() {
        return mtu;
    }

    public BleConnectInfo getDataCallback() {
        return dataCallback;
    }

    public boolean isNotifyEmpty(){
        return notifyCharacteristics.isEmpty();
    }


    public boolean isDeviceConnected(BleDevice bleDevice){
        return com.clj.fastble.BleManager.getInstance().isConnected(bleDevice);
    }

    public boolean isDeviceConnectedByMac(String mac){
        return com.clj.fastble.BleManager.getInstance().isConnected(mac);
    }

    public boolean isConnected(){
        return connected;
    }

    // True when the 0000ffff service offers the ff01 characteristic as write-without-response
    public final boolean hasTargetService(BluetoothGatt gatt){
        for (BluetoothGattService bluetoothGattService : gatt.getServices()){
            // UUIDs are compared as strings; UUID.toString gives lowercase hex, so these literals
            // must stay lowercase to match.
            if ("0000ffff-0000-1000-8000-00805f9b34fb".equals(bluetoothGattService.getUuid().toString())){
                List<BluetoothGattCharacteristic> list = bluetoothGattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : list){
                    int charaProp = characteristic.getProperties();
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0 && "0000ff01-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts enabling notifications for one characteristic through FastBle, passing a
     * CharacteristicInfo with the MAC and both UUIDs as the callback; with no connected device it
     * does nothing.
     */
    public final void enableNotify(BleDevice bleDevice, BluetoothGattCharacteristic characteristic){
        if (bleDevice == null){
            return;
        }
        String mac = bleDevice.getMac();
        String serviceUuid = characteristic.getService().getUuid().toString();
        String characteristicUuid = characteristic.getUuid().toString();
        com.clj.fastble.BleManager.getInstance().notify(bleDevice, serviceUuid, characteristicUuid, new CharacteristicInfo(mac, characteristic.getService().getUuid(), characteristic.getUuid()));
    }

    public void notifyConnectFail(BleDevice bleDevice, com.clj.fastble.exception.BleException ex){
        synchronized (lock){
            for (BleConnectListener callback : connectListeners){
                callback.onConnectFail(bleDevice, ex);
            }
        }
    }

    /**
     * Fires onConnectSuccess on every listener; enableNextNotify calls it once the notify queue is
     * empty, so listeners hear of success after notification setup.
     */
    public final void notifyConnecting(BleDevice bleDevice, BluetoothGatt gatt, int status){
        synchronized (lock){
            for (BleConnectListener callback : connectListeners){
                callback.onConnectSuccess(bleDevice, gatt, status);
            }
        }
    }

    public final void notifyDisconnected(boolean isActive, BleDevice bleDevice, BluetoothGatt gatt, int status){
        synchronized (lock){
            for (BleConnectListener callback : connectListeners){
                callback.onDisConnected(isActive, bleDevice, gatt, status);
            }
        }
    }

    /**
     * Reports readiness against getLastConnectedDevice, the last entry of the library's connected
     * list.
     */
    public void openCharacteristic(boolean success){
        notifyCharacteristicOpened(getLastConnectedDevice(), success);
    }

    public final void notifyCharacteristicOpened(BleDevice bleDevice, boolean success){
        BleLogger.info(TAG, "device open characteristic success,the mac is " + bleDevice.getMac());
        synchronized (lock){
            for (BleConnectListener callback : connectListeners){
                callback.onDeviceReady(bleDevice, success);
            }
        }
    }


    /**
     * Reached from onStartConnect and passes onStartConnect on to each listener.
     */
    public final void notifyFinish(){
        synchronized (lock){
            for (BleConnectListener callback : connectListeners){
                callback.onStartConnect();
            }
        }
    }

    /**
     * Generic setup path: stores the gatt, registers characteristics service by service, then
     * starts the notify chain. While an OTA runs, only a BleUuids.SERVICE_UUID service holding
     * both the write and notify characteristics is registered, so other services' notify
     * characteristics are not queued.
     */
    public final void handleConnectedServices(BleDevice bleDevice, BluetoothGatt gatt){
        gattMap.put(bleDevice.getMac(), gatt);
        for (BluetoothGattService bluetoothGattService : gatt.getServices()){
            if (BleManager.getInstance().isOtaRunning()){
                if (BleUuids.SERVICE_UUID.equals(bluetoothGattService.getUuid()) && bluetoothGattService.getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID) != null && bluetoothGattService.getCharacteristic(BleUuids.NOTIFY_CHARACTERISTIC_UUID) != null){
                    handleService(bleDevice, bluetoothGattService);
                }
            }else {
                handleService(bleDevice, bluetoothGattService);
            }
        }
        // null drops nothing; this enables the first queued characteristic, or reports success at
        // once when none was queued.
        enableNextNotify(null);
    }

    /**
     * Fixed-service path: the ff01 write-without-response characteristic goes into
     * characteristicMap, and the ff02 notify characteristic is queued only if UuidMatcher also
     * accepts its UUID.
     */
    public final void collectNotifyCharacteristics(BleDevice bleDevice, BluetoothGatt gatt){
        gattMap.put(bleDevice.getMac(), gatt);
        for (BluetoothGattService bluetoothGattService : gatt.getServices()){
            if ("0000ffff-0000-1000-8000-00805f9b34fb".equals(bluetoothGattService.getUuid().toString())){
                for (BluetoothGattCharacteristic characteristic : bluetoothGattService.getCharacteristics()){
                    int charaProp = characteristic.getProperties();
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0 && "0000ff01-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())){
                        Map<String, BluetoothGattCharacteristic> map = characteristicMap.get(bleDevice.getMac());
                        if (map == null){
                            map = new HashMap<>();
                            characteristicMap.put(bleDevice.getMac(), map);
                        }
                        map.put(characteristic.getUuid().toString(), characteristic);
                    }
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 && "0000ff02-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString()) && UuidMatcher.matches(characteristic.getUuid().toString())){
                        notifyCharacteristics.add(characteristic);
                    }
                }
            }

        }
    }

    /**
     * Full teardown: asks the library to disconnect every device, unregisters the location
     * providers receiver, then drops cached characteristics, gatt handles and all listeners,
     * without calling onRemoved on them.
     */
    public void release(){
        disconnectAll();
        LocationSettingHelper.getInstance().unregisterProvidersReceiver();
        characteristicMap.clear();
        if (gattMap.size() > 0){
            // On Android 12+ BluetoothGatt.close needs BLUETOOTH_CONNECT; without that grant the
            // handles are only removed from the map, not closed.
            if (CommonUtils.isAndroid12OrLater() && androidx.core.content.ContextCompat.checkSelfPermission(BleManager.getInstance().getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED){
                gattMap.clear();
            }else {
                for (String key : gattMap.keySet()){
                    BluetoothGatt gatt = gattMap.get(key);
                    if (gatt != null){
                        gatt.close();
                    }
                }
                gattMap.clear();
            }
        }
        synchronized (lock){
            connectListeners.clear();
        }
    }

    public void removeConnectListener(BleConnectListener callback){
        synchronized (lock){
            // onRemoved fires only when the callback was actually in the list, so removing the
            // same callback twice notifies it once.
            if (connectListeners.remove(callback)) callback.onRemoved();
        }
    }

    public void setMaxConnectCount(int maxConnectCount){
        this.maxConnectCount = maxConnectCount;
    }



    public final void setConnectionPriority(BleDevice bleDevice, int connectionPriority){
        // Needs a stored gatt for that MAC and, on Android 12+, BLUETOOTH_CONNECT; when either is
        // missing the request is skipped without any report.
        if (bleDevice != null && gattMap.get(bleDevice.getMac()) != null && (!CommonUtils.isAndroid12OrLater() || androidx.core.content.ContextCompat.checkSelfPermission(BleManager.getInstance().getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)){
            BluetoothGatt gatt = gattMap.get(bleDevice.getMac());
            if (gatt != null){
                gatt.requestConnectionPriority(connectionPriority);
            }
        }
    }

    // On failure the request is retried with half the size while it stays above 20
    public final void requestMtu(BleDevice bleDevice, int mtu) {
        // On success the MTU value reported by the callback is stored through setMtuValue.
        com.clj.fastble.BleManager.getInstance().setMtu(bleDevice, mtu, new com.clj.fastble.callback.BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int value) {
                BleLogger.debug(TAG, "device mtu set success");
                setMtuValue(BleConnectManager.this, value);
            }

            @Override
            public void onSetMTUFailure(com.clj.fastble.exception.BleException exception) {
                // Example: a failing 512 retries 256, then 128, 64, 32 and 16; a failure at 16
                // ends the chain and mtu keeps its previous value.
                if (mtu > 20) {
                    retryMtu(BleConnectManager.this, bleDevice, mtu / 2);
                }
            }
        });
    }

    /**
     * true maps to CONNECTION_PRIORITY_HIGH and false to BALANCED, applied to the last connected
     * device.
     */
    public void setHighPriority(boolean priority){
        BleDevice bleDevice = getLastConnectedDevice();
        setConnectionPriority(bleDevice, priority ?  BluetoothGatt.CONNECTION_PRIORITY_HIGH : BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
    }

    public void setDataCallback(BleConnectInfo dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, com.clj.fastble.exception.BleException ex) {
        // Logs only when both arguments are present, but listeners are told in every case, null
        // arguments included.
        if (bleDevice != null && ex != null){
            BleLogger.error(TAG, "onConnectFail,BleDeviceMac:" + bleDevice.getMac() + ",exception:" + ex.getDescription());
        }
        notifyConnectFail(bleDevice, ex);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        // startTimeout is called only for a normal connection on an initialized manager, not while
        // an OTA runs.
        if (!BleManager.getInstance().isOtaRunning() && BleManager.getInstance().isInitialized()){
            MainThreadHandler.startTimeout();
        }
        connectStatus = status;

        // Two setup paths: a device with the 0000ffff/ff01 pair uses the fixed characteristics and
        // listeners also get onDeviceReady(true) right after the notify chain starts; any other
        // device has every service registered and hears only onConnectSuccess from the notify
        // chain.
        if (hasTargetService(gatt)){
            connected = true;
            collectNotifyCharacteristics(bleDevice, gatt);
            enableNextNotify(null);
            notifyCharacteristicOpened(bleDevice, true);
        }else {
            connected = true;
            handleConnectedServices(bleDevice, gatt);
            BleLogger.info(TAG, "device connect success,the mac is " + bleDevice.getMac());
        }
    }

    @Override
    public void onDisConnected(boolean active, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        // All per-connection state is reset before listeners are called, so inside onDisConnected
        // getFirmwareInfo already returns null.
        BleLogger.info(TAG, "device disConnected,the mac is " + bleDevice.getMac());
        connected = false;
        connectStatus = status;
        gattMap.remove(bleDevice.getMac());
        characteristicMap.remove(bleDevice.getMac());
        // Emptied entirely rather than per device, since the queue holds characteristics of
        // whatever device was set up.
        notifyCharacteristics.clear();
        dataCallback = null;
        notifyDisconnected(active, bleDevice, gatt, status);
    }

    @Override
    public void onStartConnect() {
        notifyFinish();
    }

    /**
     * Stores a BleConnectListenerWrap built from owner and callback, not the callback itself; the
     * contains check tests the raw callback against the list entries.
     */
    public void addConnectListenerWithLifecycle(LifecycleOwner owner, BleConnectListener callback){
        synchronized (lock){
            if (!connectListeners.contains(callback)){
                BleConnectListenerWrap wrap = new BleConnectListenerWrap(owner, callback);
                connectListeners.add(wrap);
            }
        }
    }

    /**
     * 页面注册连接监听，owner 销毁时自动移除
     */
    public void registerCallback(LifecycleOwner owner, BleConnectListener callback){
        addConnectListenerWithLifecycle(owner, callback);
    }

    public BleDevice getConnectedDevice(){
        return getLastConnectedDevice();
    }

    public boolean isConnectedV2Device(){
        return BleManager.getInstance().isConnectedV2Device();
    }

    /**
     * 设备信息应答中的固件信息（版本），未同步时为 null
     */
    public BleConnectInfo getFirmwareInfo(){
        return dataCallback;
    }

    public void addConnectListener(BleConnectListener callback){
        synchronized (lock){
            if (!connectListeners.contains(callback)){
                connectListeners.add(callback);
            }
        }
    }

    // At the connection limit the oldest device is disconnected instead of connecting
    public final boolean shouldConnect(){
        BleDevice bleDevice = getFirstConnectedDevice();
        // Example: maxConnectCount 1 with one device connected disconnects that device and returns
        // false, so the caller skips connecting this time; only exact equality triggers this, and
        // a count above the limit returns true.
        if (bleDevice != null && getConnectedCount() == maxConnectCount){
            disconnect(bleDevice);
            return false;
        }
        return true;
    }

    // Drops the characteristic just handled, then enables the next notification or reports completion
    public void enableNextNotify(String uuid){
        // Removes only the first entry with that UUID; the break right after remove stops the
        // for-each before it can touch the changed list.
        if (!TextUtils.isEmpty(uuid) && !notifyCharacteristics.isEmpty()){
            for (BluetoothGattCharacteristic characteristic : notifyCharacteristics){
                if (uuid.equals(characteristic.getUuid().toString())){
                    notifyCharacteristics.remove(characteristic);
                    break;
                }
            }
        }

        if (!notifyCharacteristics.isEmpty()){
            // Enables the new head for the last connected device; the chain moves on only when a
            // caller passes that characteristic's UUID back in.
            enableNotify(getLastConnectedDevice(), notifyCharacteristics.get(0));
        }else {
            // Queue empty means setup is finished, so listeners get onConnectSuccess with the last
            // stored status.
            notifyConnecting(getLastConnectedDevice(), getGatt(), connectStatus);
        }
    }

    public void connectDevice(BleDevice bleDevice){
        if (shouldConnect()){
            // This object is the library callback, so results come back through onConnectFail,
            // onConnectSuccess, onDisConnected and onStartConnect.
            com.clj.fastble.BleManager.getInstance().connect(bleDevice, this);
        }
    }

    public void connectByMac(String mac){
        if (TextUtils.isEmpty(mac)){
            return;
        }
        if (shouldConnect()){
            com.clj.fastble.BleManager.getInstance().connect(mac, this);
        }
    }

    public void disconnectLast(){
        disconnect(getLastConnectedDevice());
    }

    public void disconnect(BleDevice bleDevice){
        if (bleDevice == null){
            return;
        }
        com.clj.fastble.BleManager.getInstance().disconnect(bleDevice);
    }

    public void disconnectAll(){
        com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Android 12+ checks BLUETOOTH_SCAN and older versions ACCESS_FINE_LOCATION. If that
     * permission is missing, isOperating is false or the location helper does not allow skipping,
     * the permission flow is launched with action 1 and the MAC instead of connecting.
     */
    public void connectWithPermission(Activity activity, String mac){
        if (CommonUtils.isAndroid12OrLater()) {
            if (!CommonUtils.hasPermission(BleManager.getInstance().getContext(), Manifest.permission.BLUETOOTH_SCAN)
                    || !BleManager.getInstance().isOperating()
                    || !LocationSettingHelper.getInstance().shouldSkipRequest(activity)) {
                BlePermission.launchWithAction(1, mac);
            } else {
                connectByMac(mac);
            }
        } else {
            if (!BleManager.getInstance().isOperating()
                    || !CommonUtils.hasPermission(BleManager.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    || !LocationSettingHelper.getInstance().shouldSkipRequest(activity)) {
                BlePermission.launchWithAction(1, mac);
            } else {
                connectByMac(mac);
            }
        }
    }


    /**
     * Registers each write or write-without-response characteristic by UUID under the device MAC
     * and queues each notify characteristic that UuidMatcher accepts; one with both write flags is
     * stored once, since the key is the same.
     */
    public final void handleService(BleDevice bleDevice, BluetoothGattService gattService){
        BleLogger.debug(TAG, "GattServiceUuid:" + gattService.getUuid().toString());
        for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
            int charaProp = characteristic.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                Map<String, BluetoothGattCharacteristic> map = characteristicMap.get(bleDevice.getMac());
                if (map == null) {
                    map = new HashMap<>();
                    characteristicMap.put(bleDevice.getMac(), map);
                }
                map.put(characteristic.getUuid().toString(), characteristic);
                BleLogger.debug(TAG, "write:service_uuid：" + characteristic.getService().getUuid().toString() + "，characteristic_uuid：" + characteristic.getUuid().toString());
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                BleLogger.debug(TAG, "PROPERTY_WRITE_NO_RESPONSE:service_uuid：" + characteristic.getService().getUuid().toString() + "，characteristic_uuid：" + characteristic.getUuid().toString());
                Map<String, BluetoothGattCharacteristic> map = characteristicMap.get(bleDevice.getMac());
                if (map == null) {
                    map = new HashMap<>();
                    characteristicMap.put(bleDevice.getMac(), map);
                }
                map.put(characteristic.getUuid().toString(), characteristic);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                BleLogger.debug(TAG, "notify:service_uuid：" + characteristic.getService().getUuid().toString() + "，characteristic_uuid：" + characteristic.getUuid().toString());
                if (UuidMatcher.matches(characteristic.getUuid().toString())){
                    notifyCharacteristics.add(characteristic);
                }

            }
        }
    }


    public List<BleDevice> getConnectedDevices(){
        return com.clj.fastble.BleManager.getInstance().getAllConnectedDevice();
    }

    public int getConnectedCount(){
        List<BleDevice> list = getConnectedDevices();
        // 0 when the library returns no list.
        return list == null ? 0 : list.size();
    }

    public BleDevice getLastConnectedDevice(){
        List<BleDevice> list = getConnectedDevices();
        // Takes the last element of the library's connected list; null when the list is null or
        // empty.
        return list == null || list.size() == 0 ? null : list.get(list.size() - 1);
    }

    public BleDevice getFirstConnectedDevice(){
        List<BleDevice> list = getConnectedDevices();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    public BluetoothGattCharacteristic getCharacteristic(String mac, String uuid){
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(uuid)){
            return null;
        }
        Map<String, BluetoothGattCharacteristic> map = characteristicMap.get(mac);
        if (map == null){
            return null;
        }else {
            return map.get(uuid);
        }
    }

    public int getMaxConnectCount(){
        return maxConnectCount;
    }

    /**
     * Looks up the gatt for the last connected device; null when none is connected or its gatt was
     * never stored.
     */
    public BluetoothGatt getGatt(){
        if (getLastConnectedDevice() == null){
            return null;
        }

        return gattMap.get(getLastConnectedDevice().getMac());
    }


    /**
     * Static helpers used by the anonymous MTU callback; setMtuValue writes the field and returns
     * the same value.
     */
    public static void retryMtu(BleConnectManager manager, BleDevice bleDevice, int mtu){
        manager.requestMtu(bleDevice, mtu);
    }

    public static int setMtuValue(BleConnectManager manager, int mtu){
        manager.mtu = mtu;
        return mtu;
    }

}
