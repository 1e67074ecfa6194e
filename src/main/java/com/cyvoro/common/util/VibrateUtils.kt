package com.cyvoro.common.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.base.appContext

/**
 * Short vibrations as feedback, e.g. when a dragged item is dropped.
 */
object VibrateUtils {
    fun vibrate(millis: Long) {
        val vibrator = appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    }
}

/** Vibrates for this many milliseconds. */
fun Long.vibrate() = VibrateUtils.vibrate(this)
