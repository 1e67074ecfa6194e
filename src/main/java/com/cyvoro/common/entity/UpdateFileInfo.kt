package com.cyvoro.common.entity

/**
 * 文件上传接口返回的文件信息：url 为访问地址，fileName 为服务端保存的文件名。
 */
data class UpdateFileInfo(val url: String? = null, val fileName: String? = null)
