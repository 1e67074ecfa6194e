/*
 * Runs a phone-number and SMS-code login screen that also offers QQ and WeChat sign-in, all gated
 * by a privacy-agreement checkbox. initData prepares the agreement text, input rules, form binding
 * and keyboard watching, and asks for privacy consent if it was never stored. Click handling in
 * onDataLoaded sends every login action through checkLicense first. The results come back through
 * the view model's LiveData observed in initListener: a failed code send resets the countdown
 * button, and userInfo routes to the main page or to phone binding according to loginType.
 * Third-party authorization goes through Initializer, whose onAuthSuccess callback feeds
 * loginByThirdParty.
 */
package com.cyvoro.user.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import agreement.AgreementTextBuilder
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.ActivityRouter
import com.cyvoro.common.util.CrashReportHelper
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.common.util.AppUtils as PackageUtils
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.user.databinding.ActivityLoginLayoutBinding
import com.cyvoro.user.dialog.PrivacyPolicyDialog
import com.cyvoro.user.entity.LoginMode
import com.cyvoro.user.entity.LoginType
import com.umeng.socialize.UMShareAPI
import app.login.LoginViewModel
import res.R
import social.Initializer
import social.LoginListeners
import social.LoginPlatform
import text.TextMovementMethod
import app.activity.ActivityTracker
import app.user.MainPageNavigator
import app.user.PrivacyManager
import app.user.UserSession
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.logRaw
import app.util3.textString

