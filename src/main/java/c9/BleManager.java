/*
 * Gives one entry point to the Bluetooth LE layer: init sets up the FastBle library, and most
 * other calls go on to the package's scan, connect, command, listener and file-sender singletons.
 * The class keeps only a little state of its own: the Application given to init, a ScanOptions
 * object with the filter name, the auto-connect and initialization flags, and a flag that pages
 * set when they still need Bluetooth. init gives FastBle the Application and its scan rule, so it
 * is expected to run before the other FastBle calls. release tears down scanning, connections,
 * FastBle, listeners, notify handling and command sockets, in that order.
 */
package c9;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.clj.fastble.data.BleDevice;
import com.cyvoro.miaocard.ble.manager.BleCommands;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.BleFileSender;
import com.cyvoro.miaocard.ble.manager.BleScanManager;
import com.cyvoro.miaocard.ble.manager.CommandQueue;
import com.cyvoro.miaocard.ble.manager.ListenerManager;
import com.cyvoro.miaocard.ble.manager.NotifyDataHelper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import e9.Command;

import listener.BleConnectListener;
import listener.CharacteristicListener;
import callback.FileTransferCallback;
import callback.FileTransferCallback2;
import callback.MtuCallback;
import listener.NotifyListener;
import listener.ScanListener;
import callback.SyncCallback;

import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.exception.BleException;

import log.BleLogger;
import log.Logger;

/**
 * 蓝牙管理类，主要负责调度设备连接，读写等功能
 */
public final class BleManager {
    /**
     * Public, so other instances can still be created; getInstance always returns the single
     * holder instance.
     */
    public BleManager() {
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does lazily and
         * thread-safely, usually on the first getInstance call.
         */
        public static final BleManager INSTANCE = new BleManager();

        public static BleManager get() {
            return INSTANCE;
        }
    }

    /**
     * Set only by init and null until then; getContext returns it as is.
     */
    public Application application;
    /**
     * Created eagerly and never reset here, so filter and auto-connect settings survive release.
     */
    public model.ScanOptions scanOptions = new model.ScanOptions();

    public static BleManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 蓝牙库初始化配置
     *
     * @param application Application
     */
    public void init(@NonNull Application application) {
        this.application = application;
        // FastBle has to receive the Application before the configuration calls below act on its
        // shared instance.
        com.clj.fastble.BleManager.getInstance().init(application);//初始化蓝牙库
        com.clj.fastble.BleManager.getInstance().enableLog(false)   //设置是否输出打印蓝牙数据日志
                   .setReConnectCount(3, 5000L)  //设置连接失败重试次数和重试间隔时间
                   .setConnectOverTime(30000L)      //设置连接超时时长
                   .setOperateTimeout(5000);       //设置写蓝牙数据超时时间
        // Only the 30000 ms scan timeout is set; the other rule fields keep their builder
        // defaults, and setConnectOptions can replace the rule later.
        setConnectOptions(new com.clj.fastble.scan.BleScanRuleConfig.Builder()
                .setScanTimeOut(30000L)
                .build());


    }

    /**
     * 设置连接参数
     */
    public BleManager setConnectOptions(com.clj.fastble.scan.BleScanRuleConfig options) {
        //设置连接参数
        com.clj.fastble.BleManager.getInstance().initScanRule(options);
        // Returns this so that setLogger and setLogLevel calls can be chained.
        return this;
    }


    /**
     * @return 是否在运行过程中
     */
    public boolean isOperating() {
        return com.clj.fastble.BleManager.getInstance().isBlueEnable();
    }


    /**
     * 最后一台设备是否仍处于连接状态
     */
    public boolean reconnect() {
        // Starts no connection; it only reports whether the last connected device is still
        // connected.
        BleDevice bleDevice = BleConnectManager.getInstance().getLastConnectedDevice();
        if (bleDevice == null) {
            // No device has been connected yet, or the last one has been cleared.
            return false;
        }
        return BleConnectManager.getInstance().isDeviceConnectedByMac(bleDevice.getMac());
    }

    /**
     * 根据 BleDevice 判断是否已经连接设备
     *
     * @param bleDevice fastble的BleDevice类
     * @return 是否已经连接
     */
    public boolean isConnected(BleDevice bleDevice) {
        return BleConnectManager.getInstance().isDeviceConnected(bleDevice);
    }

