/*
 * Pairs a card package's name with an id that may be null.
 */
package com.cyvoro.miaocard.bean.card

data class CardPackageSimple (
    val id:Long?,
    val name:String
)
