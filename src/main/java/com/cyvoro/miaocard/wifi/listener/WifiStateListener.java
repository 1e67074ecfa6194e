/*
 * Only onResult must be implemented, because onStart and onFailed default to doing nothing.
 */
package com.cyvoro.miaocard.wifi.listener;

/**
 * WiFi 开关切换结果回调
 */
public interface WifiStateListener {
    void onResult(boolean success);

    default void onStart() {
    }

    default void onFailed() {
    }
}
