/*
 * Immutable file name and URL pair, compared field by field.
 */
package com.cyvoro.miaocard.bean

data class UploadFileEntity(
    val fileName: String,
    val url: String
)
