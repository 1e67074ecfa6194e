/*
 * Maps a cover index to a drawable resource; pack and plan infos both pass their defaultImageIndex
 * here, so they share one mapping.
 */
package com.cyvoro.miaocard.bean.card

import com.cyvoro.miaocard.R

fun CardPackageInfo.getDefaultCover(): Int {
    return getCardPackDefaultCover(this.defaultImageIndex)
}

fun CardPlanInfo.getDefaultCover(): Int = getCardPackDefaultCover(this.defaultImageIndex)

fun getCardPackDefaultCover(type: Int): Int {
    return when (type) {
        1 -> {
            R.drawable.ic_card_package_cover_default_1
        }
        2 -> {
            R.drawable.ic_card_package_cover_default_2
        }
        3 -> {
            R.drawable.ic_card_package_cover_default_3
        }
        4 -> {
            R.drawable.ic_card_package_cover_default_4
        }
        5 -> {
            R.drawable.ic_card_package_cover_default_5
        }
        else -> {
            // Any index outside 1 to 5, such as 0 or a negative number, falls back to the plain
            // default cover.
            R.drawable.ic_card_package_cover_default
        }
    }
}
