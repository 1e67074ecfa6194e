/*
 * Base screen for the card editors, shared by the per-type subclasses. The companion object picks
 * the editor subclass from a pack type and packs the intent extras, and initData reads them back.
 * It then wires every RichEditor in the view binding to one formatting toolbar, hooks the keyboard
 * so the bottom bar moves above it, and loads the card when an id was passed. The toolbar acts on
 * whichever editor last gained focus. The isFinalBlankMode flag decides both the save button label
 * and what a tap on it does, and the view-model observers reset that flag after each create or
 * update.
 */
package app.cardeditor

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import app.base.SimpleBaseActivity
import app.cardpack.CardCreatedVM
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.ViewUtils
import app.util3.logDebug
import com.cyvoro.common.util.KeyboardHelper
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardPackType
import com.cyvoro.miaocard.bean.card.CardPackageDir
import com.cyvoro.miaocard.bean.card.CardTemplate
import com.cyvoro.miaocard.ui.card.activity.AddEnglishWordCardActivity
import com.cyvoro.miaocard.ui.card.activity.AddFillBlankCardActivity
import com.cyvoro.miaocard.ui.card.activity.AddPoetryCardActivity
import com.cyvoro.miaocard.ui.card.activity.AddQuestionAnswerActivity
import com.cyvoro.miaocard.ui.card.activity.PreviewCardActivity
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import com.cyvoro.miaocard.ui.card.widget.dialog.SelectedCardPackCatalogDialog
import com.cyvoro.richeditor.RichEditor
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.jvmErasure

/**
 * Subclasses supply the layout binding, the view model, a cardTemplate built from their editors,
 * and bindCardDetail to fill those editors from a loaded card.
 */
abstract class BaseCardEditActivity<VM : CardCreatedVM, VB : ViewBinding> : SimpleBaseActivity<VM, VB>(), View.OnClickListener {
    companion object {
        /**
         * Tag used when logging editor text changes and decoration style names.
         */
        private const val editorTag = "rich_editor"

        /**
         * CSS rule that gives each paragraph a minimum height of 28px, removes its margin and
         * centers its content with flexbox.
         */
        const val editorCss = "p{min-height: 28px;margin: 0px;display: flex;align-items: center;justify-content: center;}"

        /**
         * Chooses the editor activity from the pack type and starts it with the extras built by
         * buildArgs. The default cardId of -1 opens an empty editor, while any id of 0 or more
         * makes initData load that card.
         */
        fun startEditor(
                activity: Activity,
                cardPackId: Long,
                cardPackType: Int,
                cardPackDir: CardPackageDir,
                cardId: Long = -1,
        ) {
            // For example, CardPackType.FillBlank.type opens AddFillBlankCardActivity, and any
            // unlisted type falls back to the question-and-answer editor.
            val cls = when (cardPackType) {
                CardPackType.EnglishWord.type -> AddEnglishWordCardActivity::class.java
                CardPackType.Poetry.type -> AddPoetryCardActivity::class.java
                CardPackType.QuestionAndAnswer.type -> AddQuestionAnswerActivity::class.java
                CardPackType.FillBlank.type -> AddFillBlankCardActivity::class.java
                else -> AddQuestionAnswerActivity::class.java
            }
            AppUtils.startActivityWithBundle(activity, cls, buildArgs(cardPackId, cardPackType, cardPackDir, cardId))
        }

        /**
         * These keys must match the ones read by the cardPackId and cardPackType lazies and by
         * initData.
         */
        fun buildArgs(cardPackId: Long, cardPackType: Int, cardPackDir: CardPackageDir, cardId: Long = -1): Bundle {
            val arg = Bundle()
            arg.putParcelable("key_card_pack_catalog", cardPackDir)
            arg.putInt("key_card_pack_type", cardPackType)
            arg.putLong("key_card_pack_id", cardPackId)
            arg.putLong("key_card_id", cardId)
            return arg
        }
    }

