/*
 * Startup task with ID "1" that initializes MMKV with the application, which must happen before
 * any MMKV store such as CacheStateTask's is opened.
 */
package app.init

import app.initializer.AppInitTask

import com.tencent.mmkv.MMKV
import app.base.getApplication

/**
 * MMKV初始化
 */
class MMKVInitTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID: String = "1"
    }

    override fun run(name: String) {
        MMKV.initialize(getApplication())
    }
}
