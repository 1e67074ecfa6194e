/*
 * Defines a fragment over the shared list layout binding whose view setup does nothing; its
 * factory attaches an empty arguments bundle.
 */
package card

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseVbFragment
import app.base.BaseViewModel
import com.cyvoro.miaocard.databinding.ItemCommonListLayoutBinding

class BlankListFragment : BaseVbFragment<BaseViewModel, ItemCommonListLayoutBinding>() {
	override fun onViewReady(savedInstanceState: Bundle?) {

	}

	companion object {
		fun newInstance(): Fragment {
			return BlankListFragment().apply {
				arguments = Bundle().apply {

				}
			}
		}
	}
}
