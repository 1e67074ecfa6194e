/*
 * Book record that can travel between Android components in a Bundle; only id, name, size and
 * userId are non-null.
 */
package com.cyvoro.miaocard.bean.book

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from constructor properties; isSynchronization alone stays
 * mutable.
 */
@Parcelize
data class BookPack(
    val author: String?,
    val dir: String?,
    val fileContent: String?,
    val fileName: String?,
    val fileSize: Long?,
    val fileType: String?,
    val fileUrl: String?,
    val frontCover: String?,
    val studyProgress: String?,
    val id: Long,
    val name: String,
    val remark: String?,
    val size: Long,
    val userId: Long,
    var isSynchronization: Boolean?
) : Parcelable
