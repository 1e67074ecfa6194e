/*
 * Shows a centred privacy popup that loads the privacy page in a WebView and asks the user to
 * accept or decline. onCreate sets up the WebView and sizes it to 68% of screen height. It then
 * starts a countdown that writes the remaining seconds into the confirm label and finally enables
 * that button, and wires both buttons. Each button runs its callback before dismissing, and
 * onDismiss cancels the countdown.
 */
package com.cyvoro.user.dialog

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.cyvoro.user.R
import com.cyvoro.user.databinding.DialogPrivacyAgreementLayoutBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import app.user.PrivacyManager
import kotlinx.coroutines.Job
import util.CountdownUtils
import util.ScreenUtil

class PrivacyAgreementDialog(
    context: Context,
    var onCancelAction: () -> Unit = {},
    var onConfirmAction: () -> Unit = {}
) : CenterPopupView(context), View.OnClickListener {

    // Kept so onDismiss can cancel a countdown still running after the popup closes.
    private var countdownJob: Job? = null

    // Lazy because contentView holds the inflated layout only once the popup is created.
    private val binding by lazy { DialogPrivacyAgreementLayoutBinding.bind(contentView) }

    fun showPopup() {
        // Outside touches and back presses are ignored, so only the two buttons close it.
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }

    override fun getImplLayoutId() = R.layout.dialog_privacy_agreement_layout

    override fun onCreate() {
        super.onCreate()
        with(binding.privacyWebView) {
            settings.apply {
                useWideViewPort = false
                loadWithOverviewMode = true
                domStorageEnabled = true
                javaScriptEnabled = true
                textZoom = 80
                // Appends "Android" to the default user agent with no separator.
                userAgentString = "${settings.userAgentString}Android"
            }
            // The !! throws if no privacy URL is returned.
            loadUrl(PrivacyManager.getPrivacyUrl()!!)
            // For example, a 2000px screen gives a height of 1360px.
            layoutParams = layoutParams.apply { height = (ScreenUtil.getScreenHeight() * 0.68).toInt() }
        }

        // The confirm button only becomes usable after a 5-second countdown.
        countdownJob = CountdownUtils.start(
            5,
            { binding.privacyConfirm.text = "同意并开始使用(${it}s)" },
            { binding.privacyConfirm.apply { text = "同意并开始使用"; isEnabled = true } },
            lifecycleScope
        )

        binding.privacyCancel.setOnClickListener(this)
        binding.privacyConfirm.setOnClickListener(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        countdownJob?.cancel()
    }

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