class LoginActivity :
    SimpleBaseActivity<LoginViewModel, ActivityLoginLayoutBinding>(),
    KeyboardHeightWatcher.KeyboardListener, LoginListeners.LoginListener {

    /**
     * Lazy holder, not a delegate, so it is read through value in isSingleLogin; a missing extra
     * yields false.
     */
    val singleLoginFlag = lazy { intent.getBooleanExtra("isSingleLogin", false) }

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, LoginActivity::class.java)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.includePrivacyAgreement.txtAgreementDesc.text = AgreementTextBuilder().build()
        binding.includePrivacyAgreement.txtAgreementDesc.movementMethod = TextMovementMethod.getInstance()
        binding.includePrivacyAgreement.txtAgreementDesc.highlightColor = 0 // 透明

        // 设置手机号输入规则
        binding.etPhoneNo.setRegex("[1]\\d{0,10}")

        // 使用FormValidator绑定表单项和按钮
        FormValidator.of(this)
            .add(binding.etPhoneNo)
            .add(binding.etVerifyCode)
            .bindSubmit(binding.btnLogin)
            .start()

        // Registers this activity for onKeyboardShown and onKeyboardHidden, which slide
        // layoutBody.
        KeyboardHeightWatcher.attach(this).addListener(this)

        // If the box is unticked and no consent is persisted, the consent dialog opens on its own
        // after a 120 ms delay posted on the view.
        val targetClick = !binding.includePrivacyAgreement.imgPrivacy.isSelected
        if (targetClick && !PrivacyManager.loadPrivacyAgreed()) {
            binding.includePrivacyAgreement.imgPrivacy.postDelayed({
                showPrivacyExitDialog()
            }, 120)
        }
    }

    override fun onDataLoaded() {
        ViewUtils.applyPressedViewScale(binding.imgLoginQq, binding.imgLoginWechat)
        ClickUtils.setOnClickListeners(
            binding.btnGetVerifyCode,
            binding.txtLoginByAccount,
            binding.includePrivacyAgreement.layoutPrivacyAgreement,
            binding.includePrivacyAgreement.imgPrivacy,
            binding.btnLogin,
            binding.imgLoginQq,
            binding.imgLoginWechat
        ) {
            when (it.id) {
                // 发送验证码
                binding.btnGetVerifyCode.id -> {
                    val phone = binding.etPhoneNo.textString()
                    if (phone.isEmpty()) {
                        logRaw("请输入手机号码")
                        return@setOnClickListeners
                    }
                    // An empty field is caught above with its own message; any other length than
                    // 11 is rejected here.
                    if (phone.length != 11) {
                        logRaw(getString(R.string.phone_input_error))
                        return@setOnClickListeners
                    }
                    AppUtils.hideKeyboardFromActivity(this)
                    // An unticked agreement shakes its row and stops here, so no code is sent.
                    if (!checkLicense()) return@setOnClickListeners
                    viewModel.sendCode(phone, false)
                    // The countdown starts before the server answers; the sendCodeResult observer
                    // resets it when the send fails.
                    binding.btnGetVerifyCode.start()
                }
                // 登录
                binding.btnLogin.id -> {
                    AppUtils.hideKeyboardFromActivity(this)
                    if (!checkLicense()) return@setOnClickListeners
                    val phone = binding.etPhoneNo.textString()
                    val code = binding.etVerifyCode.textString().trim()

                    // Only the trimmed code length is checked here; for example, "12345" is
                    // rejected and "123456" passes.
                    if (code.length != 6) {
                        logRaw("请输入正确的验证码")
                        return@setOnClickListeners
                    }
                    // MOBILE is recorded as the login type, which later decides how the userInfo
                    // observer routes.
                    viewModel.login(phone, code, "", LoginType.MOBILE)
                }
                // 切换登录类型
                binding.txtLoginByAccount.id -> {
                    openPasswordLogin()
                }
                // 许可协议
                binding.includePrivacyAgreement.layoutPrivacyAgreement.id,
                binding.includePrivacyAgreement.imgPrivacy.id -> {
                    // Ticking needs stored consent: without it the dialog opens, and the return
                    // keeps the box unticked unless the user accepts. Declining finishes every
                    // tracked activity. Accepting stores the consent, ticks the box and starts
                    // crash reporting.
                    val targetClick = !binding.includePrivacyAgreement.imgPrivacy.isSelected
                    if (targetClick && !PrivacyManager.loadPrivacyAgreed()) {
                        val dialog = PrivacyPolicyDialog(this@LoginActivity, {
                            ActivityTracker.getInstance().finishAll()
                        }, {
                            PrivacyManager.setPrivacyAgreed(true)
                            binding.includePrivacyAgreement.imgPrivacy.isSelected =
                                !binding.includePrivacyAgreement.imgPrivacy.isSelected
                            CrashReportHelper.initCrash()
                        })
                        dialog.show()
                        return@setOnClickListeners
                    }
                    // Unticking is always allowed, and ticking is allowed once consent has been
                    // stored.
                    binding.includePrivacyAgreement.imgPrivacy.isSelected =
                        !binding.includePrivacyAgreement.imgPrivacy.isSelected
                }
                // 登录类型
                binding.imgLoginWechat.id, binding.imgLoginQq.id -> {
                    // The platform is chosen by comparing the clicked view itself with the QQ
                    // icon.
                    onPlatformSelected(
                        if (it == binding.imgLoginQq) LoginPlatform.QQ else LoginPlatform.WECHAT)
                }
                else -> {}
            }
        }
    }

    override fun initListener() {
        viewModel.sendCodeResult.observe(this) {
            // A false result reactivates the code button so the user can request again.
            if (it.not()) binding.btnGetVerifyCode.reset()
        }
        viewModel.userInfo.observe(this) {
            when (viewModel.loginType.value) {
                LoginType.MOBILE -> {
                    // A null isNewUser counts as false.
                    MainPageNavigator.openMainWithPwdCheck(it.isNewUser == true)
                }

                LoginType.WECHAT, LoginType.QQ -> {
                    // Third-party accounts without a mobile number go to phone binding with their
                    // type and uuid. The others open the main page and close every activity except
                    // the class registered as "mc_main".
                    if (it?.mobile.isNullOrEmpty()) {
                        BindPhoneActivity.start(this, viewModel.loginType.value!!, it.uuid)
                    } else {
                        MainPageNavigator.openMainWithPwdCheck()
                        ActivityTracker.getInstance().finishAllExcept(ActivityRouter.getActivityClass("mc_main"))
                    }
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 如果需要清理所有之前的页面，启动当前页面
        if (isSingleLogin()) {
            UserSession.clearToken()
            // 关闭除登录页外的其他页面
            ActivityTracker.getInstance().finishAllExcept(LoginActivity::class.java)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The share API is released only when the social SDK reports it is available.
        if (Initializer.isAvailable())
            UMShareAPI.get(this).release()
    }

    private fun checkLicense(): Boolean {
        return if (binding.includePrivacyAgreement.imgPrivacy.isSelected) true
        else {
            logRaw(getString(R.string.please_read_agree_privacy_policy))
            shakeView(binding.includePrivacyAgreement.layoutPrivacyAgreement)
            return false
        }
    }

    private fun isSingleLogin(): Boolean {
        return singleLoginFlag.value
    }

    private fun openPasswordLogin() {
        LoginByPwdActivity.start(this)
    }

    private fun onPlatformSelected(platform: LoginPlatform) {
        if (!checkLicense()) return
        // The when has no else branch, so it covers every LoginPlatform, and each branch gives a
        // non-empty name for the message.
        if (!PackageUtils.isInstalled(platform.packageName)) {
            val tips = when (platform) {
                LoginPlatform.QQ -> {
                    "QQ"
                }
                LoginPlatform.WECHAT -> {
                    "微信"
                }
            }
            if (tips.isNotEmpty()) logRaw("${tips}未安装，请先安装应用")
            return
        }

        // Moves focus off both input fields onto the WeChat icon before authorization starts.
        binding.etPhoneNo.clearFocus()
        binding.etVerifyCode.clearFocus()
        binding.imgLoginWechat.requestFocus()
        // 初始化第三方登录
        Initializer.init(application)
        // WeChat is refused for package names ending in ".debug", after Initializer has already
        // run. QQ continues in that case.
        if (platform == LoginPlatform.WECHAT && packageName.endsWith(".debug")) {
            logRaw("当前 buildType 不支持进行微信登录")
            return
        }
        // This activity is the listener, so the outcome arrives in onAuthSuccess, onAuthCancel or
        // onAuthError.
        Initializer.login(this, platform, this)
    }

    fun loginByThirdParty(mode: LoginMode) {
        // Phone and code are empty here, and openId and accessToken come from the SDK result,
        // possibly null.
        viewModel.login("", "", "", if (mode.platform == LoginPlatform.QQ) LoginType.QQ else LoginType.WECHAT, mode.openId, mode.accessToken)
    }

    override fun onKeyboardShown(movement: Int) {
        // Slides the body up by the height of txtLoginByAccount, whatever movement is reported,
        // over 260 ms.
        ObjectAnimator.ofFloat(binding.layoutBody, "translationY",
            0f, ((-binding.txtLoginByAccount.height).toFloat()))
            .apply {
                duration = 260L
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }

    }

    override fun onKeyboardHidden() {
        // Animates back only when displaced, starting from the current offset so an unfinished
        // upward slide reverses smoothly.
        if (binding.layoutBody.translationY != 0f) {
            ObjectAnimator.ofFloat(binding.layoutBody, "translationY",
                binding.layoutBody.translationY, 0f)
                .apply {
                    duration = 260L
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
        }
    }

    private fun showPrivacyExitDialog() {
        // Declining at startup opens the card-pack browse page and closes login. Accepting stores
        // consent but leaves the box unticked, so checkLicense still fails until the user ticks
        // it.
        val dialog = PrivacyPolicyDialog(this@LoginActivity, {
            // 打开卡包浏览页并关闭登录页
            ActivityRouter.navigate("mc_browse_card_pack")
            finish()
        }, {
            PrivacyManager.setPrivacyAgreed(true)
            CrashReportHelper.initCrash()
        })
        dialog.show()
    }

    private fun shakeView(view: View) {
        val shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim)
        view.startAnimation(shake)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are passed on to the social SDK only when it is available, so that it
        // can finish authorization.
        if (Initializer.isAvailable())
            Initializer.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onAuthSuccess(platform: LoginPlatform?, loginResult: LoginListeners.LoginResult?) {
        // Late callbacks after the activity has started finishing are ignored, as is a null
        // platform.
        if (isFinishing() || isDestroyed()) return
        platform?.let { loginByThirdParty(LoginMode(it, loginResult?.openId(), loginResult?.accessToken())) }
    }

    override fun onAuthCancel(platform: LoginPlatform?) {
        logRaw("授权取消")
    }

    override fun onAuthError(platform: LoginPlatform?, error: Throwable) {
        logRaw("授权失败")
    }

    override fun isLoadServiceEnabled(): Boolean = false
}
