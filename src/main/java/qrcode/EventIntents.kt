/*
 * Builds a calendar insert intent whose title, location and description come from the scanned
 * event's theme, place and abstract; each is null when the event is null.
 */
package qrcode

import android.content.Intent
import android.provider.CalendarContract
import com.huawei.hms.ml.scan.HmsScan

/** 把扫到的日程加入日历 */
object EventIntents {
    fun create(event: HmsScan.EventInfo?): Intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).apply {
        putExtra(CalendarContract.Events.TITLE, event?.theme)
        putExtra(CalendarContract.Events.EVENT_LOCATION, event?.place)
        putExtra(CalendarContract.Events.DESCRIPTION, event?.abstractInfo)
    }
}
