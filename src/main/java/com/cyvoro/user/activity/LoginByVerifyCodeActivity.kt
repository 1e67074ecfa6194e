/*
 * Runs sign-in by phone number and SMS code. requestVerifyCode checks the phone number, asks the
 * view model to send a code and starts the countdown on btnGetVerifyCode. submitLogin passes the
 * phone and a six-character code to viewModel.login. Results come back through two observers in
 * initListener: a false sendCodeResult resets the countdown button, and any userInfo opens the
 * main page and closes this screen.
 */
package com.cyvoro.user.activity

import android.app.Activity
import android.os.Bundle
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.FormValidator
import com.cyvoro.user.databinding.ActivityLoginByVerifyCodeLayoutBinding
import com.cyvoro.user.entity.LoginType
import java.util.regex.Pattern
import app.login.LoginViewModel
import app.user.MainPageNavigator
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.logRaw
import app.util3.textString

class LoginByVerifyCodeActivity : SimpleBaseActivity<LoginViewModel, ActivityLoginByVerifyCodeLayoutBinding>() {

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, LoginByVerifyCodeActivity::class.java)
        }
    }

    override fun isLoadServiceEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {

        // Typing is limited to a leading 1 and up to ten more digits; the exact eleven-digit check
        // happens in requestVerifyCode.
        binding.etPhoneNo.setRegex("[1]\\d{0,10}")

        // 绑定输入框与提交按钮
        FormValidator.of(this)
            .add(binding.etVerifyCode)
            .bindSubmit(binding.btnSubmit)
            .start()
    }

    override fun initListener() {
        viewModel.sendCodeResult.observe(this) { sending ->
            if (!sending) binding.btnGetVerifyCode.reset()
        }
        viewModel.userInfo.observe(this) {
            MainPageNavigator.openMainWithPwdCheck()
            finish()
        }
    }

    override fun onDataLoaded() {
        ClickUtils.setOnDebouncedClickListeners(
            binding.btnGetVerifyCode,
            binding.btnSubmit
        ) { v ->
            when (v) {
                binding.btnGetVerifyCode -> requestVerifyCode()

                binding.btnSubmit -> submitLogin()

            }
        }
    }

    private fun submitLogin() {
        val phoneNo = binding.etPhoneNo.textString()
        AppUtils.hideKeyboardFromActivity(this)
        // The code is trimmed before the length check, so " 123456 " is sent as 123456; the
        // characters themselves are not checked.
        val verifyCode = binding.etVerifyCode.textString().trim()
        if (verifyCode.length != 6) {
            logRaw("请输入正确的验证码")
            return
        }
        // Code login passes an empty password and LoginType.MOBILE, in the same argument order
        // used by the password screen.
        viewModel.login(phoneNo, verifyCode, "", LoginType.MOBILE)
    }

    /**
     * 请求验证码
     */
    private fun requestVerifyCode() {
        AppUtils.hideKeyboardFromActivity(this)
        val phoneNo = binding.etPhoneNo.textString()
        // Empty input gets its own message before the pattern check, which accepts 11 digits
        // starting with 1.
        if (phoneNo.isEmpty()) {
            logRaw("请输入手机号")
            return
        }
        if (!Pattern.compile("[1]\\d{10}").matcher(phoneNo).matches()) {
            logRaw("请输入正确手机号")
            return
        }
        //发送验证码
        viewModel.sendCode(phoneNo)
        //开启倒计时
        binding.btnGetVerifyCode.start()
    }
}
