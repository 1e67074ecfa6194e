package com.cyvoro.common.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 压缩工具
 */
object ZipUtils {

    /**
     * 把文件或目录（含子目录）压缩到 zipFilePath；源不存在时返回 false
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zip(srcFilePath: String, zipFilePath: String): Boolean {
        val src = File(srcFilePath)
        if (!src.exists()) return false
        ZipOutputStream(FileOutputStream(zipFilePath)).use { out -> add(out, src, "") }
        return true
    }

    private fun add(out: ZipOutputStream, file: File, parent: String) {
        val name = parent + file.name
        if (file.isDirectory) {
            val children = file.listFiles().orEmpty()
            if (children.isEmpty()) {
                out.putNextEntry(ZipEntry("$name/"))
                out.closeEntry()
            }
            children.forEach { add(out, it, "$name/") }
        } else {
            out.putNextEntry(ZipEntry(name))
            FileInputStream(file).use { it.copyTo(out) }
            out.closeEntry()
        }
    }
}
