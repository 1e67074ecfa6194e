package util

import android.view.View

/**
 * Turns a control on or off: a disabled one takes no taps and is shown faded.
 */
fun setViewState(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    view.alpha = if (enabled) 1f else 0.4f
}
