/*
 * Provides a RecyclerView view holder that caches child views by id, so a view that is found is
 * looked up in the item view only once. Its setters return the holder so calls can be chained.
 */
package ui.recycler

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CommonViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
    /**
     * Keyed by view id; may also hold null for ids that were not found, which are then searched
     * again.
     */
    val views: SparseArray<View> = SparseArray()
    val rootView: View = convertView

    companion object {
        fun create(context: Context, parent: ViewGroup, layoutId: Int): CommonViewHolder {
            val itemView: View = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return CommonViewHolder(itemView)
        }

        fun wrap(itemView: View): CommonViewHolder {
            return CommonViewHolder(itemView)
        }
    }

    fun setImageResource(viewId: Int, resId: Int): CommonViewHolder {
        getView<ImageView>(viewId)?.setImageResource(resId)
        return this
    }

    fun setText(viewId: Int, text: CharSequence): CommonViewHolder {
        getView<TextView>(viewId)?.text = text
        return this
    }

    /**
     * The cast is unchecked, so the requested type is not verified here.
     */
    fun <T : View> getView(viewId: Int): T {
        var view = views[viewId]
        if (view == null) {
            view = rootView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    /**
     * Uses the same cached lookup as getView but is declared nullable, so an id with no view
     * yields null.
     */
    fun <T : View> getViewOrNull(viewId: Int): T? {
        var view = views[viewId]
        if (view == null) {
            view = rootView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as? T
    }

}
