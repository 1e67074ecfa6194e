/*
 * Runs the account and security screen, which shows the avatar, nickname, phone and QQ/WeChat
 * binding state and routes each tap to a sub-screen, the avatar picker, social binding or logout.
 * Binding starts a third-party login through Initializer with this activity as listener, and
 * onAuthSuccess hands the openId to the view model. The view model's boundLoginType and
 * unboundLoginType emissions then refresh the labels from UserSession. Logout deletes the push
 * alias first when push is enabled, then clearSession wipes the local stores and opens the login
 * screen.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityAccountLayoutBinding
import com.cyvoro.user.activity.LoginActivity
import com.cyvoro.user.activity.SettingPwdActivity
import com.cyvoro.user.entity.LoginType
import com.umeng.socialize.UMShareAPI
import social.Initializer
import social.LoginListeners.LoginListener
import social.LoginListeners.LoginResult
import social.LoginPlatform
import app.activity.ActivityTracker
import app.base.SimpleBaseActivity
import app.event2.GlobalEvent
import app.event2.postEvent
import app.login.LoginViewModel
import app.login.UserVM
import app.push.PushManager
import app.storage2.FunctionUseStore
import app.storage2.MessageReadStore
import app.storage2.NotificationConfig
import app.callback2.ResultCallback
import app.user.PrivacyManager
import app.user.UserSession
import app.util3.AppUtils
import app.util3.dismissLoading
import app.util3.logRaw
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.showLoading
import picker.PickerOptions

/**
 * Implements LoginListener so that Initializer.login can report the QQ or WeChat authorization
 * result back to this screen.
 */