    /**
     * 根据 mac 判断是否已经连接设备
     *
     * @return 是否已经连接
     */
    public boolean isConnectedByMac(String mac) {
        return BleConnectManager.getInstance().isDeviceConnectedByMac(mac);
    }


    /**
     * 是否蓝牙开关已打开
     *
     * @return 结果
     */
    public Boolean isBluetoothEnabled() {
        // Boxes the FastBle primitive, so the result is never null; getMtu unboxes it safely.
        return com.clj.fastble.BleManager.getInstance().isBlueEnable();
    }

    /**
     * 查询对应 mac 的设备是否正在扫描中
     *
     * @param mac 蓝牙MAC地址
     */
    public Boolean isScanning(String mac) {
        return BleScanManager.getInstance().matchesMac(mac);
    }

    /**
     * @return 是否蓝牙sdk已经初始化了
     */
    public boolean isInitialized() {
        // Reads the flag stored in scanOptions; init here does not change it.
        return scanOptions.isInitialized();
    }

    public boolean isOtaRunning() {
        return app.event.OtaController.getInstance().isOtaRunning();
    }

    /**
     * @return 是否自动连接
     */
    public boolean isAutoConnect() {
        return scanOptions.isAutoConnect();
    }

    /**
     * 判断设备是否已经连接或者正在连接
     *
     * @return 是否已连接或者正在连接
     */
    public boolean isConnectedOrConnecting() {
        return com.clj.fastble.BleManager.getInstance().isConnectedOrConnecting();
    }

    /**
     * 按蓝牙名判断是否二代设备：二代卡机的蓝牙名以 P501 开头（设备调试页也只关心这类设备）
     */
    public boolean isSecondGenerationDevice(String bleName) {
        // Case-sensitive prefix check that also accepts null: "P501-A" matches, while "p501x" and
        // null do not.
        return bleName != null && bleName.startsWith("P501");
    }

    /**
     * 当前连接的是否二代设备
     */
    public boolean isConnectedV2Device() {
        // Uses the last connected device only, so the result is false when there is none or when
        // its name is null.
        BleDevice device = getConnectedDevice();
        return device != null && isSecondGenerationDevice(device.getName());
    }

    // 开始扫描
    public void startScan() {
        BleScanManager.getInstance().startScanning();
    }

    // 停止扫描
    public void stopScan() {
        // Same call as cancelScan, so the two methods behave the same.
        BleScanManager.getInstance().stopScanInternal();
    }

    /**
     * 停止扫描设备
     */
    public void cancelScan() {
        BleScanManager.getInstance().stopScanInternal();
    }

    /**
     * 取消文件发送
     */
    public void cancelFileSend() {
        // Cancels by closing the command socket in BleCommands.
        BleCommands.closeDeviceSocket();
    }

    /**
     * 监听连接设备状态
     *
     * @param callback 连接回调监听
     */
    public void removeGattCallback(BleConnectListener callback) {
        // Unregisters the given listener from BleConnectManager; here it is the only removal call
        // for listeners added by either addGattCallback.
        BleConnectManager.getInstance().removeConnectListener(callback);
    }

    /**
     * 监听蓝牙特征值的改变
     */
    public void addBluetoothListener(@NonNull CharacteristicListener callback) {
        ListenerManager.getInstance().addCharacteristicListener(callback);
    }

    /**
     * 添加扫描监听
     *
     * @param scanListener 扫描监听
     */
    public void addScanListener(ScanListener scanListener) {
        BleScanManager.getInstance().addScanListener(scanListener);
    }

    /**
     * 蓝牙notify监听
     *
     * @param notifyListener 回调监听
     */
    public void addNotifyListener(@NonNull NotifyListener notifyListener) {
        // Not bound to a lifecycle, unlike registerNotifyListener and bindNotifyListener.
        ListenerManager.getInstance().addNotifyListener(notifyListener);
    }

    /**
     * 发送固件，并监听发送状态
     */
    public void sendFirmware(FileTransferCallback fileTransferCallback) {
        BleCommands.registerListener(fileTransferCallback);
    }