    /**
     * Read on first access. A missing pack id gives 0, and a missing pack type falls back to the
     * English-word type.
     */
    protected val cardPackId by lazy { intent.getLongExtra("key_card_pack_id", 0L) }
    protected val cardPackType by lazy { intent.getIntExtra("key_card_pack_type", CardPackType.EnglishWord.type) }

    /**
     * Raw pixel value applied to all four sides of every bound editor.
     */
    private val editorPadding = 10

    /**
     * Editor that most recently gained focus. It stays null until one does, so toolbar taps before
     * that do nothing because of the ?. calls.
     */
    protected var richEditor: RichEditor? = null
    /**
     * Same view the keyboard listener translates. onFontSizeSelected reads its translationY to
     * tell whether it is at rest.
     */
    protected val bottomOptLayout by lazy { findViewById<View>(R.id.layout_bottom_opt) }
    private val fontSizeStyleLayout by lazy { findViewById<View>(R.id.layout_font_size_style) }

    private val fontSizeToggleView by lazy { findViewById<View>(R.id.img_font_size) }
    private val boldView by lazy { findViewById<View>(R.id.img_font_bold) }
    private val underlineView by lazy { findViewById<View>(R.id.img_font_underline) }
    private val italicView by lazy { findViewById<View>(R.id.img_font_italic) }
    private val blankView by lazy { findViewById<View>(R.id.img_rich_blank) }
    private val orderedListView by lazy { findViewById<View>(R.id.img_rich_ol) }
    private val alignLeftView by lazy { findViewById<View>(R.id.img_rich_align_left) }
    private val alignCenterView by lazy { findViewById<View>(R.id.img_rich_align_center) }
    private val alignRightView by lazy { findViewById<View>(R.id.img_rich_align_right) }

    private val fontSizeContentView by lazy { findViewById<View>(R.id.txt_font_size_content) }
    private val fontSizeH1View by lazy { findViewById<View>(R.id.txt_font_size_h1) }
    private val fontSizeH2View by lazy { findViewById<View>(R.id.txt_font_size_h2) }
    private val fontSizeH3View by lazy { findViewById<View>(R.id.txt_font_size_h3) }
    private val fontSizeQuoteView by lazy { findViewById<View>(R.id.txt_font_size_quote) }

    /**
     * Typed nullable so that a layout without this view yields null and every use is skipped.
     */
    protected val catalogTextView by lazy<TextView?> { findViewById(R.id.txt_card_dir) }
    /**
     * Catalog passed in the intent. It is replaced by selectedCatalog after each successful create
     * or update.
     */
    protected var initialCatalog: CardPackageDir? = null
    private val saveTextView by lazy { findViewById<TextView>(R.id.txt_save) }
    /**
     * Catalog picked in the dialog. It stays null until the user confirms a catalog different from
     * the current one.
     */
    protected var selectedCatalog: CardPackageDir? = null
    /**
     * -1 means no saved card. The value comes from the intent, then from cardIdLive after a
     * create.
     */
    protected var cardId: Long = -1

    /**
     * Registered as a field initializer, so it exists before the activity is started, as the
     * Activity Result API requires. A RESULT_OK from the preview screen closes this editor as
     * well.
     */
    private val previewLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
    /**
     * When true, the save button stores the card; when false, it opens a fresh editor for the same
     * pack. It starts true for a new card and is set false once a card is loaded or saved, until
     * the next edit.
     */
    private var isFinalBlankMode = true
    /**
     * Lets the listener below tell a real hide from a height report of 0 that arrives while the
     * bar is already at rest.
     */
    protected var isKeyboardShown: Boolean = false

