/*
 * Connects the OTA manager base class to the app's BLE stack. Connection events and notify data
 * from the app's managers are fed into the base class, and the base class's outgoing data is
 * written to the write characteristic through a packet writer built on first use. One instance
 * registers its listeners once, in startListening. startOta stores a one-shot callback and the
 * firmware path, then polls every two seconds until the link has been ready for over two seconds,
 * and then starts the upgrade. updateMtu keeps the writer's payload size and the base class in
 * step, and onResult, onFinish and onTimeout each end the run, drop the callback and free the
 * writer.
 */
package app.event;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.SystemClock;

import com.clj.fastble.data.BleDevice;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;

import c9.BleManager;
import app.util.MainThreadHandler;
import log.BleLogger;
import com.clj.fastble.utils.HexUtil;
import uuid.BleUuids;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import listener.BleConnectListener;
import listener.CharacteristicListener;
import callback.MtuCallback;
import callback.SendCallback;
import com.jieli.jl_bt_ota.interfaces.OtaCallback;
import com.clj.fastble.exception.BleException;
import com.jieli.jl_bt_ota.model.ScanRuleBuilder;
import com.jieli.jl_bt_ota.model.OtaResult;
import com.jieli.jl_bt_ota.util.BleSettings;

/**
 * @description 设备OTA控制器
 **/

public class OtaController extends BluetoothOTAManager implements Runnable,OtaCallback {
    private static final String TAG = OtaController.class.getSimpleName();
    /**
     * Taken from the manager's operating flag on each connect success; while it is true,
     * device-ready events are ignored and the next disconnect is swallowed once.
     */
    private boolean busy = false;
    /**
     * Guards startListening so the listeners are registered only once.
     */
    private boolean started = false;
    /**
     * Set by connectBluetoothDevice; a connect success that sees it during an OTA asks for the MTU
     * at once instead of after three seconds. Cleared after every connect success that is not
     * busy.
     */
    private boolean deviceReady = false;
    /**
     * MTU大小
     */
    private int mtuSize = 20;
    /**
     * One-shot listener for the current run; it is cleared after the first result, finish or
     * timeout.
     */
    private OtaCallback callback;
    private OtaPacketWriter otaWriter;
    private boolean otaRunning = false;

    /*循环检查*/
    private boolean timeoutEnabled = false;
    /**
     * Set together with timeoutEnabled when the OTA link becomes ready; checkTimeout starts the
     * upgrade once this is more than two seconds old. A disconnect clears both.
     */
    private long lastActivityTime = 0L;

    /**
     * Translates the manager's connection events into onBtDeviceConnection calls, 1 for connected
     * and 0 for disconnected.
     */
    private final BleConnectListener gattCallback = new BleConnectListener() {
        @Override
        public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
            busy = BleManager.getInstance().operating;
            if (busy) {
                return;
            }
            // If connectBluetoothDevice started this connection during an OTA, the 512-byte MTU is
            // negotiated at once and the link is reported only after the MTU is known, and a
            // failure cancels the OTA and drops all links. Otherwise run() does this three seconds
            // later, unless onDeviceReady removes it first.
            if (isOtaRunning() && deviceReady) {
                BleManager.getInstance().setMtu(device, 512, new MtuCallback() {
                    @Override
                    public void onMtuChanged(int mtu) {
                        updateMtu(mtu);
                        onBtDeviceConnection(device.getDevice(), 1);
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        cancelOTA();
                        // 结束当前连接
                        BleManager.getInstance().disconnectAllDevices();
                    }
                });
            } else {
                // 延迟3S后请求MTU
                MainThreadHandler.postDelayed(OtaController.this, 3 * 1000);
            }
            deviceReady = false;
        }

        @Override
        public void onDisConnected(boolean connected, BleDevice device, BluetoothGatt gatt, int status) {
            // Consumes the busy flag from the matching connect, so that disconnect is never
            // reported to the base class.
            if (busy) {
                busy = false;
                /*忽略回调*/
                return;
            }
            onBtDeviceConnection(device.getDevice(), 0);
            // cancel check timeout
            timeoutEnabled = false;
            lastActivityTime = 0;
        }

        @Override
        public void onConnectFail(BleDevice device, BleException exception) {
            if (BleManager.getInstance().operating) {
                return;
            }
            if (device != null && device.getDevice() != null) {
                onBtDeviceConnection(device.getDevice(), 0);
            }
        }

        // Removes the delayed MTU request posted by onConnectSuccess and reports the link with the
        // manager's current MTU instead.
        @Override
        public void onDeviceReady(BleDevice device, boolean notifySuccess) {
            if (busy) {
                return;
            }
            // OTA连接上，开启超时循环检测
            timeoutEnabled = true;
            lastActivityTime = SystemClock.elapsedRealtime();
            MainThreadHandler.removeCallbacks(OtaController.this);

            setMtuFromManager();
            onBtDeviceConnection(device.getDevice(), 1);
        }

