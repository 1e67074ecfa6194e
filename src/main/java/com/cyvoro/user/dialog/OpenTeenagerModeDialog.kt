/*
 * Shows a centered blocking popup about teenager mode with two buttons. The caller builds it with
 * two callbacks and calls showDialog. XPopup then runs onCreate, which wires both buttons to
 * onClick, and each click runs its callback and closes the popup.
 */
package com.cyvoro.user.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.cyvoro.user.databinding.DialogOpenTeenagerModeLayoutBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import config.R2

@SuppressLint("ViewConstructor")
class OpenTeenagerModeDialog constructor(
    context: Context,
    var onCancelAction: () -> Unit = {},
    var onConfirmAction: () -> Unit = {}
) : CenterPopupView(context),
    View.OnClickListener {

    override fun getImplLayoutId() =
        R2.layout.dialog_open_teenager_mode_layout

    // Bound on first access, which happens in onCreate rather than at construction.
    private val binding by lazy {
        DialogOpenTeenagerModeLayoutBinding.bind(contentView)
    }

    override fun onCreate() {
        super.onCreate()
        binding.teenagerModeKnow.setOnClickListener(this)
        binding.teenagerModeOpen.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R2.id.teenager_mode_know -> {
                // The callback runs before dismiss(). Clicks from other views match no branch and
                // are ignored.
                onCancelAction()
                dismiss()
            }

            R2.id.teenager_mode_open -> {
                onConfirmAction()
                dismiss()
            }
        }
    }

    fun showDialog() {
        // Back press and outside taps are turned off, so the two buttons are the only way to close
        // the popup.
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

}
