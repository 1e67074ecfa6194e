/*
 * Lets a user recover the teenager mode password by phone: request a verification code, enter it,
 * and move on to TeenagerPwdActivity after the check. The two buttons call viewModel.sendCode and
 * viewModel.verifyCode, and their results come back through the observers registered in
 * initListener. The pageStatus given to start is passed on unchanged to the next page.
 */
package com.cyvoro.user.activity

import android.os.Bundle
import app.base.SimpleBaseActivity
import app.login.LoginViewModel
import app.util3.ClickUtils.setOnClickListeners
import app.util3.logRaw
import app.util3.AppUtils.startActivityNewTaskWithBundle
import com.cyvoro.user.databinding.ActivityTeenagerForgetPwdBinding
import config.R2
import java.util.regex.Pattern

/**
 * 描述  找回密码界面
 *
 */
class TeenagerForgetPwdActivity : SimpleBaseActivity<LoginViewModel, ActivityTeenagerForgetPwdBinding>() {

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    /**
     * Read on first use, which happens in gotoPwdPage; it falls back to 1 when the extra is
     * missing or there is no intent.
     */
    private val pageStatus by lazy { intent?.getIntExtra(PAGE_STATUS_KEY, 1) ?: 1 }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(mBind.imgBack)
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onDataLoaded() {
        setOnClickListeners(mBind.imgBack, mBind.btnGetVerifyCode, mBind.btnSubmit) {
            when (it) {

                mBind.imgBack -> {
                    finish()
                }

                // 获取验证码
                mBind.btnGetVerifyCode -> {
                    // Only the length is checked here; the full pattern check happens on submit.
                    if (mBind.etPhoneNo.text.toString().length != 11) {
                        logRaw(getString(R2.string.phone_input_error))
                        return@setOnClickListeners
                    }
                    viewModel.sendCode(mBind.etPhoneNo.text.toString())

                    // The button's timer starts right after the request, without waiting for the
                    // result; a false sendCodeResult resets it.
                    mBind.btnGetVerifyCode.start()
                }

                // 下一步
                mBind.btnSubmit -> {
                    // matches() needs the whole text to fit: a leading 1 then exactly ten digits,
                    // e.g. "12345678901".
                    if (Pattern.compile("[1]\\d{10}").matcher(mBind.etPhoneNo.text.toString()).matches().not()) {
                        logRaw(getString(R2.string.phone_input_error))
                        return@setOnClickListeners
                    }
                    // Trimmed first, so surrounding spaces don't count toward the six characters.
                    val code = mBind.etVerifyCode.text.toString().trim()
                    if (code.length != 6) {
                        logRaw(getString(R2.string.please_input_correct_verify_code))
                        return@setOnClickListeners
                    }

                    viewModel.verifyCode(mBind.etPhoneNo.text.toString(), code)
                }
            }
        }
    }

    override fun initListener() {
        // 监听获取验证码计时器的状态
        viewModel.sendCodeResult.observe(this) { result ->
            onVerifyCodeTimerState(result)
        }
        // 验证验证码
        viewModel.checkCodeResult.observe(this) {
            gotoPwdPage(it)
        }
    }

    /**
     * 计时器状态
     */
    private fun onVerifyCodeTimerState(enable: Boolean) {
        // A true result leaves the running timer alone.
        if (!enable) {
            mBind.btnGetVerifyCode.reset()
        }
    }

    /**
     * 下一步
     */
    private fun gotoPwdPage(result: Any) {
        // Any checkCodeResult emission leads here. It passes 4 and the stored pageStatus, and
        // finish() removes this page from the back stack.
        TeenagerPwdActivity.start(4, pageStatus)
        finish()
    }

    companion object {

        const val PAGE_STATUS_KEY = "key_setting_pwd_page_status"

        /**
         * Stores pageStatus under PAGE_STATUS_KEY so the new instance's pageStatus reads it back.
         */
        fun start( pageStatus: Int) {
            val bundle = Bundle().apply {
                putInt(PAGE_STATUS_KEY, pageStatus)
            }
            startActivityNewTaskWithBundle(TeenagerForgetPwdActivity::class.java, bundle)
        }
    }
}
