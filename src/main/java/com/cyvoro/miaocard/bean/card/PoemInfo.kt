/*
 * Holds a poem's id, title, dynasty and writer as value-compared data.
 */
package com.cyvoro.miaocard.bean.card

data class PoemInfo(val id: Long, val title: String, val dynasty: String, val writer: String)
