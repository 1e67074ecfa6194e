/*
 * Date picker dialog built from a platform CalendarView inside an AlertDialog. Register the
 * callback with setOnDateSelectedListener before the OK press. Only that press reports a date.
 */
package com.cyvoro.common.widget.calendar

import android.content.Context
import android.widget.CalendarView
import androidx.appcompat.app.AlertDialog
import java.util.Calendar
import java.util.Date

/**
 * 日期选择弹窗：日历先停在传入的日期上，点确定后把选中的那一天（时分秒沿用传入日期）回调出去。
 */
class CalendarSelectedDialog(private val context: Context, private val date: Date) {

    private var onDateSelected: ((Date) -> Unit)? = null

    fun setOnDateSelectedListener(listener: (Date) -> Unit) {
        onDateSelected = listener
    }

    fun showDialog() {
        // The Calendar starts from the given date, and the change listener sets only year, month
        // and day. The reported date therefore keeps the original time of day.
        val selected = Calendar.getInstance().apply { time = date }
        val calendarView = CalendarView(context).apply {
            this.date = selected.timeInMillis
            setOnDateChangeListener { _, year, month, dayOfMonth -> selected.set(year, month, dayOfMonth) }
        }
        // Cancel has no listener. OK does nothing if no callback was set.
        AlertDialog.Builder(context)
            .setView(calendarView)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onDateSelected?.invoke(selected.time) }
            .show()
    }
}
