/*
 * Edits the user's nickname. The field is prefilled from UserSession, the title bar's right-side
 * text becomes a save button, and saving validates the text before calling
 * TeenagerVM.updateAccountName. When updateNameResult emits, the new name is written to
 * UserSession and the screen finishes with RESULT_OK, which callers using startForResult receive.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.SimpleBaseActivity
import app.base.appContext
import com.cyvoro.miaocard.databinding.ActivityUpdateAccountNameLayoutBinding
import app.user.UserSession
import app.util3.AppUtils
import app.util3.logRaw
import app.util3.ClickUtils.setOnClickListeners
import app.util3.EditTextUtils
import app.util3.setVisible
import app.notifysetting.TeenagerVM

class UpdateAccountNameActivity : SimpleBaseActivity<TeenagerVM, ActivityUpdateAccountNameLayoutBinding>() {

    override fun initData(savedInstanceState: Bundle?) {
        binding.layoutTitle.txtTitleRight.setVisible(true)
        binding.layoutTitle.layoutTitleRight.setVisible(true)
        binding.layoutTitle.txtTitleRight.text = "保存"
        binding.accountName.setText(UserSession.nickName)
    }

    override fun onDataLoaded() {
        setOnClickListeners(binding.layoutTitle.txtTitleRight) {
            when (it) {
                binding.layoutTitle.txtTitleRight -> {
                    if (EditTextUtils.isEmpty(binding.accountName)) {
                        logRaw("用户名不能为空")
                        return@setOnClickListeners
                    }

                    // The whole text must be one or more characters in U+4E00–U+9FA5. A name such
                    // as 张三 passes, while one containing a Latin letter, a digit or punctuation
                    // fails.
                    val reg = "^[\\u4e00-\\u9fa5]+$".toRegex()
                    if (!EditTextUtils.getText(binding.accountName).matches(reg)) {
                        logRaw("请输入中文")
                        return@setOnClickListeners
                    }

                    viewModel.updateAccountName(EditTextUtils.getText(binding.accountName))
                }
            }
        }
    }

    override fun initListener() {
        viewModel.updateNameResult.observe(this) {
            // The stored nickname is read from the field at the moment the result arrives, not
            // from the response.
            UserSession.nickName = EditTextUtils.getText(binding.accountName)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun isLoadServiceEnabled() = false

    override fun getTitleText(): String {
        return "用户名修改"
    }

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, UpdateAccountNameActivity::class.java)
        }

        fun startForResult(launcher: ActivityResultLauncher<Intent>) {
            // appContext only supplies the package for the explicit Intent. The result comes back
            // through the caller's launcher.
            launcher.launch(Intent(appContext, UpdateAccountNameActivity::class.java))
        }
    }

}
