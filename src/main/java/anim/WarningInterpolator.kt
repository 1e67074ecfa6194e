package anim

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * One pulse per cycle: rises from 0 to 1 at the middle and falls back to 0, so a repeating alpha
 * animation makes a warning glow blink smoothly.
 */
class WarningInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(PI * input).toFloat()
}
