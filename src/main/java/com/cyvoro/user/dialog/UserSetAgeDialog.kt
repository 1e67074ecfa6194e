package com.cyvoro.user.dialog

import android.content.Context
import android.view.View
import com.cyvoro.user.databinding.DialogTeenagerAgeLayoutBinding
import com.lxj.xpopup.core.CenterPopupView
import popup.c_2
import res.R

/**
 * Age confirmation dialog. Both callbacks do nothing by default.
 */
class UserSetAgeDialog(
    context: Context, var onCancelAction: () -> Unit = {},
    var onConfirmAction: () -> Unit = {}
) : CenterPopupView(context), View.OnClickListener {

    private val binding by lazy {
        DialogTeenagerAgeLayoutBinding.bind(contentView)
    }

    fun showPrivacyPopup() {
        c_2.b_2(context)
            .M(false)
            .N(false)
            .t(this@UserSetAgeDialog)
            .o0()
    }

    override fun Q(): Int {
        return R.layout.dialog_teenager_age_layout
    }

    override fun i0() {
        super.i0()
        binding.privacyCancel.setOnClickListener(this)
        binding.privacyConfirm.setOnClickListener(this)
    }

    // The callback runs before D(). Clicks from any other view are ignored.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.privacy_cancel -> {
                onCancelAction.invoke()
                D()
            }

            R.id.privacy_confirm -> {
                onConfirmAction.invoke()
                D()
            }
        }
    }
}