        @Override
        public void onRemoved() {
            // Unregisters itself when the manager removes it.
            BleManager.getInstance().removeGattCallback(this);
        }

    };
    /**
     * Passes to the base class only data from the OTA service's notify characteristic, and nothing
     * while the manager is operating.
     */
    private final CharacteristicListener notifyListener = (device, serviceUuid, characteristicUuid, data) -> {
        if (BleManager.getInstance().operating) {
            return;
        }
        if (device == null || !BleUuids.SERVICE_UUID.equals(serviceUuid) || !BleUuids.NOTIFY_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
            return;
        }
        onReceiveDeviceData(device.getDevice(), data);
    };

    /**
     * Lazy holder: the instance and its context are created on the first getInstance call, so the
     * manager must already hold a context by then.
     */
    private static final class ControllerHolder {
        public static final OtaController INSTANCE = new OtaController(BleManager.getInstance().getContext());

        private static OtaController getInstance() {
            return INSTANCE;
        }
    }

    private OtaController(Context context) {
        super(context);
    }

    public static OtaController getInstance() {
        return ControllerHolder.getInstance();
    }

    private void setMtuFromManager() {
        // Adds three because updateMtu subtracts three for the writer payload; e.g. 244 becomes
        // 247, and the payload stays 244.
        updateMtu(BleManager.getInstance().getMtu() + 3);
    }

    public void startListening() {
        if (started) {
            return;
        }
        started = true;
        // Scan rules are handed to the base class before any listener is registered.
        configureScan();
        BleManager.getInstance().addGattCallback(gattCallback);
        BleManager.getInstance().addBluetoothListener(notifyListener);
        /*OTA连接状态同步*/
        if (BleManager.getInstance().reconnect()) {
            if(BleConnectManager.getInstance().getDataCallback()!=null) {
                onBtDeviceConnection(BleConnectManager.getInstance().getLastConnectedDevice().getDevice(), 1);
                onMtuChanged(BleConnectManager.getInstance().getGatt(), BleConnectManager.getInstance().getDataCallback().getMtu(), BluetoothProfile.STATE_DISCONNECTED);
            }
        }
    }

    private void configureScan() {
        ScanRuleBuilder scanRuleBuilder = new ScanRuleBuilder();
        scanRuleBuilder.setScanTimeout(0);
        scanRuleBuilder.setAutoConnect(true);
        /*设置默认MTU*/
        int mtu = BleConnectManager.getInstance().getDataCallback() != null ? BleConnectManager.getInstance().getDataCallback().getMtu() : 20;
        BleSettings.setLogEnabled(true);
        BleSettings.setAutoInit(BleManager.getInstance().getContext(), true);
        scanRuleBuilder.setSplitWrite(false);
        scanRuleBuilder.setMtu(mtu);
        scanRuleBuilder.setAllowDuplicates(false);
        configure(scanRuleBuilder);
    }

    public boolean isOtaRunning() {
        return otaRunning;
    }

    private void releaseWriter() {
        if (otaWriter != null) {
            otaWriter.release();
            otaWriter = null;
        }
    }

    /**
     * Stores the full MTU, gives an existing writer three bytes less as payload (a new writer gets
     * the same in sendDataToDevice), and reports the size to the base class.
     */
    private void updateMtu(int mtu) {
        mtuSize = mtu;
        if (otaWriter != null) {
            otaWriter.setPayloadSize(mtu - 3);
        }
        onMtuChanged(BleConnectManager.getInstance().getGatt(), mtuSize, BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Does not start the transfer itself: checkTimeout polls and starts it later. Any earlier poll
     * is removed first, so only one polling chain runs.
     */
    public void startOta(String path, OtaCallback cb) {
        BleLogger.info(TAG, path);
        otaRunning = true;
        getBluetoothOption().setFirmwareFilePath(path);
        this.callback = cb;
        MainThreadHandler.removeCallbacks(timeoutRunnable);
        checkTimeout();
    }

    /**
     * Delivers the result once, stops polling, and frees the writer so the next run builds a fresh
     * one.
     */
    @Override
    public void onResult(OtaResult result) {
        if (callback != null) {
            callback.onResult(result);
            callback = null;
        }
        MainThreadHandler.removeCallbacks(timeoutRunnable);
        otaRunning = false;
        releaseWriter();
    }

    @Override
    public void onProgress(int progress, float speed) {
        if (callback != null) {
            callback.onProgress(progress, speed);
        }
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        // Marks the next connect success as the one this request started.
        deviceReady = true;
        BleConnectManager.getInstance().connectByMac(device.getAddress());
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        if (BleManager.getInstance().getConnectedDevice() == null) {
            return null;
        }
        return BleManager.getInstance().getConnectedDevice().getDevice();
    }

    @Override
    public void onPrepare() {
        if (callback != null) {
            callback.onPrepare();
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
            callback = null;
        }
        MainThreadHandler.removeCallbacks(timeoutRunnable);
        otaRunning = false;
        releaseWriter();
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        // Returns false while the manager is operating or when an argument is null. True only
        // means the data went to the writer, because write outcomes are only logged.
        if (BleManager.getInstance().operating) {
            return false;
        }
        boolean result = false;
        if (device != null && data != null) {
            result = true;
            BleLogger.info(TAG,"sendDataToDevice:" + HexUtil.formatHexString(data, true));
            // Built on the first send, with the current MTU minus three as payload.
            if (otaWriter == null) {
                otaWriter = new OtaPacketWriter();
                otaWriter.setPayloadSize(mtuSize - 3);
            }
            otaWriter.write(BleManager.getInstance().getConnectedDevice(),
                    BleUuids.SERVICE_UUID.toString(), BleUuids.WRITE_CHARACTERISTIC_UUID.toString(), data,new SendCallback() {

                @Override
                public void onFailure(BleException exception) {
                    BleLogger.error(TAG, "ota>>>exception");
                    if (exception != null) {
                        BleLogger.error(TAG, "ota > onWriteFailure > " + exception);
                    }
                }

                @Override
                public void onSuccess(int current, int total, byte[] justWrite) {
                    BleLogger.info(TAG, "ota>>>onWriteSuccess,current:" + current + ",total:" + total);
                    BleLogger.info(TAG, "onWriteSuccess:" + HexUtil.formatHexString(justWrite, true));
                }

            });
        }
        return result;
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onTimeout();
            callback = null;
        }
        MainThreadHandler.removeCallbacks(timeoutRunnable);
        otaRunning = false;
        releaseWriter();
    }

    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        return BleConnectManager.getInstance().getGatt();
    }

    @Override
    public void cancelOTA() {
        // The start poll is removed first so a pending check cannot call startOTA after the
        // cancel.
        MainThreadHandler.removeCallbacks(timeoutRunnable);
        super.cancelOTA();
    }

    @Override
    public void disconnectBluetoothDevice(BluetoothDevice device) {
        BleManager.getInstance().disconnect();
    }

    @Override
    public void release() {
        super.release();
        MainThreadHandler.removeCallbacks(timeoutRunnable);
        MainThreadHandler.removeCallbacks(this);
        BleManager.getInstance().removeGattCallback(gattCallback);
        BleManager.getInstance().removeCharacteristicListener(notifyListener);
        callback = null;
        otaRunning = false;
    }

    @Override
    public void run() {
        BleManager.getInstance().setMtu(BleManager.getInstance().getConnectedDevice(), 512, new MtuCallback() {
            @Override
            public void onMtuChanged(int mtu) {
                // OTA连接上，开启超时循环检测
                timeoutEnabled = true;
                lastActivityTime = SystemClock.elapsedRealtime();
                updateMtu(mtu);
                onBtDeviceConnection(BleManager.getInstance().getConnectedDevice().getDevice(), 1);
            }

            @Override
            public void onFailure(BleException exception) {
                cancelOTA();
                // 结束当前连接
                BleManager.getInstance().disconnectAllDevices();
            }
        });
    }

    @Override
    public void onFileStatus(String filePath, boolean isOld) {
        if (callback != null) {
            callback.onFileStatus(filePath, isOld);
        }
    }

    /**
     * Copy-on-write, so a listener may add or remove itself while onMandatoryUpgrade iterates.
     */
    private final java.util.List<callback.BleCallback> upgradeCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * 监听设备强制升级
     */
    public void addCallback(callback.BleCallback cb) {
        // A listener that is already registered is not added twice.
        if (!upgradeCallbacks.contains(cb)) {
            upgradeCallbacks.add(cb);
        }
    }

    public void removeCallback(callback.BleCallback cb) {
        upgradeCallbacks.remove(cb);
    }

    @Override
    public void onMandatoryUpgrade(BluetoothDevice device) {
        // Posted with no delay so every listener is called from the handler's thread rather than
        // the caller's.
        MainThreadHandler.postDelayed(() -> {
            for (callback.BleCallback cb : upgradeCallbacks) {
                cb.onForceUpgrade(device);
            }
        }, 0);
    }

    /**
     * checkTimeout reposts this; every end-of-run path removes it.
     */
    private final Runnable timeoutRunnable = () -> checkTimeout();

    /**
     * Example: the link becomes ready at T. A poll at T+1s sees 1000 ms and reposts. The first
     * poll after T+2s sees more than 2000 ms, starts the upgrade and stops polling. While
     * timeoutEnabled is false, it just keeps polling.
     */
    private void checkTimeout() {
        if (timeoutEnabled) {
            long deltaLastActive = SystemClock.elapsedRealtime() - lastActivityTime;
            if (deltaLastActive > (long) (2 * 1000)) {
                startOTA(this);
                return;
            }
        }
        MainThreadHandler.postDelayed(timeoutRunnable, 2 * 1000);
    }
}
