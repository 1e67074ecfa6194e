/*
 * Pager title view that keeps the inherited color transition and also scales itself between
 * minScale and full size as the pager moves toward or away from its tab.
 */
package app.widget

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import android.content.Context

class ScaleTransformView : ColorTransitionPagerTitleView {

    constructor(context: Context) : super(context)

    // 最小缩放比例
    var minScale = 0.8f

    override fun onEnter(index: Int, count: Int, fraction: Float, direction: Boolean) {
        super.onEnter(index, count, fraction, direction)
        // A fraction of 0 gives minScale and 1 gives 1.0. With minScale 0.8 and a fraction of 0.5,
        // the scale is 0.9.
        scaleX = minScale + (1.0f - minScale) * fraction
        scaleY = minScale + (1.0f - minScale) * fraction
    }

    override fun onLeave(index: Int, count: Int, fraction: Float, direction: Boolean) {
        super.onLeave(index, count, fraction, direction)
        // Mirror of onEnter: fraction 0 keeps full size and 1 shrinks to minScale, for example 0.8.
        scaleX = (minScale - 1.0f) * fraction + 1.0f
        scaleY = (minScale - 1.0f) * fraction + 1.0f
    }

}
