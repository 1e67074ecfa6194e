/*
 * Computes the path of one NIO path relative to a base after normalizing both. It rejects a base
 * whose leading ".." segments are not matched by the target, and it trims a trailing separator
 * from the result.
 */
package app.util2

import java.nio.file.Path
import java.nio.file.Paths

/**
 * 路径工具类，基于 Java NIO [Path] 计算相对路径。
 */
public object PathUtils {
    /** 空路径。 */
    public val EMPTY_PATH: Path = Paths.get("")

    /** 父级目录路径 ".."。 */
    public val PARENT_PATH: Path = Paths.get("..")


    /**
     * 计算 [path] 相对于 [base] 的相对路径。
     * [base] 开头的 ".." 必须在 [path] 的相同位置出现，否则抛出 [IllegalArgumentException]。
     */
    internal fun computeRelativePath(path: Path, base: Path): Path {
        val normalizedBase = base.normalize()
        val normalizedFile = path.normalize()
        val relative = normalizedBase.relativize(normalizedFile)
        // Walks leading segments only while the base has ".."; for example, base "../a" with path
        // "../b" passes, but base "../a" with path "b" throws.
        for (i in 0 until minOf(normalizedBase.nameCount, normalizedFile.nameCount)) {
            if (normalizedBase.getName(i) != PARENT_PATH) {
                break
            }
            if (normalizedFile.getName(i) == PARENT_PATH) {
                continue
            }
            throw IllegalArgumentException("Unable to compute relative path")
        }
        // When the base normalizes to empty and differs from the path, the normalized path itself
        // is returned, so base "" with path "a/b" gives "a/b".
        val result = if (normalizedFile == normalizedBase || normalizedBase != EMPTY_PATH) {
            // 去掉相对路径末尾多余的分隔符
            val rn = relative.toString()
            // Trims a trailing separator, so a relative string "x/" becomes the path "x".
            if (rn.endsWith(relative.fileSystem.separator)) {
                relative.fileSystem.getPath(rn.dropLast(relative.fileSystem.separator.length))
            } else {
                relative
            }
        } else {
            normalizedFile
        }
        return result
    }

}
