package app.common

import android.os.Environment
import app.base.appContext
import java.io.File

/**
 * 应用缓存文件的目录
 */
object CachePaths {
    private fun cacheRoot(): File = appContext.externalCacheDir ?: appContext.cacheDir

    /** 开屏广告图片目录 */
    fun getAdPicturePath(): String = File(cacheRoot(), "ad_picture").absolutePath

    /** 二维码图片目录（由 FileProvider 分享） */
    fun getQrImagePath(): String = File(cacheRoot(), "qr_code").absolutePath

    /** 外部存储（SD 卡）根目录 */
    fun getExternalStoragePath(): String? = Environment.getExternalStorageDirectory()?.absolutePath
}
