// Stand-in for FastBle's BleManager (not served here): scan, connect, notify, write and MTU over
// android.bluetooth (BluetoothAdapter, BluetoothLeScanner, BluetoothGatt), callbacks on the main thread.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.GattException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Besides FastBle's own methods, setPeer, deliverNotification and deliverDisconnection let other
 * code act as the remote device. Successful writes reach the Peer, and notifications and links the
 * peer ends are fed in on the main thread, as the radio would report them.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private Application context;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback platformScan;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = this::cancelScan;
    private Peer peer;

    /** The far end of the link: what a connected device does with the bytes written to it. */
    public interface Peer {
        void onWrite(String mac, String characteristicUuid, byte[] data);
    }

    /** Sets the device that hears every successful write (null for none). */
    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    /** Hands a notification from the device at mac to the app, as the radio would. */
    public void deliverNotification(String mac, String characteristicUuid, byte[] value) {
        Connection connection = mac == null ? null : connections.get(mac);
        BleNotifyCallback notify = connection == null ? null : connection.notifies.get(characteristicUuid);
        if (notify != null) main.post(() -> notify.onCharacteristicChanged(value));
    }

    /** The device at mac ends the link itself, as the radio reports it (status 19: terminated by the peer). */
    public void deliverDisconnection(String mac) {
        Connection connection = mac == null ? null : connections.get(mac);
        if (connection != null && connection.gatt != null) connection.onConnectionStateChange(connection.gatt, 19, BluetoothProfile.STATE_DISCONNECTED);
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    /**
     * The flag is ignored and nothing is logged here, while FastBle uses it to switch its own log
     * output on or off.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(count, 0);
        reConnectInterval = Math.max(interval, 0);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (context == null) return null;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // ---- scan ----

    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || platformScan != null) {
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        scanResults.clear();
        platformScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                main.post(() -> onScanned(device));
            }

            @Override
            public void onScanFailed(int errorCode) {
                main.post(() -> finishScan());
            }
        };
        scanner.startScan(platformScan);
        callback.onScanStarted(true);
        // Only the rule's timeout is applied in this stub. FastBle also filters scan results by
        // the rule's device names, mac and service UUIDs.
        if (scanRule.getScanTimeOut() > 0) main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void onScanned(BleDevice device) {
        if (scanCallback == null) return;
        scanCallback.onLeScan(device);
        if (!scanResults.contains(device)) {
            scanResults.add(device);
            scanCallback.onScanning(device);
        }
    }

    public void cancelScan() {
        if (platformScan == null) return;
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(platformScan);
        finishScan();
    }

    private void finishScan() {
        main.removeCallbacks(scanTimeout);
        platformScan = null;
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) callback.onScanFinished(new ArrayList<>(scanResults));
    }

    // ---- connection ----

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onConnectFail(null, new OtherException("Bluetooth not enable or invalid mac!"));
            return null;
        }
        return connect(new BleDevice(adapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable() || bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable!"));
            return null;
        }
        Connection old = connections.get(bleDevice.getMac());
        if (old != null && old.connected) return old.gatt;
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        connection.open(reConnectCount);
        return connection.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        Connection connection = mac == null ? null : connections.get(mac);
        return connection != null && connection.connected;
    }

    /** True while a device is connected or a connection attempt is under way. */
    public boolean isConnectedOrConnecting() {
        return !connections.isEmpty();
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection connection : connections.values()) {
            if (connection.connected) list.add(connection.device);
        }
        return list;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection != null) connection.close(true);
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) connection.close(true);
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        connections.clear();
        main.removeCallbacksAndMessages(null);
    }

    // ---- GATT operations ----

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, notifyUuid);
        if (characteristic == null) {
            callback.onNotifyFailure(new OtherException("this characteristic not support notify!"));
            return;
        }
        connection.notifies.put(characteristic.getUuid().toString(), callback);
        boolean ok = connection.gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (ok && descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            ok = connection.gatt.writeDescriptor(descriptor);
            if (ok) return; // answered in onDescriptorWrite
        }
        if (ok) callback.onNotifySuccess();
        else callback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
    }

    /** Writes data in one go when split is false, else in 20-byte pieces, one after the other. */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, boolean split, BleWriteCallback callback) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, writeUuid);
        if (data == null || characteristic == null || !connection.connected) {
            callback.onWriteFailure(new OtherException("data is null or this characteristic not support write!"));
            return;
        }
        List<byte[]> pieces = new ArrayList<>();
        // Pieces are fixed at 20 bytes here. FastBle takes the piece size from setSplitWriteNum,
        // which defaults to 20.
        int size = split ? 20 : Math.max(data.length, 1);
        for (int i = 0; i < data.length; i += size) {
            byte[] piece = new byte[Math.min(size, data.length - i)];
            System.arraycopy(data, i, piece, 0, piece.length);
            pieces.add(piece);
        }
        connection.writeNext(characteristic, pieces, 0, callback);
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection == null || !connection.connected || mtu > 512 || mtu < 23) {
            callback.onSetMTUFailure(new OtherException("requiredMtu should lower than 512 and higher than 23, or device not connected"));
            return;
        }
        connection.mtuCallback = callback;
        if (!connection.gatt.requestMtu(mtu)) {
            connection.mtuCallback = null;
            callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
            return;
        }
        main.postDelayed(() -> {
            if (connection.mtuCallback == callback) {
                connection.mtuCallback = null;
                callback.onSetMTUFailure(new TimeoutException());
            }
        }, operateTimeout);
    }

    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<String, BleNotifyCallback> notifies = new LinkedHashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean active;
        int retriesLeft;
        BleWriteCallback writeCallback;
        BleMtuChangedCallback mtuCallback;
        Runnable pendingWrite;
        final Runnable connectTimeout = () -> fail(new TimeoutException());

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open(int retries) {
            retriesLeft = retries;
            gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            main.postDelayed(connectTimeout, connectOverTime);
        }

        BluetoothGattCharacteristic find(String serviceUuid, String uuid) {
            if (gatt == null || uuid == null) return null;
            for (BluetoothGattService service : gatt.getServices()) {
                if (serviceUuid != null && !service.getUuid().toString().equalsIgnoreCase(serviceUuid)) continue;
                BluetoothGattCharacteristic c = service.getCharacteristic(UUID.fromString(uuid));
                if (c != null) return c;
            }
            return null;
        }

        void writeNext(BluetoothGattCharacteristic characteristic, List<byte[]> pieces, int index, BleWriteCallback callback) {
            byte[] piece = pieces.get(index);
            writeCallback = new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    callback.onWriteSuccess(index + 1, pieces.size(), piece);
                    if (index + 1 < pieces.size()) writeNext(characteristic, pieces, index + 1, callback);
                }

                @Override
                public void onWriteFailure(com.clj.fastble.exception.BleException exception) {
                    callback.onWriteFailure(exception);
                }
            };
            characteristic.setValue(piece);
            if (!gatt.writeCharacteristic(characteristic)) {
                writeCallback = null;
                callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
                return;
            }
            BleWriteCallback waiting = writeCallback;
            pendingWrite = () -> {
                if (writeCallback == waiting) {
                    writeCallback = null;
                    waiting.onWriteFailure(new TimeoutException());
                }
            };
            main.postDelayed(pendingWrite, operateTimeout);
        }

        void close(boolean byUser) {
            active = byUser;
            main.removeCallbacks(connectTimeout);
            if (gatt != null) gatt.disconnect();
            if (!connected) {
                connections.remove(device.getMac());
                if (gatt != null) gatt.close();
            }
        }

        void fail(com.clj.fastble.exception.BleException e) {
            main.removeCallbacks(connectTimeout);
            if (gatt != null) gatt.close();
            if (retriesLeft > 0 && !active) {
                int left = retriesLeft - 1;
                main.postDelayed(() -> open(left), reConnectInterval);
                return;
            }
            connections.remove(device.getMac());
            callback.onConnectFail(device, e);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt = g;
                    if (!g.discoverServices()) fail(new OtherException("GATT discover services exception occurred!"));
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        connections.remove(device.getMac());
                        g.close();
                        callback.onDisConnected(active, device, g, status);
                    } else if (!active) {
                        fail(new GattException(status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                main.removeCallbacks(connectTimeout);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new GattException(status));
                    return;
                }
                connected = true;
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                BleNotifyCallback notify = notifies.get(descriptor.getCharacteristic().getUuid().toString());
                if (notify == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) notify.onNotifySuccess();
                else notify.onNotifyFailure(new GattException(status));
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            main.post(() -> {
                BleNotifyCallback notify = notifies.get(characteristic.getUuid().toString());
                if (notify != null) notify.onCharacteristicChanged(value);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> {
                BleWriteCallback callback = writeCallback;
                writeCallback = null;
                if (pendingWrite != null) main.removeCallbacks(pendingWrite);
                if (callback == null) return;
                byte[] written = characteristic.getValue();
                if (status == BluetoothGatt.GATT_SUCCESS) callback.onWriteSuccess(1, 1, written);
                else callback.onWriteFailure(new GattException(status));
                if (status == BluetoothGatt.GATT_SUCCESS && peer != null) {
                    peer.onWrite(device.getMac(), characteristic.getUuid().toString(), written);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> {
                BleMtuChangedCallback callback = mtuCallback;
                mtuCallback = null;
                if (callback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) callback.onMtuChanged(mtu);
                else callback.onSetMTUFailure(new GattException(status));
            });
        }
    }
}
