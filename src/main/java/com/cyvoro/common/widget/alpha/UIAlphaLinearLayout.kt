/*
 * A LinearLayout that hands its pressed and enabled changes, along with two on/off switches, to an
 * AlphaHelper created for this layout. Both state overrides let LinearLayout update the state
 * first and then tell the helper, so the helper reads a view already in the new state.
 */
package com.cyvoro.common.widget.alpha

import alpha.AlphaHelper
import alpha.AlphaView
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class UIAlphaLinearLayout: LinearLayout, AlphaView {

    /**
     * Created the first time any override needs it and kept for the life of the view.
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
     * Each shorter constructor fills in null attributes and style 0 and defers to the full one.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
