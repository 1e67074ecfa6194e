/*
 * Shows one card's answer as HTML in a WebView, with a switch that flips between front and back by
 * calling page scripts. Answer text is looked up first in an activity-scoped CardTextCache keyed
 * by card ID. On a miss, CardDetailVM loads it, and its title LiveData writes the result into the
 * cache and the WebView. Scope events carrying this card's ID, plus the reload and refresh
 * callbacks, rerun that lookup. Pausing tells the page to stop audio and pauses the WebView.
 */
package card

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import app.base.BaseVbFragment
import app.cardpack.CardDetailVM
import app.cardpack.CardTextCache
import app.event2.ScopeEvent
import app.event2.observeEvents
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.ViewUtils
import com.cyvoro.miaocard.databinding.FragmentCardDetailLayoutBinding
import kotlinx.coroutines.Dispatchers

class CardDetailFragment : BaseVbFragment<CardDetailVM, FragmentCardDetailLayoutBinding>() {
    /** 卡包ID */
    private val cardPackIdLazy = lazy {
        // If the arguments or the key are missing, the ID is 0; it is read once, on first use,
        // from the Bundle built by newInstance.
        arguments?.getLong(KEY_CARD_PACK_ID, 0)
            ?: 0
    }
    private val cardPackId by cardPackIdLazy

    /** 卡片ID */
    private val cardIdLazy = lazy {
        arguments?.getLong(KEY_CARD_ID, 0)
            ?: 0
    }

    private val cardId by cardIdLazy
    /**
     * Scoped to the activity, so the cached text is shared with other fragments of that activity
     * and outlives this fragment's view.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(
            requireActivity()
        )[CardTextCache::class.java]
    }

    /** 正反面 */
    private var showingBack = false
    private val textCache by viewModelLazy

    /**
     * 答案改变
     */
    private fun onAnswerChanged(answer: String) {
        // Caching before display lets a later loadAnswer for the same card skip the view model.
        textCache.putText(cardId, answer)
        showAnswerHtml(answer)
    }

    override fun getLoadLayout2(): View {
        return binding.layoutState
    }
    /**
     * 加载答案
     */
    private fun loadAnswer() {
        // For example, if card 7 is cached, its text renders at once; otherwise loadCardDetail(7,
        // cardPackId) runs and the answer comes back through viewModel.title in initListener.
        textCache.getText(cardId)?.also {
            showAnswerHtml(it)
        } ?: viewModel.loadCardDetail(cardId, cardPackId)
    }

    private fun updateAnswerSwitchText() {
        binding.txtAnswerSwitch.text = if (showingBack) "收起答案" else "查看答案"
    }
    /**
     * 加载答案
     */
    private fun showAnswerHtml(answer: String) {
        ViewUtils.setVisible(binding.txtAnswerSwitch, true)
        // Each newly loaded page opens on its front, so the switch state and label are reset to
        // match.
        showingBack = false
        updateAnswerSwitchText()
        binding.webView.loadDataWithBaseURL(null, answer, "text/html", "utf-8", null)
    }

    override fun onReload2() {
        loadAnswer()
    }

    override fun initListeners() {
        super.initListeners()
        val cardEvents = ScopeEvent.observeEvents<Long>(
            requireActivity(), Dispatchers.Main.immediate, Lifecycle.State.STARTED
        ) {
            val id = it.data
            // Events with null data or another card's ID are dropped; delivery happens only while
            // the activity is at least STARTED.
            if (id == null || cardId != id) return@observeEvents
            loadAnswer()
        }
        // The activity outlives this view, so the observer ends with the view; a recreated view
        // registers its own.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) cardEvents.cancel()
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewReady(savedInstanceState: Bundle?) {
        // JavaScript is enabled because showBack, showFront and stopPlayAudio are called on the
        // loaded page.
        binding.webView.run {
            // Posted to the view's queue, so these settings apply after onViewReady returns.
            post {
                isVerticalFadingEdgeEnabled = true
                fadingEdgeLength = DensityUtils.dpToPx(20)
                overScrollMode = View.OVER_SCROLL_NEVER
            }
            //webview初始化
            settings.run {
                //允许js使用
                javaScriptEnabled = true
                //播放音频或视频时，不需要手势交互
                mediaPlaybackRequiresUserGesture = false
            }
            webChromeClient = WebChromeClient()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.webView.run {
            // Asks the page to stop its audio before the WebView itself pauses; the script result
            // is ignored.
            evaluateJavascript("javascript:stopPlayAudio()", null)
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onRefreshStart() {
        loadAnswer()
    }

    override fun initListener() {
        viewModel.title.observe(viewLifecycleOwner) {
            onAnswerChanged(it)
        }
    }

    override fun onPostCreate() {
        ClickUtils.setOnClickListeners(binding.txtAnswerSwitch) {
            when (it) {
                binding.txtAnswerSwitch -> {
                    // Flipping only toggles the page's visible side; no reload happens.
                    showingBack = !showingBack
                    updateAnswerSwitchText()
                    binding.webView.run {
                        if (showingBack) {
                            evaluateJavascript("javascript:showBack()", null)
                        } else {
                            evaluateJavascript("javascript:showFront()", null)
                            // Returning to the front also scrolls back to the top of the page.
                            scrollTo(0, 0)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_CARD_PACK_ID = "key_card_pack_id"
        private const val KEY_CARD_ID = "key_card_id"

        /**
         * Both IDs go into the arguments Bundle, which survives fragment recreation and is read
         * lazily by the fields above.
         */
        fun newInstance(cardPackId: Long, cardId: Long): Fragment {
            val args = Bundle().apply {
                putLong(KEY_CARD_PACK_ID, cardPackId)
                putLong(KEY_CARD_ID, cardId)
            }
            return CardDetailFragment().apply {
                arguments = args
            }
        }
    }
}
