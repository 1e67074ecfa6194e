package com.cyvoro.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 权限相关的系统页面。
 */
object PermissionUtils {

    /** 打开本应用的系统设置页，用户在那里管理应用的权限。 */
    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
