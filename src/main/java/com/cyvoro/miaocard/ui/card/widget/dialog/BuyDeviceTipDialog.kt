package com.cyvoro.miaocard.ui.card.widget.dialog

import android.content.Context
import android.view.View
import com.cyvoro.miaocard.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.h_2
import ff.b_2
import gf.e_2
import app.util3.ClickUtils

class BuyDeviceTipDialog(context: Context) : CenterPopupView(context) {

    init {
        t0()
        val popupInfo = b_2()
        a_5 = popupInfo
        popupInfo.a = e_2.Center
        popupInfo.K = true
        popupInfo.u = true
        popupInfo.y = 1
        popupInfo.c = false
        popupInfo.b = true
    }

    override fun i0() {
        super.i0()
        findViewById<View>(R.id.img_buy_tip).run {
            // Sets the width to 68 percent of h_2.z(context), truncated, e.g. 1080 gives 734.
            layoutParams.width = (h_2.z(this@BuyDeviceTipDialog.context) * 0.68).toInt()
        }
        ClickUtils.onClick(findViewById<View>(R.id.btn_know)) {
            // Only btn_know is given this handler, so the single branch is the only one reached.
            when (it.id) {
                R.id.btn_know -> {
                    D()
                }
            }
        }
    }

    override fun Q(): Int {
        return R.layout.dialog_buy_device_tip_layout
    }
}
