/*
 * Estimates the soft keyboard height from how far the decor view extends below the visible display
 * frame, and reports changes through a global layout listener. baseHeight is shared by all windows
 * and is updated whenever the hidden part fits within the status bar plus navigation bar height,
 * so later readings subtract it.
 */
package app.util3

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.lxj.xpopup.util.XPopupUtils
import kotlin.math.abs

object SoftKeyboardHelper {
    // 记录键盘隐藏时时候高度
    var baseHeight = 0

    /**
     * 计算键盘高度
     */
    fun calculateKeyboardHeight(window: Window): Int {
        val decorView = window.decorView
        val outRect = Rect()
        decorView.getWindowVisibleDisplayFrame(outRect)
        val invisibleHeight = abs(decorView.bottom - outRect.bottom)
        // Example: bars of 24 + 48 = 72 px and a hidden part of 72 store 72 and return 0; a later
        // hidden part of 872 returns 800.
        if (invisibleHeight <= XPopupUtils.getStatusBarHeight() + XPopupUtils.getNavBarHeight()) {  //把状态栏和虚拟按键栏考虑进去，才是键盘的高度
            baseHeight = invisibleHeight //每次都记录键盘隐藏时的高度，因为底部高度不是确定的。。
            return 0
        }
        return invisibleHeight - baseHeight
    }

    fun observeKeyboardHeight(window: Window, action: (Int) -> Unit) {
        //去除全屏样式
        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        val contentView = window.findViewById<FrameLayout>(android.R.id.content)
        // The one-element array holds the last reported height so the listener lambda can update
        // it; the first reading is stored but never reported.
        val values = intArrayOf(calculateKeyboardHeight(window))

        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardHeight(window, values, action)
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
    }

    private fun checkKeyboardHeight(
        window: Window,
        decorViewInvisibleHeightPre: IntArray,
        action: (Int) -> Unit
    ) {
        val invisibleHeight = calculateKeyboardHeight(window)
        // The action runs only when the height differs from the last one, so repeated layouts with
        // the keyboard unchanged report nothing.
        if (decorViewInvisibleHeightPre[0] != invisibleHeight) {
            action(invisibleHeight)
            decorViewInvisibleHeightPre[0] = invisibleHeight
        }
    }
}
