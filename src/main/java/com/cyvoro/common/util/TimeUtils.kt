package com.cyvoro.common.util

object TimeUtils {

    private val UNITS = arrayOf("天", "小时", "分钟", "秒", "毫秒")
    private val UNIT_MILLIS = longArrayOf(86_400_000L, 3_600_000L, 60_000L, 1_000L, 1L)

    /**
     * 把毫秒数写成“1天2小时”这样的时长，从最大的非零单位起最多写 precision 个单位（1..5）。
     * 例：90000 毫秒、precision 3 得到“1分钟30秒”。
     */
    fun millis2FitTimeSpan(millis: Long, precision: Int): String {
        if (precision <= 0) return ""
        val count = minOf(precision, UNITS.size)
        if (millis == 0L) return "0" + UNITS[count - 1]
        val sb = StringBuilder()
        var rest = if (millis < 0) { sb.append('-'); -millis } else millis
        var written = 0
        for (i in UNITS.indices) {
            if (written >= count) break
            val n = rest / UNIT_MILLIS[i]
            if (n > 0 || written > 0) {
                if (n > 0) sb.append(n).append(UNITS[i])
                rest -= n * UNIT_MILLIS[i]
                written++
            }
        }
        return sb.toString()
    }

    /** Now, written with the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
    fun now2String(pattern: String): String =
        java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(java.util.Date())
}
