/*
 * Shows the user's avatar, nickname and account-binding state, with rows that open the related
 * settings screens. initData fills the avatar and name straight from UserSession and starts
 * userViewModel.loadBindingInfo. The bindingState LiveData and a RESULT_OK return from the binding
 * screen both lead to refreshBindState. That method reads the binding flags from UserSession, not
 * from the emitted value. bindingLauncher is registered in onCreate and handed to
 * UserAccountListActivity. Logout clears the session, resets privacy, and returns to LoginActivity
 * with all other tracked activities finished.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import app.activity.ActivityTracker
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.init.CacheStateTask
import app.login.UserVM
import app.update.UpdateManager
import app.user.PrivacyManager
import app.user.UserSession
import app.util3.AppUtils
import app.util3.ClickUtils
import com.cyvoro.common.util.ViewUtils
import app.util3.dismissLoading
import app.util3.logRaw
import app.util3.showLoading
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityMeLayoutBinding
import com.cyvoro.miaocard.ui.card.activity.AppToolsActivity
import com.cyvoro.user.activity.LoginActivity
import com.cyvoro.user.activity.TeenagerPwdActivity
import callback.UpdateCallback

/**
 * 我的页面
 */
class MeActivity : SimpleBaseActivity<BaseViewModel, ActivityMeLayoutBinding>() {
    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, MeActivity::class.java)
        }
    }

    /**
     * This is separate from the base class viewModel, which is a plain BaseViewModel; all binding
     * work in this screen goes through this lazily created UserVM.
     */
    val userViewModel: UserVM by lazy { ViewModelProvider(this)[UserVM::class.java] }
    lateinit var bindingLauncher: ActivityResultLauncher<Intent>

    override fun getTitleText(): String = "我的"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerForActivityResult has to run before the activity reaches STARTED. Only RESULT_OK
        // triggers a refresh, so a cancelled return keeps the current bind labels.
        bindingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    refreshBindState()
                }
            }
    }

    override fun initListener() {
        // The emitted value is ignored, so the binding flags must already be in UserSession when
        // bindingState emits, or the refresh shows stale state.
        userViewModel.bindingState.observe(this) { refreshBindState() }
    }

    override fun initData(savedInstanceState: Bundle?) {

        // 渲染用户头像
        val avatarUrl = UserSession.headImage
        // With a null or empty URL, Glide is not called and the view keeps whatever image the
        // layout gives it; the default-avatar placeholder and error apply only when a URL exists.
        if (avatarUrl.isNullOrEmpty().not()) {
            Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.ic_user_default_avatar)
                .error(R.drawable.ic_user_default_avatar)
                .circleCrop()
                .into(binding.imgUserAvatar)
        }
        // 渲染用户名称
        binding.txtUserName.text = UserSession.nickName

        // 只有 [1] App内工具_知识卡包 ，才显示，否则隐藏
        ViewUtils.setVisible(
            binding.layoutCardPackTool,
            CacheStateTask.hasFlag(1)
        )

        // The result is not used here; it arrives through bindingState, which initListener
        // observes.
        userViewModel.loadBindingInfo()
    }

    override fun onDataLoaded() {
        // Debounced listeners keep rapid repeated taps from opening the same screen more than
        // once.
        ClickUtils.setOnDebouncedClickListeners(
            binding.layoutBindZxhx,
            binding.layoutPwdUpdate,
            binding.layoutTeenMode,
            binding.layoutPrivacySetting,
            binding.layoutPrivacySetting,
            binding.layoutNotification,
            binding.layoutComplaintsSuggestions,
            binding.layoutAbout,
            binding.layoutCardPackTool,
            binding.btnExit,
        ) {
            when (it) {
                binding.layoutBindZxhx -> {
                    UserAccountListActivity.start(this, bindingLauncher)
                }

                binding.layoutPwdUpdate -> {
                    AccountActivity.start(this)
                }

                binding.layoutTeenMode -> {
                    TeenagerPwdActivity.start(2)
                }

                binding.layoutPrivacySetting -> {
                    PrivacySettingActivity.start(this)
                }

                binding.layoutNotification -> {
                    MessageSettingActivity.start(this)
                }

                binding.layoutComplaintsSuggestions -> {
                    SuggestActivity.start(this)
                }

                binding.layoutAbout -> {
                    AboutActivity.start(this)
                }

                binding.layoutCardPackTool -> {
                    AppToolsActivity.start(this)
                }

                binding.btnExit -> {
                    showLogoutDialog()
                }
            }
        }
    }

    /**
     * The loading indicator covers the time from check start to check finish. Errors are only
     * shown to the user as a message.
     */
    fun checkForUpdate() {
        UpdateManager.create(this)
            .setCallback(object : UpdateCallback() {
                override fun onCheckFinish() {
                    // The super calls are kept so UpdateCallback's own handling runs along with
                    // the loading indicator.
                    super.onCheckFinish()
                    this@MeActivity.dismissLoading()
                }

                override fun onCheckStart() {
                    super.onCheckStart()
                    this@MeActivity.showLoading("")
                }
            })
            .onError {
                // 更新失败提示
                logRaw(it?.toString())
            }.start()
    }

    /**
     * 刷新绑定状态
     */
    fun refreshBindState() {
        // The flags are nullable, and == true treats null as unbound; for example, Zxhx null with
        // MbSmart true shows only the miaobi logo and the text 已绑定.
        val isZxhxBound = UserSession.hasBindingZxhx == true
        val isMiaoBiBound = UserSession.hasBindingMbSmart == true

        // The loading view is hidden and the state text shown on every call, so the first refresh
        // replaces the loading state for good.
        binding.loadingView.visibility = View.GONE
        ViewUtils.setVisible(binding.txtBindState, true)

        ViewUtils.setVisible(binding.imgZxhxLogo, isZxhxBound)
        ViewUtils.setVisible(binding.imgMiaobiLogo, isMiaoBiBound)

        // The text reads 立即绑定 only when both accounts are unbound; either one being bound is
        // enough for 已绑定.
        if (isZxhxBound.not() && isMiaoBiBound.not()) {
            binding.txtBindState.text = "立即绑定"
        } else {
            binding.txtBindState.text = "已绑定"
        }
    }

    /**
     * 退出登录按钮点击
     */
    fun showLogoutDialog() {
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确定要退出登录吗？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("退出")
            .setRightBtnClickAction {
                // This follows the same order as DestroyAccountActivity.clearSessionAndLogin:
                // clear the session and privacy, start LoginActivity, then finish every other
                // tracked activity.
                UserSession.clear()
                PrivacyManager.resetPrivacy()
                LoginActivity.start(this@MeActivity)
                ActivityTracker.getInstance().finishAllExcept(LoginActivity::class.java)
            }
            .build()
            .show()
    }

}
