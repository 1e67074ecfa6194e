/*
 * Receives a finished WiFi scan's results, or the exception that ended it.
 */
package wifilistener;

import java.util.List;

import wifimodel.WifiModel;

/**
 * WiFi 扫描结果回调
 */
public interface WifiScanListener {
    void onScanResult(List<WifiModel> result);

    void onScanFailed(Exception e);
}
