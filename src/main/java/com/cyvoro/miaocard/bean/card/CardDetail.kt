/*
 * Parcelable card holding its catalog and a mutable CardContent list; the id stays reassignable.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CardDetail(
    var id: Long,
    val name: String,
    val type: Int,
    val cardCatalogId:String?,
    val cardCatalogName:String?,
    val contentList: MutableList<CardContent>,
) : Parcelable
