package com.cyvoro.common.util

import android.os.Build

/**
 * 运行时环境判断
 */
object RuntimeUtils {

    /** Android 6.0 起危险权限（如定位）需在运行时申请 */
    fun needsRuntimePermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
