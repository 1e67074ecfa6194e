/*
 * Lets the user edit a book's name, author, introduction and cover, starting from a BookPack
 * passed in the launching intent, and returns RESULT_OK once the view model reports an update. The
 * pack is read lazily from the intent and copied into the fields by bindBookPack. When the user
 * leaves, hasUnsavedChanges compares the fields with the pack again. coverPath and coverDeleted
 * record the cover choice: picking sets a path and clears the delete flag, deleting does the
 * reverse, and saveBook sends both to the view model. Keyboard callbacks and focus changes share
 * keyboardShown to slide the introduction editor up by 120dp and back.
 */
package com.cyvoro.miaocard.ui.book.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResultLauncher
import app.base.SimpleBaseActivity
import app.base.getApplication
import app.talvaza.BookshelfVM
import picker.PickerOptions
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.EditTextUtils
import app.util3.logRaw
import app.util3.ViewUtils.setVisible
import com.bumptech.glide.Glide
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.book.BookPack
import com.cyvoro.miaocard.databinding.ActivityBookInfoEditLayoutBinding

class BookInfoEditActivity : SimpleBaseActivity<BookshelfVM, ActivityBookInfoEditLayoutBinding>(),
    KeyboardHeightWatcher.KeyboardListener {

    /**
     * Callers launch through an ActivityResultLauncher so that the RESULT_OK set after a save
     * reaches them; the intent is built from the application context.
     */
    companion object Launcher {
        const val EXTRA_BOOK_PACK = "key_book_pack"
        fun start(
            launcher: ActivityResultLauncher<Intent>,
            bookPack: BookPack
        ): Unit {
            val intent = Intent(getApplication(), BookInfoEditActivity::class.java)
            intent.putExtra(EXTRA_BOOK_PACK, bookPack)
            launcher.launch(intent)
        }
    }

    /**
     * Local path of a newly picked cover; null when nothing was picked or after the cover was
     * deleted.
     */
    private var coverPath: String? = null
    /**
     * Set when the user deletes the cover and reset by a later pick, so together with coverPath it
     * tells whether the cover is kept, replaced or removed.
     */
    private var coverDeleted = false
    /**
     * Set by the keyboard callbacks and read by the introduction focus listener to decide whether
     * the editor should move.
     */
    private var keyboardShown = false
    /**
     * Null when the intent carries no pack; then binding, saving and the unsaved-changes check all
     * return without doing anything.
     */
    private val bookPack: BookPack? by lazy {
        intent.getParcelableExtra(EXTRA_BOOK_PACK)
    }

    override fun onDataLoaded(): Unit {
        // One handler dispatches on the clicked view: the title's right button saves, the cover
        // opens the picker, and the delete badge clears the cover.
        ClickUtils.setOnClickListeners(
            arrayOf(
                binding.layoutTitle.layoutTitleRight,
                binding.imgCover,
                binding.imgCoverDelete
            )
        ) { view ->
            when (view) {
                binding.layoutTitle.layoutTitleRight -> {
                    saveBook()
                }

                binding.imgCover -> {
                    pickCover()
                }

                binding.imgCoverDelete -> {
                    // Deleting drops any picked path, marks the removal, shows the default
                    // drawable and hides the badge until another pick.
                    coverPath = null
                    coverDeleted = true
                    Glide.with(this)
                        .load(R.drawable.book_cover_default)
                        .into(binding.imgCover)
                    setVisible(binding.imgCoverDelete, false)
                }
            }
        }
    }

    override fun getLoadLayout(): View = binding.layoutLoadingState

    override fun getTitleText(): String = ""

    override fun isLoadServiceEnabled(): Boolean = false

    /**
     * Turns the right side of the title bar into the save button that onDataLoaded wires to
     * saveBook.
     */
    override fun setupTitleBar(): Unit {
        super.setupTitleBar()
        setVisible(binding.layoutTitle.layoutTitleRight, true)
        val txtTitleRight = binding.layoutTitle.txtTitleRight
        txtTitleRight.text = "保存"
        setVisible(txtTitleRight, true)
    }

    override fun initListener(): Unit {
        // Any emission of updateResult marks the result OK and closes the screen; an empty name
        // never gets this far because saveBook returns before calling the view model.
        viewModel.updateResult.observe(this) { success ->
            logRaw("保存成功")
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun initData(bundle: Bundle?): Unit {
        with(binding.etBookName) {
            isHorizontalFadingEdgeEnabled = true
            setFadingEdgeLength(DensityUtils.dp(10))
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        with(binding.etBookAuthor) {
            isHorizontalFadingEdgeEnabled = true
            setFadingEdgeLength(DensityUtils.dp(10))
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        with(binding.etBookIntroduction) {
            post {
                isVerticalFadingEdgeEnabled = true
                setFadingEdgeLength(DensityUtils.dp(10))
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        ViewUtils.setCornerRadius(binding.imgCoverDelete, DensityUtils.dp(16))
        // Each watcher rewrites its counter as the current length over the limit, so a
        // 12-character name shows 12/50.
        binding.etBookName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) = Unit

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                binding.txtBookNameFontCount.text =
                    "${EditTextUtils.getText(binding.etBookName).length}/50"
            }
        })
        binding.etBookAuthor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) = Unit

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                binding.txtBookAuthorFontCount.text =
                    "${EditTextUtils.getText(binding.etBookAuthor).length}/50"
            }
        })
        binding.etBookIntroduction.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) = Unit

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                binding.txtBookIntroductionFontCount.text =
                    "${EditTextUtils.getText(binding.etBookIntroduction).length}/500"
            }
        })
        // While the keyboard is up, slide the introduction editor up on focus and back down when focus leaves
        binding.etBookIntroduction.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && keyboardShown && binding.layoutBookIntroductionEdit.translationY == 0f) {
                // The translationY checks stop showIntroEditor, which always starts from 0, from
                // restarting while the editor is already raised.
                showIntroEditor()
            } else if (!hasFocus && keyboardShown && binding.layoutBookIntroductionEdit.translationY != 0f) {
                hideIntroEditor()
            }
        }
        // Runs after the watchers are added, so the prefilled text also updates the counters.
        bindBookPack()
        // Registers this activity for the keyboard callbacks below.
        KeyboardHeightWatcher.attach(this).addListener(this)
    }

    override fun onKeyboardShown(height: Int): Unit {
        keyboardShown = true
        // If the keyboard opens while focus is outside the introduction layout, only the flag is
        // recorded; the focus listener raises the editor later if the introduction gains focus.
        if (!binding.layoutBookIntroductionEdit.hasFocus()) return
        showIntroEditor()
    }

    override fun onKeyboardHidden(): Unit {
        keyboardShown = false
        // Hiding always tries to lower the editor; hideIntroEditor returns at once if the editor
        // is already at rest.
        hideIntroEditor()
    }

    override fun onBackPressed(): Unit {
        // Both back paths go through the same check, so leaving with edits always asks first.
        if (hasUnsavedChanges()) showDiscardDialog() else super.onBackPressed()
    }

    override fun goBack(): Unit {
        if (hasUnsavedChanges()) showDiscardDialog() else super.goBack()
    }

    /**
     * Nothing is sent without a book pack. An empty name shows a message and the save is dropped,
     * so the screen stays open.
     */
    private fun saveBook(): Unit {
        val pack = bookPack ?: return
        val name = EditTextUtils.getText(binding.etBookName)
        if (name.isEmpty()) {
            logRaw("书名不能为空")
            return
        }
        // Author and introduction are sent as entered, possibly empty; coverPath together with
        // coverDeleted tells the view model whether to replace, remove or keep the cover.
        viewModel.updateBookInfo(
            pack.id,
            name,
            EditTextUtils.getText(binding.etBookAuthor),
            coverPath,
            coverDeleted,
            EditTextUtils.getText(binding.etBookIntroduction)
        )
    }

    private fun hasUnsavedChanges(): Boolean {
        val pack = bookPack ?: return false
        // A null author or remark is compared as an empty string, so an untouched empty field is
        // not a change. A picked cover always counts. A deletion counts only if the pack had a
        // cover: deleting on a pack with no frontCover leaves the result false.
        return EditTextUtils.getText(binding.etBookName) != pack.name ||
                EditTextUtils.getText(binding.etBookAuthor) != pack.author.orEmpty() ||
                EditTextUtils.getText(binding.etBookIntroduction) != pack.remark.orEmpty() ||
                !coverPath.isNullOrEmpty() ||
                (!pack.frontCover.isNullOrEmpty() && coverDeleted)
    }

    private fun showIntroEditor(): Unit {
        // Starts from 0 whatever the current offset is, then moves up by 120dp over 260ms.
        ObjectAnimator.ofFloat(
            binding.layoutBookIntroductionEdit,
            "translationY",
            0f,
            -DensityUtils.dp(120).toFloat()
        ).apply {
            duration = 260
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun hideIntroEditor(): Unit {
        val view = binding.layoutBookIntroductionEdit
        if (view.translationY == 0f) return
        // Animates from the current offset back to 0 with the same duration and easing as the show
        // animation.
        ObjectAnimator.ofFloat(view, "translationY", view.translationY, 0f).apply {
            duration = 260
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun pickCover(): Unit {
        PictureHelper.startCropPicker(
            this, 105f, 120f, PickerOptions("选择封面"), object : ImagePickCallback {
                override fun onPicked(path: String) {
                    // A new pick replaces any earlier one and cancels a pending delete; the
                    // preview loads the local path and the delete badge shows again.
                    coverPath = path
                    coverDeleted = false
                    Glide.with(this@BookInfoEditActivity).load(coverPath).into(binding.imgCover)
                    setVisible(binding.imgCoverDelete, true)
                }
            }
        )
    }

    private fun bindBookPack(): Unit {
        val pack = bookPack ?: return
        with(binding) {
            // An empty name leaves both the title and the name field blank.
            if (pack.name.isEmpty()) {
                layoutTitle.txtTitle.text = ""
                etBookName.setText("")
            } else {
                layoutTitle.txtTitle.text = pack.name
                etBookName.setText(pack.name)
            }
            // The fields stay empty when author or remark is null or empty, which matches the
            // orEmpty comparison in hasUnsavedChanges.
            if (!pack.author.isNullOrEmpty()) etBookAuthor.setText(pack.author)
            if (!pack.remark.isNullOrEmpty()) etBookIntroduction.setText(pack.remark)
            if (pack.frontCover.isNullOrEmpty()) {
                imgCover.setImageResource(R.drawable.book_cover_default)
            } else {
                // The default drawable is also shown while loading and on load failure; the delete
                // badge appears only when the pack has a cover.
                Glide.with(this@BookInfoEditActivity).load(pack.frontCover)
                    .placeholder(R.drawable.book_cover_default)
                    .error(R.drawable.book_cover_default)
                    .into(imgCover)
                setVisible(imgCoverDelete, true)
            }
        }
    }

    private fun showDiscardDialog(): Unit {
        MessageDialog.Builder(this)
            .setTitle("确定放弃编辑吗？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("确定")
            .setRightBtnClickAction { super.goBack() }
            .build()
            .show()
    }
}
