/*
 * Singleton StateStore whose per-user flag bits record which notification types are switched off.
 * A set FLAG_PUSH or FLAG_BANNER bit means disabled, so the default state 0 reads as everything
 * enabled. The companion also reads the system notification switch and opens the system settings
 * screen for this app.
 */
package app.storage2

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.base.getApplication
import app.user.UserSession
import com.cyvoro.common.util.CacheNameUtil
import com.cyvoro.common.util.StateStore
import com.tencent.mmkv.MMKV
import androidx.core.app.NotificationManagerCompat

class NotificationConfig : StateStore() {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NotificationConfig()
        }

        val instance by instanceLazy

        const val FLAG_PUSH = 1 shl 0
        const val FLAG_BANNER = 1 shl 1

        @JvmStatic
        fun openNotificationSettings() {
            val packageName = getApplication().packageName
            val appInfo = getApplication().applicationInfo
            try {
                // First tries the app notification settings screen, passing the package under both
                // the platform extra names and the app_package/app_uid names.
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", appInfo.uid)
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", appInfo.uid)
                // NEW_TASK is needed because the application context, not an activity, starts the
                // screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                getApplication().startActivity(intent)
            } catch (e: Exception) {
                // If the first launch throws, falls back to the app details screen, which starts
                // only when resolveActivity finds a handler; otherwise nothing happens.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", packageName, null)
                val activity = getApplication().packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (activity != null) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    getApplication().startActivity(intent)
                }
            }
        }

        /**
         * Reads the system-level switch for the whole app, separate from the stored per-user
         * flags.
         */
        @JvmStatic
        val isNotificationEnabled: Boolean get() = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled()
    }

    private val cacheLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.mmkvWithID(CacheNameUtil.cacheName("key_mc_notification_config"))
    }
    private val cache: MMKV by cacheLazy

    override fun getState(): Int {
        // A null or non-positive user id reads as 0, meaning all enabled, and setState ignores
        // writes in that case.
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

    fun setPushEnabled(enabled: Boolean) {
        // Enabling clears FLAG_PUSH and disabling sets it, the reverse of a set bit meaning on.
        if (enabled) this.clearFlag(FLAG_PUSH) else this.setFlag(FLAG_PUSH)
    }

    fun setBannerEnabled(enabled: Boolean) {
        if (enabled) this.clearFlag(FLAG_BANNER) else this.setFlag(FLAG_BANNER)
    }

    val isPushEnabled get() = !this.checkFlag(FLAG_PUSH)

    val isBannerEnabled get() = !this.checkFlag(FLAG_BANNER)
}
