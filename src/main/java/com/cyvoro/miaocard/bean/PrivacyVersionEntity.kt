/*
 * Immutable holder for one versioned record with title, content, url, status and audit fields;
 * isGrayTheme is false unless passed.
 */
package com.cyvoro.miaocard.bean

data class PrivacyVersionEntity(
    val appType: Int,
    val content: String,
    val createdBy: String,
    val createdTime: String,
    val id: Int,
    val popType: Int,
    val revision: String,
    val status: String,
    val title: String,
    val updatedBy: String,
    val updatedTime: String,
    val url: String,
    val versionNumber: String,
    val isGrayTheme : Boolean=false
)