    /**
     * 发送指定文件，并监听发送状态
     */
    public void sendFile(String tofName, int sizeKB, FileTransferCallback fileTransferCallback) {
        BleCommands.connectDevice(tofName, sizeKB, fileTransferCallback);
    }

    /**
     * 发送指定文件，并监听发送状态
     */
    public void sendFile(String tofName, FileTransferCallback fileTransferCallback) {
        BleCommands.connectWithCallback(tofName, fileTransferCallback);
    }


    /**
     * 清空扫描列表
     */
    public void clearScanResults() {
        BleScanManager.getInstance().startScanning();
    }

    /**
     * 写入文件日志
     */
    @Deprecated
    public void writeAsciiLog(String log) {
        BleFileSender.getInstance().start2(false, log);
    }

    /**
     * 监听连接状态
     *
     * @param owner    享有者，可以是activity等
     * @param callback 连接回调
     */
    public void addGattCallback(LifecycleOwner owner, BleConnectListener callback) {
        // Binds the listener to the owner's lifecycle through BleConnectManager.
        BleConnectManager.getInstance().addConnectListenerWithLifecycle(owner, callback);
    }

    /**
     * 将指令加入发送队列
     */
    public void addCommand(@NonNull Command command) {
        // Queues the command through CommandQueue rather than writing it directly as the write
        // overloads do.
        CommandQueue.getInstance().submitCommand(command);
    }

    /**
     * 监听连接状态
     *
     * @param callback 连接回调
     */
    public void addGattCallback(BleConnectListener callback) {
        // Without an owner the listener stays registered until removeGattCallback is called.
        BleConnectManager.getInstance().addConnectListener(callback);
    }

    /**
     * 发送数据
     *
     * @param bytes 数据源
     */
    public void write(byte[] bytes) {
        // The write overloads differ only in which BleCommands method they call; none of them
        // checks the connection here first.
        BleCommands.sendBleData(bytes);
    }

    /**
     * @param owner    activity
     * @param listener 蓝牙数据
     */
    public void registerCharacteristicListener(@NonNull LifecycleOwner owner, @NonNull CharacteristicListener listener) {
        ListenerManager.getInstance().bindCharacteristicListener(owner, listener);
    }

    /**
     * 单条数据发送，指定 Mac 地址
     *
     * @param bytes 数据源
     * @param mac   目标设备
     */
    public void write(byte[] bytes, String mac) {
        BleCommands.sendDataTo(bytes, mac);
    }

    public void removeCharacteristicListener(@NonNull CharacteristicListener listener) {
        ListenerManager.getInstance().removeCharacteristicListener(listener);
    }

    /**
     * 单条数据发送，指定 Mac 地址和分包间隔
     *
     * @param bytes 数据源
     * @param mac   目标设备
     */
    public void write(byte[] bytes, String mac, int packageDelayMs, SyncCallback syncCallback) {
        BleCommands.sendDataWithTimeout(bytes, mac, packageDelayMs, syncCallback);
    }

    /**
     * 添加扫描监听，随 owner 的生命周期绑定
     */
    public void registerScanListener(LifecycleOwner owner, ScanListener scanListener) {
        BleScanManager.getInstance().addScanListenerWithLifecycle(owner, scanListener);
    }

    /**
     * 单条数据发送，指定 Mac 地址
     */
    public void write(byte[] bytes, String mac, SyncCallback syncCallback) {
        BleCommands.sendDataWithCallback(bytes, mac, syncCallback);
    }

    public void removeScanListener(ScanListener scanListener) {
        BleScanManager.getInstance().removeScanListener(scanListener);
    }

    /**
     * 单条数据发送
     *
     * @param mac mac地址
     */
    public void write(String mac) {
        BleCommands.disconnectDevice(mac);
    }

    /**
     * @param owner          activity
     * @param notifyListener 蓝牙特征值改变回调
     */
    public void registerNotifyListener(@NonNull LifecycleOwner owner, @NonNull NotifyListener notifyListener) {
        // Same call as bindNotifyListener below; the only difference is the NonNull annotations.
        ListenerManager.getInstance().bindNotifyListener(owner, notifyListener);
    }

    /**
     * 单条数据发送，指定 Mac 地址
     *
     * @param mac mac地址
     */
    public void write(String mac, String data) {
        BleCommands.sendWifiConfig(mac, data);
    }

