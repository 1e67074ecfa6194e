/*
 * Holds mac, version, optional power and name, and @Parcelize generates its Parcelable
 * implementation so it can be passed in a Bundle.
 */
package com.cyvoro.miaocard.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MjcDeviceInfo(
    val mac: String,
    val version: Int,
    val power: Int? = null,
    var name: String? = "",
    val isSecondGenerationDevice: Boolean = false
) : Parcelable
