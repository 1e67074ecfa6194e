/*
 * Startup task that configures and starts UpdateManager. It uses manual mode over any network with
 * GET, a fixed check URL and a three-hour session timeout, skips the splash and advertising
 * screens, turns off background update, and plugs in its own HTTP service and parser. Update
 * failures reach reportError.
 */
package app.init

import app.initializer.AppInitTask

import app.exception.DownloadException
import app.update.UpdateManager
import app.update2.HttpUpdateService
import app.update2.UpdateInfoParser
import app.base.getApplication
import app.util3.logRaw
import com.cyvoro.miaocard.ui.SplashActivity
import com.cyvoro.miaocard.ui.other.activity.AdvertisingActivity

class UpdateCheckTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "6"

        /**
         * Only codes 4000, 4001, 2008, 3000 and 3001 show a message; every other code is ignored.
         */
        fun reportError(e: DownloadException) {
            // Every handled code prints the stack trace first and then logs one line.
            when (e.code) {
                4000, 4001 -> {
                    e.printStackTrace()
                    // Codes 4000 and 4001 log a fixed message, while 2008, 3000 and 3001 log the
                    // exception's own text.
                    logRaw("下载失败")
                }
                2008, 3000, 3001 -> {
                    e.printStackTrace()
                    logRaw(e.toString())
                }
            }
        }
    }

    override fun run(name: String) {
        // The session timeout is 3 × 60 × 60 × 1000 = 10,800,000, three hours in milliseconds;
        // errors go to reportError.
        UpdateManager.getConfig()
            .debug(true)
            .setWifiOnly(false)
            .setGet(true)
            .setAutoMode(false)
            .setCheckUrl("https://mem.app.example/card/version?appType=3")
            .setSessionTimeout(3L * 60L * 60L * 1000L)
            .ignoreActivities(SplashActivity::class.java, AdvertisingActivity::class.java)
            .setOnUpdateFailureListener { e -> reportError(e) }
            .supportBackgroundUpdate(false)
            .setUpdateHttpService(HttpUpdateService())
            .setUpdateParser(UpdateInfoParser())
            .init(getApplication())
    }
}
