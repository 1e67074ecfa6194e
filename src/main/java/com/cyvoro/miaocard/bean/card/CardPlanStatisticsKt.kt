/*
 * Gives CardPlanInfo a defaultCover that is recomputed from defaultImageIndex by
 * getCardPackDefaultCover on each read.
 */
@file:JvmName("CardPlanStatisticsKt")

package com.cyvoro.miaocard.bean.card

val CardPlanInfo.defaultCover: Int
    get() = getCardPackDefaultCover(defaultImageIndex)
