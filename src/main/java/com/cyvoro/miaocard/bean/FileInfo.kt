/*
 * Immutable file name and URL pair with value-based equality and copy.
 */
package com.cyvoro.miaocard.bean

data class FileInfo(
    val fileName: String,
    val url: String
)
