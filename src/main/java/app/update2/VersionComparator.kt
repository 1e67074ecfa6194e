package app.update2

/**
 * Decides whether one dotted version string is newer than another by comparing numeric segments
 * from left to right. The result is false for blank input, for equal strings, and for any
 * non-numeric segment met before a difference.
 */
object VersionComparator {

    fun isNewerVersion(oldVersion: String?, newVersion: String?): Boolean {
        // 1. 处理空值/空字符串，返回false
        if (oldVersion.isNullOrEmpty() || newVersion.isNullOrEmpty()) {
            return false
        }
        // 相等版本，直接返回false
        if (oldVersion == newVersion) {
            return false
        }
        // 2. 清理空格，按.分割版本号（兼容可能的前后空格）
        val oldVerParts = oldVersion.trim().split(".")
        val newVerParts = newVersion.trim().split(".")

        // 3. 取两个版本号片段的最小长度进行逐段比较
        val maxIndex = minOf(oldVerParts.size, newVerParts.size)
        for (i in 0 until maxIndex) {
            // 4. 安全的字符串转整数（抛异常则返回false）
            val oldNum = try {
                oldVerParts[i].toInt()
            } catch (e: NumberFormatException) {
                return false // 非数字片段，返回false
            }

            val newNum = try {
                newVerParts[i].toInt()
            } catch (e: NumberFormatException) {
                return false // 非数字片段，返回false
            }

            // 5. 逐段比较（新版本号更大则返回true，更小则返回false）
            if (newNum > oldNum) {
                return true
            } else if (newNum < oldNum) {
                return false
            }
        }

        // 6. 前面的片段都相等，比较片段长度（新版本号更长则返回true）
        return oldVerParts.size < newVerParts.size
    }
}
