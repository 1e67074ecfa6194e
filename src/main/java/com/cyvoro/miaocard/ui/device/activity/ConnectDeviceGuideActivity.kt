/*
 * Shows a static connection-guide screen: initData loads nothing, and only the title text is set.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.app.Activity
import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.util3.AppUtils
import com.cyvoro.miaocard.databinding.ActivityConnectDeviceGuideLayoutBinding

class ConnectDeviceGuideActivity : SimpleBaseActivity<BaseViewModel, ActivityConnectDeviceGuideLayoutBinding>() {

    companion object Launcher {
        /**
         * Opens the guide screen from the given activity through AppUtils.
         */
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, ConnectDeviceGuideActivity::class.java)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }


    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun getTitleText(): String {
        return "连接说明"
    }
}
