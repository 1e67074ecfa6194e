/*
 * Builds one study card for the stack: bindView reuses or inflates the layout, loads the card's
 * detail through a view model taken from the context, and fills three answer-state buttons with
 * either a mastered look or a state color and formatted interval. Revealing the answer swaps the
 * answer group for the state group and raises the stack offset from 0 to 3. Tapping a state tags
 * the view with 1, 2 or 3 and dismisses the parent stack's top card; tapping the error view
 * reloads.
 */
package app.study.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.study.model.CardStudyViewModel
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.ViewUtils
import com.cyvoro.common.util.TimeUtils
import com.cyvoro.common.widget.stackcard.StackCardsView
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardStudyStateIncreasedTime
import com.cyvoro.miaocard.widget.CardStudyView
import com.cyvoro.miaocard.widget.WarningView

class StudyCardItem(context: Context, val cardId: Long, val cardPackId: Long) : CardItem(context) {
    /**
     * Start of the current review: set at construction, each time content is shown, and by
     * CardAdapter.removeItem when this card becomes the first.
     */
    var lastReviewTime: Long = System.currentTimeMillis()

    /**
     * Replaces the CardItem defaults: unanswered cards use offset 0, and the adapter reports view
     * type 3 for them.
     */
    init {
        stackOffset = 0
        viewType = 3
    }

    /**
     * Resolved on first use; null when the context is not a ViewModelStoreOwner, and then both
     * loadCardDetail calls are skipped.
     */
    private val viewModel: CardStudyViewModel? by lazy {
        if (context is ViewModelStoreOwner) {
            ViewModelProvider(context).get(CardStudyViewModel::class.java)
        } else null
    }

