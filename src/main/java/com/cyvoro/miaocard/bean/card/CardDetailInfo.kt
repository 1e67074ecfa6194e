/*
 * Non-Parcelable record linking one card to its pack and catalog.
 */
package com.cyvoro.miaocard.bean.card

data class CardDetailInfo(
    val id: Long,
    val cardPackId: Long,
    val catalogId:Long,
    val name:String,
    val type:Int
)
