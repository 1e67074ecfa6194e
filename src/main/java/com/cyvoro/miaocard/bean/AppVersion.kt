/*
 * Immutable record of one app release; releaseStatus, forceUpdate and messageDigest may be null.
 */
package com.cyvoro.miaocard.bean

data class AppVersion(
    val versionId:Long,
    val status:String,
    val versionName:String,
    val versionNumber:String,
    val versionInformation:String,
    val releaseStatus:Int?,
    val forceUpdate:Int?,
    val downloadUrl:String,
    val messageDigest:String?
)
