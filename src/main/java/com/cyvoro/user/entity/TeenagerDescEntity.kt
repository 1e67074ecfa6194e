/*
 * Mutable data holder for an icon int, a title and content text.
 */
package com.cyvoro.user.entity

data class TeenagerDescEntity(var icon: Int, var title: String, var content: String)
