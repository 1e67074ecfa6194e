/*
 * Singleton StateStore that keeps per-user message flag bits and per-flag unread counts in MMKV,
 * and broadcasts changes through a shared EventViewModel. updateUnreadCount stores or removes a
 * count, sets or clears the matching flag bit, then posts a GlobalEvent with code 10000 that
 * carries the flag. observeUnread passes only code-10000 events to its callback.
 */
package app.storage2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.event2.GlobalEvent
import app.event2.holder.EventHolder
import app.event2.viewmodel.EventViewModel
import app.user.UserSession
import com.cyvoro.common.util.CacheNameUtil
import com.cyvoro.common.util.StateStore
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers

object MessageReadStore : StateStore() {
    const val FLAG_MESSAGE = 1 shl 0

    private val cacheLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.mmkvWithID(CacheNameUtil.cacheName("key_mc_msg_read_state"))
    }
    private val cache: MMKV by cacheLazy

    override fun getState(): Int {
        // A null or non-positive user id reads as 0, and setState ignores writes in that case.
        if (UserSession.getUserId()?.let { it <= 0 } != false) return 0
        return cache.getInt(buildKey("key_state_value"), 0)
    }

    override fun setState(state: Int) {
        if (UserSession.getUserId()?.let { it <= 0 } != false) return
        cache.putInt(buildKey("key_state_value"), state)
    }

    private fun buildKey(key: String, flag: Int = -1): String {
        // For user 42, buildKey("key_state_msg_un_read", 1) gives "key_state_msg_un_read_42_1",
        // and the default flag -1 leaves off the suffix.
        return "${key}_${UserSession.getUserId()}" + if (flag < 0) "" else "_$flag"
    }

    fun getUnreadCount(flag: Int): Int {
        // Unlike getState, there is no user-id check here, and a missing key returns 0.
        return cache.getInt(buildKey("key_state_msg_un_read", flag), 0)
    }

    fun Int?.hasFlag(flag: Int): Boolean {
        if (this == null) return false
        return hasFlagBits(this, flag)
    }

    fun isFlagSet(flag: Int): Boolean {
        return checkFlag(flag)
    }

    fun observeUnread(host: LifecycleOwner, observer: (GlobalEvent<Int>) -> Unit) {
        // This key must match the one in notifyUnreadChanged, since posts reach only the observers
        // registered under the same key.
        var callbackKey = "${GlobalEvent::class.java.name}_${Int::class.javaObjectType.name}"
        // Delivers events on the main dispatcher while host is at least STARTED.
        EventHolder.provider.get(EventViewModel::class.java).observe<GlobalEvent<Int>>(host, callbackKey, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) {
            if (it.code != 10000) return@observe
            observer.invoke(it)
        }
    }

    fun notifyUnreadChanged(flag: Int) {
        var callbackKey = "${GlobalEvent::class.java.name}_${Int::class.javaObjectType.name}"
        EventHolder.provider.get(EventViewModel::class.java).post(callbackKey, GlobalEvent(10000,"", flag), 0)
    }

    fun updateUnreadCount(flag: Int, count: Int) {
        // A zero or negative count removes the stored value and clears the flag bit instead of
        // storing the number.
        if (count <= 0) {
            cache.remove(buildKey("key_state_msg_un_read", flag))
            notifyCleared(flag)
        } else {
            cache.putInt(buildKey("key_state_msg_un_read", flag), count)
            notifyUpdated(flag)
        }
    }

    private fun notifyCleared(flag: Int) {
        this.clearFlag(flag)
        this.notifyUnreadChanged(flag)
    }

    private fun notifyUpdated(flag: Int) {
        this.setFlag(flag)
        this.notifyUnreadChanged(flag)
    }
}
