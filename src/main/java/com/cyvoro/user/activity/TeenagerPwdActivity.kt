/*
 * Runs a digit-pad screen that either sets a guardian password, entered twice and compared, or
 * checks an entered password against the stored one, and then acts on the page status it was
 * started with. Taps on the number grid fill the empty slots of the horizontal input row, and
 * filling the last slot triggers the comparison. settingNew and pwdDraft carry the first entry
 * over to the confirming entry. refreshTips sets the tip and the labels of two text buttons, and
 * those labels then decide what a click does. navigateByStatus ends the flow by writing agreement
 * flags, posting events or opening and closing screens.
 */
package com.cyvoro.user.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityTracker
import app.base.SimpleBaseActivity
import app.login.LoginViewModel
import app.res.R
import app.teenager.TeenagerPwdAdapter
import app.teenager.TeenagerPwdNumberAdapter
import app.user.PrivacyManager
import app.util3.AppUtils
import app.util3.ClickUtils.setOnClickListeners
import app.util3.RecyclerViewUtils
import app.util3.logRaw
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.user.databinding.ActivityTeenagerPwdBinding

class TeenagerPwdActivity : SimpleBaseActivity<LoginViewModel, ActivityTeenagerPwdBinding>() {

    companion object {
        const val KEY_PAGE_STATUS = "key_setting_pwd_page_status"
        const val KEY_PAGE_STATUS2 = "key_setting_pwd_page_status2"

        /**
         * Both statuses travel as bundle extras, and the screen is started as a new task; a
         * pageStatus2 of 0 means status 4 runs no follow-up branch in navigateByStatus.
         */
        fun start(pageStatus: Int, pageStatus2: Int = 0) {
            val bundle = Bundle().apply {
                putInt(KEY_PAGE_STATUS, pageStatus)
                putInt(KEY_PAGE_STATUS2, pageStatus2)
            }
            AppUtils.startActivityNewTaskWithBundle(TeenagerPwdActivity::class.java, bundle)
        }
    }

    private val pageStatus by lazy {
        // Falls back to 1 when the extra or the intent is missing, so an unlabelled launch takes
        // the branch that turns teenager mode on.
        intent?.getIntExtra(KEY_PAGE_STATUS, 1) ?: 1
    }

    private val pageStatus2 by lazy {
        intent?.getIntExtra(KEY_PAGE_STATUS2, 0) ?: 0
    }

    // A new password is set when none exists yet or when the page was opened with status 4
    private val needsSetup by lazy {
        // Being lazy, this is read only once, so saving a password during this visit does not
        // switch the screen to checking mode.
        !PrivacyManager.requirePrivacyAgreement().isSetPassWord
            || pageStatus == 4
    }

    /**
     * True while the first entry is being typed and false while it is being confirmed; pwdDraft
     * holds the slot values joined together.
     */
    private var settingNew = true
    private var pwdDraft = ""

    private val inputAdapter by lazy { TeenagerPwdAdapter() }

    private val numberAdapter by lazy { TeenagerPwdNumberAdapter() }

