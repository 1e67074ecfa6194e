/*
 * Shows a card rendered as HTML in a WebView and saves it to a pack as a new card or as an update
 * to an existing one. Callers build the launch Intent with createIntent, and lazily read extras
 * supply the pack, catalog, card detail, existing card id and catalog-change flag. The detail is
 * handed to mViewModel for rendering, and the HTML that comes back through its title LiveData is
 * loaded into the WebView. The save buttons go through saveCard to CardCreatedVM, whose LiveData
 * results close the screen or reopen the editor.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.SimpleBaseActivity
import app.cardeditor.BaseCardEditActivity
import app.cardpack.CardCreatedVM
import app.cardpack.CardDetailVM
import app.util3.DensityUtils
import app.util3.ClickUtils
import app.util3.logRaw
import com.cyvoro.miaocard.bean.card.CardContent
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardPackType
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.bean.card.CardTemplate
import com.cyvoro.miaocard.databinding.ActivityPreviewCardLayoutBinding

/**
 * 预览当前卡片
 */
class PreviewCardActivity : SimpleBaseActivity<CardDetailVM, ActivityPreviewCardLayoutBinding>() {
    companion object {
        private const val KEY_CARD_PACK_ID = "key_card_pack_id"
        private const val KEY_CARD_PACK_TYPE = "key_card_pack_type"
        private const val KEY_CARD_PACK_CATALOG = "key_card_pack_catalog"
        private const val KEY_CARD_DETAILS = "key_card_details"
        private const val KEY_CARD_ID = "key_card_id"
        private const val KEY_CARD_IS_CHANGE_CATALOG = "key_card_is_change_catalog"

        /**
         * A cardId of -1 means no saved card yet, because saveCard treats any id of 0 or less as
         * new. isChangeCatalog is used only when updating.
         */
        fun createIntent(
            activity: Activity,
            cardPackId: Long, cardPackType: Int, cardPackDir: CardPackageDir,
            cardDetail: CardDetail,
            cardId: Long = -1L, isChangeCatalog: Boolean = false
        ): Intent {
            val extras = Bundle().apply {
                putParcelable(KEY_CARD_PACK_CATALOG, cardPackDir)
                putInt(KEY_CARD_PACK_TYPE, cardPackType)
                putLong(KEY_CARD_PACK_ID, cardPackId)
                putParcelable(KEY_CARD_DETAILS, cardDetail)
                putLong(KEY_CARD_ID, cardId)
                putBoolean(KEY_CARD_IS_CHANGE_CATALOG, isChangeCatalog)
            }
            return Intent(activity, PreviewCardActivity::class.java).putExtras(extras)
        }
    }

    /**
     * When an extra is missing, the pack id falls back to 0, the card id to -1 and the pack type
     * to EnglishWord.
     */
    private val packIdLazy by lazy { intent.getLongExtra(KEY_CARD_PACK_ID, 0L) }
    private val cardIdLazy by lazy { intent.getLongExtra(KEY_CARD_ID, -1L) }
    private val packTypeLazy by lazy {
        intent.getIntExtra(
            KEY_CARD_PACK_TYPE,
            CardPackType.EnglishWord.type
        )
    }
    /**
     * The catalog and the detail are null if their extras are absent. Each use checks for null, so
     * a missing detail renders nothing and makes saveCard do nothing.
     */
    private val catalogLazy by lazy { intent.getParcelableExtra<CardPackageDir>(KEY_CARD_PACK_CATALOG) }
    private val detailLazy by lazy { intent.getParcelableExtra<CardDetail>(KEY_CARD_DETAILS) }
    private val changeCatalogLazy by lazy {
        intent.getBooleanExtra(
            KEY_CARD_IS_CHANGE_CATALOG,
            false
        )
    }

