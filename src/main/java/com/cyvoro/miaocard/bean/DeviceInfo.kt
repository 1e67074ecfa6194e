/*
 * Record of one device. deviceId, status, isNeedUpdate and versionInformation are non-null; all
 * the other fields are nullable strings.
 */
package com.cyvoro.miaocard.bean

data class DeviceInfo(
    val deviceId:String,
    val deviceName:String?,
    val status:Int,
    val modelName:String?,        /*型号名称*/
    val onLineStatus:String?,    /*在线状态*/
    val electricQuantity:String?,/*电量*/
    val sn:String?,
    val isNeedUpdate:Boolean,
    val remainingStorage:String?,  /*存储空间*/
    val versionInformation: String,
    val latestOtaVersion: String?
)
