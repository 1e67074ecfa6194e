/*
 * Moves incoming notification frames onto a dedicated HandlerThread and turns each one into a
 * protocol response object. postNotifyData queues the byte array, restarting the worker if it was
 * stopped. handleMessage then runs dispatchNotifyData on the worker, which checks the checksum and
 * maps the first byte to a response class name through PacketTypeRegistry. DeviceSyncResponse
 * frames are throttled to one per 3 seconds. The reply name from CommandQueue is attached before
 * the response handles itself. The ControlResponse singleton gets the whole frame; other types are
 * created by reflection and get the frame without its first and last bytes.
 */
package com.cyvoro.miaocard.ble.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import log.BleLogger;

import ble.protocol.BleResponse;
import ble.protocol.ControlResponse;
import ble.protocol.DeviceSyncResponse;
import ble.protocol.PacketTypeRegistry;

import app.util.CommonUtils;

/**
 * 单独放线程处理
 */
public class NotifyDataHelper implements Handler.Callback {

    public static NotifyDataHelper getInstance() {
        return NotifyDataHelperHolder.get();
    }

    public static final class NotifyDataHelperHolder {
        public static final NotifyDataHelper INSTANCE = new NotifyDataHelper();

        public static NotifyDataHelper get() {
            return INSTANCE;
        }
    }

    public HandlerThread handlerThread;
    public Handler handler;
    public static final String TAG = NotifyDataHelper.class.getSimpleName();
    /**
     * The throttle timestamp is read and written only inside dispatchNotifyData on the worker
     * thread; because it starts at 0, the first sync frame always passes.
     */
    public long lastNotifyTimeMs = 0;

    public NotifyDataHelper() {
        startWorker();
    }

    public final void startWorker() {
        handlerThread = new HandlerThread("notify_data_helper");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Messages whose obj is not a byte array are consumed and ignored.
        if (msg.obj instanceof byte[]) {
            dispatchNotifyData((byte[]) msg.obj);
        }
        return true;
    }

    public final void dispatchNotifyData(byte[] data) {
        if (!CommonUtils.isChecksumValid(data)) {
            BleLogger.debug(TAG, "0xff05 nofity 数据错误");
            return;
        }
        final byte action = data[0];
        String responseName = PacketTypeRegistry.getInstance().getTypeName(action);
        if (TextUtils.isEmpty(responseName)) {
            BleLogger.debug(TAG, "0xff05 nofity 未知的数据");
            return;
        }
        if (DeviceSyncResponse.class.getName().equals(responseName)) {
            //3秒内只处理一次
            if (System.currentTimeMillis() - lastNotifyTimeMs > 3000) {
                lastNotifyTimeMs = System.currentTimeMillis();
            } else {
                return;
            }
        }
        try {
            // The reply name is fetched before branching, so both the control path and the
            // reflective path get it.
            String replyName = CommandQueue.getInstance().consumeReply(action, data);
            if (ControlResponse.class.getName().equals(responseName)) {
                // This reuses one shared instance and gives it the full frame, including the
                // action byte and last byte, unlike the path below.
                BleResponse response = ControlResponse.getInstance();
                response.setName(replyName);
                response.setPayload(data);
                response.handle();
                return;
            }

            // Reflection needs an accessible no-argument constructor; a missing class, a failed
            // construction or a type that is not a BleResponse is caught below and only printed.
            BleResponse response = (BleResponse) Class.forName(responseName).newInstance();
            response.setName(replyName);

            // Example: a 1-byte frame is dropped without handle(); a 2-byte frame is handled with
            // no payload set; a 6-byte frame gets bytes 1 to 4 as a 4-byte payload.
            if (data.length <= 1) {
                return;
            }
            if (data.length != 2) {
                byte[] payload = new byte[data.length - 2];
                System.arraycopy(data, 1, payload, 0, payload.length);
                response.setPayload(payload);
            }
            response.handle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
            // quitSafely lets messages that are already due finish; clearing the handler makes the
            // next postNotifyData start a fresh worker.
            handler = null;
        }
    }

    public void postNotifyData(byte[] data) {
        // Each restart creates a new HandlerThread, so posting after stop() still delivers the
        // data.
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {
            startWorker();
        }
        Message msg = Message.obtain();
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
