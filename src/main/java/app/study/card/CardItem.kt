/*
 * Base for stack cards: mutable layout defaults that subclasses override, plus a view-binding
 * hook.
 */
package app.study.card

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class CardItem(val context: Context) {
    var isSwipeable = false
    var stackOffset = 15
    var viewType = 15
    var maxDepth = 8

    abstract fun bindView(convertView: View?, parent: ViewGroup?): View?
}
