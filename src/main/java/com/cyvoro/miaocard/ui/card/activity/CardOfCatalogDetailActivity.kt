/*
 * Shows the cards of one pack catalogue as swipeable pages and offers copy, previous/next, edit,
 * delete and reset-state actions on the card in view. initData reads the intent extras and calls
 * loadCards, which asks CardDetailVM for the catalogue's card ids. The catalogCardIds observer
 * then builds or refills the pager adapter and jumps to the card that was passed in, while the
 * removedId and detailInfo observers take pages out or append them. Global events 2002 and 2003
 * only set pending flags, which onResume acts on once the user comes back to this screen.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.SimpleBaseActivity
import app.cardeditor.BaseCardEditActivity
import app.cardeditor.CardCatalogPagerAdapter
import app.cardpack.CardDetailVM
import app.cardpack.CardTextCache
import app.event2.GlobalEvent
import app.event2.ScopeEvent
import app.event2.observeGlobalEvent
import app.event2.viewmodel.EventViewModel
import app.util3.ClickUtils
import app.util3.ViewUtils
import app.util3.AppUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardDetailInfo
import com.cyvoro.miaocard.bean.card.CardInfo
import com.cyvoro.miaocard.bean.card.CardPackType
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.databinding.ActivityCardOfCatalogDetailLayoutBinding
import kotlin.math.abs

class CardOfCatalogDetailActivity : SimpleBaseActivity<CardDetailVM, ActivityCardOfCatalogDetailLayoutBinding>() {

    /**
     * elapsedRealtime of the last accepted copy tap, used by copyCard to throttle repeats.
     */
    private var lastClickTime = 0L

    /**
     * The extras are read lazily from the intent written by start; a missing pack id or type reads
     * as 0.
     */
    private val packId by lazy { intent.getLongExtra("key_card_pack_id", 0) }
    private val packType by lazy { intent.getIntExtra("key_card_pack_type", 0) }
    private val cardInfo by lazy { intent.getParcelableExtra<CardInfo>("key_card_info") }
    private val packCatalog by lazy { intent.getParcelableExtra<CardPackageDir?>("key_card_pack_catalog") }

    // 是否支持编辑
    private val isSupportEdit by lazy { intent.getBooleanExtra("key_is_support_edit", false) }

    /**
     * Scoped to this activity, so the cached text lives only as long as this screen's
     * ViewModelStore; the event handlers drop entries from it.
     */
    private val textCache by lazy { ViewModelProvider(this)[CardTextCache::class.java] }

    /**
     * Stays null until the first id list arrives, so every menu action before that does nothing.
     */
    private var adapter: CardCatalogPagerAdapter? = null

    override fun initData(bundle: Bundle?) {
        mBind.txtTitle.text = packCatalog?.catalogue

        // The menu is shown only when editing is allowed and the pack type is one of these four.
        val isTypeCard = (packType == CardPackType.EnglishWord.type
                || packType == CardPackType.Poetry.type
                || packType == CardPackType.QuestionAndAnswer.type
                || packType == CardPackType.FillBlank.type)

        ViewUtils.setVisible(mBind.layoutMenu, isSupportEdit && isTypeCard)

        loadCards()
    }

    override fun getLoadLayout(): View {
        return mBind.layoutState
    }

    override fun onDataLoaded() {
        // A single listener serves all six buttons and dispatches by comparing the clicked view's
        // identity.
        ClickUtils.setOnClickListeners(
            arrayOf(
                mBind.layoutTitleRight,
                mBind.layoutCopy,
                mBind.layoutPrevious,
                mBind.layoutEdit,
                mBind.layoutNext,
                mBind.layoutDelete
            )
        ) {
            if (it == mBind.layoutTitleRight) {
                showResetDialog()
            } else if (it == mBind.layoutCopy) {
                copyCard()
            } else if (it == mBind.layoutPrevious) {
                goPrevious()
            } else if (it == mBind.layoutEdit) {
                openEdit()
            } else if (it == mBind.layoutNext) {
                goNext()
            } else if (it == mBind.layoutDelete) {
                showDeleteDialog()
            }
        }
    }

    override fun onReload() {
        loadCards()
    }

    private var touchDownX = 0
    private var touchDownY = 0
    /**
     * Runs before any child view gets the touch. For example, a down at (100,100) followed by a
     * move to (105,130) gives dx=5 and dy=30, so pager swiping turns off and the page content can
     * scroll vertically. Swiping stays off for the rest of that gesture and comes back only on up
     * or cancel.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            // 记录ACTION_DOWN事件时的x,y
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x.toInt()
                touchDownY = ev.y.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x.toInt() - touchDownX
                val dy = ev.y.toInt() - touchDownY
                if (abs(dx) < abs(dy)) {
                    mBind.viewPage.isUserInputEnabled = false
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchDownX = 0
                touchDownY = 0
                mBind.viewPage.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun copyCard() {
        // 3秒内不重复复制
        if (SystemClock.elapsedRealtime() - lastClickTime < 3_000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        adapter?.let { adapter ->
            val copyId = adapter.data.getOrNull(mBind.viewPage.currentItem) ?: return
            viewModel.copyCard(copyId)
        }
    }

    fun goNext() {
        mBind.viewPage.setCurrentItem(mBind.viewPage.currentItem + 1, true)
    }

    fun goPrevious() {
        mBind.viewPage.setCurrentItem(mBind.viewPage.currentItem - 1, true)
    }

    /**
     * offscreenPageLimit 3 keeps up to three pages on each side of the current one alive. The page
     * callback reads the adapter field when it runs, so it sees data changed later in place. With
     * 5 cards, selecting index 4 disables next and shows "5/5".
     */
    fun setupAdapter(list: List<Long>) {
        adapter = CardCatalogPagerAdapter(this, packId, list)
        mBind.viewPage.isUserInputEnabled = true
        mBind.viewPage.offscreenPageLimit = 3
        mBind.viewPage.adapter = adapter

        mBind.viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i1: Int) {
                super.onPageSelected(i1)

                mBind.layoutPrevious.isEnabled = i1 != 0
                mBind.layoutNext.isEnabled = i1 != adapter!!.itemCount - 1

                updateProgress(i1)
            }
        })
    }

    // 是否需要刷新
    private var pendingReload = false

    // 是否需要在恢复时发送当前卡片事件
    private var pendingCollect = false
    /**
     * A pending reload wins over a pending collect. If both are set, only pendingReload is
     * cleared, so the collect runs on the following resume.
     */
    override fun onResume() {
        super.onResume()

        if (pendingReload) {
            pendingReload = false
            loadCards()

        } else if (pendingCollect) {
            pendingCollect = false

            adapter?.let {
                // The current card id is posted under a key built from the ScopeEvent class name
                // and the boxed Long class name.
                val curCardId = adapter!!.data[mBind.viewPage.currentItem]
                // 发送当前卡片事件
                ViewModelProvider(this)[EventViewModel::class.java].post(
                    ScopeEvent::class.java.name + "_" + Long::class.javaObjectType.name,
                    ScopeEvent(0, "", curCardId),
                    0L
                )
            }
        }
    }

    // 是否是从类型卡片而来
    private val fromType by lazy { intent?.getBooleanExtra("key_from_type", false) ?: false }

    override fun initObserver() {
        // Later lists refill the existing adapter in place, so a reload keeps the same pager and
        // page callback. An empty list stops here and leaves the reset button hidden.
        viewModel.catalogCardIds.observe(this) { kv ->

            if (null != adapter) {
                adapter!!.data.clear()
                adapter!!.data.addAll(kv)
                adapter!!.notifyDataSetChanged()

            } else {
                setupAdapter(kv)
            }

            if (kv.isEmpty()) {
                return@observe
            }

            // 当集合有数据且不是从类型卡片而来时 才显示重置按钮
            if (kv.size > 0 && !fromType) {
                ViewUtils.setVisible(mBind.layoutTitleRight, true)
            }

            cardInfo?.let { info ->
                val cardIndex = kv.indexOf(info.cardId)
                if (cardIndex == 0) {
                    // 选中的卡片是第0个时 手动更新进度
                    updateProgress(0)

                    ViewUtils.setVisible(mBind.txtProgress, true)
                } else if (cardIndex > 0) {
                    mBind.viewPage.setCurrentItem(cardIndex, false)

                    ViewUtils.setVisible(mBind.txtProgress, true)
                }
            }
        }

        // Each id removed by the view model is taken out of the pager.
        viewModel.removedId.observe(this) { cardId ->
            removeCard(cardId)
        }

        // Each emitted detail is appended as a new last page.
        viewModel.detailInfo.observe(this) { info ->
            addCard(info)
        }
    }

    // 加载当前目录下的卡片列表
    fun loadCards() {
        // 开始加载时不显示重置按钮
        ViewUtils.setVisible(mBind.layoutTitleRight, false)

        // When the catalogue extra is missing, catalogue id 0 is requested.
        viewModel.loadCatalogCardList(packId, packCatalog?.catalogId ?: 0L)
    }

    /**
     * 监听全局事件：从卡片缓存中移除当前卡片，并标记在恢复时需要处理的操作
     */
    override fun initEventObserver() {
        GlobalEvent.observeGlobalEvent(this) {
            when (it.code) {
                // For 2003, the cached text of the card in view is dropped and a full reload waits
                // until resume; the reload is flagged even when no adapter exists yet.
                2003 -> {
                    adapter?.let { adapter ->
                        val curCardId = adapter.data[mBind.viewPage.currentItem]
                        textCache.removeText(curCardId)
                    }

                    // 设置刷新
                    pendingReload = true
                }

                // For 2002, the text is dropped and the current card is posted on resume, but only
                // once an adapter exists.
                2002 -> {
                    adapter?.let { adapter ->
                        val curCardId = adapter.data[mBind.viewPage.currentItem]
                        textCache.removeText(curCardId)

                        pendingCollect = true
                    }
                }
            }
        }
    }

    // 点击重置按钮时，询问用户
    fun showResetDialog() {
        // Resets the card on the page shown when the confirm button is pressed, not the page shown
        // when the dialog opened.
        MessageDialog.Builder(this@CardOfCatalogDetailActivity).setTitle("确认重置学习状态")
            .setMessage("重置后，会变成一新卡，并在下次同步时重新学习。")
            .setRightBtnText("确认").setRightBtnClickAction {
                adapter?.let { adapter ->
                    viewModel.resetCardState(adapter.data[mBind.viewPage.currentItem])
                }
            }.build().show()
    }

    /**
     * Shows a 1-based position over the total. For example, page 2 of 7 cards gives "3/7", and an
     * empty list gives "0/0". Nothing is written until the id LiveData holds a value.
     */
    fun updateProgress(i1: Int) {
        if (viewModel.catalogCardIds.value != null) {
            val curPos = if (adapter?.data.isNullOrEmpty()) 0 else i1 + 1

            mBind.txtProgress.text = "${curPos}/${adapter?.data?.size}"
        }
    }

    // 点击删除按钮时，询问用户
    fun showDeleteDialog() {
        MessageDialog.Builder(this@CardOfCatalogDetailActivity).setTitle("卡片删除")
            .setMessage("卡片删除后无法恢复，请确认")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel)).setRightBtnText("删除")
            .setRightBtnClickAction {
                adapter?.let { adapter ->
                    adapter.data.getOrNull(mBind.viewPage.currentItem)?.let { viewModel.deleteCard(it) }
                }
            }.build().show()
    }

    /**
     * The index check returns early when the pager position is outside the data. Opening the
     * editor needs the catalogue extra to be present.
     */
    fun openEdit() {
        adapter?.let { adapter ->
            val index = mBind.viewPage.currentItem
            if (index < 0 || index >= adapter.data.size) {
                return
            }

            BaseCardEditActivity.startEditor(
                this, packId, packType, packCatalog!!, adapter.data[index]
            )
        }
    }

    // 从列表中移除卡片
    fun removeCard(cardId: Long) {
        // Ids not in the list are ignored. Removing the last remaining card closes the screen;
        // otherwise progress is redrawn for the page the pager now shows.
        adapter?.let { adapter ->
            val removedIndex = adapter.data.indexOf(cardId)
            if (removedIndex < 0 || adapter.data.size <= removedIndex) {
                return
            }

            adapter.data.removeAt(removedIndex)
            adapter.notifyItemRemoved(removedIndex)
            if (adapter.data.isEmpty()) {
                finish()
            } else {
                updateProgress(mBind.viewPage.currentItem)
            }
        }
    }

    fun addCard(info: CardDetailInfo) {
        // Appends the new card's id and jumps to it without animation, which also triggers the
        // progress update.
        adapter?.let { adapter ->
            adapter.data.add(info.id)
            adapter.notifyItemInserted(adapter.data.lastIndex)

            mBind.viewPage.setCurrentItem(adapter.data.lastIndex, false)
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones the lazy properties read. isSupportEdit defaults to
         * true and fromType defaults to false.
         */
        fun start(activity: Activity, packId: Long, packType: Int, card: CardInfo, cardPackDir: CardPackageDir, isSupportEdit: Boolean = true, fromType: Boolean = false) {
            val bundle = Bundle()
            bundle.putLong("key_card_pack_id", packId)
            bundle.putInt("key_card_pack_type", packType)
            bundle.putBoolean("key_is_support_edit", isSupportEdit)
            bundle.putBoolean("key_from_type", fromType)

            bundle.putParcelable("key_card_info", card)
            bundle.putParcelable("key_card_pack_catalog", cardPackDir)
            AppUtils.startActivityWithBundle(activity, CardOfCatalogDetailActivity::class.java, bundle)
        }
    }
}
