/*
 * Shows a card package description. The factory stores the text in the arguments bundle, and once
 * the view is ready the stored value fills the text view inside a bottom-padded scroll container.
 */
package card

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseVbFragment
import app.cardpack.CardVM
import app.util3.ViewUtils
import com.cyvoro.miaocard.databinding.FragmentCardPackageDescLayoutBinding

/**
 * @description  卡包详情页 卡包说明
 */
class CardPackageDescFragment : BaseVbFragment<CardVM, FragmentCardPackageDescLayoutBinding>() {

	/**
	 * Read once on first access, and falls back to an empty string when the arguments or the key
	 * are missing.
	 */
	private val descriptionLazy = lazy { arguments?.getString(ARG_CARD_PACKAGE_DESC, "") ?: "" }
	fun getCardPackageDesc() = descriptionLazy.value

	override fun useLoadSir(): Boolean = false

	override fun onViewReady(savedInstanceState: Bundle?) {
		ViewUtils.setBottomPadding(binding.svDesc, 20)
		binding.txtDesc.text = getCardPackageDesc()
	}

	companion object {
		fun newInstance(cardPackageDesc: String): Fragment {
			return CardPackageDescFragment().apply {
				arguments = Bundle().apply {
					putString(ARG_CARD_PACKAGE_DESC, cardPackageDesc)
				}
			}
		}

		const val ARG_CARD_PACKAGE_DESC = "key_card_package_desc"
	}
}
