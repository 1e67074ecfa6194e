/*
 * An audio name and duration text with a mutable selection flag, false by default.
 */
package com.cyvoro.miaocard.bean.listening

class ListeningAudio(
    val name: String, val duration: String, var isSelected: Boolean = false
)
