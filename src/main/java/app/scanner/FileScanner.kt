/*
 * Collects files whose path ends with one of the builder's extensions. It walks directories
 * depth-first and skips any directory whose name is excluded, at any depth. Entries added by
 * inDirectory and fromFiles accumulate, and scan() does not clear them. Progress is reported once
 * per top-level entry.
 */
package app.scanner

import java.io.File

/**
 * 按扩展名查找文件：在一个目录下递归查找（inDirectory），或在给定的文件和目录里查找（fromFiles）。
 * onProgress 报告已查完的条目占全部条目的百分比（0-100）；目录名在 excludedDirs 里的不进入。
 */
class FileScanner private constructor(
    private val extensions: List<String>,
    private val excludedDirs: List<String>
) {
    private var startListener: (() -> Unit)? = null
    private var progressListener: ((Int) -> Unit)? = null
    private var filter: ((String) -> Boolean)? = null
    private val entries = ArrayList<File>()

    fun onStart(listener: () -> Unit) = apply { startListener = listener }

    fun onProgress(listener: (Int) -> Unit) = apply { progressListener = listener }

    /** 只保留 filter 对文件名返回 true 的文件 */
    fun setFilter(filter: (String) -> Boolean) = apply { this.filter = filter }

    /** 目录的每个子项是一个条目；路径为空或读不到时没有条目 */
    fun inDirectory(path: String?) = apply {
        if (!path.isNullOrEmpty()) File(path).listFiles()?.let { entries.addAll(it) }
    }

    fun fromFiles(paths: List<String>) = apply { paths.forEach { entries.add(File(it)) } }

    /** 找到的文件的绝对路径 */
    fun scan(): List<String> {
        val found = ArrayList<String>()
        startListener?.invoke()
        entries.forEachIndexed { index, entry ->
            collect(entry, found)
            // For example, with 4 entries the percents are 25, 50, 75 and 100. With no entries,
            // progress is never reported.
            progressListener?.invoke((index + 1) * 100 / entries.size)
        }
        return found
    }

    private fun collect(file: File, found: MutableList<String>) {
        if (file.isDirectory) {
            if (file.name in excludedDirs) return
            file.listFiles()?.forEach { collect(it, found) }
        } else if (file.isFile) {
            val path = file.absolutePath
            // A missing filter counts as accepting. Extensions match without an implied dot, so
            // "pdf" also matches a name ending "xpdf", while ".pdf" does not.
            if (extensions.any { path.endsWith(it, ignoreCase = true) } && filter?.invoke(file.name) != false) {
                found.add(path)
            }
        }
    }

    class Builder {
        private val extensions = ArrayList<String>()

        /** 默认不进入各应用的私有目录 Android/ */
        private var excludedDirs: List<String> = listOf("Android")

        fun addExtension(extension: String) = apply { extensions.add(extension) }

        fun setExcludedDirs(dirs: List<String>) = apply { excludedDirs = dirs }

        /**
         * The extensions are copied, so later additions to the builder do not change a built
         * scanner.
         */
        fun build() = FileScanner(extensions.toList(), excludedDirs)
    }
}
