/*
 * A Parcelable count of cards in one study state, with its label and enum name.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CardStudyStateStatistics(
    val num: Int,
    val stateChina: String,
    val studyState: Int?,
    val studyStatusEnum: String
) : Parcelable
