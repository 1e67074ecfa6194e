package qrcode

import android.content.Context
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import com.huawei.hms.ml.scan.HmsScan

/** 把扫到的 Wi-Fi 作为建议网络交给系统（Android 10 起），返回是否已提交 */
class WifiConnector(private val context: Context) {
    fun connect(ssid: String?, password: String?, cipherMode: Int): Boolean {
        // Before Android 10 (Q), or without an SSID, nothing is submitted and false is returned.
        if (ssid.isNullOrEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        val builder = WifiNetworkSuggestion.Builder().setSsid(ssid)
        // A passphrase is set only for WPA networks that have a password; any other cipher mode,
        // or an empty password, is suggested as an open network.
        if (cipherMode == HmsScan.WiFiConnectionInfo.WPA_MODE_TYPE && !password.isNullOrEmpty()) {
            builder.setWpa2Passphrase(password)
        }
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return false
        // True only when the system answers with the success status; any other status code gives
        // false.
        return manager.addNetworkSuggestions(listOf(builder.build())) == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS
    }
}
