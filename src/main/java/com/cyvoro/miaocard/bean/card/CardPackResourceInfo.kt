/*
 * Two nullable URLs, one for index data, one for images.
 */
package com.cyvoro.miaocard.bean.card

data class CardPackResourceInfo(
    val indexDataUrl:String?,
    val imgDataUrl:String?
)
