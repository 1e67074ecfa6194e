/*
 * Shows the account deletion screen, using the text of destroyBtn as a two-state flag. While the
 * text reads 注销, the button opens DestroyAccountDialog, whose confirm action calls destroyAccount,
 * and back simply closes the screen. When destroyAccountResult emits, layout1 is swapped for
 * layout2 and the text becomes 我知道了. From then on, both the button and back clear the session,
 * reset privacy, open LoginActivity and finish every other tracked activity.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.app.Activity
import android.os.Bundle
import app.activity.ActivityTracker
import app.base.SimpleBaseActivity
import app.notifysetting.TeenagerVM
import app.user.PrivacyManager
import app.user.UserSession
import app.util3.AppUtils
import app.util3.ClickUtils
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.miaocard.databinding.ActivityDestroyAccountLayoutBinding
import com.cyvoro.miaocard.widget.dialog.DestroyAccountDialog
import com.cyvoro.user.activity.LoginActivity

/**
 * 注销账号
 */
class DestroyAccountActivity : SimpleBaseActivity<TeenagerVM, ActivityDestroyAccountLayoutBinding>() {
    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, DestroyAccountActivity::class.java)
        }
    }

    override fun getTitleText(): String = "注销账号"
    override fun isLoadServiceEnabled(): Boolean = false

    /**
     * LoginActivity is started before finishAllExcept, so it exists by the time the tracker closes
     * every other activity, this one included.
     */
    fun clearSessionAndLogin() {
        UserSession.clear()
        PrivacyManager.resetPrivacy()
        LoginActivity.start(this)
        ActivityTracker.getInstance().finishAllExcept(LoginActivity::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDataLoaded() {
        ClickUtils.setOnClickListeners(
            binding.destroyBtn,
            binding.layoutTitle.layoutSystemBack
        ) {
            when (it) {
                binding.layoutTitle.layoutSystemBack -> {
                    // The check relies on the exact label string, so changing the text set in
                    // initListener or the default label would change which branch runs.
                    if (binding.destroyBtn.text == "注销") {
                        finish()
                    } else {
                        clearSessionAndLogin()
                    }
                }

                binding.destroyBtn -> {
                    if (binding.destroyBtn.text == "注销") {
                        DestroyAccountDialog(this) {
                            viewModel.destroyAccount()
                        }.show()
                    } else {
                        clearSessionAndLogin()
                    }
                }
            }
        }
    }

    override fun initListener() {
        viewModel.destroyAccountResult.observe(this) {
            ViewUtils.hide(binding.layout1)
            ViewUtils.show(binding.layout2)
            binding.destroyBtn.text = "我知道了"
        }
    }
}