    override fun isLoadServiceEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        refreshTips()
        // The digit pad is a three-column grid with transparent spacing between the cells.
        RecyclerViewUtils.divider(RecyclerViewUtils.grid(mBind.teenagerPwdNumberRv, 3)) {
            includeVisible = false
            setDivider(23, true)
            setColor(getColor(android.R.color.transparent))
        }.adapter = numberAdapter
        RecyclerViewUtils.divider(RecyclerViewUtils.linear(mBind.teenagerPwdRv, RecyclerView.HORIZONTAL)) {
            includeVisible = false
            setDivider(10, true)
            setColor(getColor(android.R.color.transparent))
        }.adapter = inputAdapter
        // Each tapped digit fills the next empty slot; the password is checked once the last slot is filled
        numberAdapter.setOnItemClickListener { _, _, position ->
            val number = numberAdapter.data[position].number
            // The value is -1 when every slot is filled, and further taps are then ignored.
            val index = inputAdapter.data.indexOfFirst { it.isEmpty() }
            if (index == -1) return@setOnItemClickListener
            inputAdapter.data[index] = number.toString()
            inputAdapter.notifyDataSetChanged()
            // Only filling the final slot starts a check; with four slots, for example, this
            // happens when index 3 is written.
            if (index == inputAdapter.data.size - 1) {
                if (needsSetup) {
                    if (settingNew) {
                        // Joins the slot strings in order, so "1","2","3","4" becomes the draft
                        // "1234".
                        inputAdapter.data.map {
                            pwdDraft += it
                        }
                        settingNew = false
                        inputAdapter.resetPlaceholders()
                        refreshTips()
                    } else {
                        var currentRePwd = ""
                        inputAdapter.data.map {
                            currentRePwd += it
                        }
                        // A mismatch leaves the slots filled, hides the retry button and turns the
                        // right button into cancel, so the user can only leave the screen.
                        if (pwdDraft == currentRePwd) {
                            PrivacyManager.requirePrivacyAgreement().isSetPassWord = true
                            PrivacyManager.requirePrivacyAgreement().password = pwdDraft
                            navigateByStatus(pageStatus)
                        } else {
                            logRaw("与第一次输入的密码不一致")
                            ViewUtils.hide(mBind.teenagerPwdLeft)
                            mBind.teenagerPwdRight.text = "取消"
                            shakeView(mBind.teenagerPwdRv)
                        }
                    }
                } else {
                    // In checking mode, the slots are joined into pwdDraft and compared with the
                    // stored password. A failed check clears the draft and the slots so the user
                    // can try again.
                    inputAdapter.data.map {
                        pwdDraft += it
                    }
                    if (pwdDraft == PrivacyManager.requirePrivacyAgreement().password) {
                        navigateByStatus(pageStatus)
                    } else {
                        logRaw("密码不正确")
                        shakeView(mBind.teenagerPwdRv)
                        pwdDraft = ""
                        inputAdapter.resetPlaceholders()
                        refreshTips()
                    }
                }
            }
        }
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(mBind.imgBack)
    }

    override fun onDataLoaded() {
        mBind.run {
            setOnClickListeners(imgBack, teenagerPwdLeft, teenagerPwdRight) { view ->
                when (view) {
                    imgBack -> {
                        finish()
                    }

                    teenagerPwdLeft -> {
                        // The branch is picked by the button's current label, which refreshTips
                        // and the mismatch branch set.
                        when (teenagerPwdLeft.text.toString()) {
                            "再试一次" -> {
                                // Restarts setup from the first entry and discards the draft.
                                settingNew = true
                                pwdDraft = ""
                                inputAdapter.resetPlaceholders()
                                refreshTips()
                            }
                            "忘记密码" -> {
                                TeenagerForgetPwdActivity.start(pageStatus)
                            }
                        }
                    }

                    teenagerPwdRight -> {
                        when (teenagerPwdRight.text.toString()) {
                            "删除" -> {
                                // Clears the most recently filled slot; when all slots are empty,
                                // nothing happens.
                                val index = inputAdapter.data.indexOfLast { item ->
                                     item.isNotEmpty()
                                }
                                if (index == -1) return@setOnClickListeners
                                inputAdapter.data[index] = ""
                                inputAdapter.notifyDataSetChanged()
                            }
                            "取消" -> {
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    fun navigateByStatus(pageStatus: Int) {
        // Status 1 turns teenager mode on and posts agreedEvents. Status 2 opens TeenagerActivity,
        // and status 3 posts reloadEvents; each of these closes this screen. Any other value does
        // nothing.
        when (pageStatus) {
            1 -> {
                PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode = true
                logRaw("青少年模式已开启")
                PrivacyManager.agreedEvents.postValue(true)
                finish()
            }

            2 -> {
                TeenagerActivity.start()
                finish()
            }

            3 -> {
                PrivacyManager.reloadEvents.postValue(true)
                finish()
            }

            4 -> {
                // Status 4 first runs the branch for pageStatus2, if one was given, and then asks
                // ActivityTracker to finish other activities, passing this class.
                if (pageStatus2 != 0) navigateByStatus(pageStatus2)
                ActivityTracker.getInstance().finishOtherActivity(
                    TeenagerPwdActivity::class.java
                )
            }
        }
    }

    private fun shakeView(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim))
    }

    /**
     * In setup mode the left button offers a retry and the tip depends on which entry is due. In
     * checking mode the left button offers password recovery.
     */
    private fun refreshTips() {
        if (needsSetup) {
            mBind.teenagerPwdLeft.text = "再试一次"
            ViewUtils.show(mBind.teenagerPwdLeft)
            mBind.teenagerPwdRight.text = "删除"
            mBind.teenagerPwdTip.text = if (settingNew) {
                "请设置监护密码"
            } else {
                "请再次输入密码"
            }
        } else {
            mBind.teenagerPwdLeft.text = "忘记密码"
            mBind.teenagerPwdRight.text = "删除"
            mBind.teenagerPwdTip.text = "请输入监护密码"
        }
    }
}