    /**
     * The steps run in this order. cardId must be set before the existing-card check, and the
     * label is refreshed last so it reflects the mode that check chose.
     */
    override fun initData(bundle: Bundle?) {
        cardId = intent.getLongExtra("key_card_id", -1)
        initialCatalog = intent.getParcelableExtra<CardPackageDir>("key_card_pack_catalog")
        // The catalog label becomes clickable only when the intent carried a catalog, so without
        // one the catalog cannot be changed.
        initialCatalog?.let {
            catalogTextView?.let { textView ->
                textView.text = it.catalogue
                textView.isSelected = true
            }
            catalogTextView?.setOnClickListener(this)
        }
        bindRichEditors()
        // A height of 0 while keyboardShown is set restores the bottom bar and calls
        // onKeyboardHidden(0). Any other report moves the bar above the keyboard and calls
        // onKeyboardShown. This includes a repeated 0 while the flag is already false.
        KeyboardHelper.addKeyboardHeightListener(window, bottomOptLayout) { keyboardHeight ->
            if (keyboardHeight == 0 && isKeyboardShown) {
                KeyboardHelper.resetViewPosition(bottomOptLayout)
                onKeyboardHidden(keyboardHeight)
                isKeyboardShown = false
            } else {
                KeyboardHelper.moveAboveKeyboard(keyboardHeight, bottomOptLayout)
                onKeyboardShown(keyboardHeight)
                isKeyboardShown = true
            }
        }
        // Any non-negative id counts as an existing card. Its detail arrives later through
        // cardDetailLive and is passed to bindCardDetail.
        if (cardId >= 0) {
            isFinalBlankMode = false
            loadCardDetail()
        }
        refreshSaveButtonText()
    }

