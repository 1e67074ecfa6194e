/*
 * One audio entry tied to a listening package by hearingPackageId, with optional file names and
 * text content.
 */
package com.cyvoro.miaocard.bean.listening

data class ListeningAudioInfo(
    val id: Long,
    val hearingPackageId: Long,
    /**
     * 音频文件名称
     */
    val fileName: String?,
    /**
     * 音频文字内容
     */
    val textContent: String?,
    /**
     * 音频文字文件名称
     */
    val textFileName: String?
)
