/*
 * Main-process startup task that plants a LogTreeAdapter tree in Timber, then initializes MMKV
 * with the application context.
 */
package app.init

import app.initializer.AppInitTask

import app.base.getApplication
import e8.LogTreeAdapter
import com.tencent.mmkv.MMKV
import timber.log.Timber

class StorageInitTask : AppInitTask(taskName, isMainProcess = true) {
    companion object {
        internal const val taskName = "3"
    }

    override fun run(name: String) {
        Timber.plant(LogTreeAdapter())
        MMKV.initialize(app.base.getApplication())
    }
}
