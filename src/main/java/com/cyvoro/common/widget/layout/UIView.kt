package com.cyvoro.common.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Plain view of the UI* family, used in layouts like its platform base.
 */
open class UIView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
