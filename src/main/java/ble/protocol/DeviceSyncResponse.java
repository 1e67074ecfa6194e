/*
 * Runs the post-connection handshake as a chain of queued commands. handle() sends set-time. When
 * that reports progress, the chain sends a device-info query if BleConnectManager has no stored
 * info yet, otherwise goes straight to the status sync. A device-info response also leads on to
 * the status sync, and a valid status response opens or closes the characteristic. Most failures
 * and timeouts report a connect failure to BleConnectManager and then disconnect through
 * BleManager, except set-time errors during OTA. Each step stops the chain while OTA is running.
 */
package ble.protocol;

import c9.BleManager;
import app.device.command.QueryDeviceInfoCommand;
import app.device.command.SetTimeCommand;
import app.device.command.SyncDeviceStatusCommand;
import app.util.MainThreadHandler;

import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.CommandQueue;

import e9.Command;
import e9.CommandCallbacks;

import log.BleLogger;

import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;

public class DeviceSyncResponse  extends BleResponse{

    public static final String TAG = "e";

    /**
     * One retry count shared by all three commands; each of them also sets a reply count of 30.
     */
    public static  final  int RETRY_COUNT = 10;

    public static String getTag(){
        return TAG;
    }
    /**
     * The static helpers take the outer instance explicitly, so the anonymous listeners can start
     * the next step through DeviceSyncResponse.this.
     */
    public static void requestDeviceInfo(DeviceSyncResponse response){
        response.sendQueryDeviceInfo();
    }

    public static void requestSyncStatus(DeviceSyncResponse response){
        response.sendSyncStatus();
    }


    public void handle(){
        // 未取消且已初始化时移除超时
        if (!BleManager.getInstance().isOtaRunning() && BleManager.getInstance().isInitialized()){
            MainThreadHandler.removeTimeout();
        }
        // Set-time is sent whether or not the timeout was removed above, and it is the only entry
        // into the chain from handle().
        sendSetTime();
    }

    /**
     * Inside this class it is reached only from set-time progress, when no device info is stored
     * yet. Its listener hands the response to the sync-status step.
     */
    public final void sendQueryDeviceInfo() {
        BleLogger.info(TAG, "发送查询设备信息命令");
        Command cmd = new QueryDeviceInfoCommand();

        /*
         * 设置读取响应数
         * */
        cmd.setReplyCount(30);

        cmd.setRetries(RETRY_COUNT);

        cmd.setNeedsReply(true);

        cmd.setListener(new Command.Listener() {
            @Override
            public void onResponse(Command cmd, byte[] response) {
                // The status sync is queued before the success log line is written.
                requestSyncStatus(DeviceSyncResponse.this);
                BleLogger.info(getTag(), "查询设备信息反馈成功");
            }

            @Override
            public void onEvent(Command command, BleException e) {
                BleLogger.info(getTag(), "同步设备状态命令失败");

                // The failure is reported first, with the device BleManager currently returns as
                // connected, and only then is the link dropped.
                BleConnectManager.getInstance().notifyConnectFail(BleManager.getInstance().getConnectedDevice(), e);
                /*
                 * 手动操作失败，重置操作标志位
                 * */
                BleManager.getInstance().disconnect();
            }

            // A timeout is reported as TimeoutException and ends the GATT operation, the same as a
            // command error.
            @Override
            public void onTimeout(Command command) {
                /*
                 * 回调出去
                 * */
                BleConnectManager.getInstance().notifyConnectFail(BleManager.getInstance().getConnectedDevice(), new TimeoutException());
                BleManager.getInstance().disconnect();
            }

            @Override
            public void onProgress(Command command, int current, int total, byte[] data) {
                /*
                 * 写入成功
                 * */
                BleLogger.info(getTag(), "查询设备信息成功");
                BleLogger.info(getTag(), "------------------------------\n ");
            }
        });

        //将命令提交给命令队列
        CommandQueue.getInstance().submitCommand(cmd);
    }

