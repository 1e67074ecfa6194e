/*
 * Tells whether the connected device reports a firmware version number below the latest version
 * number, which is parsed as an integer.
 */
package app.util

import android.text.TextUtils
import app.common.CommonVM
import c9.BleManager

/**
 * 一代设备固件检查：已连接设备上报的固件版本低于服务端最新版本时需要先升级
 */
object FirmwareCheck {

    /** 版本信息未知（未连接、未同步或最新版本号非纯数字）时不拦截 */
    fun needsUpdate(): Boolean {
        val latest = CommonVM.getLatestVersion()?.versionNumber
        val current = BleManager.getInstance().connectInfo
        if (current == null || latest.isNullOrEmpty() || !TextUtils.isDigitsOnly(latest)) return false
        return current.version < latest.toInt()
    }
}
