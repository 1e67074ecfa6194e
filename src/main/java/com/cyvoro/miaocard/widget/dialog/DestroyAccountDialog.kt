/*
 * A confirmation popup for destroying the account. The left button runs onConfirmAction and then
 * dismisses. The right button only dismisses. showDialog wraps the instance in an XPopup builder
 * with a shadow background and destroy-on-dismiss.
 */
package com.cyvoro.miaocard.widget.dialog

import android.content.Context
import android.view.View
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.DialogDestroyLayoutBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup

class DestroyAccountDialog(
    context: Context,
    var onConfirmAction: () -> Unit = {},
) : CenterPopupView(context), View.OnClickListener {



    // Binds to the inflated content view on first use, which happens in onCreate after inflation.
    private val binding by lazy { DialogDestroyLayoutBinding.bind(contentView) }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_destroy_layout
    }

    override fun onCreate() {
        super.onCreate()
        binding.btnTxtLeft.setOnClickListener(this)
        binding.btnTxtRight.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_txt_left -> {
                // The confirm action runs before dismissal, so it still sees the dialog shown.
                onConfirmAction()
                dismiss() //确定
            }

            R.id.btn_txt_right -> {
                dismiss() //点击取消
            }
        }
    }

    fun showDialog(){
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .asCustom(this)
            .show()
    }
}
