/*
 * Record of one subscription; status is its only mutable field, and most fields are nullable.
 */
package com.cyvoro.miaocard.bean

data class CxbSubscribeInfo(
    val cardName:String?,
    val endTime:String?,
    val errorNum:Int?,
    val id:Long?,
    val startTime:String?,
    val checkTime:String?,
    var status:String,
    val subscriptionType:Int,
    val taskCycle:Int?,
)
