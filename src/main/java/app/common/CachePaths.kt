package app.common

import android.os.Environment

/**
 * 应用用到的存储路径
 */
object CachePaths {
    /** 外部存储（SD 卡）根目录 */
    fun getExternalStoragePath(): String? = Environment.getExternalStorageDirectory()?.absolutePath
}
