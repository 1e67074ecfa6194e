/*
 * Feeds a StackCardsView from a nullable, lazily created list of CardItem, taking each card's view
 * type, depth, stack offset, swipeability and view from the item at that position. removeItem
 * drops a card, notifies that position and restarts the review clock of the new first card when it
 * is a StudyCardItem.
 */
package app.study.card

import android.view.View
import android.view.ViewGroup
import com.cyvoro.common.widget.stackcard.StackCardsView

class CardAdapter : StackCardsView.Adapter() {

    var items: ArrayList<CardItem>? = null

    override fun getCount(): Int {
        return if (items.isNullOrEmpty()) 0 else items!!.size
    }

    override fun getViewType(position: Int): Int {
        // Each per-position getter requires items to be non-null and position below getCount, and
        // throws otherwise.
        return items!![position].viewType
    }

    override fun getMaxDepth(position: Int): Int {
        return items!![position].maxDepth
    }

    override fun getStackOffset(position: Int): Int {
        return items!![position].stackOffset
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return items!![position].bindView(convertView, parent)!!
    }

    override fun isSwipeable(position: Int): Boolean {
        return items!![position].isSwipeable
    }

    fun addItems(list: List<CardItem>?) {
        // Null or empty input returns without notifying.
        if ((list?.size ?: 0) == 0) {
            return
        }
        if (items == null) {
            items = ArrayList()
        }
        items?.addAll(list!!)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): CardItem? {
        if (getCount() <= position) {
            return null
        }
        return items?.get(position)
    }

    fun removeItem(position: Int) {
        items?.removeAt(position)
        notifyItemRemoved(position)
        // 新的第一张卡片从现在开始计时
        val firstCardItem = getItem(0)
        if (firstCardItem is StudyCardItem) {
            firstCardItem.lastReviewTime = System.currentTimeMillis()
        }
    }
}
