/*
 * Starts Bugly crash reporting for the application once; the initialized flag turns every later
 * call into a no-op.
 */
package com.cyvoro.common.util

import app.base.getApplication
import com.tencent.bugly.crashreport.CrashReport

/**
 * Bugly 崩溃收集初始化助手。
 */
object CrashReportHelper {

    @JvmField
    var initialized = false

    /**
     * 初始化 Bugly（幂等，多次调用只生效一次）
     */
    fun initCrash() {
        if (!initialized) {
            // The flag is set before the call, so an init that throws is not retried.
            initialized = true
            CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", false)
        }
    }
}
