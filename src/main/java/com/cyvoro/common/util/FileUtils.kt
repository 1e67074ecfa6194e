package com.cyvoro.common.util

import java.io.File

/**
 * 文件工具
 */
object FileUtils {

    /**
     * 删除文件或目录（含其内容）；不存在时也返回 true
     */
    @JvmStatic
    fun delete(file: File?): Boolean {
        if (file == null) return false
        if (!file.exists()) return true
        return file.deleteRecursively()
    }

    /**
     * 是存在的文件（不是目录）
     */
    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.isFile
}
