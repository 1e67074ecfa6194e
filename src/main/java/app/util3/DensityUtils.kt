/*
 * Converts dp and sp to pixels and back using the application context's display metrics, and reads
 * the system status bar height. dp is the shared conversion, and dpToPx, dp2px and the Int.dp
 * extension all delegate to it.
 */
package app.util3

import android.util.TypedValue
import app.base.appContext

/**
 * Unit conversions and system bar sizes from the application's display metrics.
 */
object DensityUtils {

    /**
     * toInt truncates: at density 2.75, 1 dp is 2.75 and becomes 2 px.
     */
    fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), appContext.resources.displayMetrics
    ).toInt()

    fun dpToPx(value: Int): Int = dp(value)

    fun dp2px(value: Int): Int = dp(value)

    fun getScreenWidth(): Int = appContext.resources.displayMetrics.widthPixels

    fun sp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, value.toFloat(), appContext.resources.displayMetrics
    ).toInt()

    fun getStatusBarHeight(): Int = dimenOf("status_bar_height")

    fun dp2pxFloat(value: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, appContext.resources.displayMetrics
    )

    /**
     * The inverse of dp2pxFloat: at density 3, 30 px gives 10 dp.
     */
    fun px2dp(value: Float): Float = value / appContext.resources.displayMetrics.density

    private fun dimenOf(name: String): Int {
        val res = appContext.resources
        val id = res.getIdentifier(name, "dimen", "android")
        // An unknown resource name gives id 0, so the height falls back to 0 instead of throwing.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

/** This many dp in px. */
val Int.dp: Int get() = DensityUtils.dp(this)
