/*
 * Pairs a number with its English text in a mutable data class.
 */
package com.cyvoro.user.entity

data class PwdNumberEntity(var number: Int, var english: String)
