/*
 * Reports rapid repeated clicks by recording each call's time in one shared two-slot array, so
 * every caller throttles against the same click history.
 */
package com.cyvoro.common.util

import android.os.SystemClock

/**
 * 快速点击节流工具。
 * 用于在 OnClickListener 中防止短时间内重复触发。
 */
object ClickThrottle {

    /**
     * 是否为快速点击（1500 ms 内的连续点击视为快点击）。
     */
    fun isFastClick(): Boolean {
        return isClickWithin(1500)
    }

    /**
     * 最近两次点击的时间。
     */
    @JvmField
    val clickTimes = LongArray(2)

    /**
     * 判断 [time] ms 内是否存在至少两次点击；用于按钮节流。
     */
    fun isClickWithin(time: Int): Boolean {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        // True when the previous call lies within time ms, e.g. previous 1000, now 2200, time
        // 1500: 1000 >= 700.
        return clickTimes[0] >= (SystemClock.uptimeMillis() - time)
    }
}
