package c9;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.clj.fastble.data.BleDevice;
import com.cyvoro.miaocard.ble.listener.wrap.BleScanListenerWrap;
import com.cyvoro.miaocard.ble.manager.BleCommands;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.BleFileSender;
import com.cyvoro.miaocard.ble.manager.BleScanManager;
import com.cyvoro.miaocard.ble.manager.CommandQueue;
import com.cyvoro.miaocard.ble.manager.ListenerManager;
import com.cyvoro.miaocard.ble.manager.NotifyDataHelper;

import d.IntRange;
import d.NonNull;

import e9.CommandExecutor;

import j9.BleGattCallback;
import j9.CharacteristicListener;
import j9.FileTransferCallback;
import j9.FileTransferCallback2;
import j9.MtuCallback;
import j9.NotifyListener;
import j9.ScanListener;
import j9.SyncCallback;

import m6.MtuChangedCallback;

import m9.BleLogger;
import m9.Logger;

/**
 * 蓝牙管理类，主要负责调度设备连接，读写等功能
 */
public final class BleManager {
    /**
     * A separately constructed BleManager has its own application and scanOptions, which are not
     * shared with the instance that getInstance() returns.
     */
    public BleManager() {
    }

    /**
     * JVM class initialisation creates INSTANCE once, the first time InstanceHolder is used, so
     * the singleton needs no explicit locking.
     */
    public static final class InstanceHolder {
        public static final BleManager INSTANCE = new BleManager();

        public static BleManager get() {
            return INSTANCE;
        }
    }

    /**
     * Stays null until init() runs, so getContext() returns null before that.
     */
    public Application application;
    /**
     * This instance keeps its own options. isInitialized(), isAutoConnect() and the scan filter
     * getters all read from this object.
     */
    public h9.ScanOptions scanOptions = new h9.ScanOptions();

    public static BleManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 蓝牙库初始化配置
     *
     * @param application Application
     */
    public void init(@NonNull Application application) {
        // Stored first, so getContext() returns the application as soon as init() has been called.
        this.application = application;
        // The library must be initialised before the configuration chain below runs.
        k6.AppPrefs.getInstance().init(application);//初始化蓝牙库
        k6.AppPrefs.getInstance().enableLog(false)   //设置是否输出打印蓝牙数据日志
                   .setReConnectCount(3, 5000L)  //设置连接失败重试次数和重试间隔时间
                   .setConnectOverTime(30000L)      //设置连接超时时长
                   .setOperateTimeout(5000);       //设置写蓝牙数据超时时间
        // This repeats the 30000 ms connect timeout set through setConnectOverTime above. Change
        // both values together so they stay equal.
        setConnectOptions(new p6.ConnectOptions.Builder()
                .setTimeOut(30000L)
                .build());


    }

    /**
     * 设置连接参数
     */
    public BleManager setConnectOptions(p6.ConnectOptions options) {
        //设置连接参数
        k6.AppPrefs.getInstance().setConnectOptions(options);
        // Returns this so the call can be chained.
        return this;
    }


    /**
     * @return 是否在运行过程中
     */
    public boolean isOperating() {
        return k6.AppPrefs.getInstance().isOperating();
    }


    /**
     * 最后一台设备是否仍处于连接状态
     */
    public boolean reconnect() {
        // This only queries state and starts no connection. It returns false when no device is
        // recorded, and otherwise reports whether that device's MAC is still connected.
        BleDevice bleDevice = BleConnectManager.getInstance().getConnectedDevice();
        if (bleDevice == null) {
            return false;
        }
        return BleConnectManager.getInstance().isConnected(bleDevice.getMac());
    }

    /**
     * 根据 BleDevice 判断是否已经连接设备
     *
     * @param bleDevice fastble的BleDevice类
     * @return 是否已经连接
     */
    public boolean isConnected(BleDevice bleDevice) {
        return BleConnectManager.getInstance().isConnected(bleDevice);
    }

    /**
     * 根据 mac 判断是否已经连接设备
     *
     * @return 是否已经连接
     */
    public boolean isConnectedByMac(String mac) {
        return BleConnectManager.getInstance().isConnected(mac);
    }


    /**
     * 是否蓝牙开关已打开
     *
     * @return 结果
     */
    public Boolean isBluetoothEnabled() {
        // Returns a boxed Boolean, which getMtu() unboxes.
        return BleConnectManager.getInstance().isBluetoothEnabled();
    }

    /**
     * 查询对应 mac 的设备是否正在扫描中
     *
     * @param mac 蓝牙MAC地址
     */
    public Boolean isScanning(String mac) {
        return BleScanManager.getInstance().isScanning(mac);
    }

    /**
     * @return 是否蓝牙sdk已经初始化了
     */
    public boolean isInitialized() {
        // Reads scanOptions. init() does not touch scanOptions.
        return scanOptions.isInitialized();
    }

    public boolean isOtaRunning() {
        return app.event.OtaController.getInstance().isRunning();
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
        return k6.AppPrefs.getInstance().isConnectedOrConnecting();
    }

