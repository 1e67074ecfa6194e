/*
 * Holds a card pack's id, numeric type and name.
 */
package com.cyvoro.miaocard.bean.card

data class CardPackSimpleInfo(val id: Long, val type: Int, val name: String)
