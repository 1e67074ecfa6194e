/*
 * Parcelable holder for one card field's name and value, which stay reassignable, plus side and
 * display options.
 */
package com.cyvoro.miaocard.bean.card

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CardContent(
    var filedName: String,
    var filedValue: String,
    val frontOrBack: String,
    val showTitle: String?,
    val showContent: String?,
    val hr: String?,
    val showhr: String?,
    val showOnAndroid: Boolean?,
) : Parcelable
