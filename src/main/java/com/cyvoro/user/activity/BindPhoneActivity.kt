/*
 * Binds a phone number to a login that arrived with a uuid and a LoginType, both read from the
 * extras written by start. Before handing work to LoginViewModel, the phone number and the
 * six-character SMS code are checked locally. The sendCode result resets the countdown button when
 * it fails. Any emitted userInfo opens the main page and closes this screen. Keyboard callbacks
 * slide the body up while the keyboard is shown and back down when it hides.
 */
package com.cyvoro.user.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.user.databinding.ActivityBindPhoneLayoutBinding
import com.cyvoro.user.entity.LoginType
import java.util.regex.Pattern
import app.login.LoginViewModel
import app.user.MainPageNavigator
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.ToastUtils
import app.util3.textString

class BindPhoneActivity : SimpleBaseActivity<LoginViewModel, ActivityBindPhoneLayoutBinding>(), KeyboardHeightWatcher.KeyboardListener {

    /**
     * A missing uuid becomes an empty string. A missing type falls back to WECHAT, but an unknown
     * name makes valueOf throw.
     */
    private val uuid by lazy { intent.getStringExtra(KEY_LOGIN_UUID) ?: "" }
    private val loginType by lazy { LoginType.valueOf(intent.getStringExtra(KEY_LOGIN_TYPE) ?: LoginType.WECHAT.name) }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(binding.imgBack)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The pattern accepts a leading 1 followed by up to ten digits, so partial input such as
        // "138" matches it. The send and submit checks still require exactly eleven digits.
        binding.etPhoneNo.setInputRegex("[1]\\d{0,10}")
        FormValidator.of(this)
            .add(binding.etPhoneNo)
            .add(binding.etVerifyCode)
            .bindSubmit(binding.btnLogin)
            .start()
        KeyboardHeightWatcher.attach(this).addListener(this)
    }

    override fun onDataLoaded() {
        ClickUtils.setOnClickListeners(
            arrayOf(binding.imgBack, binding.btnGetVerifyCode, binding.btnLogin)
        ) {
            when (it) {
                binding.imgBack -> {
                    finish()
                }
                // 获取验证码
                binding.btnGetVerifyCode -> {
                    sendVerifyCode()
                }
                // 登录
                binding.btnLogin -> {
                    submitLogin()
                }
            }
        }
    }

    override fun initListener() {
        viewModel.sendCodeResult.observe(this) {
            // Only a false result matters: it stops the countdown that sendVerifyCode started
            // before the request finished.
            if (!it) binding.btnGetVerifyCode.reset()
        }
        viewModel.userInfo.observe(this) {
            // Any userInfo value is treated as a successful bind.
            MainPageNavigator.openMainWithPwdCheck()
            finish()
        }
    }

    /**
     * 发送验证码
     */
    private fun sendVerifyCode() {
        AppUtils.hideKeyboardFromActivity(this)
        val phone = binding.etPhoneNo.textString()
        if (phone.isEmpty()) {
            ToastUtils.showToast("请输入手机号")
            return
        }
        // "13800138000" passes this check. "1380013800" (ten digits) and "23800138000" are
        // rejected.
        if (!Pattern.compile("^[1]\\d{10}$").matcher(phone).matches()) {
            ToastUtils.showToast("请输入正确手机号")
            return
        }
        viewModel.sendCode(phone)
        // The countdown starts right away. The sendCodeResult observer undoes it if sending fails.
        binding.btnGetVerifyCode.start()
    }

    /**
     * 登录
     */
    private fun submitLogin() {
        AppUtils.hideKeyboardFromActivity(this)
        val phone = binding.etPhoneNo.textString()
        if (phone.isEmpty()) {
            ToastUtils.showToast("请输入手机号")
            return
        }
        if (!Pattern.compile("^[1]\\d{10}$").matcher(phone).matches()) {
            ToastUtils.showToast("请输入正确手机号")
            return
        }
        // Only the length is checked, not the characters. For example, "12345 " trims to "12345"
        // and is rejected.
        val smsCode = binding.etVerifyCode.textString().trim()
        if (smsCode.length != 6) {
            ToastUtils.showToast("请输入正确的验证码")
            return
        }
        viewModel.bindMobile(phone, smsCode, uuid, loginType)
    }

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    /**
     * 虚拟键盘呼出后上移页面主体
     */
    override fun onKeyboardShown(keyboardHeight: Int) {
        // The body moves up by the login button's height; the keyboardHeight argument is not used.
        // Each show animates from 0, whatever the current offset.
        binding.layoutBody.run {
            ObjectAnimator.ofFloat(
                this,
                "translationY",
                0f,
                -binding.btnLogin.height.toFloat()
            ).apply {
                duration = 260
                interpolator = AccelerateDecelerateInterpolator()
            }.start()
        }
    }

    override fun onKeyboardHidden() {
        binding.layoutBody.run {
            // Nothing is animated when the body is already at rest.
            if (translationY != 0F) {
                ObjectAnimator.ofFloat(this, "translationY", translationY, 0f).apply {
                    duration = 260
                    interpolator = AccelerateDecelerateInterpolator()
                }.start()
            }
        }
    }

    companion object {

        const val KEY_LOGIN_UUID = "key_login_uuid"
        const val KEY_LOGIN_TYPE = "key_login_type"

        /**
         * The type is stored by name so that LoginType.valueOf can read it back in the lazy
         * loginType.
         */
        fun start(activity: Activity, loginType: LoginType, uuid: String) {
            val bundle = Bundle().apply {
                putString(KEY_LOGIN_TYPE, loginType.name)
                putString(KEY_LOGIN_UUID, uuid)
            }
            AppUtils.startActivityWithBundle(activity, BindPhoneActivity::class.java, bundle)
        }
    }
}
