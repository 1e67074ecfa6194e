/*
 * Lazily created singleton StateStore that keeps an integer of flag bits in MMKV under a key per
 * user id, for example "key_state_value_42" for user 42. isPrimaryFlagSet and setPrimaryFlag use
 * the lowest bit through StateStore's checkFlag and setFlag.
 */
package app.storage2

import app.user.UserSession
import com.cyvoro.common.util.CacheNameUtil
import com.cyvoro.common.util.StateStore
import com.tencent.mmkv.MMKV

class FunctionUseStore : StateStore() {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FunctionUseStore()
        }

        val instance by instanceLazy

        private const val FLAG_PRIMARY = 1 shl 0
    }

    private val cacheLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.mmkvWithID(CacheNameUtil.cacheName("key_mc_function_use_record"))
    }
    private val cache: MMKV by cacheLazy

    override fun getState(): Int {
        // A null or non-positive user id reads as 0, and setState ignores writes in that case, so
        // state exists only for a logged-in id.
        if (UserSession.getUserId()?.let { it <= 0 } != false) return 0
        return cache.getInt(buildKey("key_state_value"), 0)
    }

    override fun setState(state: Int) {
        if (UserSession.getUserId()?.let { it <= 0 } != false) return
        cache.putInt(buildKey("key_state_value"), state)
    }

    private fun buildKey(key: String, flag: Int = -1): String {
        return "${key}_${UserSession.getUserId()}" + if (flag < 0) "" else "_$flag"
    }

    val isPrimaryFlagSet get() = this.checkFlag(FLAG_PRIMARY)

    fun setPrimaryFlag() {
        this.setFlag(FLAG_PRIMARY)
    }
}