    // 开始扫描
    public void startScan() {
        BleCommands.startScan();
    }

    // 停止扫描
    public void stopScan() {
        // stopScan() and cancelScan() make the same call.
        BleCommands.stopScan();
    }

    /**
     * 停止扫描设备
     */
    public void cancelScan() {
        BleCommands.stopScan();
    }

    /**
     * 监听连接设备状态
     *
     * @param callback 连接回调监听
     */
    public void setGattCallback(BleGattCallback callback) {
        BleConnectManager.getInstance().setGattCallback(callback);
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
        ListenerManager.getInstance().addNotifyListener(notifyListener);
    }

    /**
     * 发送固件，并监听发送状态
     */
    public void sendFirmware(FileTransferCallback fileTransferCallback) {
        // Unlike sendFile(), no file name is passed in.
        BleCommands.sendFirmware(fileTransferCallback);
    }

    /**
     * 发送指定文件，并监听发送状态
     */
    public void sendFile(String tofName, int sizeKB, FileTransferCallback fileTransferCallback) {
        // The size is given in kilobytes, as the parameter name says.
        BleCommands.sendFile(tofName, sizeKB, fileTransferCallback);
    }

    /**
     * 发送指定文件，并监听发送状态
     */
    public void sendFile(String tofName, FileTransferCallback fileTransferCallback) {
        BleCommands.sendFile(tofName, fileTransferCallback);
    }


    /**
     * 清空扫描列表
     */
    public void clearScanResults() {
        BleScanManager.getInstance().clearScanResults();
    }

    /**
     * 写入文件日志
     */
    @Deprecated
    public void writeAsciiLog(String log) {
        // Always passes false as the first argument to writeLog.
        BleFileSender.getInstance().writeLog(false, log);
    }

    /**
     * 监听连接状态
     *
     * @param owner    享有者，可以是activity等
     * @param callback 连接回调
     */
    public void addGattCallback(LifecycleOwner owner, BleGattCallback callback) {
        BleConnectManager.getInstance().addGattCallback(owner, callback);
    }

    /**
     * 将指令加入发送队列
     */
    public void addCommand(@NonNull CommandExecutor commandExecutor) {
        CommandQueue.getInstance().add(commandExecutor);
    }

    /**
     * 监听连接状态
     *
     * @param callback 连接回调
     */
    public void addGattCallback(BleGattCallback callback) {
        BleConnectManager.getInstance().addGattCallback(callback);
    }

    /**
     * 发送数据
     *
     * @param bytes 数据源
     */
    public void write(byte[] bytes) {
        BleCommands.write(bytes);
    }

    /**
     * @param owner    activity
     * @param listener 蓝牙数据
     */
    public void registerCharacteristicListener(@NonNull LifecycleOwner owner, @NonNull CharacteristicListener listener) {
        ListenerManager.getInstance().registerCharacteristicListener(owner, listener);
    }

    /**
     * 单条数据发送，指定 Mac 地址
     *
     * @param bytes 数据源
     * @param mac   目标设备
     */
    public void write(byte[] bytes, String mac) {
        BleCommands.write(bytes, mac);
    }

    public void registerCharacteristicListener(@NonNull CharacteristicListener listener) {
        ListenerManager.getInstance().registerCharacteristicListener(listener);
    }

    /**
     * 单条数据发送，指定 Mac 地址和分包间隔
     *
     * @param bytes 数据源
     * @param mac   目标设备
     */
    public void write(byte[] bytes, String mac, int packageDelayMs, SyncCallback syncCallback) {
        // packageDelayMs is the delay between packets, in milliseconds.
        BleCommands.write(bytes, mac, packageDelayMs, syncCallback);
    }

    /**
     * 添加扫描监听，随 owner 的生命周期绑定
     */
    public void registerScanListener(LifecycleOwner owner, ScanListener scanListener) {
        // The listener is wrapped with its owner before it is registered. The overload without an
        // owner registers the listener unwrapped.
        BleScanManager.getInstance().registerScanListener(new BleScanListenerWrap(owner, scanListener));
    }

    /**
     * 单条数据发送，指定 Mac 地址
     */
    public void write(byte[] bytes, String mac, SyncCallback syncCallback) {
        BleCommands.write(bytes, mac, syncCallback);
    }

    public void registerScanListener(ScanListener scanListener) {
        BleScanManager.getInstance().registerScanListener(scanListener);
    }

    /**
     * 单条数据发送
     *
     * @param mac mac地址
     */
    public void write(String mac) {
        BleCommands.write(mac);
    }

    /**
     * @param owner          activity
     * @param notifyListener 蓝牙特征值改变回调
     */
    public void registerNotifyListener(@NonNull LifecycleOwner owner, @NonNull NotifyListener notifyListener) {
        ListenerManager.getInstance().registerNotifyListener(owner, notifyListener);
    }

