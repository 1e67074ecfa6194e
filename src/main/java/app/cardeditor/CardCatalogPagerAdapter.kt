package app.cardeditor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import card.CardDetailFragment

/**
 * One page per card of a catalog, each showing that card's detail; data holds the card ids in
 * page order and may be changed by the caller, who then notifies the adapter.
 */
class CardCatalogPagerAdapter(
    activity: FragmentActivity,
    private val cardPackId: Long,
    cardIds: List<Long>
) : FragmentStateAdapter(activity) {

    val data: MutableList<Long> = cardIds.toMutableList()

    override fun getItemCount(): Int = data.size

    override fun createFragment(position: Int): Fragment = CardDetailFragment.newInstance(cardPackId, data[position])

    // Pages are keyed by card id, so a removed or moved card does not keep a stale page.
    override fun getItemId(position: Int): Long = data[position]

    override fun containsItem(itemId: Long): Boolean = data.contains(itemId)
}
