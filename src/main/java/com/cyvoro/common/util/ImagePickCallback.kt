package com.cyvoro.common.util

/**
 * Receives the local path of the picked (cropped, compressed) image.
 */
interface ImagePickCallback {
    fun onPicked(path: String)
}
