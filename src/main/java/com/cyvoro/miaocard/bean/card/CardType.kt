package com.cyvoro.miaocard.bean.card

import android.os.Parcelable
import nk.c_2

/**
 * Holds a card type's name together with its chinaName.
 */
@c_2
data class CardType(
    val name: String,
    val chinaName: String
) : Parcelable
