/*
 * Attaches click listeners to views, either plain or debounced, one view at a time or for a group
 * of views. Debouncing compares the current time with a single lastClickTime that every debounced
 * view shares, so an accepted click on one view also blocks clicks on all the others until the
 * interval passes. The vararg and array-receiver overloads forward to the array-based
 * setOnClickListeners and setOnDebouncedClickListeners, which skip null entries.
 */
package app.util3

import android.view.View
import com.cyvoro.common.util.ViewUtils

object ClickUtils {
// 防重复点击时间间隔（毫秒）
private const val DEFAULT_CLICK_INTERVAL = 500L

// 上次点击时间，所有防重复点击的控件共用
var lastClickTime = 0L

/**
 * 设置控件的防重复点击监听器
 * 可以直接调用 view.setOnDebouncedClickListener { code }
 * @param interval 防重复点击的时间间隔（毫秒），默认500毫秒
 * @param action 点击事件处理函数
 */
fun View.setOnDebouncedClickListener(
    interval: Long = DEFAULT_CLICK_INTERVAL,
    action: (View) -> Unit
) {
    setOnClickListener { v ->
        val currentTime = System.currentTimeMillis()
        // Zero means no click has been accepted yet. With interval 500 and the last accepted click
        // at 1000, a click at 1400 is dropped and lastClickTime stays 1000; a click at 1500 runs.
        if (lastClickTime == 0L || (currentTime - lastClickTime >= interval)) {
            // Only accepted clicks update the time, so the interval always counts from the last
            // click that ran.
            lastClickTime = currentTime
            action(v)
        }
    }
}

/**
 * 同时给多个控件设置同一个点击事件
 *
 * @param views View数组，其中为null的控件会被跳过
 * @param isApplyPressedViewScale 是否开启控件缩放(默认关闭)
 * @param onClick 统一的点击事件回调，在回调中可以通过when或if-else判断具体是哪个view被点击
 *                view参数就是被点击的那个view对象
 */
fun setOnClickListeners(views: Array<out View?>,
                        isApplyPressedViewScale:Boolean=false,
                        onClick: (View) -> Unit) {
    // Scaling is set up before any listener is attached, and only when requested.
    if (isApplyPressedViewScale) ViewUtils.applyPressedViewScale(*views)
    views.forEach { v ->
        v?.setOnClickListener { view ->
            onClick(view)
        }
    }
}


/**
 * 同时给多个控件设置防重复点击事件
 *
 * @param views View数组，其中为null的控件会被跳过
 * @param interval 防重复点击的时间间隔（毫秒），默认500毫秒
 * @param onClick 统一的点击事件回调，在回调中可以通过when或if-else判断具体是哪个view被点击
 *                view参数就是被点击的那个view对象
 */
fun setOnDebouncedClickListeners(
    views: Array<out View?>,
    interval: Long = DEFAULT_CLICK_INTERVAL,
    onClick: (View) -> Unit
) {
    // Each view gets its own listener, but all of them share lastClickTime with every other
    // debounced view.
    views.forEach { v ->
        v?.setOnDebouncedClickListener(interval) { view ->
            onClick(view)
        }
    }
}

/** 逐个传入控件的写法 */
fun setOnDebouncedClickListeners(vararg views: View?, onClick: (View) -> Unit) =
    setOnDebouncedClickListeners(views, DEFAULT_CLICK_INTERVAL, onClick)

/** 数组上直接调用的写法 */
@JvmName("setOnDebouncedClickListenersOfArray")
fun Array<out View?>.setOnDebouncedClickListeners(
    interval: Long = DEFAULT_CLICK_INTERVAL,
    onClick: (View) -> Unit
) = setOnDebouncedClickListeners(this, interval, onClick)

/** 逐个传入控件的写法 */
fun setOnClickListeners(vararg views: View?, onClick: (View) -> Unit) =
    setOnClickListeners(views, false, onClick)
}
