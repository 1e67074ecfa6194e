package com.cyvoro.common.widget.layout

import alpha.AlphaHelper
import alpha.AlphaView
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view with corner radius, border and press/disable alpha, used as a button.
 */
open class UITextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), AlphaView {
    private val helper = UILayoutHelper(this)
    // Made on first use: TextView's constructor calls setEnabled for an XML enabled attribute
    // before this class's fields are set.
    private var alphaHelperOrNull: AlphaHelper? = null
    private val alphaHelper: AlphaHelper
        get() = alphaHelperOrNull ?: AlphaHelper(this).also { alphaHelperOrNull = it }

    fun setRadius(radius: Int) = helper.setRadius(radius)

    fun setBorderColor(color: Int) = helper.setBorderColor(color)

    fun setBorderWidth(width: Int) = helper.setBorderWidth(width)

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

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        helper.drawBorder(canvas)
    }
}
