package app.init

import app.initializer.AppInitTask

import app.base.getApplication
import app.interceptor.Interceptors
import e8.LogTreeAdapter
import com.tencent.mmkv.MMKV

class StorageInitTask : AppInitTask(taskName, isMainProcess = true) {
    companion object {
        internal const val taskName = "3"
    }

    override fun run(name: String) {
        Interceptors.RouterInstance.register(LogTreeAdapter())
        // MMKV must be initialized before any MMKV instance is opened or read.
        MMKV.initialize(app.base.getApplication())
    }
}