    /**
     * 单条数据发送，指定 Mac 地址
     *
     * @param mac mac地址
     */
    public void write(String mac, String data) {
        BleCommands.write(mac, data);
    }

    public void registerNotifyListener(@NonNull NotifyListener notifyListener) {
        ListenerManager.getInstance().registerNotifyListener(notifyListener);
    }

    /**
     * 单条数据发送，指定 Mac 地址
     */
    public void write(String mac, String data, int packageDelayMs, SyncCallback syncCallback) {
        BleCommands.write(mac, data, packageDelayMs, syncCallback);
    }

    /**
     * 清空扫描监听
     */
    public void clearScanListeners() {
        BleScanManager.getInstance().clearScanListeners();
    }

    /**
     * 单条数据发送，指定 Mac 地址
     */
    public void write(String mac, String data, SyncCallback syncCallback) {
        BleCommands.write(mac, data, syncCallback);
    }

    /**
     * 连接设备
     */
    public void connect(BleDevice bleDevice) {
        BleConnectManager.getInstance().connect(bleDevice);
    }

    /**
     * 设置是否自动连接
     */
    public void setAutoConnect(boolean boo) {
        BleConnectManager.getInstance().setAutoConnect(boo);
    }

    /**
     * 根据 mac 断开设备的连接
     */
    public void disconnect(String mac) {
        BleConnectManager.getInstance().disconnect(mac);
    }

    /**
     * 自定义 log
     */
    public BleManager setLogger(Logger log) {
        BleLogger.setLogger(log);
        return this;
    }

    /**
     * 释放扫描、连接、监听等资源
     */
    public void release() {
        // Release order: scanning first, then the connection, the library state, the listeners,
        // the buffered notify data, and the command state last. init() is not called again here.
        BleScanManager.getInstance().release();
        BleConnectManager.getInstance().release();
        k6.AppPrefs.getInstance().destroy();
        ListenerManager.getInstance().clear();
        NotifyDataHelper.getInstance().clear();
        BleCommands.release();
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
        k6.AppPrefs.getInstance().disconnectAllDevices();
    }

    /**
     * 修改 mtu 大小
     *
     * @param newMtu 取值范围 23 到 512
     */
    public void setMtu(BleDevice bleDevice, @IntRange(from = 23L, to = 512L) int newMtu, MtuCallback mtuCallback) {
        // The range 23 to 512 is declared only by the annotation and is not checked here.
        k6.AppPrefs.getInstance().setMtu(bleDevice, newMtu, new MtuChangedCallback() {
            @Override
            public void onMtuChanged(int newMtu) {
                // mtuCallback may be null. Both the success and the failure results are then
                // dropped.
                if (mtuCallback != null) {
                    mtuCallback.onMtuChanged(newMtu);
                }
            }

            @Override
            public void onFailure(o6.BleException exception) {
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
        BleConnectManager.getInstance().disconnect();
    }

    /**
     * 自定义文件发送进度回调
     */
    @Deprecated
    public void setFileTransferCallback(FileTransferCallback2 fileTransferCallback2) {
        BleFileSender.getInstance().setFileTransferCallback(fileTransferCallback2);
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
        BleConnectManager.getInstance().stopConnect();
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
        BleConnectManager.getInstance().connect(activity, mac);
    }

    /**
     * 绑定 activity
     */
    public void bindActivity(Activity activity) {
        BleScanManager.getInstance().bindActivity(activity);
    }

    /**
     * 清理操作
     */
    public void cleanup() {
        k6.AppPrefs.getInstance().cleanup();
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
        return BleConnectManager.getInstance().getConnectedDevice();
    }

    /**
     * 获取当前的 mtu ，没有连接信息时返回 20
     */
    public int getMtu() {
        // When Bluetooth is on, the live MTU comes from the connection manager. The stored
        // connection info is used only when Bluetooth is off.
        if (isBluetoothEnabled()) {
            return BleConnectManager.getInstance().getMtu();
        }
        h9.BleConnectInfo bleConnectInfo = BleConnectManager.getInstance().getConnectInfo();
        // 20 is returned only when Bluetooth is off and no connection info has been stored.
        if (bleConnectInfo == null) {
            return 20;
        }
        return bleConnectInfo.getMtu();
    }

    public Context getContext() {
        // Returns null before init().
        return application;
    }

    /**
     * 获取当前的连接信息
     */
    public h9.BleConnectInfo getConnectInfo() {
        return BleConnectManager.getInstance().getConnectInfo();
    }

    /**
     * @param owner          activity
     * @param notifyListener 蓝牙特征值改变回调
     */
    public void bindNotifyListener(LifecycleOwner owner, NotifyListener notifyListener) {
        // Does the same as registerNotifyListener(owner, notifyListener).
        ListenerManager.getInstance().registerNotifyListener(owner, notifyListener);
    }

    public String getScanFilterName() {
        return scanOptions.getScanFilterName();
    }

    public String getScanFilterMac() {
        return scanOptions.getScanFilterMac();
    }
}
