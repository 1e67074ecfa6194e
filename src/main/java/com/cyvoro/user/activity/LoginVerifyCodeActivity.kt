/*
 * Drives a verification-code login screen for a phone number passed in through the launching
 * intent. initData fills the screen, preselects the privacy checkbox and calls start on the code
 * button, and onDataLoaded routes clicks to the handlers below. Both doGetVerifyCode and doLogin
 * hide the keyboard and stop unless the privacy checkbox is selected before calling the view
 * model. Results come back through the two LiveData observers registered in initListener, and
 * keyboard callbacks slide the body up and back down.
 */
package com.cyvoro.user.activity

import agreement.AgreementTextBuilder
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.user.databinding.ActivityLoginVerifyCodeLayoutBinding
import com.cyvoro.user.entity.LoginType
import com.cyvoro.user.entity.UserInfo
import app.login.LoginViewModel
import app.user.MainPageNavigator
import res.R
import text.TextMovementMethod
import app.util3.AppUtils.hideKeyboardFromActivity
import app.util3.AppUtils.startActivityWithBundle
import app.util3.ClickUtils.setOnClickListeners
import app.util3.logRaw
import app.util3.textString

/**
 * 登录
 */
class LoginVerifyCodeActivity : SimpleBaseActivity<LoginViewModel, ActivityLoginVerifyCodeLayoutBinding>(),
    KeyboardHeightWatcher.KeyboardListener {

    companion object {
        const val PHONE_EXTRA_KEY = "key_mobile_phone"
        /**
         * Packs the phone under PHONE_EXTRA_KEY so that initData of the new instance can read it
         * back.
         */
        fun start(activity: Activity, phone: String) {
            val bundle = Bundle().apply {
                putString(PHONE_EXTRA_KEY, phone)
            }
            startActivityWithBundle(activity, LoginVerifyCodeActivity::class.java, bundle)
        }
    }

    private var phoneNumber = ""
    override fun initData(savedInstanceState: Bundle?) {
        // Read once here; doGetVerifyCode closes the screen when this value is empty.
        phoneNumber = intent.getStringExtra(PHONE_EXTRA_KEY).toString()
        // The checkbox starts selected, so isPrivacyAgreed passes until the user unticks it.
        binding.includePrivacyAgreement.imgPrivacy.isSelected = true

        // For example, a phone of 13800000000 is shown as "+86 13800000000".
        binding.txtPhoneNo.text = "+86 $phoneNumber"

        binding.includePrivacyAgreement.txtAgreementDesc.text = AgreementTextBuilder().build()
        binding.includePrivacyAgreement.txtAgreementDesc.movementMethod = TextMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping a link in the agreement text
        // leaves no colored highlight behind.
        binding.includePrivacyAgreement.txtAgreementDesc.highlightColor = 0

        // Ties the code field to the login button through FormValidator; the rules it applies live
        // in that class.
        FormValidator.of(this)
            .add(binding.etVerifyCode)
            .bindSubmit(binding.btnLogin)
            .start()

        binding.btnGetVerifyCode.start()
        KeyboardHeightWatcher.attach(this).addListener(this)
    }

    override fun onDataLoaded() {
        setOnClickListeners(
            arrayOf(
                binding.imgBack,
                binding.btnGetVerifyCode,
                binding.btnLogin,
                binding.txtLoginByAccount,
                binding.includePrivacyAgreement.layoutPrivacyAgreement,
                binding.includePrivacyAgreement.imgPrivacy
            )
        ) {
            // The layout row and the checkbox icon share one branch, so tapping either one toggles
            // the same selected flag that isPrivacyAgreed reads.
            when (it) {
                binding.imgBack -> finish()
                binding.btnGetVerifyCode -> doGetVerifyCode()
                binding.btnLogin -> doLogin()
                binding.txtLoginByAccount -> openPasswordLogin()
                binding.includePrivacyAgreement.layoutPrivacyAgreement,
                binding.includePrivacyAgreement.imgPrivacy -> {
                    binding.includePrivacyAgreement.imgPrivacy.isSelected = !binding.includePrivacyAgreement.imgPrivacy.isSelected
                }
            }
        }
    }

    /**
     * 执行验证码登录
     */
    fun doLogin() {
        hideKeyboardFromActivity(this)

        // 检查隐私协议是否同意
        if (!isPrivacyAgreed()) {
            return
        }

        val password = binding.etVerifyCode.textString().trim()
        // The trimmed code must be exactly 6 characters; otherwise only a message is shown and no
        // login request is made.
        if (password.length != 6) {
            logRaw("请输入正确的验证码")
            return
        }

        // The third argument is passed as an empty string for the mobile login type.
        viewModel.login(phoneNumber, password, "", LoginType.MOBILE)
    }

    /**
     * 获取验证码
     */
    fun doGetVerifyCode() {
        hideKeyboardFromActivity(this)

        // 检查隐私协议是否同意
        if (!isPrivacyAgreed()) {
            return
        }

        // With no phone there is nothing to send a code to, so the screen closes instead of making
        // a request.
        if (phoneNumber.isEmpty()) {
            finish()
            return
        }

        // The button's start call comes after the request, the same call made once in initData.
        viewModel.sendCode(phoneNumber)
        binding.btnGetVerifyCode.start()
    }

    /**
     * 检查隐私协议是否同意
     */
    private fun isPrivacyAgreed(): Boolean {
        // The icon's selected state is the only record of consent; a refusal logs the prompt text,
        // shakes the agreement row and blocks the caller.
        if (!binding.includePrivacyAgreement.imgPrivacy.isSelected) {
            logRaw(this.getString(R.string.please_read_agree_privacy_policy))
            // 播放抖动动画
            binding.includePrivacyAgreement.layoutPrivacyAgreement.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.shake_anim)
            )
            return false
        }
        return true
    }

    /**
     * 打开密码登录
     */
    fun openPasswordLogin() {
        LoginByPwdActivity.start(this)
    }


    private fun onLoadingChanged(isLoading: Boolean) {
        // sendCodeResult feeds this flag; only a false value resets the code button, and a true
        // value leaves it unchanged.
        if (isLoading.not()) {
            binding.btnGetVerifyCode.reset()
        }
    }

    /**
     * 用户信息加载完成
     */
    private fun onUserInfoLoaded(user: UserInfo) {
        // The user argument is not read; navigation alone follows a loaded user.
        MainPageNavigator.openMainWithPwdCheck()
    }

    override fun onKeyboardShown(height: Int) {
        // Moves the body up by exactly the height of the account-login link, so a 48 px link gives
        // -48f, whatever keyboard height is passed in.
        val targetY = -binding.txtLoginByAccount.height
        ObjectAnimator.ofFloat(binding.layoutBody, "translationY", 0f, targetY.toFloat()).apply {
            duration = 260
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    override fun onKeyboardHidden() {
        // Skips the animation when the body is already at rest, avoiding a run from 0 to 0.
        if (binding.layoutBody.translationY == 0f) return

        // Animates from the current offset, so a hide that arrives during the show animation still
        // ends at 0.
        ObjectAnimator.ofFloat(binding.layoutBody, "translationY", binding.layoutBody.translationY, 0f).apply {
            duration = 260
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    override fun initListener() {
        viewModel.sendCodeResult.observe(this) {
            onLoadingChanged(it)
        }

        viewModel.userInfo.observe(this) {
            onUserInfoLoaded(it)
        }
    }

    override fun isLoadServiceEnabled() = false

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(binding.imgBack)
    }


}
