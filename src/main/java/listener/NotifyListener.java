/*
 * Single-method callback that receives a BleConnectInfo.
 */
package listener;

import model.BleConnectInfo;

/**
 * 设备信息通知监听
 */
public interface NotifyListener {
    void onNotify(BleConnectInfo info);
}
