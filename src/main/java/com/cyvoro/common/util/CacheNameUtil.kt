package com.cyvoro.common.util

import java.security.MessageDigest

/**
 * 缓存名、临时文件名与校验码的统一入口。
 */
object CacheNameUtil {

    /** 存储（MMKV、缓存目录）的名字。 */
    fun cacheName(name: String): String = name

    /** 以前缀生成不重复的临时文件名（不含扩展名）。 */
    fun createName(prefix: String): String = "${prefix}_${System.currentTimeMillis()}"

    fun create(prefix: String): String = createName(prefix)

    /** 以 source 为盐对 str 做 SHA-256，返回十六进制串。 */
    fun cloneCode(str: String, source: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("$source:$str".toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
