/*
 * Shows and edits notification preferences: a push-receive switch synced through MessageSettingVM,
 * a banner switch stored only in NotificationConfig, and a row that opens the system notification
 * settings. initData first fills both switches from stored config, and onViewCreated asks the view
 * model for the server state. Each notificationState emission overwrites the push switch and then
 * attaches the switch listeners. A failed push update that arrives through showToast puts the
 * switch back from stored config.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.SimpleBaseActivity
import com.cyvoro.miaocard.databinding.ActivityMessageSettingLayoutBinding
import app.event.ErrorEvent
import app.storage2.NotificationConfig
import app.util3.AppUtils
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.notifysetting.MessageSettingVM

class MessageSettingActivity : SimpleBaseActivity<MessageSettingVM, ActivityMessageSettingLayoutBinding>() {

    override fun initData(savedInstanceState: Bundle?) {
        binding.switchReceiver.isChecked = NotificationConfig.instance.isPushEnabled
        binding.switchPushPersonalise.isChecked = NotificationConfig.instance.isBannerEnabled
    }

    override fun getLoadLayout(): View {
        return binding.layoutState
    }

    override fun onViewCreated() {
        viewModel.loadNotificationState()
    }

    override fun onDataLoaded() {
        setOnDebouncedClickListeners(binding.layoutSystemNotification) {
            if (it == binding.layoutSystemNotification) {
                NotificationConfig.openNotificationSettings()
            }
        }
    }

    override fun initListener() {
        viewModel.notificationState.observe(this) {
            // Setting isChecked before the listeners are attached keeps the first emission from
            // calling updateNotificationState. Until that first emission, toggling either switch
            // has no handler.
            binding.switchReceiver.isChecked = it.isPush
            setSwitchListeners()
        }
    }

    private fun setSwitchListeners() {
        binding.apply {
            switchReceiver.setOnCheckedChangeListener { buttonView, isChecked ->
                viewModel.updateNotificationState(isChecked)
            }

            switchPushPersonalise.setOnCheckedChangeListener { buttonView, isChecked ->
                NotificationConfig.instance.setBannerEnabled(isChecked)
            }
        }
    }

    private fun updateSystemNotificationState() {
        binding.txtSystemNotificationState.text =
            if (NotificationConfig.isNotificationEnabled) "已开启" else "已关闭"
    }

    override fun onResume() {
        super.onResume()
        // This is re-read on every resume, so the label catches changes made in the system
        // settings screen that the row above opens.
        updateSystemNotificationState()
    }

    override fun getTitleText(): String {
        return "消息通知"
    }

    override fun showToast(loadStatus: ErrorEvent) {
        super.showToast(loadStatus)
        // Only a failure of the push-update request is handled here. The listener is removed while
        // the switch is reset from stored config, so the reset does not send another update. It is
        // then reattached.
        when (loadStatus.tag) {
            "public/userInfo/updateIsPush" -> {
                binding.switchReceiver.setOnCheckedChangeListener(null)
                binding.switchReceiver.isChecked = NotificationConfig.instance.isPushEnabled
                setSwitchListeners()
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            AppUtils.startActivityTo(activity, MessageSettingActivity::class.java)
        }
    }
}
