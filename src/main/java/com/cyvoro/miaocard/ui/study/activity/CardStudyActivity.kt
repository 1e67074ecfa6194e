/*
 * Runs a card-study screen in which a stack of swipeable cards is filled from card ids that the
 * view model loads for a pack and an optional catalog. Loading starts in onViewCreated or onReload
 * and goes through loadStudyData to the view model. The ids come back through cardIdsLiveData, and
 * onCardIdsLoaded appends them to the adapter that the stack view displays. Each swipe reaches
 * onCardSwiped, which removes the top item, saves a forget or remember state and refreshes
 * progress. When the adapter is empty, onCardSwiped requests the next batch. Scroll callbacks and
 * the cardState field together decide which hint layout is visible. studyStatusLiveData decides
 * when completion dialogs appear or the screen closes.
 */
package com.cyvoro.miaocard.ui.study.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.base.SimpleBaseActivity
import app.common.GuideOverlay
import app.storage2.FunctionUseStore
import app.study.card.CardAdapter
import app.study.card.CardItem
import app.study.card.StudyCardItem
import app.study.model.CardStudyViewModel
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.ViewUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.stackcard.StackCardsView
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardState
import com.cyvoro.miaocard.bean.card.SaveCardStateTask
import com.cyvoro.miaocard.databinding.ActivityCardStudyLayoutBinding
import com.cyvoro.miaocard.ui.card.widget.dialog.StudyCardPackCompleteDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.TodayStudyCardResultDialog
import com.cyvoro.miaocard.widget.CardStudyView
import com.cyvoro.miaocard.widget.WarningView

/**
 * 卡片学习页面
 */