    override fun bindView(convertView: View?, parent: ViewGroup?): View? {
        val view = convertView
            ?: View.inflate(context, R.layout.item_study_card_layout, null)

        // A reused view may still carry the raised offset of an answered card, so each bind starts
        // unanswered.
        updateStackState(false, view)

        val warningView = view.findViewById<WarningView>(R.id.warningView)
        // Stored under a keyed tag, which is separate from the plain tag that records the chosen
        // state below.
        view.setTag(R.id.tag_warning_view, warningView)
        val loadingView = view.findViewById<View>(R.id.state_loading_progress)
        val errorView = view.findViewById<View>(R.id.layout_state_error)
        val contentView = view.findViewById<View>(R.id.layout_content)
        val cardStateGroup = view.findViewById<View>(R.id.group_card_state)
        val showAnswerGroup = view.findViewById<View>(R.id.group_show_answer)

        val cardStudyView = view.findViewById<CardStudyView>(R.id.card_study_view)

        // Same swap as the switch text below, which also calls showAnswer itself.
        cardStudyView.setOnShowAnswerListener {
            updateStackState(true, view)
            ViewUtils.setVisible(showAnswerGroup, false)
            ViewUtils.setVisible(cardStateGroup, true)
        }

        val txtAnswerSwitch = view.findViewById<View>(R.id.txt_answer_switch)
        txtAnswerSwitch.setOnClickListener {
            cardStudyView.showAnswer()
            updateStackState(true, view)
            ViewUtils.setVisible(showAnswerGroup, false)
            ViewUtils.setVisible(cardStateGroup, true)
        }

        val forgetView = view.findViewById<View>(R.id.layout_card_state_forget)
        val rememberView = view.findViewById<View>(R.id.layout_card_state_remember)
        val familiarView = view.findViewById<View>(R.id.layout_card_state_familiar)

        // 状态表情
        val imgFaceForget = view.findViewById<ImageView>(R.id.img_face_forget)
        val imgFaceRemember = view.findViewById<ImageView>(R.id.img_face_remember)
        val imgFaceFamiliar = view.findViewById<ImageView>(R.id.img_face_familiar)

        // 三种状态
        val txtForget = view.findViewById<TextView>(R.id.txt_forget)
        val txtRemember = view.findViewById<TextView>(R.id.txt_remember)
        val txtFamiliar = view.findViewById<TextView>(R.id.txt_familiar)

        val txtForgetTime = view.findViewById<TextView>(R.id.txt_forget_time)
        val txtRememberTime = view.findViewById<TextView>(R.id.txt_remember_time)
        val txtFamiliarTime = view.findViewById<TextView>(R.id.txt_familiar_time)

        // Success callback taking the state intervals first and the card content second. Each
        // state shows either as mastered, with the master background and no time, or with its own
        // color, face and an interval from formatDuration.
        val showCard: (Pair<CardStudyStateIncreasedTime, String?>) -> Unit = {
            ViewUtils.setVisible(loadingView, false)
            ViewUtils.setVisible(errorView, false)
            ViewUtils.setVisible(cardStateGroup, false)
            ViewUtils.setVisible(showAnswerGroup, true)
            ViewUtils.setVisible(contentView, true)

            if (it.first.forgetGrasp) {
                forgetView.setBackgroundColor(AppUtils.getColor(R.color.color_card_state_master_bg))
                ViewUtils.setVisible(txtForgetTime, false)
                txtForget.text = "掌握"
                imgFaceForget.setImageResource(R.drawable.ic_face_grasp)
            } else {
                forgetView.setBackgroundColor(AppUtils.getColor(R.color.color_card_state_forget_bg))
                txtForget.text = "陌生"
                imgFaceForget.setImageResource(R.drawable.ic_face_cry)
                ViewUtils.setVisible(txtForgetTime, true)
                txtForgetTime.text = formatDuration(it.first.forgetAddTime)
            }

            if (it.first.rememberGrasp) {
                rememberView.setBackgroundColor(AppUtils.getColor(R.color.color_card_state_master_bg))
                ViewUtils.setVisible(txtRememberTime, false)
                txtRemember.text = "掌握"
                imgFaceRemember.setImageResource(R.drawable.ic_face_grasp)
            } else {
                rememberView.setBackgroundColor(AppUtils.getColor(R.color.color_card_state_remember_bg))
                txtRemember.text = "模糊"
                imgFaceRemember.setImageResource(R.drawable.ic_face_smile)
                ViewUtils.setVisible(txtRememberTime, true)
                txtRememberTime.text = formatDuration(it.first.rememberAddTime)
            }

            if (it.first.knowGrasp) {
                familiarView.setBackgroundColor(AppUtils.getColor(R.color.color_card_state_master_bg))
                ViewUtils.setVisible(txtFamiliarTime, false)
                txtFamiliar.text = "掌握"
                imgFaceFamiliar.setImageResource(R.drawable.ic_face_grasp)
            } else {
                familiarView.setBackgroundColor(AppUtils.getColor(R.color.color_card_state_familiar_bg))
                txtFamiliar.text = "熟悉"
                imgFaceFamiliar.setImageResource(R.drawable.ic_face_naughty)
                ViewUtils.setVisible(txtFamiliarTime, true)
                txtFamiliarTime.text = formatDuration(it.first.knowAddTime)
            }

            lastReviewTime = System.currentTimeMillis()

            cardStudyView.setContent(it.second)
        }
        // Failure callback shared by the first load and every retry.
        val showError = {
            ViewUtils.setVisible(loadingView, false)
            ViewUtils.setVisible(errorView, true)
            ViewUtils.setVisible(contentView, false)
        }
        viewModel?.loadCardDetail(cardId, cardPackId, showCard, showError)

        // Clears the plain tag so a reused view does not keep a state chosen for a previous card;
        // the clicks below set 1, 2 or 3.
        view.setTag(null)

        ClickUtils.setOnClickListeners(
            arrayOf(forgetView, rememberView, familiarView, errorView),
            onClick = {
                if (it == forgetView) {
                    // The tag is set before dismissing; the stack is left alone when the parent is
                    // not a StackCardsView.
                    view.setTag(1)
                    (parent as? StackCardsView)?.moveCard(1)
                } else if (it == rememberView) {
                    view.setTag(2)
                    (parent as? StackCardsView)?.moveCard(2)
                } else if (it == familiarView) {
                    view.setTag(3)
                    (parent as? StackCardsView)?.moveCard(2)
                } else if (it == errorView) {
                    // A retry shows only the spinner until the reload answers.
                    ViewUtils.setVisible(loadingView, true)
                    ViewUtils.setVisible(errorView, false)
                    ViewUtils.setVisible(contentView, false)
                    // On success this path refreshes the card states and content and sets the
                    // unanswered stack offset.
                    viewModel?.loadCardDetail(
                        cardId,
                        cardPackId,
                        onSuccessAction = {
                            showCard(it)
                            updateStackState(false, view)
                        },
                        onFailAction = showError)
                }
            })
        return view
    }

    /**
     * Passes the state number straight to dismissTopCard.
     */
    private fun StackCardsView.moveCard(state: Int) {
        dismissTopCard(state)
    }

    /**
     * 将秒数格式化为可读的时长
     */
    private fun formatDuration(second: Long): String {
        // Input is seconds; under a minute the raw count is shown with a unit suffix, e.g. 45
        // gives 45 plus the suffix.
        return if (second < 60) {
            second.toString() + "秒"
        } else if (second < 3600) {
            // Longer spans are converted to milliseconds, e.g. 90 s becomes 90,000 ms, with
            // precision 3 under an hour and 2 under a day.
            TimeUtils.millis2FitTimeSpan(second * 1000, 3)
        } else if (second < 86400) {
            TimeUtils.millis2FitTimeSpan(second * 1000, 2)
        } else {
            // A day and up, e.g. 172,800 s becomes 172,800,000 ms, uses precision 1.
            TimeUtils.millis2FitTimeSpan(second * 1000, 1)
        }
    }

    /**
     * Keeps two copies of the offset in step: the field CardAdapter.getStackOffset reports and,
     * when present, the view's StackCardsView layout params; with other or missing params only the
     * field changes.
     */
    private fun updateStackState(showAnswer: Boolean, view: View) {
        this.stackOffset =
            if (showAnswer) 3 else 0
        val itemView = view
        val layoutParams = itemView.layoutParams
        if (layoutParams is StackCardsView.LayoutParams) {
            (layoutParams as StackCardsView.LayoutParams).stackOffset = stackOffset
        }
    }
}
