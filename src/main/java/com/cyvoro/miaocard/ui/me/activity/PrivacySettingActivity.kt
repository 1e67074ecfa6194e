/*
 * Privacy settings page with three rows: open this app's system settings page, open a web page
 * about third-party information use, and revoke consent to personal-information collection.
 * Revoking goes through a confirmation dialog. Confirming marks privacy as not agreed and then
 * runs clearSessionAndLogout, which stops push, wipes the session and the local stores, and leaves
 * only the login screen open. The page loads no data, so initData is empty and the base load
 * service is turned off.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.app.Activity
import android.os.Bundle
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.PermissionUtils
import com.cyvoro.common.web.CommonWebActivity
import com.cyvoro.common.web.WebConfig
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.databinding.ActivityPrivacySettingLayoutBinding
import com.cyvoro.user.activity.LoginActivity
import app.push.PushManager
import app.storage2.FunctionUseStore
import app.storage2.MessageReadStore
import app.storage2.NotificationConfig
import app.activity.ActivityTracker
import app.user.PrivacyManager
import app.user.UserSession
import app.util3.AppUtils
import app.util3.ClickUtils.setOnClickListeners

class PrivacySettingActivity : SimpleBaseActivity<BaseViewModel, ActivityPrivacySettingLayoutBinding>() {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDataLoaded() {
        setOnClickListeners(
            binding.privacySettingPermission,
            binding.privacySettingUserInfo,
            binding.layoutPersonalInfoAuth
        ) {
            when (it) {
                binding.privacySettingPermission -> {
                    PermissionUtils.openAppSettings(this@PrivacySettingActivity)
                }

                binding.privacySettingUserInfo -> {
                    // The web page's own title is ignored in favour of the fixed one, and caching
                    // is turned off for this page.
                    CommonWebActivity.start(
                        this@PrivacySettingActivity,
                        WebConfig(
                            title = "第三方信息使用情况",
                            url = "http://www.company.example/app-front/protocol_smart_card/app_third.html",
                            isUseWebTitle = false,
                            isUseCache = false
                        )
                    )
                }

                binding.layoutPersonalInfoAuth -> {
                    showRevokeConfirmDialog()
                }
            }
        }
    }

    /** 清理会话并退出登录 */
    private fun clearSessionAndLogout() {
        // Push is stopped before the session is cleared. The session and each store shown below
        // are then reset before any navigation happens.
        PushManager.stopPush()

        UserSession.clear()
        PrivacyManager.resetPrivacy()
        NotificationConfig.instance.clear()
        MessageReadStore.clear()
        FunctionUseStore.instance.clear()

        // The login screen is started first and then excluded from finishAllExcept, so the task
        // keeps it instead of being emptied.
        LoginActivity.start(this)
        ActivityTracker.getInstance().finishAllExcept(LoginActivity::class.java)
    }

    private fun showRevokeConfirmDialog() {
        MessageDialog.Builder(this)
            .setMessage("撤回同意收集个人信息授权将无法使用应用登录状态下的功能，是否撤回？")
            .setLeftBtnText("撤回")
            .setLeftBtnClickAction {
                PrivacyManager.setPrivacyAgreed(false)
                clearSessionAndLogout()
            }
            .setRightBtnText("取消")
            .build().show()
    }

    override fun isLoadServiceEnabled() = false

    override fun getTitleText(): String {
        return "隐私设置"
    }

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, PrivacySettingActivity::class.java)
        }
    }
}
