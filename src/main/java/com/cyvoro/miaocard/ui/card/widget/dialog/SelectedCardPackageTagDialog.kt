/*
 * Shows a bottom popup with two tag lists. Tapping a tag in the upper list selects it or clears
 * it, and clears any choice in the lower list. Clearing hides the lower section. Choosing a tag
 * reports it through selectAction, and the lower list is then filled from outside through
 * updateTags, showLoading or showTagList. The Confirm button dismisses the popup and then passes
 * both current selections to confirmAction.
 */
package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.common.widget.layout.UITextView
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageTag
import com.google.android.flexbox.FlexboxLayoutManager
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.PopupInfo
import app.util3.DensityUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class SelectedCardPackageTagDialog(
    context: Context,
    selectedTag: CardPackageTag? = null,
    selectedTag4: CardPackageTag? = null,
    tagList: MutableList<CardPackageTag>
) : BottomPopupView(context) {

    /**
     * Receives the upper and lower selections, in that order, after the popup has already been
     * dismissed.
     */
    var confirmAction: ((tag: CardPackageTag?, tag2: CardPackageTag?) -> Unit)? = null
    /**
     * Runs when an upper-list click leaves a tag selected. It also runs once in onCreate if a tag
     * was preselected.
     */
    private var selectAction: ((tag: CardPackageTag?) -> Unit)? = null
    private var showAction: (() -> Unit)? = null
    private var dismissAction: (() -> Unit)? = null

    /**
     * Reads and writes the upper adapter's selection, so the getter also forces the lazy
     * tagAdapter to be created. Setting it redraws every row through the adapter's setter.
     */
    var selectedTag: CardPackageTag?
        get() = tagAdapter.selectedTag
        set(value) {
            tagAdapter.selectedTag = value
        }

    val secondSelectedTag: CardPackageTag?
        get() = selectedAdapter.selectedTag

    /**
     * Starts with the constructor's selectedTag and tagList.
     */
    private val tagAdapter by lazy {
        TagAdapter().apply {
            this.selectedTag = selectedTag
            setList(tagList)
        }
    }
    /**
     * Starts with no rows, only the constructor's selectedTag4 as its selection. Rows arrive
     * through updateTags.
     */
    private val selectedAdapter by lazy {
        TagAdapter().apply {
            this.selectedTag = selectedTag4
        }
    }

    private val lineView by lazy { findViewById<View>(R.id.view_line) }
    private val tagLayoutView by lazy { findViewById<View>(R.id.layout_tag_2) }
    private val loadingView by lazy { findViewById<View>(R.id.viewLoading) }
    /**
     * This property is the lower list (rv_card_tag_2). In onCreate, a local of the same name holds
     * the upper list, so the lower list there is reached as this.tagRecyclerView.
     */
    private val tagRecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_card_tag_2) }

    init {

        // No dragging, the view is destroyed on dismiss, a 1 ms animation, and a dismiss on an
        // outside touch or the back key.
        popupInfo = PopupInfo().apply {
            enableDrag = false
            isDestroyOnDismiss = true
            animationDuration = 1
            isDismissOnTouchOutside = true
            isDismissOnBackPressed = true
            isMoveUpToKeyboard = false
            isRequestFocus = false
            hasShadowBg = true
            isThreeDrag = false
        }
    }

    /**
     * Hides only the divider and the lower section. The loading view and the upper list are not
     * touched here.
     */
    fun hideContent() {
        ViewUtils.setVisible(lineView, false)
        ViewUtils.setVisible(tagLayoutView, false)
    }

    fun setTags(tagList: MutableList<CardPackageTag>) {
        tagAdapter.setList(tagList)
    }

    fun setShowAction(action: (() -> Unit)?): SelectedCardPackageTagDialog {
        showAction = action
        return this
    }

    fun setSelectAction(action: (CardPackageTag?) -> Unit): SelectedCardPackageTagDialog {
        selectAction = action
        return this
    }

    fun setDismissAction(action: (() -> Unit)?): SelectedCardPackageTagDialog {
        dismissAction = action
        return this
    }

    override fun getMaxHeight(): Int {
        // Four fifths of XPopupUtils.getAppHeight(context), in integer math that multiplies first: 2000 gives 1600.
        return XPopupUtils.getAppHeight(context) * 4 / 5
    }

    /**
     * A null or empty list hides the lower section and clears its rows. Any other list replaces
     * the rows and shows the section with its loading view hidden.
     */
    fun updateTags(list: MutableList<CardPackageTag>?) {
        if (null == list || list.isEmpty()) {
            hideContent()
            selectedAdapter.setList(emptyList())
        } else {
            selectedAdapter.setList(list)
            showTagList()
        }
    }

    fun showLoading() {
        ViewUtils.setVisible(lineView, true)
        ViewUtils.setVisible(tagLayoutView, true)
        ViewUtils.setVisible(loadingView, true)
        // INVISIBLE keeps the list's layout space while the loading view shows.
        tagRecyclerView.visibility = View.INVISIBLE
    }

    fun showTagList() {
        ViewUtils.setVisible(lineView, true)
        ViewUtils.setVisible(tagLayoutView, true)
        ViewUtils.setVisible(loadingView, false)
        ViewUtils.setVisible(tagRecyclerView, true)
    }

    override fun onCreate() {
        super.onCreate()
        val tagRecyclerView = findViewById<RecyclerView>(R.id.rv_card_tag)
        val scrollView = findViewById<NestedScrollView>(R.id.scrollView)

        // Posted to the view's message queue, so these scroll settings are applied after onCreate
        // returns.
        scrollView.post {
            scrollView.run {
                isVerticalFadingEdgeEnabled = true
                setFadingEdgeLength(DensityUtils.dp2px(10))
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        tagRecyclerView.apply {
            FlexboxLayoutManager(context).apply {
                // FlexboxLayoutManager constants: a row direction with wrapping, packed from the
                // start, so the tags flow like text.
                flexDirection = 0
                flexWrap = 1
                justifyContent = 0
            }.also {
                layoutManager = it
            }
            adapter = tagAdapter
        }
        // TagAdapter.onItemClick has already toggled selectedTag before this runs, so here it holds the
        // value after the click.
        tagAdapter.itemClickAction = { _: Int ->
            val selectedCardPackageTag = tagAdapter.selectedTag
            selectedAdapter.selectedTag = null
            if (null == selectedCardPackageTag) {
                updateTags(null)
            } else {
                selectAction?.invoke(tagAdapter.selectedTag)
            }
        }
        this.tagRecyclerView.apply {
            FlexboxLayoutManager(context).apply {
                flexDirection = 0
                flexWrap = 1
                justifyContent = 0
            }.also {
                layoutManager = it
            }
            adapter = selectedAdapter
        }
        findViewById<View>(R.id.img_close).setOnClickListener { dismiss() }
        findViewById<UITextView>(R.id.txt_confirm).run {
            run { setChangeAlphaWhenPress(true) }
            setOnClickListener {
                dismiss()
                // Both selections are read from the adapters after dismiss(). Either may be null.
                confirmAction?.invoke(tagAdapter.selectedTag, selectedAdapter.selectedTag)
            }
        }
        // With a preselected upper tag, selectAction fires at once. Without one, the lower section
        // starts hidden.
        tagAdapter.selectedTag?.let {
            selectAction?.invoke(it)
        } ?: hideContent()
    }

    override fun onShow() {
        super.onShow()
        showAction?.invoke()
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissAction?.invoke()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_selected_card_package_tag_layout

    /**
     * A single-selection tag list that highlights the row whose tagId matches selectedTag.
     */
    class TagAdapter : BaseQuickAdapter<CardPackageTag, BaseViewHolder>(R.layout.item_card_tag_layout),
        OnItemClickListener {

        /**
         * The setter redraws every row, because both the old and the new highlighted rows must
         * change.
         */
        var selectedTag: CardPackageTag? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Called with the clicked position, after selectedTag has been updated.
         */
        var itemClickAction: ((Int) -> Unit)? = null

        init {
            // The adapter handles its own item clicks in onItemClick below.
            setOnItemClickListener(this)
        }

        override fun convert(holder: BaseViewHolder, item: CardPackageTag) {
            holder.getView<TextView>(R.id.txt_card_tag).run {
                text = item.tagName
                // Matching is by tagId, not by object. A different instance with tagId 7 still
                // highlights the row with tagId 7.
                isSelected = item.tagId == (selectedTag?.tagId)
            }
        }

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val clickTag = getItem(position)
            // clicking the already selected tag clears the selection
            selectedTag = if (clickTag.tagId == selectedTag?.tagId) null else clickTag
            itemClickAction?.invoke(position)
        }
    }
}
