/*
 * A FrameLayout that passes its pressed and enabled changes, along with two on/off switches, to an
 * AlphaHelper bound to this view. Each override runs the framework setter first and only then
 * gives the helper the view and its new state, so the helper acts on a view that already holds
 * that state.
 */
package com.cyvoro.common.widget.alpha

import alpha.AlphaHelper
import alpha.AlphaView
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class UIAlphaFrameLayout : FrameLayout, AlphaView {

    /**
     * Built on first access rather than during construction, then reused for every later call.
     */
    private val alphaHelper: AlphaHelper by lazy { AlphaHelper(this) }

    override fun setChangeAlphaWhenPress(changeAlphaWhenPress: Boolean) = alphaHelper.setChangeAlphaWhenPress(changeAlphaWhenPress)

    override fun setChangeAlphaWhenDisable(changeAlphaWhenDisable: Boolean) = alphaHelper.setChangeAlphaWhenDisable(changeAlphaWhenDisable)

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alphaHelper.changeAlphaWhenDisable(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaHelper.changeAlphaWhenPress(this, pressed)
    }

    /**
     * The shorter constructors chain down with null attributes and default style 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
