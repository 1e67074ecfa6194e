package com.cyvoro.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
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

    /** 读出 yyyy-MM-dd 开头的日期文字；为空或无法解析时为 null */
    fun parseDate(date: String?): Date? {
        if (date.isNullOrEmpty()) return null
        return try {
            dateFormat("yyyy-MM-dd").parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /** 按 pattern 读出日期文字；为空或无法解析时为 null */
    fun parseDate(date: String?, pattern: String): Date? {
        if (date.isNullOrEmpty()) return null
        return try {
            dateFormat(pattern).parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /** 没有日期时为空串 */
    fun formatDate(date: Date?, pattern: String): String = if (date == null) "" else dateFormat(pattern).format(date)

    fun getYear(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)

    /** 一年中的第几周 */
    fun getWeekOfYear(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.WEEK_OF_YEAR)

    /** 月份，1 到 12 */
    fun getMonth(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.MONTH) + 1

    /** 当月的第几周 */
    fun getWeekOfMonth(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.WEEK_OF_MONTH)
}
