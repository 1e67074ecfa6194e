/*
 * Constraint layout whose outline shadow alpha is set through UILayoutHelper.
 */
package com.cyvoro.common.widget.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Constraint layout whose shadow strength can be set.
 */
open class UIConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The helper installs the outline provider when it is constructed.
     */
    private val helper = UILayoutHelper(this)

    fun setShadowAlpha(shadowAlpha: Float) = helper.setShadowAlpha(shadowAlpha)
}
