/*
 * A screen for setting a password for the first time. A form validator ties the two password
 * fields to the submit button. On submit, the code checks that both entries match and fit a
 * pattern, then asks the view model to save the password. A true result from the view model's
 * set-password observable closes the screen, and back and skip also close it. Keyboard callbacks
 * slide the body up when the keyboard shows and animate it back when it hides.
 */
package com.cyvoro.user.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.SimpleBaseActivity
import app.login.LoginViewModel
import app.util3.AppUtils
import app.util3.ClickUtils.setOnClickListeners
import app.util3.logRaw
import app.util3.textString
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.user.databinding.ActivityFirstSettingPwdLayoutBinding

class FirstSettingPwdActivity :
    SimpleBaseActivity<LoginViewModel, ActivityFirstSettingPwdLayoutBinding>(),
    KeyboardHeightWatcher.KeyboardListener {
    
    companion object {
        const val KEY_SETTING_PHONE_NO = "key_setting_phone_no"
        
        /**
         * Only a non-empty phone number is put in the bundle, so for null or "" the key is absent
         * rather than empty.
         */
        fun start(activity: Activity, phoneNo: String? = null) {
            val bundle = Bundle()
            if (!phoneNo.isNullOrEmpty()) {
                bundle.putString(KEY_SETTING_PHONE_NO, phoneNo)
            }
            AppUtils.startActivityWithBundle(
                activity,
                FirstSettingPwdActivity::class.java,
                bundle
            )
        }
    }
    
    override fun isLoadServiceEnabled(): Boolean = false
    
    override fun initData(savedInstanceState: Bundle?) {
        FormValidator.of(this)
            .add(mBind.etPassword)
            .add(mBind.etPasswordConfirm)
            .bindSubmit(mBind.btnSubmit)
            .start()
        
        // 键盘监听
        KeyboardHeightWatcher.attach(this).addListener(this)
        
        ViewUtils.setClickFeedback(mBind.txtSkip)
    }
    
    override fun onDataLoaded() {
        // 统一点击监听
        setOnClickListeners(
            mBind.imgBack, mBind.txtSkip, mBind.btnSubmit
        ) {
            // Back and skip share one outcome: finishing without calling setPwd.
            when (it) {
                mBind.imgBack, mBind.txtSkip -> finish()
                mBind.btnSubmit -> submitPassword()
            }
        }
    }
    
    override fun initListener() {
        // 监听设置密码结果
        viewModel.setPwdResult.observe(this) { success ->
            if (success == true) {
                // Comparing with true means a null or false emission leaves the screen open.
                logRaw("设置密码成功")
                finish()
            }
        }
    }
    
    override fun setupTitleBar() {
        super.setupTitleBar()
        
        setupStatusBarMargins(mBind.imgBack)
    }
    
    /**
     * 提交密码设置
     */
    private fun submitPassword() {
        AppUtils.hideKeyboardFromActivity(this)
        val password = mBind.etPassword.textString()
        
        // The mismatch check runs before the format check, and either failure only logs and
        // returns, so setPwd is not reached.
        if (password != mBind.etPasswordConfirm.textString()) {
            logRaw("两次密码不一致")
            return
        }
        
        // Needs at least one digit, one lowercase and one uppercase ASCII letter, and 8 to 16
        // characters in all; "Abcdefg1" matches, while "abcdefg1" fails for lack of an uppercase
        // letter.
        val pattern = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$".toRegex()
        if (!pattern.matches(password)) {
            logRaw("密码格式错误")
            return
        }
        
        viewModel.setPwd(password)
    }
    
    /* -------------------- 键盘监听 -------------------- */
    
    override fun onKeyboardHidden() {
        val layoutBody: ViewGroup = mBind.layoutBody
        // Skips the animation when the body is already at rest, such as when the keyboard hides
        // without having been shown.
        if (layoutBody.translationY != 0f) {
            val animator = ObjectAnimator.ofFloat(
                layoutBody,
                "translationY",
                layoutBody.translationY, 0f
            )
            animator.duration = 260L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }
    }
    
    override fun onKeyboardShown(kbHeightPx: Int) {
        val layoutBody: ConstraintLayout = mBind.layoutBody
        val btnSubmit: Button = mBind.btnSubmit
        // The shift is the submit button's height, not kbHeightPx, and it starts from 0f rather
        // than the current translation; with a 144 px button the body moves to -144 whatever the
        // keyboard size.
        val animator = ObjectAnimator.ofFloat(
            layoutBody,
            "translationY",
            0f, -(btnSubmit.height.toFloat())
        )
        animator.duration = 260L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }
}
