/*
 * Shows a centered blocking popup announcing an updated privacy agreement, with a single button.
 * After showDialog, XPopup runs onCreate, which wires that button to onClick. Back press and
 * outside taps are turned off, so that button is the only way to close it.
 */
package com.cyvoro.user.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.cyvoro.user.databinding.DialogPrivacyAgreementUpdateLayoutBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import config.R2

@SuppressLint("ViewConstructor")
class PrivacyAgreementUpdateDialog constructor(
    context: Context,
    var onConfirmAction: () -> Unit = {}
) : CenterPopupView(context),
    View.OnClickListener {

    override fun getImplLayoutId() =
        R2.layout.dialog_privacy_agreement_update_layout

    private val binding by lazy {
        DialogPrivacyAgreementUpdateLayoutBinding.bind(contentView)
    }

    override fun onCreate() {
        super.onCreate()
        binding.privacyGoRead.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R2.id.privacy_go_read -> {
                // This popup is dismissed before the callback runs, the opposite order from
                // OpenTeenagerModeDialog.
                dismiss()
                onConfirmAction()
            }
        }
    }

    fun showDialog() {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

}
