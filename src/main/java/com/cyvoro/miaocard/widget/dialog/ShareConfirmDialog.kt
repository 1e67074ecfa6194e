/*
 * A centered popup that shows a title and a QR bitmap from a caller-supplied loader, with cancel
 * and confirm buttons. onCreate sets the title, then runs the loader on the IO dispatcher inside
 * lifecycleScope and sets the bitmap back on the main thread. Both buttons dismiss the popup; only
 * the right one then calls onConfirm.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType

/**
 * onQrCodeLoader runs on an IO thread, so it must not touch views.
 */
class ShareConfirmDialog(
    context: Context, private val title: String, private val onQrCodeLoader: () -> Bitmap,
    private val onConfirm: () -> Unit
) : CenterPopupView(context) {

    init {
        addInnerContent()
        popupInfo = PopupInfo().apply {
            popupType = PopupType.Center
            isRequestFocus = true
            isDismissOnTouchOutside = false
            isDestroyOnDismiss = true
            animationDuration = 1
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_share_confirm_layout

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.txt_title).text = title
        val imageView: ImageView = findViewById(R.id.image_view)
        // Load the QR code off the main thread, then show it
        lifecycleScope.launch {
            val bmp = withContext(Dispatchers.IO) {
                onQrCodeLoader()
            }
            imageView.setImageBitmap(bmp)
        }
        findViewById<View>(R.id.btn_txt_left).setOnClickListener {
            dismiss()
        }
        // dismiss is requested before onConfirm runs, so the callback runs while the popup is
        // closing.
        findViewById<View>(R.id.btn_txt_right).setOnClickListener {
            dismiss()
            onConfirm()
        }
    }

    fun showDialog() {
        show()
    }

}
