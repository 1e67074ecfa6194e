package app.init

import app.initializer.AppInitTask

import android.util.Log
import app.ble.BleManager
import app.base.getApplication
import app.util.logAssert
import app.util.logDebug
import app.util.logError
import app.util.logInfo
import app.util.logVerbose
import app.util.logWarn

class LogDispatchTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "7"

        fun dispatchLog(priority: Int, tag: String?, msg: String?) {
            // A null message, or a priority outside VERBOSE to ASSERT, is dropped; a null tag is
            // passed through unchanged.
            when (priority) {
                Log.VERBOSE -> msg?.let { logVerbose(message = it, tagOverride = tag) }
                Log.DEBUG -> msg?.let { logDebug(message = it, tagOverride = tag) }
                Log.INFO -> msg?.let { logInfo(message = it, tagOverride = tag) }
                Log.WARN -> msg?.let { logWarn(message = it, tagOverride = tag) }
                Log.ERROR -> msg?.let { logError(message = it, tagOverride = tag) }
                Log.ASSERT -> msg?.let { logAssert(message = it, tagOverride = tag) }
            }
        }
    }

    override fun run(name: String) {
        BleManager.getInstance().init(getApplication())
        // BleManager log output goes through dispatchLog into the app's own log functions.
        BleManager.getInstance().setLogger { priority, tag, msg ->
            dispatchLog(priority, tag, msg)
        }
    }
}
