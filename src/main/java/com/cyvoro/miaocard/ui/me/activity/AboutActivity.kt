/*
 * Settings screen showing the app version, with rows to check for updates, open the privacy
 * policy, user agreement and minors' notice pages, and withdraw privacy consent. Withdrawing
 * consent goes through a confirmation dialog and then logout, which clears every per-user store
 * and leaves only the login screen open.
 */
package com.cyvoro.miaocard.ui.me.activity

import app.user.UserSession
import app.user.PrivacyManager
import android.app.Activity
import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.update2.UpdateDispatcher
import com.cyvoro.common.web.CommonWebActivity
import com.cyvoro.common.web.WebConfig
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.databinding.ActivityAppAboutLayoutBinding
import com.cyvoro.user.activity.LoginActivity
import app.activity.ActivityTracker
import app.push.PushManager
import app.storage2.FunctionUseStore
import app.storage2.MessageReadStore
import app.storage2.NotificationConfig
import app.update.UpdateManager
import app.util3.dismissLoading
import app.util3.getVersionName
import app.util3.logRaw
import app.util3.ClickUtils.setOnClickListeners
import app.util3.showLoading
import app.util3.AppUtils.startActivityTo

//软件信息界面
class AboutActivity : SimpleBaseActivity<BaseViewModel, ActivityAppAboutLayoutBinding>() {

    override fun initData(bundle: Bundle?) {
        // Prefixes the version name with "V", so version 1.2.0 is shown as "V1.2.0".
        binding.versionText.text = "V${getVersionName(this)}"
    }

    override fun getTitleText(): String = "关于"

    override fun isLoadServiceEnabled(): Boolean = false

    override fun onDataLoaded() {

        // One handler serves all five rows and tells them apart by comparing each view with the
        // binding's views.
        setOnClickListeners(
            arrayOf(
                binding.aboutUpdate,
                binding.aboutPrivacy,
                binding.aboutUserAgreement,
                binding.layoutRevokePrivacyPolicy,
                binding.layoutMinorInfoNotice
            )
        ) { view ->
            when {
                view == binding.aboutUpdate -> {
                    // The loading indicator covers the whole check, from onStart to onFinish.
                    // Errors are shown to the user as a message.
                    UpdateManager.create(this)
                        .setDispatcher(object : UpdateDispatcher() {
                            // Each override calls super first, so the dispatcher's own start and
                            // finish handling still runs around the loading indicator.
                            override fun onStart() {
                                super.onStart()
                                this@AboutActivity.showLoading("")
                            }

                            override fun onFinish() {
                                super.onFinish()
                                this@AboutActivity.dismissLoading()
                            }
                        })
                        .onError { e ->
                            logRaw(e?.toString())
                        }
                        .start()

                }

                view == binding.aboutPrivacy -> {
                    CommonWebActivity.start(
                        this,
                        WebConfig(
                            "隐私政策",
                            PrivacyManager.getPrivacyUrl()!!,
                            false
                        )
                    )
                }

                view == binding.aboutUserAgreement -> {
                    CommonWebActivity.start(
                        this,
                        WebConfig(
                            "用户协议",
                            "http://www.company.example/app-front/protocol_smart_card/protocol_user.html",
                            false
                        )
                    )
                }

                view == binding.layoutRevokePrivacyPolicy -> {
                    // Show confirmation dialog to withdraw privacy policy consent
                    showRevokeDialog()
                }

                view == binding.layoutMinorInfoNotice -> {
                    // Show 未成年人个人信息保护规则及监护人须知
                    CommonWebActivity.start(
                        config = WebConfig(
                            "未成年人个人信息保护规则及监护人须知",
                            "http://www.company.example/app-front/protocol_smart_card/protocol_minor.html",
                            false
                        )
                    )
                }
            }
        }
    }

    // 清理用户数据
    private fun logout() {
        // 先停止推送，再清除所有账号相关数据
        PushManager.stopPush()
        // UserSession is used directly as an object, and this local name only refers to it.
        val authTokenStore = UserSession
        authTokenStore.clear()
        // 清除隐私政策状态
        PrivacyManager.resetPrivacy()
        // 清除推送相关数据
        NotificationConfig.instance.clear()
        MessageReadStore.clear()
        // 清除功能使用状态
        FunctionUseStore.instance.clear()
        // Login is started before the other activities are finished, so the task is never left
        // without an activity.
        LoginActivity.start(this)
        // Every tracked activity except LoginActivity is finished, including this one, so Back
        // cannot return to a signed-out screen.
        ActivityTracker.getInstance().finishAllExcept(LoginActivity::class.java)
    }

    // 显示撤回同意隐私政策的弹窗
    private fun showRevokeDialog() {
        // The left button withdraws consent and the right button cancels. Only the left button has
        // an action, so cancelling simply closes the dialog.
        MessageDialog.Builder(this)
            .setMessage("确定撤回同意隐私政策授权？")
            .setLeftBtnText("撤回").setRightBtnText("取消")
            .setLeftBtnClickAction {
                // Consent is marked as withdrawn before logout runs. logout then also resets all
                // privacy state through resetPrivacy.
                PrivacyManager.setPrivacyAgreed(false)
                logout()
            }
            .build().show()
    }

    companion object {
        /**
         * Any activity can be used as the starting point for opening this screen.
         */
        fun start(activity: Activity) {
            startActivityTo(activity, AboutActivity::class.java)
        }
    }
}
