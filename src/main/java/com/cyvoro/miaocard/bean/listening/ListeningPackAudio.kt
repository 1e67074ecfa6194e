/*
 * One audio file in a package, with nullable duration, URL, size and text file fields.
 */
package com.cyvoro.miaocard.bean.listening

class ListeningPackAudio(
    val id: Long,
    val duration: Long?,
    val fileUrl: String?,
    val fileName: String?,
    val fileSize: Long?,
    val textFileName: String?,
    val textFileUrl: String?
)
