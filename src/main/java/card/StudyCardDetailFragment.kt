/*
 * Shows one study card's HTML in a WebView and lets the user flip it between front and back. Card
 * text is looked up first in an activity-scoped CardTextCache. On a miss the view model loads it,
 * and the title observer both caches and renders the text. Reload, refresh and a ScopeEvent
 * carrying this card's id all go through loadCardData. Flipping calls JavaScript functions defined
 * in the loaded page, and two of the state buttons open result dialogs.
 */
package card

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseVbFragment
import app.cardpack.CardDetailVM
import app.cardpack.CardTextCache
import app.event2.ScopeEvent
import app.event2.viewmodel.EventViewModel
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.setVisible
import com.cyvoro.miaocard.databinding.FragmentStudyCardDetailLayoutBinding
import com.cyvoro.miaocard.ui.card.widget.dialog.StudyCardPackCompleteDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.TodayStudyCardResultDialog
import kotlinx.coroutines.Dispatchers

class StudyCardDetailFragment : BaseVbFragment<CardDetailVM, FragmentStudyCardDetailLayoutBinding>() {

    companion object {
        /**
         * The ids are stored in the arguments bundle so they survive recreation of the fragment,
         * and the lazy fields below read them back.
         */
        fun newInstance(cardPackId: Long, cardId: Long): Fragment {
            val args = Bundle().apply {
                putLong("key_card_pack_id", cardPackId)
                putLong("key_card_id", cardId)
            }
            return StudyCardDetailFragment().apply { arguments = args }
        }
    }

    /**
     * The ids are read once, on first access; a missing bundle or key yields 0L.
     */
    private val cardPackId by lazy { arguments?.getLong("key_card_pack_id", 0L) ?: 0L }
    private val cardId by lazy { arguments?.getLong("key_card_id", 0L) ?: 0L }

    override fun getLoadLayout(): View {
        return binding.layoutState
    }

    /**
     * The cache comes from the activity's ViewModelStore, so cached texts are shared by every
     * fragment in that activity and outlive this fragment's view.
     */
    private val textCache by lazy {
        ViewModelProvider(requireActivity()).get(CardTextCache::class.java)
    }

    /**
     * A cache hit renders at once without asking the view model; only a miss triggers
     * loadCardDetail.
     */
    private fun loadCardData() {
        val cacheText = textCache.getText(cardId)
        if (cacheText != null) {
            showAnswer(cacheText)
        } else {
            viewModel.loadCardDetail(cardId, cardPackId)
        }
    }

    override fun onReload() {
        loadCardData()
    }

    class FadeOutAnimatorListener(val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view.setVisible(false)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewReady(savedInstanceState: Bundle?) {
        val webView = binding.webView
        // The fading-edge settings are applied in post, after the view is attached.
        webView.post {
            webView.isVerticalFadingEdgeEnabled = true
            webView.fadingEdgeLength = DensityUtils.dp(20)
            webView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // JavaScript must be on because flipping and onPause call functions in the page. Media may
        // also start without a user tap.
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
    }

    override fun onPause() {
        super.onPause()
        // This asks the page to stop its audio before the WebView itself is paused.
        binding.webView.evaluateJavascript("javascript:stopPlayAudio()", null)
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onRefreshStart() {
        loadCardData()
    }

    override fun initListener() {
        // Every delivered text is cached under this fragment's cardId, so later reloads of the
        // same card skip the view model.
        viewModel.title.observe(viewLifecycleOwner) { cardText ->
            textCache.putText(cardId, cardText)
            showAnswer(cardText)
        }
    }

    override fun initListeners() {
        super.initListeners()
        val activity = requireActivity()
        // Events are keyed by the event class and its payload type.
        ViewModelProvider(activity).get(EventViewModel::class.java).observe(
            viewLifecycleOwner,
            ScopeEvent::class.java.name + "_" + Long::class.javaObjectType.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: ScopeEvent<Long> ->
            val eventCardId = event.data
            // Only an event whose payload equals this card's id reloads it; a null payload or
            // another id is ignored.
            if (eventCardId != null && cardId == eventCardId) {
                loadCardData()
            }
        }
    }

    private var showingAnswer = false
    /**
     * The animation waits 3 s, then over 1 s fades to transparent while rising half the view's
     * height. For example, a 40 px view ends 20 px above its rest position, and
     * FadeOutAnimatorListener then hides it.
     */
    private fun fadeOutView(view: View) {
        view.animate()
            .alpha(0f)
            .translationY(-view.height.toFloat() / 2)
            .setDuration(1000)
            .setStartDelay(3000)
            .setListener(FadeOutAnimatorListener(view))
            .start()
    }

    /**
     * Exactly one of the two groups is visible: the state buttons while the back is shown, and the
     * answer prompt while the front is shown.
     */
    private fun updateCardStateViews() {
        binding.groupCardState.setVisible(showingAnswer)
        binding.groupShowAnswer.setVisible(!showingAnswer)
    }

    /**
     * New content always starts on the front, so the flag is reset and visibility is synced before
     * the HTML is loaded with a null base URL.
     */
    private fun showAnswer(text: String) {
        binding.txtAnswerSwitch.setVisible(true)
        showingAnswer = false
        updateCardStateViews()
        binding.webView.loadDataWithBaseURL(
            null,
            text,
            "text/html", "utf-8", null
        )
    }

    /**
     * Any running animation is cancelled first. The view starts transparent, rises into place from
     * half its height below over 1 s, then chains into fadeOutView. The offset is set inside post
     * because the height is 0 before layout.
     */
    private fun startFadeIn(view: View) {
        view.animate().cancel()
        view.alpha = 0f
        view.setVisible(true)
        view.post {
            view.translationY = view.height.toFloat() / 2
            view.animate()
                .translationY(0f)
                .alpha(1F)
                .setDuration(1000)
                .setStartDelay(0)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        fadeOutView(view)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                .start()
        }
    }

    override fun onPostCreate() {
        ClickUtils.setOnDebouncedClickListeners(
            binding.txtAnswerSwitch,
            binding.layoutCardStateForget,
            binding.layoutCardStateRemember,
            binding.layoutCardStateFamiliar
        ) {
            when (it) {
                binding.txtAnswerSwitch -> {
                    // Flipping to the back calls the page's showBack. Flipping to the front calls
                    // showFront and scrolls to the top so the front is seen from its start.
                    showingAnswer = !showingAnswer
                    updateCardStateViews()
                    if (showingAnswer) {
                        binding.webView.evaluateJavascript("javascript:showBack()", null)
                    } else {
                        binding.webView.evaluateJavascript("javascript:showFront()", null)
                        binding.webView.scrollTo(0, 0)
                    }
                }

                // Forget opens today's result dialog, Remember opens the pack-complete dialog for
                // this pack, and Familiar currently does nothing.
                binding.layoutCardStateForget ->
                    TodayStudyCardResultDialog(requireActivity()).show()

                binding.layoutCardStateRemember ->
                    StudyCardPackCompleteDialog(requireActivity(), cardPackId).show()

                binding.layoutCardStateFamiliar -> {}
            }
        }
    }
}
