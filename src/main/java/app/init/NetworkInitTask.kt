/*
 * Startup task, not limited to the main process, that initializes NetworkManager with the
 * application, then configures it with Gravity.BOTTOM, 0 and 100 dp in pixels.
 */
package app.init

import android.view.Gravity
import app.initializer.AppInitTask

import app.base.getApplication
import app.network.NetworkManager
import app.util3.DensityUtils

class NetworkInitTask : AppInitTask(taskName, isMainProcess = false) {
    companion object {
        internal const val taskName = "4"
    }

    override fun run(name: String) {
        NetworkManager.init(app.base.getApplication())
        NetworkManager.configure(
            Gravity.BOTTOM, 0,
            DensityUtils.dp(100)
        )
    }
}
