/*
 * An AppCompatTextView that passes its pressed and enabled changes, along with two on/off
 * switches, to an AlphaHelper tied to this view. The text view's setters run first, and the helper
 * is told afterwards with the view and the new state. The helper is kept in a plain nullable field
 * instead of a lazy delegate, so that a setEnabled call made while TextView is still constructing
 * has a helper to reach.
 */
package com.cyvoro.common.widget.alpha

import alpha.AlphaHelper
import alpha.AlphaView
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class UIAlphaTextView: AppCompatTextView, AlphaView {

    // Made on first use: TextView's constructor calls setEnabled for an XML enabled attribute
    // before this class's fields are set.
    private var alphaHelperOrNull: AlphaHelper? = null
    /**
     * On the first read this builds a helper and stores it in alphaHelperOrNull; every later read
     * returns that same instance.
     */
    private val alphaHelper: AlphaHelper
        get() = alphaHelperOrNull ?: AlphaHelper(this).also { alphaHelperOrNull = it }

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
     * The one- and two-argument forms supply null attributes and style 0 to the full constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
