/*
 * Reports a card pack's current version and whether images changed.
 */
package com.cyvoro.miaocard.bean.card

data class CardPackVersionInfo( //当前版本
    val currentVersion: Int, //是否有图片变更
    val hasImgFileUpdate: Boolean
)
