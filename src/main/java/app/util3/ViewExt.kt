package app.util3

import android.content.Context
import android.view.View

/** true shows the view, false removes it from the layout. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The installed version name of this app; "" when the package manager has none. */
fun getVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

/** The colour of resource [id]. */
fun getResColor(id: Int): Int = AppUtils.getColor(id)

/** One debounced click handler for several views (500 ms between clicks). */
fun setDebounceClicks(vararg views: View?, onClick: (View) -> Unit) =
    ClickUtils.setOnDebouncedClickListeners(views, onClick = onClick)

/** A divider set up by [block] between the items of this list. */
fun androidx.recyclerview.widget.RecyclerView.divider(block: RecyclerViewUtils.Divider.() -> Unit) =
    RecyclerViewUtils.divider(this, block)

/** A transparent gap of [px] pixels between the items of this list. */
fun androidx.recyclerview.widget.RecyclerView.withSpacing(px: Int) =
    RecyclerViewUtils.divider(this) { setDivider(px) }