    public void removeNotifyListener(@NonNull NotifyListener notifyListener) {
        ListenerManager.getInstance().removeNotifyListener(notifyListener);
    }

    /**
     * 单条数据发送，指定 Mac 地址
     */
    public void write(String mac, String data, int packageDelayMs, SyncCallback syncCallback) {
        BleCommands.sendWifiWithTimeout(mac, data, packageDelayMs, syncCallback);
    }

    /**
     * 清空扫描监听
     */
    public void clearScanListeners() {
        // Makes the same BleScanManager.destroy call that release makes first.
        BleScanManager.getInstance().destroy();
    }

    /**
     * 单条数据发送，指定 Mac 地址
     */
    public void write(String mac, String data, SyncCallback syncCallback) {
        BleCommands.sendCommand(mac, data, syncCallback);
    }

    /**
     * 连接设备
     */
    public void connect(BleDevice bleDevice) {
        // Connects without the permission check that the Activity overload goes through.
        BleConnectManager.getInstance().connectDevice(bleDevice);
    }

    /**
     * 设置是否自动连接
     */
    public void setAutoConnect(boolean boo) {
        scanOptions.setAutoConnect(boo);
    }

    /**
     * 根据 mac 断开设备的连接
     */
    public void disconnect(String mac) {
        // Scans every connected device. A mac that matches none, null included, does nothing, and
        // each device with a matching MAC is disconnected.
        for (BleDevice device : BleConnectManager.getInstance().getConnectedDevices()) {
            // Case-sensitive string comparison: "aa:bb:cc:dd:ee:ff" does not match
            // "AA:BB:CC:DD:EE:FF". A connected device with a null MAC would throw here.
            if (device.getMac().equals(mac)) {
                BleConnectManager.getInstance().disconnect(device);
            }
        }
    }

    /**
     * 自定义 log
     */
    public BleManager setLogger(Logger log) {
        BleLogger.setLogger(log);
        // Returns this for chaining, like setConnectOptions and setLogLevel.
        return this;
    }

    /**
     * 释放扫描、连接、监听等资源
     */
    public void release() {
        // The order is scanning first, then connections, the FastBle core, listeners, notify data
        // and command sockets; application and scanOptions are left unchanged.
        BleScanManager.getInstance().destroy();
        BleConnectManager.getInstance().release();
        com.clj.fastble.BleManager.getInstance().destroy();
        ListenerManager.getInstance().clearListeners();
        NotifyDataHelper.getInstance().stop();
        BleCommands.closeAll();
    }

    /**
     * 自定义 log 级别
     */
    public BleManager setLogLevel(int priority) {
        BleLogger.setLogLevel(priority);
        return this;
    }

