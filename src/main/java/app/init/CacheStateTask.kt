/*
 * Keeps an Int of bit flags per user in an MMKV store whose ID contains the current user id, using
 * AbstractStateStore's addBit, removeBit and hasBit. Storage is touched only when the user id is
 * positive. Otherwise loads return 0 and saves are dropped.
 */
package app.init

import com.cyvoro.common.util.AbstractStateStore
import com.cyvoro.common.util.CacheNameUtil
import com.tencent.mmkv.MMKV
import app.user.UserSession

object CacheStateTask : AbstractStateStore() {
    /**
     * Each flag is a distinct power of two, so several fit in one Int; for example, FLAG_4
     * together with FLAG_16 gives 4 + 16 = 20.
     */
    const val FLAG_1 = 1
    const val FLAG_2 = 2
    const val FLAG_4 = 4
    const val FLAG_8 = 8
    const val FLAG_16 = 16
    const val FLAG_32 = 32
    const val FLAG_64 = 64
    const val FLAG_128 = 128
    const val FLAG_256 = 256
    const val FLAG_512 = 512
    const val FLAG_1024 = 1024

    override fun loadValue(): Int {
        val userId = UserSession.AuthTokenStore.getUserId()
        if (userId != null && userId > 0) {
            return getCache().getInt("key_state_value", 0)
        }
        return 0
    }

    override fun saveValue(value: Int) {
        val userId = UserSession.AuthTokenStore.getUserId()
        if (userId != null && userId > 0) {
            getCache().putInt("key_state_value", value)
        }
    }

    fun getCache(): MMKV {
        // A null user id is rendered as the text null inside the store name.
        return MMKV.mmkvWithID(CacheNameUtil.cacheName("key_mc_app_state_${UserSession.AuthTokenStore.getUserId()}"))
    }

    fun setFlag(flag: Int, value: Boolean) {
        if (value) {
            addBit(flag)
            return
        }
        removeBit(flag)
    }

    fun hasFlag(flag: Int): Boolean {
        return hasBit(flag)
    }
}
