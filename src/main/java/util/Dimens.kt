package util

import android.content.res.Resources

/** dp 换算成像素 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
