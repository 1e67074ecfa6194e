package anim

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * 警示闪烁：在一个周期内从 0 升到 1 再落回 0。
 */
class WarningInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(PI * input).toFloat()
}
