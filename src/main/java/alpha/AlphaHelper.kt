/*
 * Sets the target view's alpha to 0.5 while it is pressed or disabled and to 1 otherwise, and each
 * rule can be turned off; the view is held weakly, so calls do nothing once it is collected.
 */
package alpha

import android.view.View
import java.lang.ref.WeakReference

/**
 * Keeps the alpha rules of an AlphaView: dimmed while pressed and while disabled.
 */
class AlphaHelper(target: View) {
    private val target = WeakReference(target)
    private val normalAlpha = 1f
    private val pressedAlpha = 0.5f
    private val disabledAlpha = 0.5f
    private var changeAlphaWhenPress = true
    private var changeAlphaWhenDisable = true

    fun setChangeAlphaWhenPress(changeAlphaWhenPress: Boolean) {
        this.changeAlphaWhenPress = changeAlphaWhenPress
    }

    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable: Boolean) {
        this.changeAlphaWhenDisable = changeAlphaWhenDisable
        // Applied at once, so switching this rule on a view that is already disabled updates its
        // alpha now.
        target.get()?.let { changeAlphaWhenDisable(it, it.isEnabled) }
    }

    fun changeAlphaWhenPress(current: View, pressed: Boolean) {
        val view = target.get() ?: return
        // Press changes leave a disabled view's alpha alone.
        if (!view.isEnabled) return
        view.alpha = if (changeAlphaWhenPress && pressed) pressedAlpha else normalAlpha
    }

    fun changeAlphaWhenDisable(current: View, enabled: Boolean) {
        val view = target.get() ?: return
        view.alpha = if (changeAlphaWhenDisable && !enabled) disabledAlpha else normalAlpha
    }
}
