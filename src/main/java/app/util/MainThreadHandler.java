/*
 * Runs timers on one main-thread handler. startTimeout arms a single shared timeout that reports a
 * TimeoutException connect failure for the last connected device and then disconnects it, and
 * removeTimeout cancels it. postDelayed and removeCallbacks pass any other runnable to the same
 * handler.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.exception.TimeoutException;
import com.cyvoro.miaocard.ble.manager.BleConnectManager;

/**
 * 连接成功后等待设备同步通知的计时：超时未收到同步则判定连接失败并断开
 */
public final class MainThreadHandler {
    public static final long SYNC_TIMEOUT_MS = 10_000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable TIMEOUT = () -> {
        BleConnectManager manager = BleConnectManager.getInstance();
        manager.notifyConnectFail(manager.getLastConnectedDevice(), new TimeoutException());
        manager.disconnectLast();
    };

    public static void startTimeout() {
        // Removing first means a repeated start restarts the 10-second count instead of queuing a
        // second timeout.
        HANDLER.removeCallbacks(TIMEOUT);
        HANDLER.postDelayed(TIMEOUT, SYNC_TIMEOUT_MS);
    }

    public static void removeTimeout() {
        HANDLER.removeCallbacks(TIMEOUT);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        HANDLER.postDelayed(runnable, delayMs);
    }

    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