    /**
     * The device clock is set from the phone's current epoch milliseconds. Unlike the other two
     * commands, this one does not call setNeedsReply.
     */
    public final void sendSetTime(){
        Command cmd = new SetTimeCommand(System.currentTimeMillis());
        cmd.setRetries(RETRY_COUNT);
        cmd.setReplyCount(30);

        cmd.setListener(new Command.Listener() {
            @Override
            public void onResponse(Command cmd, byte[] response) {
                // Response data and timeouts for set-time are passed to CommandCallbacks along
                // with this listener, not handled here.
                CommandCallbacks.onData(this,cmd,response);
            }

            @Override
            public void onEvent(Command command, BleException e) {
                BleLogger.info(getTag(), "设置时间命令失败");
                // During OTA, a set-time error is only logged: there is no failure report and no
                // disconnect.
                if (BleManager.getInstance().isOtaRunning()) {
                    return;
                }

                BleConnectManager.getInstance().notifyConnectFail(BleManager.getInstance().getConnectedDevice(), e);
                /*
                 * 手动操作失败，重置操作标志位
                 * */
                BleManager.getInstance().disconnect();
            }

            @Override
            public void onTimeout(Command command) {
                CommandCallbacks.onEnd(this,command);
            }

            @Override
            public void onProgress(Command command, int current, int total, byte[] data) {
                /*
                 * 写入成功
                 * */
                BleLogger.info(getTag(), "设置时间成功");
                BleLogger.info(getTag(), "------------------------------\n ");
                // After set-time succeeds, the chain halts while OTA is running or while
                // BleManager reports automatic reconnection.
                if (BleManager.getInstance().isOtaRunning()) {
                    return;
                }

                // 正在重连
                if (BleManager.getInstance().isAutoConnect()) {
                    return;
                }

                /*
                 * 尚未获取设备信息时先查询设备信息
                 * */
                if (BleConnectManager.getInstance().getDataCallback() == null){
                    // DeviceInfoResponse.handle stores its BleConnectInfo through setDataCallback.
                    // Once info is present, the device-info query is skipped on later handshakes.
                    requestDeviceInfo(DeviceSyncResponse.this);
                }else {
                    requestSyncStatus(DeviceSyncResponse.this);
                }

            }
        });

        //将命令提交给命令队列
        CommandQueue.getInstance().submitCommand(cmd);
    }
    public final void sendSyncStatus() {
        BleLogger.info(TAG, "发送同步设备状态命令");

        Command cmd = new SyncDeviceStatusCommand(0L);

        /*
         * 设置读取响应数
         * */
        cmd.setReplyCount(30);

        cmd.setRetries(RETRY_COUNT);

        cmd.setNeedsReply(true);
        cmd.setListener(new Command.Listener() {
            @Override
            public void onResponse(Command cmd, byte[] response) {
                // Only a 4-byte reply is accepted. Byte 1 equal to 0x01 opens the characteristic,
                // and any other value passes false; for example {?, 0x00, ?, ?} gives false. Any
                // other length, including null, reports an OtherException and disconnects.
                if (response != null && response.length == 4) {
                    boolean isOpen = response[1] == 0x01;
                    BleConnectManager.getInstance().openCharacteristic(isOpen);
                } else {
                    BleConnectManager.getInstance().notifyConnectFail(BleManager.getInstance().getConnectedDevice(), new OtherException("设备状态恢复数据错误"));
                    /*
                     * 手动操作失败，重置操作标志位
                     * */
                    BleManager.getInstance().disconnect();
                }
            }

            @Override
            public void onEvent(Command command, BleException e) {
                BleLogger.info(getTag(), "同步设备状态命令失败");

                BleConnectManager.getInstance().notifyConnectFail(BleManager.getInstance().getConnectedDevice(), e);
                /*
                 * 手动操作失败，重置操作标志位
                 * */
                BleManager.getInstance().disconnect();
            }

            // A timeout is reported as TimeoutException and ends the GATT operation, the same as a
            // command error.
            @Override
            public void onTimeout(Command command) {
                /*
                 * 回调出去
                 * */
                BleConnectManager.getInstance().notifyConnectFail(BleManager.getInstance().getConnectedDevice(), new TimeoutException());
                BleManager.getInstance().disconnect();
            }

            @Override
            public void onProgress(Command command, int current, int total, byte[] data) {
                /*
                 * 写入成功
                 * */
                BleLogger.info(getTag(), "同步设备状态成功");
                BleLogger.info(getTag(), "------------------------------\n ");

            }
        });

        //将命令提交给命令队列
        CommandQueue.getInstance().submitCommand(cmd);
    }

}
