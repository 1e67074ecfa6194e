package com.cyvoro.common.entity

/**
 * 文件上传接口返回的信息：url 为上传后文件的访问地址
 */
class UpdateFileInfo(val url: String? = null)
