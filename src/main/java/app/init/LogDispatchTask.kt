/*
 * Startup task that initializes BleManager with the application and routes the log lines it
 * reports into Logger according to their Android priority.
 */
package app.init

import app.initializer.AppInitTask

import android.util.Log
import app.base.getApplication
import c9.BleManager
import e8.Logger

class LogDispatchTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "7"

        fun dispatchLog(priority: Int, tag: String?, msg: String?) {
            // Null messages are dropped, and a priority outside VERBOSE through ASSERT matches no
            // branch and is ignored. ASSERT goes to the generic Logger.log with its priority
            // passed through.
            when (priority) {
                Log.VERBOSE -> msg?.let { Logger.verbose(tag, it) }
                Log.DEBUG -> msg?.let { Logger.debug(tag, it) }
                Log.INFO -> msg?.let { Logger.info(tag, it) }
                Log.WARN -> msg?.let { Logger.warn(tag, it) }
                Log.ERROR -> msg?.let { Logger.error(tag, it) }
                Log.ASSERT -> msg?.let { Logger.log(Log.ASSERT, tag, it) }
            }
        }
    }

    override fun run(name: String) {
        BleManager.getInstance().init(getApplication())
        BleManager.getInstance().setLogger { priority, tag, msg ->
            dispatchLog(priority, tag, msg)
        }
    }
}