    /**
     * Every lookup is null-safe, so a layout that lacks a control simply leaves it unwired. The
     * five font-size options are routed to onClick as well.
     */
    override fun onDataLoaded() {
        findViewById<View>(R.id.layout_to_do)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_un_do)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_font_size)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_font_bold)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_font_underline)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_font_italic)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_rich_blank)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_rich_ol)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_rich_align_left)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_rich_align_center)?.setOnClickListener(this)
        findViewById<View>(R.id.layout_rich_align_right)?.setOnClickListener(this)
        findViewById<View>(R.id.txt_preview)?.setOnClickListener(this)
        findViewById<View>(R.id.txt_save)?.setOnClickListener(this)
        ClickUtils.setOnClickListeners(fontSizeContentView, fontSizeH1View, fontSizeH2View, fontSizeH3View, fontSizeQuoteView) { onClick(it) }
    }

    /**
     * True only for a saved card whose picked catalog differs from the initial one. With cardId
     * 12, initial 3 and selected 7, it returns true. With nothing selected, it returns false.
     */
    protected fun isCatalogChanged() = (cardId > 0 && selectedCatalog != null && selectedCatalog?.catalogId != initialCatalog?.catalogId)

    /**
     * Precedence is the picked catalog, then the intent's catalog, then 0.
     */
    fun getCatalogId(): Long {
        selectedCatalog?.let {
            return it.catalogId
        }
        initialCatalog?.let {
            return it.catalogId
        }
        return 0
    }

    /**
     * Asks for the detail again with the current cardId.
     */
    override fun onReload() {
        loadCardDetail()
    }

    protected open fun onKeyboardShown(height: Int) {}

    protected open fun onKeyboardHidden(height: Int) {}

    /**
     * Built by the subclass from its editors. Returning null makes save, update and preview return
     * without doing anything.
     */
    protected abstract val cardTemplate: CardTemplate?

    override fun getDefaultCallback(): Class<out Callback>? {
        return SuccessCallback::class.java
    }

    /**
     * After a create, the editor adopts the new id and promotes the picked catalog to the initial
     * one. It marks RESULT_OK for the caller and switches the button to open a new card.
     */
    override fun initObserver() {
        viewModel.cardIdLive.observe(this) {
            cardId = it
            selectedCatalog?.let { selectedCatalog ->
                initialCatalog = selectedCatalog
            }
            setResult(Activity.RESULT_OK)
            isFinalBlankMode = false
            refreshSaveButtonText()
        }
        // After an update, the editor does the same catalog promotion and button switch, but keeps
        // its id and sets no result.
        viewModel.updateResultLive.observe(this) {
            selectedCatalog?.let { selectedCatalog ->
                initialCatalog = selectedCatalog
            }
            isFinalBlankMode = false
            refreshSaveButtonText()
        }
        // The loaded card is handed to the subclass to fill its editors.
        viewModel.cardDetailLive.observe(this) {
            bindCardDetail(it)
        }
    }

    protected fun loadCardDetail() {
        viewModel.loadCardDetail(cardId, cardPackId)
    }

    /**
     * Passes the current template to createCard. The result comes back through cardIdLive.
     */
    protected fun saveNewCard() {
        val template = cardTemplate ?: return
        if (cardId > 0) {
            template.cardId
        }
        viewModel.createCard(template)
    }

    /**
     * Stamps the current id onto the template so the update targets this card. It also tells the
     * view model whether the card must move to another catalog.
     */
    protected fun updateExistingCard() {
        val template = cardTemplate ?: return
        if (cardId > 0) {
            template.cardId = cardId
        }
        viewModel.updateCard(template, isCatalogChanged())
    }

    /**
     * Builds a CardDetail from the unsaved template and opens it in the preview screen.
     */
    protected fun previewCard() {
        val template = cardTemplate ?: return
        if (cardId > 0) {
            template.cardId
        }
        openPreview(template.generateCardDetail())
    }

    /**
     * Runs on every text change, so any edit re-arms saving.
     */
    protected fun onCardEdited() {
        enterSaveMode()
    }

    // Finds every RichEditor exposed by the view binding and wires it to the toolbar.
    private fun bindRichEditors() {
        // Uses Kotlin reflection over the binding class. jvmErasure ignores nullability, so
        // RichEditor? properties match too, and the cast throws if such a property holds null.
        binding.javaClass.kotlin.memberProperties.forEach { property ->
            if (property.returnType.jvmErasure == RichEditor::class) {
                val richEditor = property.get(binding) as RichEditor
                bindRichEditor(richEditor)
            }
        }
    }

    private fun bindRichEditor(richEditor: RichEditor) {
        // Padding is applied at once. The fading edge and over-scroll settings are posted to run
        // after the view has been attached.
        richEditor.setPadding(editorPadding, editorPadding, editorPadding, editorPadding)
        richEditor.post {
            richEditor.setVerticalFadingEdgeEnabled(true)
            richEditor.setFadingEdgeLength(DensityUtils.dp2px(20))
            richEditor.setOverScrollMode(View.OVER_SCROLL_NEVER)
        }
        // Each change is logged and switches the screen back to save mode.
        richEditor.setOnTextChangeListener {
            it.logDebug(editorTag)
            onCardEdited()
        }
        // The callback reports the styles at the cursor. The toolbar is cleared first so the lit
        // buttons match exactly the reported set.
        richEditor.setOnDecorationChangeListener { _, styles ->
            clearToolbarSelection()
            styles.forEach {
                it.name.logDebug(editorTag)
                updateToolbarState(it)
            }
        }
        // The target editor changes only when one gains focus. Losing focus keeps the last editor
        // as the toolbar's target.
        richEditor.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                this.richEditor = richEditor
            }
            onRichEditorFocusChanged(v, hasFocus)
        }
    }

    /**
     * Hook for subclasses, called on every focus gain and loss of any bound editor.
     */
    protected open fun onRichEditorFocusChanged(view: View, hasFocus: Boolean) {}

    private fun clearToolbarSelection() {
        boldView.isSelected = false
        underlineView.isSelected = false
        italicView.isSelected = false
        blankView.isSelected = false
        orderedListView.isSelected = false
        alignLeftView.isSelected = false
        alignCenterView.isSelected = false
        alignRightView.isSelected = false
    }

    /**
     * Each style lights its matching button. For example, UNORDEREDLIST lights orderedListView,
     * which onClick pairs with setUnorderedList. Styles without a button are ignored.
     */
    private fun updateToolbarState(style: RichEditor.Style) {
        when (style) {
            RichEditor.Style.BOLD -> boldView.isSelected = true
            RichEditor.Style.UNDERLINE -> underlineView.isSelected = true
            RichEditor.Style.ITALIC -> italicView.isSelected = true
            RichEditor.Style.BIGBLANK -> blankView.isSelected = true
            RichEditor.Style.UNORDEREDLIST -> orderedListView.isSelected = true
            RichEditor.Style.JUSTIFYLEFT -> alignLeftView.isSelected = true
            RichEditor.Style.JUSTIFYCENTER -> alignCenterView.isSelected = true
            RichEditor.Style.JUSTIFYRIGHT -> alignRightView.isSelected = true
            else -> {}
        }
    }

    /**
     * Refreshes the label only on an actual switch, so repeated edits cost nothing.
     */
    private fun enterSaveMode() {
        if (!isFinalBlankMode) {
            isFinalBlankMode = true
            refreshSaveButtonText()
        }
    }

    /**
     * The size panel is shown exactly while the size toggle is selected.
     */
    private fun updateFontSizeState() {
        ViewUtils.setVisible(fontSizeStyleLayout, fontSizeToggleView.isSelected)
    }

    /**
     * The first label goes with storing the card, the second with starting a new one.
     */
    private fun refreshSaveButtonText() {
        saveTextView.text = if (isFinalBlankMode) "保存" else "新建"
    }

    /**
     * Exactly one alignment button ends up selected, and the command goes to the focused editor.
     */
    private fun onAlignSelected(id: Int) {
        alignLeftView.isSelected = id == R.id.layout_rich_align_left
        alignCenterView.isSelected = id == R.id.layout_rich_align_center
        alignRightView.isSelected = id == R.id.layout_rich_align_right
        when (id) {
            R.id.layout_rich_align_center -> richEditor?.setAlignCenter()
            R.id.layout_rich_align_left -> richEditor?.setAlignLeft()
            R.id.layout_rich_align_right -> richEditor?.setAlignRight()
            else -> {}
        }
    }

    /**
     * Closes the size panel, applies the chosen size, then forces bold on for the three heading
     * options and off for the others. boldView's selection state serves as the record of whether
     * bold is active. setBold is called only when that state has to flip.
     */
    private fun onFontSizeSelected(id: Int) {
        fontSizeToggleView.isSelected = false
        ViewUtils.setVisible(fontSizeStyleLayout, false)
        // A translationY of 0 means the bar is at rest, which the keyboard listener sets when the
        // keyboard hides. In that case the keyboard is reopened on the focused editor.
        if (bottomOptLayout.translationY == 0f) {
            richEditor?.let {
                KeyboardHelper.showSoftInput(it)
            }
        }
        richEditor?.setFontSize(
            when (id) {
                R.id.txt_font_size_content -> 2
                R.id.txt_font_size_h1 -> 5
                R.id.txt_font_size_h2 -> 4
                R.id.txt_font_size_h3 -> 3
                R.id.txt_font_size_quote -> 1
                else -> 4
            }
        )
        // Example: with boldView unselected, choosing H1 sets size 5, calls setBold once and
        // selects boldView. Choosing the content option afterwards sets size 2 and calls setBold
        // again to turn bold off.
        when (id) {
            R.id.txt_font_size_content -> {
                richEditor?.setFontSize(2)
                if (boldView.isSelected) {
                    richEditor?.setBold()
                    boldView.isSelected = !boldView.isSelected
                }
            }

            R.id.txt_font_size_h1 -> {
                richEditor?.setFontSize(5)
                if (!boldView.isSelected) {
                    richEditor?.setBold()
                    boldView.isSelected = !boldView.isSelected
                }
            }

            R.id.txt_font_size_h2 -> {
                richEditor?.setFontSize(4)
                if (!boldView.isSelected) {
                    richEditor?.setBold()
                    boldView.isSelected = !boldView.isSelected
                }
            }

            R.id.txt_font_size_h3 -> {
                richEditor?.setFontSize(3)
                if (!boldView.isSelected) {
                    richEditor?.setBold()
                    boldView.isSelected = !boldView.isSelected
                }
            }

            R.id.txt_font_size_quote -> {
                richEditor?.setFontSize(1)
                if (boldView.isSelected) {
                    richEditor?.setBold()
                    boldView.isSelected = !boldView.isSelected
                }
            }

            else -> {
                richEditor?.setFontSize(4)
                if (boldView.isSelected) {
                    richEditor?.setBold()
                    boldView.isSelected = !boldView.isSelected
                }
            }
        }
    }

    /**
     * Needs a catalog. With neither a picked nor an initial one, no preview opens. The preview
     * also receives whether the catalog changed.
     */
    private fun openPreview(cardDetail: CardDetail) {
        val dir = selectedCatalog ?: initialCatalog ?: return
        previewLauncher.launch(
                PreviewCardActivity.createIntent(this, cardPackId, cardPackType, dir, cardDetail, cardId, isCatalogChanged())
        )
    }

    /**
     * Toggle buttons flip their own state before sending the command. Decoration callbacks from
     * the editor may overwrite that state afterwards.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_to_do -> richEditor?.redo()
            R.id.layout_un_do -> richEditor?.undo()
            R.id.layout_font_size -> {
                fontSizeToggleView.isSelected = !fontSizeToggleView.isSelected
                updateFontSizeState()
            }

            R.id.layout_font_bold -> {
                boldView.isSelected = !boldView.isSelected
                richEditor?.setBold()
            }

            R.id.layout_font_underline -> {
                underlineView.isSelected = !underlineView.isSelected
                richEditor?.setUnderline()
            }

            R.id.layout_font_italic -> {
                italicView.isSelected = !italicView.isSelected
                richEditor?.setItalic()
            }

            R.id.layout_rich_blank -> {
                blankView.isSelected = !blankView.isSelected
                richEditor?.setBigBlank()
            }

            R.id.layout_rich_ol -> {
                orderedListView.isSelected = !orderedListView.isSelected
                richEditor?.setUnorderedList()
            }

            R.id.layout_rich_align_left,
            R.id.layout_rich_align_center,
            R.id.layout_rich_align_right -> onAlignSelected(v.id)

            R.id.txt_preview -> previewCard()
            // In save mode, an id above 0 updates and any other id creates. Otherwise the button
            // opens a fresh editor for the same pack and initial catalog, then closes this one.
            // Without an initial catalog it only closes.
            R.id.txt_save -> {
                if (isFinalBlankMode) {
                    if (cardId > 0) {
                        updateExistingCard()
                    } else {
                        saveNewCard()
                    }
                } else {
                    initialCatalog?.let {
                        startEditor(this, cardPackId, cardPackType, it)
                    }
                    finish()
                }
            }

            // Confirming the catalog already in effect (the picked one, or else the initial one)
            // changes nothing. Any other choice becomes the picked catalog, updates the label and
            // re-arms saving.
            R.id.txt_card_dir -> {
                SelectedCardPackCatalogDialog(this, cardPackId)
                        .setOnConfirmListener { dialog, currentItem: CardPackDirNode ->
                            dialog.dismiss()
                            if ((selectedCatalog == null && currentItem.id == initialCatalog?.catalogId) ||
                                    (selectedCatalog != null && currentItem.id == selectedCatalog?.catalogId)
                            ) {
                                return@setOnConfirmListener
                            }
                            selectedCatalog = CardPackageDir(currentItem.id, currentItem.parentId, 0, currentItem.name ?: "")
                            catalogTextView?.text = selectedCatalog?.catalogue
                            enterSaveMode()
                        }.show()
            }

            R.id.txt_font_size_content,
            R.id.txt_font_size_h1,
            R.id.txt_font_size_h2,
            R.id.txt_font_size_h3,
            R.id.txt_font_size_quote -> onFontSizeSelected(v.id)
        }
    }

    /**
     * Called with each detail emitted by cardDetailLive.
     */
    abstract fun bindCardDetail(cardDetail: CardDetail)

    /**
     * Removes the listener that initData registered on the same window and view.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardHelper.removeKeyboardHeightListener(window, bottomOptLayout)
    }
}
