/*
 * Holds a card type's name and chinaName, parcelable for passing between Android components.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardType(
    val name: String,
    val chinaName: String
) : Parcelable
