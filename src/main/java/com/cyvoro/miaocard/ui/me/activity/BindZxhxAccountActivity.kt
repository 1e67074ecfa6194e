/*
 * Lets the user bind a Zxhx account by typing an account and password, ticking an authorization
 * prompt and submitting to UserVM. FormValidator enables the authorize button only while both
 * fields are non-empty. A tap on the button hides the keyboard, checks the consent toggle and then
 * calls bindZxhxAccount. Any emission of zxhxUserInfo ends the screen with RESULT_OK. While the
 * soft keyboard is shown, the input block and the logo slide up by the height of the account row,
 * and they slide back when it hides.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import app.base.SimpleBaseActivity
import app.login.UserVM
import app.util3.EditTextUtils
import app.util3.ClickUtils
import app.util3.logRaw
import com.cyvoro.common.util.FormValidator
import com.cyvoro.common.util.KeyboardHeightWatcher
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityBindZxhxAccountLayoutBinding
import app.util3.AppUtils

/**
 * 绑定 Zxhx 账号
 */
class BindZxhxAccountActivity : SimpleBaseActivity<UserVM, ActivityBindZxhxAccountLayoutBinding>(),
    KeyboardHeightWatcher.KeyboardListener {

    override fun initData(savedInstanceState: Bundle?) {
        // 创建表单验证：账号和密码均不为空时，才启用授权按钮
        FormValidator.of(this)
            .add(binding.etAccount)
            .add(binding.etPwd)
            .bindSubmit(binding.btnAuthorize)
            .start()
        // The activity is its own keyboard listener, so the watcher's callbacks drive
        // onKeyboardShown and onKeyboardHidden.
        KeyboardHeightWatcher.attach(this).addListener(this)

    }

    override fun onDataLoaded() {
        ClickUtils.setOnClickListeners(
            binding.layoutAuthorizePrompt,
            binding.btnAuthorize
        ) {
            when (it) {
                binding.layoutAuthorizePrompt /* 同意授权 */ -> {
                    // The image's selected state is the only record of consent, and
                    // checkAuthorized reads it; each tap flips it between agreed and not agreed.
                    binding.imgAuthorizePrompt.isSelected = !binding.imgAuthorizePrompt.isSelected
                }

                binding.btnAuthorize -> {
                    submitBind()
                }
            }
        }
    }

    override fun initListener() {
        // Any value counts as success, and the payload is ignored; RESULT_OK lets the launching
        // screen decide to refresh.
        viewModel.zxhxUserInfo.observe(this) {
            this.setResult(Activity.RESULT_OK)
            logRaw("绑定成功")
            this.finish()
        }
    }

    override fun isLoadServiceEnabled(): Boolean = false

    /**
     * 提交绑定账户
     */
    fun submitBind() {
        // 隐藏键盘
        AppUtils.hideKeyboardFromActivity(this)

        // The keyboard is hidden before the consent check, so it closes even when submission is
        // refused.
        if (!checkAuthorized()) return

        // Values are read when the button is tapped; the validator only gates whether the button
        // is enabled.
        val account = EditTextUtils.getText(binding.etAccount)
        val pwd = EditTextUtils.getText(binding.etPwd)
        // 绑定账号
        viewModel.bindZxhxAccount(account, pwd)
    }

    /**
     * 检查是否同意了授权
     */
    fun checkAuthorized(): Boolean {
        if (binding.imgAuthorizePrompt.isSelected) {
            return true
        } else {
            logRaw("请同意授权")
            // On refusal the consent row shakes with R.anim.shake_anim, and returning false stops
            // submitBind before the view model is called.
            binding.layoutAuthorizePrompt.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.shake_anim
                )
            )
            return false
        }
    }

    override fun onKeyboardShown(height: Int) {
        // Both animators start from 0 rather than from the current translation, and end at minus
        // the account row height; for example, a 150px row moves both views to translationY -150.
        val animator =
            ObjectAnimator.ofFloat(
                binding.layoutInputRect,
                "translationY",
                0f,
                -binding.layoutInputAccount.height.toFloat()
            )
        animator.duration = 260
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()

        val animator2 =
            ObjectAnimator.ofFloat(
                binding.imgZxhxLogo,
                "translationY",
                0f,
                -binding.layoutInputAccount.height.toFloat()
            )
        animator2.duration = 260
        animator2.interpolator = AccelerateDecelerateInterpolator()
        animator2.start()
    }

    /**
     * 恢复正常高度
     */
    override fun onKeyboardHidden() {
        // Only views that are actually offset are animated, and each starts from its current
        // translation, so a slide that is still running returns to 0 without a jump.
        if (binding.layoutInputRect.translationY != 0f) {
            val animator =
                ObjectAnimator.ofFloat(
                    binding.layoutInputRect,
                    "translationY",
                    binding.layoutInputRect.translationY,
                    0f
                )
            animator.duration = 260
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }

        if (binding.imgZxhxLogo.translationY != 0f) {
            val animator =
                ObjectAnimator.ofFloat(
                    binding.imgZxhxLogo,
                    "translationY",
                    binding.imgZxhxLogo.translationY,
                    0f
                )
            animator.duration = 260
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }
    }
}
