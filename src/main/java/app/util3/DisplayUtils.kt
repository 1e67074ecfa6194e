/*
 * Converts dp to pixels by delegating to DensityUtils.dp, with the same truncation.
 */
package app.util3

object DisplayUtils {

    fun dpToPx(dp: Int): Int = DensityUtils.dp(dp)
}
