/*
 * Keeps an ad picture URL in MMKV with an in-memory copy, maps that URL to a file in the ad
 * picture folder, and reports whether the file is on disk. checkExpiry asks CommonVM to refresh
 * the ad at most once per six hours of uptime.
 */
package app.storage2

import android.os.SystemClock
import app.common.CachePaths
import app.common.CommonVM
import com.cyvoro.common.util.CacheNameUtil
import com.tencent.mmkv.MMKV
import java.io.File

object AdPictureCache {
    private const val KEY_AD_PICTURE_URL = "key_ad_picture_url"

    private val cacheLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.mmkvWithID(CacheNameUtil.cacheName("key_mc_ad_cache"))
    }
    private val cache: MMKV by cacheLazy

    var cachedUrl: String? = null
    val cacheDir: String get() = CachePaths.getAdPicturePath()

    var pictureUrl: String?
        get() {
            // A null or empty memory copy falls back to MMKV, so the first read after start loads
            // the stored URL.
            if ((cachedUrl ?: "").isEmpty())
                cachedUrl = cache.decodeString(KEY_AD_PICTURE_URL)
            return cachedUrl
        }
        set(value) {
            cachedUrl = value
            // A null or empty value deletes the stored key instead of saving an empty string.
            if ((value ?: "").isEmpty()) cache.remove(KEY_AD_PICTURE_URL)
            else cache.encode(KEY_AD_PICTURE_URL, value)
        }

    fun getPictureFile(url: String): File? {
        val fileName = extractFileName(url)
        if (fileName.isEmpty()) return null
        return File(cacheDir, fileName)
    }

    private fun extractFileName(url: String): String {
        val index = url.indexOfLast { it == '/' }
        // Takes the text after the last slash, so "a/b.png" gives "b.png". A URL with no slash, a
        // slash only at index 0, or a trailing slash gives "", and getPictureFile then returns
        // null.
        return if (index > 0) url.substring(index+1) else ""
    }

    fun hasPictureCached(): Boolean {
        val url = pictureUrl
        if (url.isNullOrEmpty()) return false
        val file = getPictureFile(url)
        return file != null && file.exists()
    }

    private var lastCheckTime = 0L
    fun checkExpiry() {
        var now = SystemClock.uptimeMillis()
        // 至少间隔 6 小时才刷新一次
        if (lastCheckTime == 0L || now - lastCheckTime > 21600000L) {
            lastCheckTime = SystemClock.uptimeMillis()
            CommonVM.refreshAd()
        }
    }
}
