/*
 * Parcelable card summary within a pack and catalog, with nullable text fields and study state.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CardInfo(
    val cardId: Long,
    val cardPackId: Long,
    val catalogId: Long,
    val content: String?,
    val littleContent:String?,
    val name: String?,
    val studyState: Int,
) : Parcelable
