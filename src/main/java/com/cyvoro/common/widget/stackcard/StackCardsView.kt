/*
 * Card stack built from an Adapter. refresh recycles the current children and lays out up to
 * getMaxDepth(0) cards, last position first, so position 0 is the top child. Each lower card is
 * shifted down and scaled smaller. Touches past the slop drag the top card sideways. Release
 * beyond a third of the width, or a dismissTopCard call, animates it out and notifies the
 * CardsListeners. The stack is rebuilt only when the adapter notifies a change.
 */
package com.cyvoro.common.widget.stackcard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min

/**
 * A stack of cards from an Adapter: the top card is dragged or dismissed to a side, the cards
 * under it peek out below. Directions: 1 left, 2 right, 4 up, 8 down.
 */
class StackCardsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract class Adapter {
        /**
         * Each lambda in the list is one StackCardsView observer, which calls that view's refresh.
         */
        private val observers = ArrayList<() -> Unit>()

        abstract fun getCount(): Int

        abstract fun getView(position: Int, convertView: View?, parent: ViewGroup?): View

        open fun getViewType(position: Int) = 0

        /** How many cards the stack shows while this card is on top. */
        open fun getMaxDepth(position: Int) = 3

        /** Extra gap, in dp, between this card and the one under it. */
        open fun getStackOffset(position: Int) = 0

        open fun isSwipeable(position: Int) = true

        /**
         * Every observer rebuilds its whole stack; notifyItemRemoved does the same.
         */
        fun notifyDataSetChanged() = observers.forEach { it() }

        fun notifyItemRemoved(position: Int) = notifyDataSetChanged()

        internal fun register(observer: () -> Unit) = observers.add(observer)

        internal fun unregister(observer: () -> Unit) = observers.remove(observer)
    }

    interface CardsListener {
        fun onCardSwiped(index: Int, view: View?)

        fun onStackEmpty()
    }

    interface ScrollListener {
        fun onStackScrolled(view: View?, progress: Float, state: Int)
    }

    class LayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {
        var stackOffset = 0
    }

    private var adapter: Adapter? = null
    private val observer: () -> Unit = { refresh() }
    private val cardsListeners = ArrayList<CardsListener>()
    private var scrollListener: ScrollListener? = null
    private val recycled = HashMap<Int, View>()
    private val viewTypes = java.util.WeakHashMap<View, Int>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val density = resources.displayMetrics.density
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var dismissing = false

    fun setAdapter(adapter: Adapter?) {
        this.adapter?.unregister(observer)
        this.adapter = adapter
        adapter?.register(observer)
        refresh()
    }

    fun addCardsListener(listener: CardsListener) {
        cardsListeners.add(listener)
    }

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    private fun refresh() {
        dismissing = false
        // One child per view type is kept for reuse. With two children of the same type, the later
        // one wins.
        for (i in 0 until childCount) getChildAt(i).let { recycled[viewTypes[it] ?: 0] = it }
        removeAllViews()
        val adapter = adapter ?: return
        val count = adapter.getCount()
        if (count == 0) return
        // The depth comes from position 0's setting. With 5 items and a max of 3, three cards are
        // built.
        val depth = min(count, adapter.getMaxDepth(0))
        var offset = 0f
        val offsets = FloatArray(depth)
        // Offsets accumulate 8 dp plus the card's extra gap. At density 2 with no extra gap, cards
        // sit at 0, 16 and 32 px.
        for (i in 0 until depth) {
            offsets[i] = offset
            offset += (8 + adapter.getStackOffset(i)) * density
        }
        // Cards are added deepest first, so position 0 is added last and drawn on top.
        for (position in depth - 1 downTo 0) {
            val type = adapter.getViewType(position)
            val view = adapter.getView(position, recycled.remove(type), this)
            viewTypes[view] = type
            (view.parent as? ViewGroup)?.removeView(view)
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.stackOffset = adapter.getStackOffset(position)
            addView(view, params)
            view.translationX = 0f
            view.translationY = offsets[position]
            view.rotation = 0f
            // Each lower card is 5% smaller: 1, 0.95, 0.9.
            val scale = 1f - 0.05f * position
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    private fun topCard(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    /** Sends the top card out in the given direction, then tells the listeners. */
    fun dismissTopCard(direction: Int) {
        val card = topCard() ?: return
        // Only one dismissal runs at a time.
        if (dismissing) return
        dismissing = true
        // 1.5 times the width carries the card fully out. The screen width is used before layout.
        val distance = (width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels).toFloat() * 1.5f
        val animation = card.animate().setDuration(250)
        when (direction) {
            1 -> animation.translationX(-distance)
            2 -> animation.translationX(distance)
            4 -> animation.translationY(-distance)
            else -> animation.translationY(distance)
        }
        // The card is not removed here; it stays until the adapter notifies a change. Listeners
        // get the direction as their first argument. The empty check reads the adapter's count
        // after they ran, and the copied list lets listeners unregister while being called.
        animation.withEndAction {
            dismissing = false
            cardsListeners.toList().forEach { it.onCardSwiped(direction, card) }
            if ((adapter?.getCount() ?: 0) == 0) cardsListeners.toList().forEach { it.onStackEmpty() }
        }.start()
    }

    /**
     * Dragging needs a top card, no running dismissal and an adapter that allows swiping position
     * 0.
     */
    private fun canDrag() = !dismissing && topCard() != null && adapter?.isSwipeable(0) == true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canDrag()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y; dragging = false }
            // Once the finger moves past the touch slop on either axis, the gesture is taken from
            // the children.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop || abs(ev.y - downY) > touchSlop) dragging = true
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val card = topCard()
        if (card == null || !canDrag()) return super.onTouchEvent(ev)
        val dx = ev.x - downX
        val dy = ev.y - downY
        val threshold = width / 3f
        // The state follows the dominant axis. Progress measures the larger offset against a third
        // of the width: at width 900, dx -150 and dy 40 give state 1 and progress 0.5.
        val state = if (abs(dx) >= abs(dy)) (if (dx < 0) 1 else 2) else (if (dy < 0) 4 else 8)
        val progress = if (threshold <= 0) 0f else min(1f, maxOf(abs(dx), abs(dy)) / threshold)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; downY = ev.y }
            MotionEvent.ACTION_MOVE -> {
                // The card only moves sideways; a 120 px drag tilts it 3 degrees.
                card.translationX = dx
                card.rotation = dx / 40f
                scrollListener?.onStackScrolled(card, progress, state)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // A cancel never dismisses. Otherwise the card springs back, and listeners get
                // progress 0 with state 0.
                if (progress >= 1f && ev.actionMasked == MotionEvent.ACTION_UP) {
                    dismissTopCard(state)
                } else {
                    card.animate().translationX(0f).rotation(0f).setDuration(200).start()
                    scrollListener?.onStackScrolled(card, 0f, 0)
                }
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
