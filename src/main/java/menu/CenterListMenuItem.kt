package menu

import androidx.annotation.DrawableRes

/**
 * One entry of a centre list menu: the id callers switch on, its title and icon; a warning entry
 * (such as delete) is drawn in red.
 */
data class CenterListMenuItem(
    val id: Int,
    val title: String,
    @DrawableRes val iconRes: Int,
    val isWarning: Boolean = false,
)
