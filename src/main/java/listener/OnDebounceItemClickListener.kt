package listener

import android.view.View

/**
 * An item click listener that drops a click coming within 500 ms of the last one it let through,
 * and hands the others on to [onItemClicked].
 */
abstract class OnDebounceItemClickListener : OnItemClickListener() {

    private var lastClickTime = 0L

    final override fun onItemClick(view: View, position: Int) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 500) return
        lastClickTime = now
        onItemClicked(view, position)
    }

    abstract fun onItemClicked(view: View, position: Int)
}