class CardStudyActivity : SimpleBaseActivity<CardStudyViewModel, ActivityCardStudyLayoutBinding>(),
    StackCardsView.CardsListener, StackCardsView.ScrollListener {

    /**
     * Intent extra keys: start writes them and the lazy properties read them.
     */
    companion object {
        private const val KEY_CARD_PACK_ID = "key_card_pack_id"
        private const val KEY_CARD_PACK_CATALOG = "key_card_pack_catalog"
        private const val KEY_TITLE = "key_title"

        /**
         * [host]宿主
         * [cardPackId]卡包id
         * [catalogId]目录id
         * [studyName]学习名称
         */
        fun start(host: Activity? = null, cardPackId: Long, catalogId: Long? = null, studyName: String? = null) {
            // The catalog id and title are only stored when given. A missing catalog therefore
            // reads back as 0.
            val bundle = Bundle().apply {
                putLong(KEY_CARD_PACK_ID, cardPackId)
                if (catalogId != null) {
                    putLong(KEY_CARD_PACK_CATALOG, catalogId)
                }
                if (!studyName.isNullOrEmpty()) {
                    putString(KEY_TITLE, studyName)
                }
            }
            // With a host activity, the screen is launched from it. Without one, it uses the
            // new-task variant, so callers with no activity at hand can still open it.
            if (host != null) {
                AppUtils.startActivityWithBundle(host, CardStudyActivity::class.java, bundle)
            } else {
                AppUtils.startActivityNewTaskWithBundle(CardStudyActivity::class.java, bundle)
            }
        }
    }

    /**
     * Lazy, so the extra is read from the intent once, on first access.
     */
    private val title: String? by lazy {
        intent?.getStringExtra(KEY_TITLE)
    }

    /**
     * getLongExtra falls back to 0 when the key is absent. This is null only if the intent is
     * null, and every use site also falls back to 0.
     */
    private val cardPackId: Long? by lazy {
        intent?.getLongExtra(KEY_CARD_PACK_ID, 0)
    }

    /**
     * An absent catalog reads as 0, which onStudyStateChanged treats as studying the whole pack.
     */
    private val cardPackCatalog: Long? by lazy {
        intent?.getLongExtra(KEY_CARD_PACK_CATALOG, 0)
    }

    /**
     * The stack view and onCardSwiped share this adapter. Item 0 is treated as the card on top.
     */
    private val cardsAdapter: CardAdapter by lazy {
        CardAdapter()
    }

    // 0-无，1-忘记，2-记住
    private var cardState = 0

    private val forgetColor by lazy {
        AppUtils.getColor(R.color.color_card_state_forget_bg)
    }

    private val rememberColor by lazy {
        AppUtils.getColor(R.color.color_card_state_remember_bg)
    }

    override fun initData(bundle: Bundle?) {
        setupStatusBarMargins(binding.layoutSystemBack)
        setupStatusBarMargins(binding.txtTitle)
        binding.txtTitle.text = getTitleText()
        binding.txtTitle.isSelected = true

        // The stack sits below the status bar and title bar, overlapping them by 10dp. For
        // example, a 60px status bar plus a 150px title bar minus 30px gives 180px of top padding.
        val transformY = DensityUtils.getStatusBarHeight() + AppUtils.getDimen(R.dimen.title_bar_height) - DensityUtils.dp(10)
        binding.stackCardsView.setPadding(0, transformY.toInt(), 0, 0)

        binding.stackCardsView.setAdapter(cardsAdapter)

        // This activity receives both swipe results and drag progress from the stack.
        binding.stackCardsView.addCardsListener(this)
        binding.stackCardsView.setScrollListener(this)

        // Each hint layout is placed 36dp below the stack's top edge. The margin is set only when
        // the params support margins.
        binding.layoutCardStateForget.layoutParams.run {
            if (this is ViewGroup.MarginLayoutParams) {
                this.topMargin = (transformY + DensityUtils.dp(36)).toInt()
            }
        }

        binding.layoutCardStateRemember.layoutParams.run {
            if (this is ViewGroup.MarginLayoutParams) {
                this.topMargin = (transformY + DensityUtils.dp(36)).toInt()
            }
        }

        // The three-step gesture guide appears only while the primary flag in FunctionUseStore is
        // unset.
        if (!FunctionUseStore.instance.isPrimaryFlagSet) {
            showGuide()
        }
    }

    override fun getLoadLayout(): View {
        return binding.layoutState
    }

    override fun onViewCreated() {
        loadStudyData()
    }

    /**
     * The back button listener is debounced and attached only after data has loaded.
     */
    override fun onDataLoaded() {
        ClickUtils.setOnDebouncedClickListeners(binding.layoutSystemBack) { view ->
            if (view == binding.layoutSystemBack) {
                goBack()
            }
        }
    }

    override fun onReload() {
        loadStudyData()
    }

    override fun initListener() {
        // Ids are appended as cards, progress updates the counter, and study status may open a
        // dialog or close the screen.
        viewModel.cardIdsLiveData.observe(this) {
            onCardIdsLoaded(it)
        }
        viewModel.progressLiveData.observe(this) {
            showPlanProgress(it)
        }
        viewModel.studyStatusLiveData.observe(this) {
            onStudyStateChanged(it)
        }
    }

    /**
     * Clears any forget/remember hint once no cards remain.
     */
    override fun onStackEmpty() {
        updateCardStateHint(0)
    }

    /**
     * index 1 means forget and index 2 means remember. Any other value only removes the card,
     * without saving a state.
     */
    override fun onCardSwiped(index: Int, view: View?) {
        updateCardStateHint(0)

        view?.findViewById<CardStudyView>(R.id.card_study_view)?.reset()

        // Item 0 is read before it is removed, on the assumption that the swiped card is the
        // adapter's first item.
        val cardItem: CardItem? = cardsAdapter.getItem(0)
        cardsAdapter.removeItem(0)
        // A non-study item is dropped with nothing saved.
        if (!(cardItem is StudyCardItem)) {
            return
        }
        if (index == 1) {  //忘记
            viewModel.saveCardStudyState(
                SaveCardStateTask.Builder()
                    .setCardPackId(cardPackId ?: 0)
                    .setCardId(cardItem.cardId)
                    .setCardState(CardState.FORGET)
                    .setStudyTime(cardItem.lastReviewTime)
                    .setClickTime(System.currentTimeMillis())
                    .build()
            )
        } else if (index == 2) {  //记住
            // Only remember marks the card as studied. A view tag of 3 saves FAMILIAR instead of
            // REMEMBER.
            viewModel.markCardStudied(cardItem.cardId)
            viewModel.saveCardStudyState(
                SaveCardStateTask.Builder()
                    .setCardPackId(cardPackId ?: 0)
                    .setCardId(cardItem.cardId)
                    .setCardState(if (view?.tag == 3) CardState.FAMILIAR else CardState.REMEMBER)
                    .setClickTime(System.currentTimeMillis())
                    .setStudyTime(cardItem.lastReviewTime)
                    .build()
            )
        }

        // Redraws the counter from the current progress value after the save request.
        showPlanProgress(viewModel.progressLiveData.value)
        // 自动加载下一页
        if (cardsAdapter.getCount() == 0) {
            // Once the last card is gone, the next batch is requested. onCardIdsLoaded will append
            // it.
            loadStudyData()
        }
    }

    /**
     * A non-null view tag always hides the overlay and hint. Otherwise a hint shows only at full
     * progress. For example, a drag at progress 0.5 clears the hint. Reaching 1 with state 1 shows
     * the forget colour and hint, and state 2 shows the remember ones. Other states at full
     * progress leave things unchanged.
     */
    override fun onStackScrolled(view: View?, progress: Float, state: Int) {
        // The warning overlay is kept on the card view as a keyed tag.
        val warningView = view?.getTag(R.id.tag_warning_view)
        if (view?.tag != null) {
            if (warningView is WarningView) {
                ViewUtils.setVisible(warningView, false)
            }
            updateCardStateHint(0)
            return
        }
        if (progress == 1f) {
            when (state) {
                1 -> {
                    if (warningView is WarningView) {
                        warningView.setColor2(forgetColor)
                        ViewUtils.setVisible(warningView, true)
                    }
                    updateCardStateHint(1)
                }
                2 -> {
                    if (warningView is WarningView) {
                        warningView.setColor2(rememberColor)
                        ViewUtils.setVisible(warningView, true)
                    }
                    updateCardStateHint(2)
                }
                // States 4 and 8 at full progress hide the overlay and clear the hint.
                4, 8 -> {
                    if (warningView is WarningView) {
                        ViewUtils.setVisible(warningView, false)
                    }
                    updateCardStateHint(0)
                }
            }
        } else {
            if (warningView is WarningView) {
                ViewUtils.setVisible(warningView, false)
            }
            updateCardStateHint(0)
        }
    }

    /**
     * System back and the title-bar back both go through the exit confirmation.
     */
    override fun onBackPressed() {
        exitWithConfirm()
    }

    /**
     * Shows an empty title when none was passed.
     */
    override fun getTitleText(): String {
        return title ?: ""
    }

    override fun goBack() {
        exitWithConfirm()
    }

    private fun showGuide() {
        GuideOverlay.fromActivity(this)
            .addGuide(
                GuideOverlay.Guide(
                    R.drawable.ic_guide_double_click,
                    desc = "双击卡片可快速查看答案",
                    nextText = "下一步"
                )
            )
            .addGuide(
                GuideOverlay.Guide(
                    R.drawable.ic_guide_stroke_left, DensityUtils.dp(100), DensityUtils.dp(107),
                    desc = "向左滑动快速将卡片变为陌生",
                    nextText = "下一步"
                )
            )
            .addGuide(
                GuideOverlay.Guide(
                    R.drawable.ic_guide_stroke_right, DensityUtils.dp(100), DensityUtils.dp(107),
                    desc = "向右滑动快速将卡片变为模糊",
                    nextText = "开始学习"
                )
            )
            .show()
    }

    /**
     * A missing pack id or catalog id is sent as 0.
     */
    private fun loadStudyData() {
        viewModel.loadCatalogCardList(cardPackId ?: 0, cardPackCatalog ?: 0)
    }

    /**
     * A null or empty list adds nothing. Each id becomes a StudyCardItem tied to the current pack
     * and is appended after any cards still shown.
     */
    private fun onCardIdsLoaded(ids: List<Long>?) {
        if (ids.isNullOrEmpty()) {
            return
        }
        val cardItems = mutableListOf<CardItem>()
        for (id in ids) {
            cardItems.add(StudyCardItem(this, id, cardPackId ?: 0))
        }
        cardsAdapter.addItems(cardItems)
    }

    /**
     * Expects [done, total], and any other shape hides the counter. For example, [3, 20] shows
     * "3/20".
     */
    private fun showPlanProgress(planProgress: Array<Long>?) {
        if (planProgress == null || planProgress.size != 2) {
            ViewUtils.setVisible(binding.txtStudyPlanProgress, false)
        } else {
            binding.txtStudyPlanProgress.text = "${planProgress[0]}/${planProgress[1]}"
            ViewUtils.setVisible(binding.txtStudyPlanProgress, true)
        }
    }

    /**
     * State 1 means finished. With no catalog it shows the pack-complete dialog, and with a
     * catalog it closes the screen. State 2 shows today's result dialog. Other values are ignored.
     */
    private fun onStudyStateChanged(state: Int?) {
        if (state == 1) {
            if (cardPackCatalog == null || cardPackCatalog == 0L) {
                StudyCardPackCompleteDialog(this, cardPackId ?: 0).show()
            } else { //返回上级页面
                finish()
            }
        } else if (state == 2) {
            TodayStudyCardResultDialog(this, cardPackId ?: 0).show()
        }
    }

    private fun updateCardStateHint(state: Int) {
        // Skips redundant visibility updates when the hint is unchanged. State 0 hides both
        // layouts.
        if (cardState == state) {
            return
        }
        this.cardState = state
        ViewUtils.setVisible(binding.layoutCardStateForget, state == 1)
        ViewUtils.setVisible(binding.layoutCardStateRemember, state == 2)
    }

    private fun exitWithConfirm() {
        // It closes at once on an error state, or when no cards remain and no catalog load is
        // pending. Otherwise it asks first: the left button finishes, and the right button has no
        // action set here.
        if (isErrorStatus()) {
            finish()
            return
        }
        if (cardsAdapter.getCount() == 0 && !viewModel.isCatalogLoading()) {
            finish()
            return
        }
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("学习还没结束，确认退出吗？")
            .setLeftBtnText("确认退出")
            .setLeftBtnClickAction {
                finish()
            }
            .setRightBtnText("继续学习")
            .build().show()
    }

}
