/*
 * Lets the user switch a teenager mode and usage-time tracking, with both flags stored on
 * PrivacyManager.requirePrivacyAgreement(). initData fills the agreement text, list, button label
 * and time switch from those flags. onDataLoaded wires the clicks, and the teenager button goes on
 * to TeenagerPwdActivity only after the agreement image is selected. The mode change itself
 * arrives through PrivacyManager.reloadEvents, whose observer flips the stored mode, starts or
 * stops UseTimeManager, republishes the mode and refreshes the views.
 */
package com.cyvoro.user.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import app.base.SimpleBaseActivity
import app.login.LoginViewModel
import app.teenager.TeenagerDescAdapter
import app.user.PrivacyManager
import app.user.UseTimeManager
import app.util3.ClickUtils.setOnClickListeners
import app.util3.RecyclerViewUtils
import app.util3.logRaw
import app.util3.AppUtils.startActivityNewTask
import com.cyvoro.user.databinding.ActivityTeenagerBinding
import config.R2
import agreement.AgreementTextBuilder
import text.TextMovementMethod

class TeenagerActivity : SimpleBaseActivity<LoginViewModel, ActivityTeenagerBinding>() {

    /**
     * Created on first access, when initData attaches it to the list.
     */
    val adapter by lazy { TeenagerDescAdapter() }

    override fun isLoadServiceEnabled(): Boolean {
        return false
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        setupStatusBarMargins(mBind.imgBack)
    }

    override fun initData(bundle: Bundle?) {
        mBind.txtAgreementDesc.text = AgreementTextBuilder().build()
        mBind.txtAgreementDesc.movementMethod = TextMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping a link span in the agreement
        // text leaves no tinted background.
        mBind.txtAgreementDesc.highlightColor = 0

        // Separates list items with a transparent 36-unit divider, so only the gap shows.
        RecyclerViewUtils.divider(RecyclerViewUtils.linear(mBind.teenagerRv)) {
            includeVisible = false
            setDivider(36, true)
            setColor(getColor(android.R.color.transparent))
        }.adapter = adapter

        // Setting isChecked in code, as syncTimeSwitch does, also fires this listener, so the
        // comparison with the stored flag skips those calls and only real changes clear, start or
        // stop tracking.
        mBind.switchTime.setOnCheckedChangeListener { buttonView, isChecked ->
            // 仅在状态变化时更新
            if (PrivacyManager.requirePrivacyAgreement().isControlTime != isChecked) {
                PrivacyManager.requirePrivacyAgreement().isControlTime = isChecked
                if (isChecked) {
                    // 开启计时
                    UseTimeManager.clearAllData()
                    UseTimeManager.startTracking()
                } else {
                    // 停止计时
                    UseTimeManager.stopTracking()
                }
            }
        }

        // When the mode is already on, the agreement is shown as accepted and the button reads 关闭,
        // so the next tap leads to turning the mode off.
        if (PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode) {
            mBind.imgPrivacy.setSelected(true)
            mBind.teenagerBtn.setSelected(mBind.imgPrivacy.isSelected)
            mBind.teenagerBtn.text = "关闭"
        }else{
            mBind.teenagerBtn.text = "开启"
        }

        syncTimeSwitch()
    }

    override fun onDataLoaded() {
        setOnClickListeners(mBind.imgBack, mBind.teenagerBtn, mBind.layoutPrivacyAgreement, mBind.imgPrivacy) {
            when (it) {
                mBind.imgBack -> {
                    finish()
                }
                mBind.teenagerBtn -> {
                    // Without the agreement selected, the tap only shows a message and shakes the
                    // agreement row.
                    if (!mBind.imgPrivacy.isSelected){
                        logRaw(getString(R2.string.please_read_agree_teenager_policy))
                        shakeView(mBind.layoutPrivacyAgreement)
                        return@setOnClickListeners
                    }

                    TeenagerPwdActivity.start(3)
                }
                mBind.layoutPrivacyAgreement-> {
                    // The row and the checkbox image toggle the same state, and the button's
                    // selected look always follows it.
                    mBind.imgPrivacy.isSelected = !mBind.imgPrivacy.isSelected
                    mBind.teenagerBtn.isSelected = mBind.imgPrivacy.isSelected
                }
                mBind.imgPrivacy->{
                    mBind.imgPrivacy.isSelected = !mBind.imgPrivacy.isSelected
                    mBind.teenagerBtn.isSelected = mBind.imgPrivacy.isSelected
                }
            }
        }
    }

    private fun shakeView(view: View) {
        val shakeAnimation = AnimationUtils.loadAnimation(this, R2.anim.shake_anim)
        view.startAnimation(shakeAnimation)
    }

    override fun initObserver() {
        super.initObserver()
        // Each event inverts the stored mode without reading the emitted value, so two events in a
        // row restore it.
        PrivacyManager. reloadEvents.observe(this) { isOpenTeenagerMode->
            PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode = !PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode

            if (PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode){
                logRaw("青少年模式已开启")
                // Tracking restarts from cleared data only if time control was already chosen.
                if (PrivacyManager.requirePrivacyAgreement().isControlTime){
                    UseTimeManager.clearAllData()
                    UseTimeManager.startTracking()
                }
                mBind.switchTime.isChecked = PrivacyManager.requirePrivacyAgreement().isControlTime
            }else{
                logRaw("青少年模式已关闭")
                UseTimeManager.stopTracking()
            }
            // Republishes the new mode so observers of agreedEvents see it.
            PrivacyManager.agreedEvents.value = PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode

            mBind.teenagerBtn.text = if (PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode) "关闭" else "开启"

            syncTimeSwitch()
        }
    }

    /**
     * Also enables the time switch only while the mode is on.
     */
    private fun syncTimeSwitch() {
        mBind.switchTime.isChecked = PrivacyManager.requirePrivacyAgreement().isControlTime
        mBind.switchTime.isEnabled = PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode
    }

    companion object {
        fun start() {
            startActivityNewTask(TeenagerActivity::class.java)
        }
    }
}
