/*
 * Runs the set-new-password screen, where the user enters a phone number, an SMS code and a new
 * password, accepts the privacy terms, and then submits to LoginViewModel. initData prepares the
 * fields, prefills the phone number from the intent and registers this activity as a keyboard
 * listener. onDataLoaded wires every click. initListener turns the view model's results into a
 * button reset or a finished screen. The privacy tick state is imgPrivacy.isSelected, which the
 * click handler, requestVerifyCode and isPrivacyAgreed all read.
 */
package com.cyvoro.user.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import agreement.AgreementTextBuilder
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.ActivityRouter
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.user.databinding.ActivitySettingPwdLayoutBinding
import com.cyvoro.user.dialog.PrivacyPolicyDialog
import java.util.regex.Pattern
import kotlin.text.Regex
import app.login.LoginViewModel
import text.TextMovementMethod
import app.user.PrivacyManager
import config.R2
import app.activity.ActivityTracker
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.ViewUtils
import app.util3.logRaw
import app.util3.textString

class SettingPwdActivity :
    SimpleBaseActivity<LoginViewModel, ActivitySettingPwdLayoutBinding>(),
    KeyboardHeightWatcher.KeyboardListener {

    /**
     * Set from the intent in initData; when false, the phone-code login link is hidden.
     */
    var isForgetPwd: Boolean = false

    /**
     * Reads the intent once, on first access. It yields null when start() was given a null or
     * empty number, because the extra is then never put.
     */
    private val phoneNoLazy: Lazy<String?> = lazy {
        intent?.getStringExtra(PHONE_NO_KEY)
    }

    override fun initData(bundle: Bundle?) {
        // A missing extra counts as not forgotten (false).
        isForgetPwd = intent.getBooleanExtra(FORGET_PWD_KEY, false)

        // 设置标题
        binding.txtSettingPwdTitle.text = "设置新密码"

        // 忘记密码时才显示"手机号登录"
        if (!isForgetPwd) {
            ViewUtils.setVisible(binding.txtLoginByPhoneCode, false)
        }

        // The agreement text is built by AgreementTextBuilder; the custom movement method and the
        // transparent highlight colour apply to it.
        binding.includePrivacyAgreement.txtAgreementDesc.text = AgreementTextBuilder().build()
        binding.includePrivacyAgreement.txtAgreementDesc.movementMethod = TextMovementMethod.getInstance()
        binding.includePrivacyAgreement.txtAgreementDesc.highlightColor = Color.TRANSPARENT

        // Input pattern: a leading 1 and at most ten more digits.
        binding.etPhoneNo.setInputRegex("[1]\\d{0,10}")

        // submitForm still checks every field on its own, so the format rules that matter for the
        // request live there.
        FormValidator.of(this)
            .add(binding.etPhoneNo)
            .add(binding.etVerifyCode)
            .add(binding.etPassword)
            .bindSubmit(binding.btnSubmit)
            .start()

        // Keyboard events come back through onKeyboardShown and onKeyboardHidden.
        KeyboardHeightWatcher.attach(this).addListener(this)

        // 预填手机号
        getPhoneNoFromIntent()?.takeIf { it.isNotEmpty() }?.let { phone ->
            binding.etPhoneNo.setText(phone)
            // Only a non-empty prefill locks the field; otherwise the user types the number.
            binding.etPhoneNo.isEnabled = false // 禁用手机号编辑，防止修改
        }
    }

    override fun onDataLoaded() {
        ClickUtils.setOnClickListeners(
            binding.imgBack,
            binding.btnGetVerifyCode,
            binding.txtLoginByPhoneCode,
            binding.btnSubmit,
            binding.includePrivacyAgreement.layoutPrivacyAgreement,
            binding.includePrivacyAgreement.imgPrivacy
        ) { v ->
            when (v) {
                binding.imgBack -> finish()
                binding.btnGetVerifyCode -> requestVerifyCode()
                binding.txtLoginByPhoneCode -> navigateToLogin()
                binding.btnSubmit -> submitForm()
                binding.includePrivacyAgreement.layoutPrivacyAgreement,
                binding.includePrivacyAgreement.imgPrivacy -> {
                    // The dialog appears only when the box is unticked and no earlier agreement is
                    // stored. Once agreement is stored, each tap just toggles the tick.
                    if (!binding.includePrivacyAgreement.imgPrivacy.isSelected && !PrivacyManager.loadPrivacyAgreed()) {
                        // The first callback routes to "mc_browse_card_pack" and finishes every
                        // tracked activity except that one; the second stores agreement and flips
                        // the tick.
                        val dialog = PrivacyPolicyDialog(this, {
                            ActivityRouter.navigate("mc_browse_card_pack")
                            ActivityTracker.getInstance().finishAllExcept(ActivityRouter.getActivityClass("mc_browse_card_pack"))
                        }) {
                            PrivacyManager.setPrivacyAgreed(true)
                            binding.includePrivacyAgreement.imgPrivacy.isSelected =
                                !binding.includePrivacyAgreement.imgPrivacy.isSelected
                        }

                        dialog.show()
                    } else {
                        binding.includePrivacyAgreement.imgPrivacy.isSelected =
                            !binding.includePrivacyAgreement.imgPrivacy.isSelected
                    }
                }
            }
        }
    }

    override fun onKeyboardHidden() {
        binding.layoutBody.apply {
            // A body already at rest is not animated.
            if (translationY != 0f) {
                val animator = ObjectAnimator.ofFloat(
                    this,
                    "translationY",
                    translationY,
                    0f
                )
                animator.duration = 260
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.start()
            }
        }
    }

    /**
     * Called only from submitForm. Unlike requestVerifyCode, it also shakes the agreement row.
     */
    fun isPrivacyAgreed(): Boolean {
        if (!binding.includePrivacyAgreement.imgPrivacy.isSelected) {
            logRaw(getString(R2.string.please_read_agree_privacy_policy))
            binding.includePrivacyAgreement.layoutPrivacyAgreement.startAnimation(
                AnimationUtils.loadAnimation(this, R2.anim.shake_anim)
            )
            return false
        }

        return true
    }

    private fun submitForm() {
        AppUtils.hideKeyboardFromActivity(this)

        // Accepts a leading 1 followed by exactly ten digits, so only 11-digit numbers match.
        var pattern = Pattern.compile("[1]\\d{10}") //[1]\d{10}
        var matcher = pattern.matcher(binding.etPhoneNo.textString())
        if (!matcher.matches()) {
            logRaw(getString(R2.string.phone_input_error))
            return
        }

        val verifyCode = binding.etVerifyCode.textString().trim()
        // The trimmed code must be exactly six characters; "12345" or "1234567" is rejected.
        if (verifyCode.length != 6) {
            logRaw(getString(R2.string.please_input_correct_verify_code))
            return
        }

        val password = binding.etPassword.textString().trim()

        if (password.isEmpty()) {
            logRaw(getString(R2.string.please_input_password))
            return
        }

        //前端正则验证密码格式
        val pwdRegex = Regex("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$")
        if (!pwdRegex.matches(password)) {
            logRaw("密码格式错误")
            return
        }

        // 检查隐私协议是否同意
        if (!isPrivacyAgreed()) return

        // The code and the password are sent trimmed, but the phone number is sent as typed.
        viewModel.resetPassword(binding.etPhoneNo.textString(), verifyCode, password)
    }

    private fun getPhoneNoFromIntent(): String? {
        return phoneNoLazy.value
    }

    private fun requestVerifyCode() {
        // 验证手机号格式
        val phoneNo = binding.etPhoneNo.textString()

        // Only the length is checked here; the leading-1 pattern is enforced only in submitForm.
        if (phoneNo.length != 11) {
            logRaw(getString(R2.string.phone_input_error))
            return
        }

        // Here the request is refused without the shake animation that isPrivacyAgreed plays.
        if (!binding.includePrivacyAgreement.imgPrivacy.isSelected) {
            AppUtils.hideKeyboardFromActivity(this)

            logRaw(getString(R2.string.please_read_agree_privacy_policy))
            return
        }

        viewModel.sendCode(binding.etPhoneNo.textString())
        // start() runs right after the request is sent; onLoadingChanged undoes it with reset().
        binding.btnGetVerifyCode.start()
    }

    private fun navigateToLogin() {
        LoginActivity.start(this)
        // Finishing keeps this screen off the back stack after switching to login.
        finish()
    }

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun initListener() {
        viewModel.sendCodeResult.observe(this, ::onLoadingChanged)
        viewModel.resetPasswordResult.observe(this, ::onResetSuccess)
    }

    /**
     * Subscribed to sendCodeResult; only a false value resets the code button, and true leaves it
     * unchanged.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (!isLoading) {
            binding.btnGetVerifyCode.reset()
        }
    }

    /**
     * Any emission from resetPasswordResult is treated as success; the data is ignored.
     */
    private fun onResetSuccess(data: Any?) {
        logRaw("重置密码成功")
        finish()
    }

    override fun onKeyboardShown(keyboardHeight: Int) {
        // The body moves up by the link's height, not by keyboardHeight: a 48 px link gives
        // translationY -48. The animation always starts from 0, whatever the current offset.
        val offsetY = -binding.txtLoginByPhoneCode.height.toFloat()
        val animator = ObjectAnimator.ofFloat(binding.layoutBody, "translationY", 0f, offsetY)
        animator.duration = 260
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    override fun setupTitleBar() {
        super.setupTitleBar()

        // Applies status-bar margins to the back button after the base title bar setup.
        setupStatusBarMargins(binding.imgBack)
    }

    companion object {
        const val FORGET_PWD_KEY: String = "key_setting_pwd_forget"
        const val PHONE_NO_KEY  = "key_setting_phone_no"

        /**
         * A null or empty phoneNo is left out of the bundle, so the screen opens with an editable,
         * empty phone field.
         */
        fun start(activity: Activity, forgetPwd: Boolean = false, phoneNo: String? = null) {
            AppUtils.startActivityWithBundle(
                activity,
                SettingPwdActivity::class.java,
                Bundle().apply {
                    putBoolean(FORGET_PWD_KEY, forgetPwd)
                    phoneNo?.takeIf { it.isNotEmpty() }?.let { putString(PHONE_NO_KEY, it) }
                }
            )
        }
    }

}
