/*
 * Shows a centred two-button age popup with back and outside taps disabled, so only the cancel or
 * confirm button closes it. onCreate wires both buttons to this dialog's onClick, which runs the
 * matching callback. Both callbacks do nothing unless the caller passes or assigns them.
 */
package com.cyvoro.user.dialog

import android.content.Context
import android.view.View
import com.cyvoro.user.databinding.DialogTeenagerAgeLayoutBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup
import res.R

class UserSetAgeDialog(
    context: Context, var onCancelAction: () -> Unit = {},
    var onConfirmAction: () -> Unit = {}
) : CenterPopupView(context), View.OnClickListener {

    // Lazy, so it binds contentView only on first use in onCreate, after the layout from
    // getImplLayoutId is inflated.
    private val binding by lazy {
        DialogTeenagerAgeLayoutBinding.bind(contentView)
    }

    fun showPrivacyPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this@UserSetAgeDialog)
            .show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_teenager_age_layout
    }

    override fun onCreate() {
        super.onCreate()
        binding.privacyCancel.setOnClickListener(this)
        binding.privacyConfirm.setOnClickListener(this)
    }

    // The callback runs before dismiss(). Clicks from any other view are ignored.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.privacy_cancel -> {
                onCancelAction.invoke()
                dismiss()
            }

            R.id.privacy_confirm -> {
                onConfirmAction.invoke()
                dismiss()
            }
        }
    }
}
