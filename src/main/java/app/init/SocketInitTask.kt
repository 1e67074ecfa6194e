/*
 * Startup task, not limited to the main process, that runs the same NetworkManager setup as task
 * "4": initialize with the application, then configure with Gravity.BOTTOM, 0 and 100 dp.
 */
package app.init

import android.view.Gravity
import app.initializer.AppInitTask

import app.base.getApplication
import app.network.NetworkManager
import app.util3.DensityUtils

class SocketInitTask : AppInitTask(taskName, isMainProcess = false) {
    companion object {
        internal const val taskName = "5"
    }

    override fun run(name: String) {
        NetworkManager.init(app.base.getApplication())
        NetworkManager.configure(
            Gravity.BOTTOM, 0,
            DensityUtils.dp(100)
        )
    }
}
