/*
 * Converts MAC address strings to colon-separated form, and removes their colons.
 */
package app.common

import app.hex.HexUtils
import java.util.Locale

object MacFormatter {
    /**
     * Input already in colon form is returned unchanged, keeping its case. Twelve plain hex digits
     * become uppercase colon-separated pairs. Anything else yields an empty string.
     */
    fun normalizeMac(tMac: String): String {
        var tMac = tMac
        // 判断 MAC 地址格式是否合法
        if (tMac.matches("^[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}$".toRegex())) {
            return tMac
        } else if (tMac.matches("^([0-9a-fA-F]{2}){6}$".toRegex())) {
            val bytes: ByteArray? = HexUtils.hexToBytes(tMac)
            tMac = HexUtils.bytesToHex(bytes, true).uppercase(Locale.ROOT)
            tMac = tMac.replace(" ", ":")
            return tMac
        }
        return ""
    }

    fun stripColons(mac: String?): String {
        if (mac.isNullOrEmpty()) return ""
        return mac.replace(":", "")
    }

}
