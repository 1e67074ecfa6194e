/*
 * Singleton that shows long toasts for WiFi failures, using whatever context WifiHelper currently
 * holds.
 */
package failure;

import android.widget.Toast;

import wifi.WifiHelper;

/**
 * WiFi 操作失败时提示用户
 */
public final class WifiFailureHandler {
    private static final WifiFailureHandler INSTANCE = new WifiFailureHandler();

    public static WifiFailureHandler getInstance() {
        return INSTANCE;
    }

    public void onLocationDisabled() {
        show("位置服务未打开，无法获取WiFi信息");
    }

    public void onWifiSwitchFailed() {
        show("WiFi开关切换失败，请到系统设置中操作");
    }

    private void show(String message) {
        // If WifiHelper holds no context, the message is dropped without any notice or log.
        if (WifiHelper.getInstance().getContext() != null) {
            Toast.makeText(WifiHelper.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
