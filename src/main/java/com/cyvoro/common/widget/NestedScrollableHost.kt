/*
 * Wraps one scrollable child placed inside a ViewPager2 and decides, event by event, whether the
 * pager may take over the gesture. On each intercept check it finds the nearest ViewPager2
 * ancestor and reads its orientation. If the first child can scroll along that axis at all, the
 * host claims the gesture on down. Once movement passes the touch slop, it hands the gesture back
 * to the pager when the drag runs across the pager's axis or the child can't scroll further that
 * way. downX and downY carry the down position to the later move events.
 */
package com.cyvoro.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moving right or down) becomes direction -1, which asks whether
        // the child can scroll back toward its start. Any orientation other than 0 or 1 throws.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> getFirstChild()?.canScrollHorizontally(direction) ?: false
            1 -> getFirstChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun getFirstChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    private val parentPager: ViewPager2?
        get() {
            // Climbs the view tree until it reaches a ViewPager2, or returns null once a parent is
            // not a View.
            var v = if (parent is View) parent as View else null
            while (v !== null && v !is ViewPager2) {
                v = if (v.parent is View) v.parent as View else null
            }
            return v as? ViewPager2
        }

    private fun updateParentIntercept(ev: MotionEvent) {
        val parentPager = parentPager
        val orientation = parentPager?.orientation
            ?: return
        var canScroll = canScrollInOrientation(orientation, -1f)
        canScroll = canScroll or canScrollInOrientation(orientation, 1f)
        // When the child can't scroll either way, nothing changes and the pager handles the touch
        // as usual.
        if (!canScroll) return
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
            // ViewGroup passes this request up through every ancestor, so the pager can't take the
            // gesture before any movement is judged.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - downX
            val dy = ev.y - downY
            val isVpHorizontal = orientation == 0
            // Halve the movement along the pager's axis so the child wins ties
            val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // A drag mostly across the pager's axis goes to the pager. For a horizontal pager
                // with slop 16, dx 40 and dy 30 give scaledDx 20 and scaledDy 30, so the pager may
                // intercept.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else if (canScrollInOrientation(
                        orientation,
                        if (isVpHorizontal) dx else dy
                    )
                ) {
                    // Along the pager's axis the child keeps the gesture only while it can still
                    // scroll in the drag's direction; at its edge the else branch lets the pager
                    // take over.
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        updateParentIntercept(ev)
        // The host only adjusts what its ancestors may intercept; the return value is left to
        // FrameLayout's default.
        return super.onInterceptTouchEvent(ev)
    }
}
