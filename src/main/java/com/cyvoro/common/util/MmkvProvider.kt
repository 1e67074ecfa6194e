package com.cyvoro.common.util

import com.tencent.mmkv.MMKV

/**
 * MMKV 存储抽象。
 *
 * 提供：
 * - [storageKey] 存储 key
 * - [storage]    MMKV 实例
 */
interface MmkvProvider {
    /**
     * Implementers expose both the key and the instance. Nothing here derives one from the other.
     */
    val storageKey: String
    val storage: MMKV
}
