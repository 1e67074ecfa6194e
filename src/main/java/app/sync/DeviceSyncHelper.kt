/*
 * Helps the update flow. processUpdate routes a parsed check result either to an error code or to
 * the proxy. The APK path sits in an update folder under the app cache, and one ignored version
 * name is kept in shared preferences.
 */
package app.sync

import android.content.Context
import app.base.appContext
import app.update.UpdateHelper
import app.updater.UpdateProxy
import com.cyvoro.app.update.entity.UpdateEntity
import java.io.File

/**
 * 更新结果的处理、安装包的位置、忽略的版本和尺寸换算
 */
object DeviceSyncHelper {
    private const val PREFS = "update_prefs"
    private const val KEY_IGNORE_VERSION = "ignore_version"

    /** 有新版本时交给 proxy（忽略过的可忽略版本除外），否则报 2004 */
    @JvmStatic
    fun processUpdate(entity: UpdateEntity?, result: String, proxy: UpdateProxy) {
        // The checks run in order: unparsed result (code 2006, with the raw text), no update
        // (2004), then an ignorable version saved as ignored (2007). A version not marked
        // ignorable is offered even if it was saved.
        if (entity == null) {
            UpdateHelper.onUpdateError(2006, "无法解析：$result")
            return
        }
        if (!entity.isHasUpdate) {
            UpdateHelper.onUpdateError(2004)
            return
        }
        if (entity.isIgnorable && isIgnoreVersion(proxy.context, entity.versionName)) {
            UpdateHelper.onUpdateError(2007)
            return
        }
        proxy.findNewVersion(entity)
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
     * px.
     */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getDisplayUpdateInfo(context: Context, entity: UpdateEntity): String = entity.updateContent ?: ""

    /**
     * Prefers external cache and falls back to internal cache when externalCacheDir is null.
     */
    private fun apkCacheDir(): File =
        File(appContext.externalCacheDir ?: appContext.cacheDir, "update")

    /**
     * The name comes from versionName, so 1.2.0 becomes update_1.2.0.apk and each version has its
     * own file.
     */
    @JvmStatic
    fun getApkFile(entity: UpdateEntity): File = File(apkCacheDir(), "update_${entity.versionName}.apk")

    /** 已下载并通过校验 */
    @JvmStatic
    fun isApkDownloaded(entity: UpdateEntity): Boolean {
        val file = getApkFile(entity)
        return file.exists() && entity.downloadEntity.verify(file)
    }

    /** 安装包放在应用自己的缓存目录时不需要存储权限 */
    @JvmStatic
    fun isPrivateApkCacheDir(entity: UpdateEntity): Boolean {
        // The file counts as private when its path starts with the parent of either cache dir.
        val path = getApkFile(entity).absolutePath
        val own = listOfNotNull(appContext.externalCacheDir?.parentFile, appContext.cacheDir.parentFile)
        return own.any { path.startsWith(it.absolutePath) }
    }

    @JvmStatic
    fun saveIgnoreVersion(context: Context, version: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_IGNORE_VERSION, version).apply()
    }

    private fun isIgnoreVersion(context: Context, version: String?): Boolean =
        version != null && version == context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_IGNORE_VERSION, null)
}
