package com.cyvoro.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    fun dateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    /** 把 fromPattern 格式的日期文字改写成 toPattern 格式；无法解析时为 null */
    fun formatDate(date: String?, fromPattern: String, toPattern: String): String? {
        if (date.isNullOrEmpty()) return null
        return try {
            dateFormat(fromPattern).parse(date)?.let { dateFormat(toPattern).format(it) }
        } catch (e: ParseException) {
            null
        }
    }
}
