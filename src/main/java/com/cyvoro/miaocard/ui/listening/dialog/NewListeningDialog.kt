/*
 * Bottom sheet for creating a listening pack, or renaming one when isEdit is true. The caller may
 * preset a name; the user types a name and, when not editing, may pick a square-cropped cover.
 * Tapping save passes the dialog, the name and coverPath to the confirm listener. Both builder
 * setters must run before the popup is created, since onCreate reads presetName only once.
 */
package com.cyvoro.miaocard.ui.listening.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo
import picker.PickerOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.util3.DensityUtils.dp2px
import app.util3.EditTextUtils
import app.util3.textString
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.ViewUtils.setVisible

/**
 * 新建/重命名听力包的弹窗。
 */
class NewListeningDialog(
    context: Context,
    private val isEdit: Boolean = false
) : BottomPopupView(context) {

    /**
     * Corner transformation with a 6 dp radius, built on first use and reused each time a picked
     * cover is loaded.
     */
    private val storage: RoundedCorners by lazy {
        RoundedCorners(dp2px(6))
    }
    private val nameInput: EditText by lazy {
        findViewById<EditText>(R.id.et_name)
    }
    private val coverView: ImageView by lazy {
        findViewById<ImageView>(R.id.img_cover)
    }
    private val lengthCounter: TextView by lazy {
        findViewById<TextView>(R.id.txt_input_length)
    }

    /**
     * Receives this dialog, the entered name and the cover path, which may be null. Passing the
     * dialog lets the caller dismiss it itself, because submit never dismisses it.
     */
    private var confirmListener: ((NewListeningDialog, String, String?) -> Unit)? = null

    private var coverPath: String? = null
    private var presetName: String? = null

    init {
        // 弹窗配置
        popupInfo = PopupInfo().also {
            it.enableDrag = false
            it.isDestroyOnDismiss = true
            // A duration of 1 makes the show and dismiss animations practically instant.
            it.animationDuration = 1
            it.isDismissOnTouchOutside = true
            it.isDismissOnBackPressed = true
            it.isMoveUpToKeyboard = false
            it.isRequestFocus = true
            it.hasShadowBg = true
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_new_listening_layout

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.txt_title).text = if (isEdit) "修改名称" else "新建听力包"
        // Edit mode hides the cover group, so coverPath normally stays null when renaming.
        setVisible(findViewById<View>(R.id.group_cover), !isEdit)

        nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 15, for example "3/15" after typing "abc". Nothing
                // here limits input to 15 characters.
                lengthCounter.text = "${nameInput.textString().length}/15"
            }
        })

        setOnDebouncedClickListeners(
            views = arrayOf(
                findViewById<View>(R.id.txt_save),
                findViewById<View>(R.id.img_cover)
            ),
            onClick = { view -> onClick(view) }
        )

        // The preset is applied here, after the listener is attached, so the counter updates to
        // match. The cursor is placed at the end of the preset, for example at index 4 for a
        // four-character name.
        if (!presetName.isNullOrEmpty()) {
            nameInput.setText(presetName)
            nameInput.setSelection(presetName?.length ?: 0)
        }
    }

    private fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_save -> submit()
            R.id.img_cover -> PictureHelper.startSquareCropPicker(
                context,
                PickerOptions("选择封面"),
                object : ImagePickCallback {
                    override fun onPicked(path: String) {
                        // The path is stored before loading so that submit sends the cover that is
                        // currently shown.
                        coverPath = path
                        Glide.with(coverView)
                            .load(coverPath)
                            .transform(storage)
                            .into(coverView)
                    }
                }
            )
        }
    }

    fun submit() {
        val name = EditTextUtils.getText(nameInput)
        // An empty name only logs a prompt and returns, so the listener is not called.
        if (name.isEmpty()) {
            logRaw("请输入听力包名称")
            return
        }
        // If no listener was set, saving does nothing.
        confirmListener?.invoke(this, name, coverPath)
    }

    fun setPresetName(name: String?): NewListeningDialog {
        presetName = name
        return this
    }

    fun setConfirmListener(listener: ((NewListeningDialog, String, String?) -> Unit)?): NewListeningDialog {
        confirmListener = listener
        return this
    }
}
