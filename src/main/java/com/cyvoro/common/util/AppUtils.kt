package com.cyvoro.common.util

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * Holds the application handed in at start and answers questions about the installed app.
 */
object AppUtils {

    private var app: Application? = null

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    /** Throws until init has run. */
    @JvmStatic
    fun getApp(): Application = checkNotNull(app) { "AppUtils.init was not called" }

    /** Whether this build is debuggable; false before init. */
    @JvmStatic
    fun isDebug(): Boolean =
        app?.let { it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 } ?: false

    @JvmStatic
    fun isInstalled(packageName: String): Boolean = try {
        getApp().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
