/*
 * Builds file and folder paths under the app's cache root without creating any folder. Card pack
 * files are named by pack id and version, e.g. pack 12 version 3 gives 12_3.bin and its images
 * 12_3_res2.bin.
 */
package app.common

import android.os.Environment
import app.base.appContext
import java.io.File

/**
 * 应用缓存文件的目录
 */
object CachePaths {
    /**
     * Falls back to the internal cache folder when no external cache folder is available.
     */
    private fun cacheRoot(): File = appContext.externalCacheDir ?: appContext.cacheDir

    /** 开屏广告图片目录 */
    fun getAdPicturePath(): String = File(cacheRoot(), "ad_picture").absolutePath

    /** 二维码图片目录（由 FileProvider 分享） */
    fun getQrImagePath(): String = File(cacheRoot(), "qr_code").absolutePath

    /** 外部存储（SD 卡）根目录 */
    fun getExternalStoragePath(): String? = Environment.getExternalStorageDirectory()?.absolutePath

    /** 下载的卡包文件（按卡包与版本区分） */
    fun getCardPackFile(cardPackId: Long, version: Int): File = File(File(cacheRoot(), "card_pack"), "${cardPackId}_$version.bin")

    /** 下载的卡包资源文件，type 1 为资源索引，2 为图片 */
    fun getCardPackResourceFile(cardPackId: Long, version: Int, type: Int): File =
        File(File(cacheRoot(), "card_pack"), "${cardPackId}_${version}_res$type.bin")
}