class AccountActivity :
  SimpleBaseActivity<LoginViewModel, ActivityAccountLayoutBinding>(),
  LoginListener {

  companion object {
    fun start(activity: Activity) {
      AppUtils.startActivityTo(activity, AccountActivity::class.java)
    }
  }

  /**
   * 创建一个ResultLauncher为外部启动的界面返回数据
   */
  private val resultLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { // 处理返回的结果
      // Only a RESULT_OK return posts event 12000, the same event sent after an avatar upload, so
      // a cancelled nickname edit posts nothing.
      if (it.resultCode == RESULT_OK) {
        GlobalEvent.postEvent(12000)
      }
    }

  // 通过ViewModelProvider获取UserVM
  private val userViewModel: UserVM by lazy {
    // Created lazily and scoped to this activity, so the first access in initListener builds the
    // instance.
    ViewModelProvider(this)[UserVM::class.java]
  }

  override fun isLoadServiceEnabled(): Boolean = false

  override fun initListener() {
    // Both observers ignore the emitted value and re-read the ids from UserSession, so the labels
    // show whatever the session holds when the emission arrives.
    viewModel.boundLoginType.observe(this) {
      // 绑定终了,更新状态信息
      refreshBindingState()
    }
    viewModel.unboundLoginType.observe(this) {
      // 解绑终了,更新状态信息
      refreshBindingState()
    }
    userViewModel.avatarUploaded.observe(this) {
      // A false emission is ignored, with no event and no message.
      if (it) {
        GlobalEvent.postEvent(12000)
        // 提示用户
        logRaw("头像更新成功")
      }
    }
  }

  override fun initData(savedInstanceState: Bundle?) {
    val avatar = UserSession.headImage
    // With no stored avatar URL, Glide is not called, so the view keeps the image from its layout.
    if (!avatar.isNullOrEmpty()) {
      //图片加载
      Glide.with(this)
        .load(avatar)
        .placeholder(R.drawable.ic_user_default_avatar)
        .error(R.drawable.ic_user_default_avatar)
        .circleCrop()
        .into(binding.accountAvatar)
    }

    // Sets the initial bound or unbound labels; later changes come only through the two binding
    // observers.
    refreshBindingState()
  }

  override fun onDataLoaded() {
    // 点击事件处理
    binding.run {
      // One debounced listener is shared by all seven views, and the when below dispatches by view
      // identity.
      setOnDebouncedClickListeners(
        accountAvatar,
        accountPwdLayout,
        accountDestroyLayout,
        accountNameLayout,
        layoutAccountQq,
        layoutAccountWechat,
        btnExit
      ) {
        when (it) {
          accountAvatar -> {
            pickAvatar()
          }
          accountPwdLayout -> {
            // 跳转密码修改界面
            SettingPwdActivity.start(this@AccountActivity, phoneNo = UserSession.mobile)
          }
          accountDestroyLayout -> {
            // 跳转用户注销界面
            DestroyAccountActivity.start(this@AccountActivity)
          }
          accountNameLayout -> {
            // 跳转昵称修改界面
            UpdateAccountNameActivity.startForResult(resultLauncher)
          }
          layoutAccountQq -> {
            // 点击QQ绑定
            bindQq()
          }
          layoutAccountWechat -> {
            // 点击微信绑定
            bindWechat()
          }
          btnExit -> {
            // 退出登录
            showLogoutDialog()
          }
        }
      }
    }
  }

  private fun bindQq() {
    val openId = UserSession.qqId

    // A null or empty QQ openId counts as unbound, the same test refreshBindingState uses for its
    // label.
    if (openId.isNullOrEmpty()) {
      // 为空进行绑定
      Initializer.init(application)
      Initializer.login(
        activity = this,
        platform = LoginPlatform.QQ,
        listener = this@AccountActivity
      )
    } else {
      // 不为空进行解绑提示
      showUnbindQqDialog()
    }
  }

  private fun bindWechat() {
    val openId = UserSession.wechatId

    if (openId.isNullOrEmpty()) {
      Initializer.init(application)
      // On a package name ending in ".debug", WeChat login is skipped after init and only a
      // message is logged.
      if (packageName.endsWith(".debug")) {
        logRaw("当前 buildType 不支持进行微信登录")
        return
      }
      Initializer.login(
        activity = this,
        platform = LoginPlatform.WECHAT,
        listener = this@AccountActivity
      )
    } else {
      // 不为空进行解绑提示
      showUnbindWechatDialog()
    }
  }

  override fun onAuthSuccess(platform: LoginPlatform?, result: LoginResult?) {
    // Drops callbacks that arrive while the activity is finishing or destroyed, and those with a
    // null platform.
    if (!isFinishing && !isDestroyed && platform != null) {
      val type = when (platform) {
        LoginPlatform.WECHAT -> LoginType.WECHAT
        LoginPlatform.QQ -> LoginType.QQ
        else -> null
      }
      if (type == null) {
        logRaw("绑定失败")
      }
      // A missing result or openId is sent to bindOpenId as an empty string.
      bindThirdParty(
        type = type!!,
        loginResult = result?.openId() ?: ""
      )
    }
  }

  override fun onAuthError(
    platform: LoginPlatform?,
    t: Throwable
  ) {
    logRaw("授权失败")
  }

  override fun onAuthCancel(platform: LoginPlatform?) {
    logRaw("授权取消")
  }

  /**
   * 绑定社交账号
   */
  private fun bindThirdParty(type: LoginType, loginResult: String) {
    viewModel.bindOpenId(type, loginResult)
  }

  /**
   * 解除绑定社交账号
   */
  private fun startUnbind(type: LoginType) {
    viewModel.unBindOpenId(type)
  }

  private fun pickAvatar() {
    // The picked path is shown at once as a circle-cropped local image and then uploaded, and the
    // avatarUploaded observer posts the event when the upload succeeds.
    PictureHelper.startSquarePicker(
      context = this@AccountActivity,
      circleDimmedLayer = true,
      listener = PickerOptions(title = "选择头像"),
      callback = object : ImagePickCallback {
        override fun onPicked(path: String) {
          // 更新头像
          Glide.with(this@AccountActivity)
            .load(path)
            .circleCrop()
            .into(binding.accountAvatar)
          userViewModel.updateAvatar(path)
        }
      }
    )
  }

  private fun clearSession() {
    // Push is stopped before the user data is cleared, and this method is the single path both
    // logout branches use.
    PushManager.stopPush()
    // 清除用户信息
    UserSession.clear()
    // 重置隐私配置
    PrivacyManager.resetPrivacy()
    // 重置通知配置
    NotificationConfig.instance.clear()
    // 清空已读状态
    MessageReadStore.clear()
    FunctionUseStore.instance.clear()
    // 跳转登录页面
    LoginActivity.start(this)
    // 关闭其他Activity
    ActivityTracker.getInstance().finishAllExcept(LoginActivity::class.java)
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards every activity result to Initializer so the social SDK can complete an
    // authorization started by Initializer.login.
    Initializer.onActivityResult(this, requestCode, resultCode, data)
  }

  override fun onDestroy() {
    super.onDestroy()
    // 回收三方SDK
    UMShareAPI.get(this).release()
  }

  override fun onResume() {
    super.onResume()
    // Re-read on every resume, so a nickname changed in UpdateAccountNameActivity shows when the
    // user comes back.
    binding.accountName.text = UserSession.nickName
    binding.accountPhone.text = UserSession.mobile
  }

  override fun getTitleText() = "账号与安全"

  private fun refreshBindingState() {
    // Each label depends only on whether the stored openId is null or empty.
    binding.txtQqBindingState.text = if (UserSession.qqId.isNullOrEmpty()) "未绑定" else "已绑定"
    binding.txtWechatBindingState.text = if (UserSession.wechatId.isNullOrEmpty()) "未绑定" else "已绑定"
  }

  private fun showUnbindQqDialog() {
    MessageDialog.Builder(this@AccountActivity)
      .setMessage("确认解绑QQ")
      .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
      .setRightBtnText("确认")
      .setRightBtnClickAction {
        // Confirming only starts the unbind request, and the label changes later through the
        // unboundLoginType observer.
        startUnbind(LoginType.QQ)
      }
      .build()
      .show()
  }

  private fun showUnbindWechatDialog() {
    MessageDialog.Builder(this@AccountActivity)
      .setMessage("确认解绑微信")
      .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
      .setRightBtnText("确认")
      .setRightBtnClickAction {
        startUnbind(LoginType.WECHAT)
      }
      .build()
      .show()
  }

  private fun showLogoutDialog() {
    MessageDialog.Builder(this@AccountActivity)
      .setTitle("提示")
      .setMessage("确定要退出登录吗？")
      .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
      .setRightBtnText("退出")
      .setRightBtnClickAction {
        // Shows loading while the push alias is deleted, then clears the session whatever code or
        // message the callback receives, so logout goes ahead even if deletion fails.
        if (PushManager.isEnabled()) {
          showLoading()
          PushManager.deleteAlias(object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
              this@AccountActivity.dismissLoading()
              clearSession()
            }
          })
        } else {
          clearSession()
        }
      }
      .build()
      .show()
  }

}