    /**
     * This second view model, separate from mViewModel, performs the create and update calls and
     * reports their results.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[CardCreatedVM::class.java]
    }
    val cardViewModel by viewModelLazy

    val cardPackId get() = packIdLazy
    val cardId get() = cardIdLazy
    val cardPackType get() = packTypeLazy
    val cardPackDir get() = catalogLazy
    val cardDetail get() = detailLazy
    val isChangeCatalog get() = changeCatalogLazy


    /**
     * Starts false, which means the front is showing; it is kept only in memory.
     */
    private var isAnswerShown = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(b: Bundle?) {
        cardPackDir?.let {
            binding.txtTitle.text = it.catalogue
        }
        val webView = binding.webView
        webView.post {
            webView.isVerticalFadingEdgeEnabled = true
            webView.setFadingEdgeLength(DensityUtils.dp2px(20))
            webView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // JavaScript must be on because the answer toggle and onPause call the page functions
        // showBack, showFront and stopPlayAudio. Media may also play without a user tap.
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false


        //产生卡片内容
        cardDetail?.let {
            mViewModel.showCardDetail(it)
        }

    }

    override fun onDataLoaded() {
        // One debounced listener serves all three views and picks the action by comparing the
        // clicked view.
        ClickUtils.setOnDebouncedClickListeners(binding.txtAnswerSwitch, binding.btnNew, binding.btnSave) {
            when (it) {
                binding.txtAnswerSwitch -> {
                    isAnswerShown = !isAnswerShown
                    updateAnswerSwitchText()
                    if (isAnswerShown) {
                        binding.webView.evaluateJavascript("javascript:showBack()", null)
                    } else {
                        binding.webView.evaluateJavascript("javascript:showFront()", null)
                        // Scrolls back to the top when hiding the answer, so the front is read
                        // from its start.
                        binding.webView.scrollTo(0, 0)
                    }
                }

                binding.btnNew -> {//新建
                    saveCard(true)
                }

                binding.btnSave -> {//完成
                    saveCard(false)
                }

            }
        }
    }

    private fun updateAnswerSwitchText() {
        binding.txtAnswerSwitch.text = if (isAnswerShown) {
            "收起答案"
        } else {
            "查看答案"
        }
    }

    override fun initParams() {
        mViewModel.title.observe(this) {
            // The rendered card arrives as an HTML string and is loaded with no base URL.
            binding.webView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
        }
    }

    override fun initListener() {
        // saveCard later reads this id, so a second save updates the card instead of creating it
        // again. Example: the first save with cardId -1 creates the card, cardIdLive becomes 42,
        // and the next save sees 42 > 0 and calls updateCard.
        cardViewModel.cardIdLive.observe(this) {
            logRaw("保存成功")
        }
        cardViewModel.updateResultLive.observe(this) {
            logRaw("保存成功")
            // The screen closes after an update only if it was opened for an existing card. A card
            // created here and then updated leaves the screen open.
            if (cardId > 0) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Reopens the editor for the same pack and catalog, if a catalog is present, then returns
        // OK.
        cardViewModel.finishLive.observe(this) {
            cardPackDir?.let { dir ->
                BaseCardEditActivity.startEditor(this, cardPackId, cardPackType, dir)
            }
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Audio is stopped through the page before the WebView itself is paused.
        binding.webView.evaluateJavascript("javascript:stopPlayAudio()", null)
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    private fun saveCard(isCreate: Boolean) {
        var cId = cardId
        if (cId <= 0) {
            cId = cardViewModel.cardIdLive.value ?: -1L //卡片Id
        }
        cardDetail?.let {
            if (cId > 0) {//更新卡片
                updateCard(it, isCreate)
            } else {//保存卡片
                createCard(it, isCreate)
            }
        }
    }

    fun createCard(b: CardDetail, isCreate: Boolean) {
        // The catalog id falls back to 0 when there is no catalog. The template takes the launch
        // card id, which is -1 for a new card.
        cardViewModel.createCard(object : CardTemplate(cardPackId, cardPackDir?.catalogId ?: 0L, b.name) {
            init {
                cardId = this@PreviewCardActivity.cardId
            }

            override fun generateFieldsList(): List<CardContent> {
                return b.contentList
            }

            override fun getType(): Int {
                return b.type
            }
        }, isCreate)
    }

    fun updateCard(b: CardDetail, isCreate: Boolean) {
        //更新卡片内容
        cardViewModel.updateCard(
            object : CardTemplate(cardPackId, cardPackDir?.catalogId ?: 0L, b.name) {
                init {
                    // The launch id is used if it is positive, otherwise the id from cardIdLive,
                    // otherwise -1.
                    cardId = this@PreviewCardActivity.cardId.takeIf { it > 0 }
                        ?: (cardViewModel.cardIdLive.value ?: -1L)
                }

                override fun generateFieldsList(): List<CardContent> {
                    return b.contentList
                }

                override fun getType(): Int {
                    return b.type
                }
            }, isChangeCatalog, isCreate
        )
    }

}
