/*
 * An AppCompatImageView that forwards its pressed and enabled changes, along with two on/off
 * switches, to an AlphaHelper made for this view. setEnabled and setPressed call super before the
 * helper, so the helper sees the image view with the new state already applied.
 */
package com.cyvoro.common.widget.alpha

import alpha.AlphaHelper
import alpha.AlphaView
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class UIAlphaImageView : AppCompatImageView, AlphaView {

    /**
     * Made once on first access by the lazy delegate and shared by all four overrides.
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
     * Calls with fewer arguments pass null attributes and style 0 to the last constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
