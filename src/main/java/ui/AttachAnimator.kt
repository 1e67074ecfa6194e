package ui

import android.view.View
import app.util3.DensityUtils
import com.lxj.xpopup.animator.PopupAnimator

/**
 * An attached popup fades in while sliding down a little from its anchor, and back out the same way.
 */
class AttachAnimator(target: View?, duration: Int) : PopupAnimator(target, duration) {

    private val offset = DensityUtils.dp(8).toFloat()

    override fun initAnimator() {
        targetView?.alpha = 0f
        targetView?.translationY = -offset
    }

    override fun animateShow() {
        targetView?.animate()?.alpha(1f)?.translationY(0f)?.setDuration(animationDuration.toLong())?.start()
    }

    override fun animateDismiss() {
        targetView?.animate()?.alpha(0f)?.translationY(-offset)?.setDuration(animationDuration.toLong())?.start()
    }
}
