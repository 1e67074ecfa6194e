package util

import app.base.appContext

/**
 * Screen size in px from the application's display metrics.
 */
object ScreenUtil {

    fun getScreenHeight(): Int = appContext.resources.displayMetrics.heightPixels
}
