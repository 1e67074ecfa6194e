package app.convert

import c3.h3_2
import java.util.Date

class DateMillisConverter {

    @h3_2
    fun toMillis(date: Date?): Long? = date?.time

    /**
     * Null stays null; the value is milliseconds since the epoch.
     */
    @h3_2
    fun toDate(value: Long?): Date? = value?.let(::Date)
}