    /**
     * 断开所有的连接设备
     */
    public void disconnectAllDevices() {
        // Goes straight to FastBle, while stopConnect goes through
        // BleConnectManager.disconnectAll.
        com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * 修改 mtu 大小
     *
     * @param newMtu 取值范围 23 到 512
     */
    public void setMtu(BleDevice bleDevice, @IntRange(from = 23L, to = 512L) int newMtu, MtuCallback mtuCallback) {
        // The 23 to 512 range comes only from a lint annotation and is not checked at run time. A
        // null mtuCallback is allowed, and the outcome is then dropped.
        com.clj.fastble.BleManager.getInstance().setMtu(bleDevice, newMtu, new BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int newMtu) {
                // This newMtu is the value FastBle reports, not the requested value, which it
                // shadows.
                if (mtuCallback != null) {
                    mtuCallback.onMtuChanged(newMtu);
                }
            }

            @Override
            public void onSetMTUFailure(BleException exception) {
                if (mtuCallback != null) {
                    mtuCallback.onFailure(exception);
                }
            }
        });
    }

    /**
     * 断开设备连接
     */
    public void disconnect() {
        BleConnectManager.getInstance().disconnectLast();
    }

    /**
     * 自定义文件发送进度回调
     */
    @Deprecated
    public void setFileTransferCallback(FileTransferCallback2 fileTransferCallback2) {
        BleFileSender.getInstance().setCallback(fileTransferCallback2);
    }

    /**
     * 断开设备连接
     */
    public void disconnect(BleDevice bleDevice) {
        BleConnectManager.getInstance().disconnect(bleDevice);
    }

    /**
     * 设置扫描筛选名称
     */
    public void setScanFilterName(String scanFilterName) {
        scanOptions.setScanFilterName(scanFilterName);
    }

    /**
     * 停止连接
     */
    public void stopConnect() {
        // Disconnects every device through BleConnectManager, not only the last one.
        BleConnectManager.getInstance().disconnectAll();
    }

    public void setOnceClickAutoScan(boolean onceClickAutoScan) {
        scanOptions.setOnceClickAutoScan(onceClickAutoScan);
    }

    /**
     * 连接设备
     *
     * @param mac mac地址
     */
    public void connect(@NonNull Activity activity, @NonNull String mac) {
        // Permission-checked connect by MAC; connectByMac is the variant without the check.
        BleConnectManager.getInstance().connectWithPermission(activity, mac);
    }

    /**
     * 绑定 activity
     */
    public void bindActivity(Activity activity) {
        // Starts a permission-checked scan with the activity; nothing is stored in this class.
        BleScanManager.getInstance().startScanWithPermission(activity);
    }

    /**
     * 清理操作
     */
    public void cleanup() {
        // Destroys only the FastBle core; release also tears down the managers, listeners and
        // sockets.
        com.clj.fastble.BleManager.getInstance().destroy();
    }

    /**
     * 获取uuid相应的特征值
     *
     * @return 特征值
     */
    public BluetoothGattCharacteristic getCharacteristic(String characteristicUUID, String serviceUUID) {
        return BleConnectManager.getInstance().getCharacteristic(characteristicUUID, serviceUUID);
    }

    /**
     * 获取已连接的设备
     */
    public BleDevice getConnectedDevice() {
        // With several connections only the last connected device is returned; the result is null
        // when there is none.
        return BleConnectManager.getInstance().getLastConnectedDevice();
    }

    /**
     * 获取当前的 mtu ，没有连接信息时返回 20
     */
    public int getMtu() {
        // When the Bluetooth switch is on, the live value comes from BleConnectManager; the stored
        // connection info is used only when the switch is off.
        if (isBluetoothEnabled()) {
            return BleConnectManager.getInstance().getMtu();
        }
        model.BleConnectInfo bleConnectInfo = BleConnectManager.getInstance().getDataCallback();
        // Switch off and no stored info gives 20; switch off with stored info gives that info's
        // MTU.
        if (bleConnectInfo == null) {
            return 20;
        }
        return bleConnectInfo.getMtu();
    }

    public Context getContext() {
        return application;
    }

    /**
     * 获取当前的连接信息
     */
    public model.BleConnectInfo getConnectInfo() {
        // The same object that getMtu falls back to and that isReadyStatus checks for null.
        return BleConnectManager.getInstance().getDataCallback();
    }

    /**
     * @param owner          activity
     * @param notifyListener 蓝牙特征值改变回调
     */
    public void bindNotifyListener(LifecycleOwner owner, NotifyListener notifyListener) {
        ListenerManager.getInstance().bindNotifyListener(owner, notifyListener);
    }

    public String getScanFilterName() {
        return scanOptions.getScanFilterName();
    }

    public String getScanFilterMac() {
        // No setter for this value appears in this class; it is read from scanOptions.
        return scanOptions.getScanFilterMac();
    }

    /**
     * 页面标记是否仍有占用蓝牙的操作（如固件升级）
     */
    public boolean operating;

    public void setOperating(boolean operating) {
        // Only written here; the field is public and no getter in this class reads it.
        this.operating = operating;
    }

    /**
     * 是否有已连接的设备
     */
    public boolean isConnected() {
        // Checks only whether a last connected device exists, unlike isConnected(BleDevice), which
        // asks about the link.
        return getConnectedDevice() != null;
    }

    /**
     * 按 mac 直接连接设备（不检查权限）
     */
    public void connectByMac(String mac) {
        BleConnectManager.getInstance().connectByMac(mac);
    }

    /**
     * 设备已连接且已同步设备信息（断开时清空）
     */
    public boolean isReadyStatus() {
        // True only when both the last device and the connection info are present: a connected
        // device whose info is still null gives false.
        return getConnectedDevice() != null && getConnectInfo() != null;
    }
}
