/*
 * Room converters store a Date as epoch milliseconds and rebuild it, passing null through both
 * ways.
 */
package app.convert

import androidx.room.TypeConverter
import java.util.Date

class DateMillisConverter {

    @TypeConverter
    fun toMillis(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(value: Long?): Date? = value?.let(::Date)
}
