/*
 * Single-method callback; enable is true when location services are available.
 */
package com.cyvoro.miaocard.wifi.listener;

/**
 * 位置服务（WiFi 扫描与读取连接信息所需）是否可用的回调
 */
public interface WifiEnableCallback {
    void onResult(boolean enable);
}
