/*
 * Runs the phone-and-password sign-in screen. initData limits the phone field, fills the agreement
 * text and hooks up the form validator and keyboard watcher, and onDataLoaded wires debounced
 * clicks for back, forgot-password, code login, submit and the agreement checkbox. A submit goes
 * through doLogin, which checks the phone, the password and the checkbox before calling
 * viewModel.login. The result returns through the userInfo observer set in initListener, which
 * opens the main page and closes this screen. The selected state of imgPrivacy is the agreement
 * flag shared by the click handler, the dialog callbacks and checkPrivacyAgreed.
 */
package com.cyvoro.user.activity

import agreement.AgreementTextBuilder
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import app.base.SimpleBaseActivity
import com.cyvoro.common.util.ActivityRouter
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.user.databinding.ActivityLoginByPwdLayoutBinding
import com.cyvoro.user.dialog.PrivacyPolicyDialog
import com.cyvoro.user.entity.LoginType
import com.cyvoro.user.entity.UserInfo
import java.util.regex.Pattern
import app.login.LoginViewModel
import res.R
import app.activity.ActivityTracker
import app.user.MainPageNavigator
import app.user.PrivacyManager
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.logDebug
import app.util3.logRaw
import app.util3.textString
import text.TextMovementMethod

class LoginByPwdActivity :
    SimpleBaseActivity<LoginViewModel, ActivityLoginByPwdLayoutBinding>(),
    KeyboardHeightWatcher.KeyboardListener {

    companion object {
        /**
         * Length in milliseconds of both keyboard slide animations, passed to
         * ObjectAnimator.duration.
         */
        const val ANIMATION_DURATION: Int = 260

        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, LoginByPwdActivity::class.java)
        }
    }

    override fun isLoadServiceEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {

        // Typing is limited to a leading 1 and at most ten more digits, so a partial entry such as
        // 138 is accepted here; the exact eleven-digit rule is enforced only in doLogin.
        binding.etPhoneNo.setRegex("[1]\\d{0,10}")

        binding.includePrivacyAgreement.txtAgreementDesc.setText(AgreementTextBuilder().build())
        binding.includePrivacyAgreement.txtAgreementDesc.setMovementMethod(TextMovementMethod.getInstance())
        binding.includePrivacyAgreement.txtAgreementDesc.setHighlightColor(Color.TRANSPARENT) //去掉点击事情的背景色

        // 绑定输入框与提交按钮
        FormValidator.of(this)
            .add(binding.etPhoneNo)
            .add(binding.etPassword)
            .bindSubmit(binding.btnLogin)
            .start()

        // Registers this activity so that onKeyboardShown and onKeyboardHidden below move the body
        // when the keyboard opens or closes.
        KeyboardHeightWatcher.attach(this).addListener(this)
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(binding.imgBack)
    }

    override fun initListener() {
        // Login results arrive here rather than as a return value of viewModel.login; every
        // emitted UserInfo leads to onLoginSuccess.
        viewModel.userInfo.observe(this) { info ->
            onLoginSuccess(info)
        }
    }

    override fun onDataLoaded() {
        ClickUtils.setOnDebouncedClickListeners(
            binding.imgBack, binding.btnLogin,
            binding.txtForgetPwd, binding.txtLoginByPhoneCode,
            binding.includePrivacyAgreement.layoutPrivacyAgreement,
            binding.includePrivacyAgreement.imgPrivacy
        ) { v ->
            when (v) {
                binding.imgBack -> finish()

                binding.txtForgetPwd -> openSettingPwd()

                binding.txtLoginByPhoneCode -> openLoginByPhoneCode()

                binding.btnLogin -> doLogin()

                binding.includePrivacyAgreement.layoutPrivacyAgreement,
                binding.includePrivacyAgreement.imgPrivacy
                -> {
                    // There are three cases: if the box is unchecked and agreement was never
                    // stored, the dialog opens; if it is unchecked but agreement was stored
                    // earlier, the box is checked directly; if it is already checked, it is
                    // unchecked and the stored agreement is left as it is.
                    if (!binding.includePrivacyAgreement.imgPrivacy.isSelected) {
                        if (!PrivacyManager.loadPrivacyAgreed()) {
                            // 展示隐私合约弹窗
                            showPrivacyPolicyDialog()
                        } else {
                            binding.includePrivacyAgreement.imgPrivacy.isSelected = true
                        }
                    } else {
                        binding.includePrivacyAgreement.imgPrivacy.isSelected = false
                    }
                }
            }
        }
    }

    private fun openSettingPwd() {
        SettingPwdActivity.start(this, true)
    }

    private fun openLoginByPhoneCode() {
        LoginActivity.start(this)
    }

    /**
     * 展示隐私合约弹窗
     */
    private fun showPrivacyPolicyDialog() {
        // Cancel routes to mc_browse_card_pack and asks ActivityTracker to finish all activities
        // except that route's class. Confirm stores agreement and flips the box, which is
        // unchecked whenever the click handler opens this dialog, so the box ends up checked.
        PrivacyPolicyDialog(
            this,
            onCancelAction = {
                ActivityRouter.navigate("mc_browse_card_pack")
                ActivityTracker.getInstance().finishAllExcept(ActivityRouter.getActivityClass("mc_browse_card_pack"))
            },
            onConfirmAction = {
                PrivacyManager.setPrivacyAgreed(true)
                binding.includePrivacyAgreement.imgPrivacy
                    .isSelected = !binding.includePrivacyAgreement.imgPrivacy.isSelected
            }).show()
    }

    /**
     * 检验隐私合约
     */
    private fun checkPrivacyAgreed(): Boolean {
        // When the box is unchecked, the prompt is shown and the agreement row shakes to point at
        // the control that blocks submission; callers must stop when this returns false.
        if (!binding.includePrivacyAgreement.imgPrivacy.isSelected) {
            logRaw(getString(R.string.please_read_agree_privacy_policy))
            binding.includePrivacyAgreement.layoutPrivacyAgreement.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.shake_anim
                )
            )
            return false
        }
        return true
    }

    private fun doLogin() {
        // The keyboard is hidden before any check, so it closes even when validation then fails.
        AppUtils.hideKeyboardFromActivity(this)
        val verifyPassword = binding.etPassword.textString()
        val phoneNo = binding.etPhoneNo.textString()
        // Only 11 digits starting with 1 match.
        if (!Pattern.compile("[1]\\d{10}").matcher(phoneNo).matches()) {
            // A partial entry such as 1380 passes the field's input regex but is rejected here.
            logRaw(getString(R.string.phone_input_error))
            return
        }
        if (verifyPassword.isEmpty()) {
            logRaw(getString(R.string.please_input_password))
            return
        }
        // The checkbox is checked last, so the phone and password messages take priority over the
        // shake.
        if (!checkPrivacyAgreed()) {
            return
        }
        // Password login passes an empty verification code and LoginType.ACCOUNT; the outcome is
        // handled by the userInfo observer, not here.
        viewModel.login(phoneNo, "", verifyPassword, LoginType.ACCOUNT)
    }

    /**
     * The UserInfo value is not read; any emission counts as success.
     */
    private fun onLoginSuccess(info: UserInfo) {
        MainPageNavigator.openMainWithPwdCheck()
        finish()
    }

    override fun onKeyboardShown(keyboardHeight: Int) {
        "===onSoftKeyboardOpened===".logDebug("devLog")
        // The animation always starts at 0 and moves to minus the height of txtLoginByPhoneCode,
        // so a 120 px link lifts the body by 120 px. Each repeated call restarts from 0, not from
        // the current offset.
        val animator = ObjectAnimator.ofFloat(
            binding.layoutBody,
            "translationY",
            0f, -binding.txtLoginByPhoneCode.height.toFloat()
        )
        animator.duration = ANIMATION_DURATION.toLong()
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    override fun onKeyboardHidden() {
        "===onSoftKeyboardClosed===".logDebug("devLog")
        // The animation is skipped when the body already rests at 0. Otherwise it starts from the
        // current offset, so a partly finished upward slide returns from where it stopped.
        if (binding.layoutBody.translationY != 0f) {
            val animator = ObjectAnimator.ofFloat(
                binding.layoutBody,
                "translationY",
                binding.layoutBody.translationY, 0f
            )
            animator.duration = ANIMATION_DURATION.toLong()
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }
    }
}
