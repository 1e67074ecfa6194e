package app.init

import com.tencent.mmkv.MMKV
import app.base.getApplication

/**
 * MMKV初始化
 */
class MMKVInitTask : u6.b_2(TASK_ID, true) {

    companion object {
        const val TASK_ID: String = "1"
    }

    override fun x(name: String) {
        // MMKV must be initialized before any store, such as CacheStateTask's, is opened.
        MMKV.initialize(getApplication())
    }
}
