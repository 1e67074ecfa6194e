package app.util3

import android.view.View

object ViewUtils {

    /** true 显示，false 隐藏（GONE）；view 为 null 时不做任何事 */
    fun setVisible(view: View?, visible: Boolean) {
        view?.setVisible(visible)
    }

    /** Bottom padding of [dp] dp; the other sides keep theirs. */
    fun setBottomPadding(view: View, dp: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, DensityUtils.dp(dp))
    }
}

/** true 显示，false 隐藏（GONE） */
fun View.showOrHide(show: Boolean) = ViewUtils.setVisible(this, show)
