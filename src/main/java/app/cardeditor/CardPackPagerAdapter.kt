package app.cardeditor

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import card.CardDetailFragment

/**
 * Esto es el adaptador de fragments que se encarga de cargar la lógica para el viewpager
 * @see card.CardDetailFragment
 */
class CardPackPagerAdapter(activity: AppCompatActivity, val cardPackId: Long, val data: List<Long>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = data.size

    /**
     * Every page shares the same pack id; only the card id changes, taken from data at that page's
     * position.
     */
    override fun createFragment(position: Int): Fragment = CardDetailFragment.newInstance(cardPackId, data[position])

}
