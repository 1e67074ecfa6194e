package com.cyvoro.miaocard.bean

/**
 * @Description 设备固件版本信息
 */
data class DeviceVersion(
    val versionId: Long,  //版本id
    val status: String,  //状态
    val revision: String, //版本编号
    val versionName: String, //版本名称
    val versionNumber: String, //版本号
    val versionInformation: String, //版本信息
    val forceUpdate: Int?, //是否强制更新
    val downloadUrl: String, //文件下载地址
    val resourceFontVersionNumber: String?,
    val resourceFontUrl: String?,
    val resourceImgVersionNumber: String?,
    val resourceImgUrl: String?,
)
