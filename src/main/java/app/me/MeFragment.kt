/*
 * Builds the "me" tab, which shows the avatar and nickname, the account binding state, task
 * entries that depend on the user's role, a task unread badge and a VIP marker. All of these are
 * read from shared singletons such as UserSession, MessageReadStore, CacheStateTask and
 * UserDeviceManager. onViewReady fills the views once, and callbacks keep them current afterwards.
 * Unread events redraw the badge, and global events toggle the tools entry or reload the profile.
 * The refresh hook makes the view model load binding and class data, whose observers redraw the
 * bind state and task rows, and onResume redraws the VIP marker. One debounced click handler
 * starts the screen for each row.
 */
package app.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseVbFragment
import app.base.BaseViewModel
import app.event2.GlobalEvent
import app.event2.ScopeEvent
import app.event2.observeGlobalEvent
import app.event2.postMessage
import app.init.CacheStateTask
import app.login.UserVM
import app.storage2.MessageReadStore
import app.user.UserSession
import app.util3.ClickUtils
import app.util3.ViewUtils
import com.bumptech.glide.Glide
import com.cyvoro.common.web.CommonWebActivity
import com.cyvoro.common.web.WebConfig
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.FragmentMeLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.card.activity.AppToolsActivity
import com.cyvoro.miaocard.ui.me.activity.AboutActivity
import com.cyvoro.miaocard.ui.me.activity.AccountActivity
import com.cyvoro.miaocard.ui.me.activity.MessageSettingActivity
import com.cyvoro.miaocard.ui.me.activity.PrivacySettingActivity
import com.cyvoro.miaocard.ui.me.activity.SuggestActivity
import com.cyvoro.miaocard.ui.me.activity.UserAccountListActivity
import com.cyvoro.miaocard.ui.task.activity.MyTaskListActivity
import com.cyvoro.user.activity.TeenagerPwdActivity

/**
 * 首页切换 "我的"
 */
class MeFragment : BaseVbFragment<BaseViewModel, FragmentMeLayoutBinding>() {

    companion object {
        // 实例化工厂方法
        fun createInstance(): Fragment {
            val bundle = Bundle()
            val tabFragment = MeFragment()
            tabFragment.arguments = bundle
            return tabFragment
        }
    }

    override fun useLoadSir(): Boolean {
        return false
    }

    /**
     * Created on first access and scoped to this fragment, so the loads in onRefreshStart and the
     * observers in initListener share one instance.
     */
    private val userViewModel by lazy { ViewModelProvider(this)[UserVM::class.java] }

    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created. Only a RESULT_OK return redraws the bind state; a
     * cancelled screen leaves it unchanged.
     */
    private val accountLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                updateBindState()
            }
        }

    /**
     * Loads the avatar only when a URL is present, with the default avatar as placeholder and
     * error image and a circular crop. With no URL, the image view keeps what it already shows.
     */
    private fun updateUserProfile() {
        val avatarUrl = UserSession.headImage
        if (!avatarUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.ic_user_default_avatar)
                .error(R.drawable.ic_user_default_avatar)
                .circleCrop()
                .into(binding.imgUserAvatar)
        }

        val nickname = UserSession.nickName
        if (nickname.isNullOrEmpty()) {
            ViewUtils.setVisible(binding.txtUserName, false)
        } else {
            binding.txtUserName.text = UserSession.nickName
            ViewUtils.setVisible(binding.txtUserName, true)
        }
    }

    /**
     * Reads the flags from UserSession rather than from any observed value, and a null flag counts
     * as not bound. The label reads bound if either account is bound. For example, binding only
     * the second account gives the bound label with just its logo.
     */
    private fun updateBindState() {
        val zxhxBind = UserSession.hasBindingZxhx == true
        val miaobiBind = UserSession.hasBindingMbSmart == true

        binding.loadingView.visibility = View.GONE
        ViewUtils.setVisible(binding.txtBindState, true)
        ViewUtils.setVisible(binding.imgZxhxLogo, zxhxBind)
        ViewUtils.setVisible(binding.imgMiaobiLogo, miaobiBind)

        if (zxhxBind || miaobiBind) {
            binding.txtBindState.text = "已绑定"
        } else {
            binding.txtBindState.text = "立即绑定"
        }
    }


    private fun showBindDialog() {
        // Posts message code 4001 through ScopeEvent for the host activity; nothing is shown from
        // here directly.
        ScopeEvent.postMessage(requireActivity(), 4001)
    }

    /**
     * Visibility follows the flag for key 1, while the text comes from the unread count for the
     * same key, capped for display: 0 gives an empty label, 7 gives 7, and 150 gives 99+.
     */
    private fun updateTaskBadge() {
        val taskUnreadCount = MessageReadStore.isFlagSet(1)
        ViewUtils.setVisible(binding.txtMyTaskMsg, taskUnreadCount)

        binding.txtMyTaskMsg.text = MessageReadStore.getUnreadCount(
            1
        ).let {
            when {
                it == 0 -> ""
                it > 99 -> "99+"
                else -> "$it"
            }
        }
    }

    /**
     * The two rows are set independently, so a user who is both teacher and student sees both
     * rows, and a user who is neither sees none.
     */
    private fun updateTaskLayout() {
        val layoutClassTaskVisible = UserSession.isTeacher
        val myTaskVisible = UserSession.isStudent

        ViewUtils.setVisible(binding.layoutClassTask, layoutClassTaskVisible)
        ViewUtils.setVisible(binding.layoutMyTask, myTaskVisible)

    }

    /**
     * The marker shows whenever a selected device exists. It is called from onResume so it
     * refreshes after returning from other screens.
     */
    private fun updateVipState() {
        val cardInfo = UserDeviceManager.getInstance().selectedDeviceInfo
        ViewUtils.setVisible(binding.imgVip, cardInfo != null)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        applyTopMargin(binding.txtTitle)
    }

    override fun initListeners() {
        super.initListeners()
        // Only a response with code 10000 and data 1 redraws the badge; other unread updates are
        // ignored here.
        MessageReadStore.observeUnread(this) { rsp ->

            if (rsp.code == 10000 && rsp.data == 1) {
                updateTaskBadge()
            }

        }


        // Code 11000 rechecks flag 1 of CacheStateTask for the tools entry, code 12000 reloads the
        // avatar and nickname, and other codes are ignored.
        GlobalEvent.observeGlobalEvent(this) { rsp ->
            when (rsp.code) {
                11000 -> {
                    // 工具权限已更改
                    ViewUtils.setVisible(binding.layoutCardPackTool, CacheStateTask.hasFlag(1))
                }

                12000 ->{
                    //账号信息变化了
                    updateUserProfile()
                }
            }
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Overscroll is forced on only from Android 12 upward; older versions keep the layout's
        // own setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.scrollView.overScrollMode = View.OVER_SCROLL_ALWAYS
        }

        // First fill from cached state. The bind state is not drawn here and appears only when
        // updateBindState runs later.
        updateTaskLayout()
        updateUserProfile()
        ViewUtils.setVisible(binding.layoutCardPackTool, CacheStateTask.hasFlag(1))

        updateTaskBadge()
    }

    override fun onResume() {
        super.onResume()
        updateVipState()
    }

    override fun onRefreshStart() {
        super.onRefreshStart()
        // Starts both loads; their results arrive through the LiveData observers registered in
        // initListener.
        userViewModel.loadBindingInfo()
        userViewModel.loadUserClassInfo()
    }

    override fun initListener() {
        // The emitted value is unused because updateBindState rereads UserSession.
        userViewModel.bindingState.observe(this) {
            updateBindState()
        }
        // Every emission of class info lays out the task rows again and posts the bind message
        // again.
        userViewModel.userClass.observe(this) {
            updateTaskLayout()
            showBindDialog()
        }
    }


    override fun onPostCreate() {
        // One debounced listener serves all listed views and dispatches by the identity of the
        // clicked view. The avatar and the password row both open the account screen.
        ClickUtils.setOnDebouncedClickListeners(
            binding.imgUserAvatar,
            binding.layoutClassTask,
            binding.layoutMyTask,
            binding.layoutBindZxhx,
            binding.layoutPwdUpdate,
            binding.layoutTeenMode,
            binding.layoutPrivacySetting, binding.layoutPrivacySetting,
            binding.layoutNotification,
            binding.layoutComplaintsSuggestions,
            binding.layoutAbout,
            binding.layoutCardPackTool,
        ) {
            if (it == binding.imgUserAvatar) {
                AccountActivity.start(requireActivity())
            } else if (it == binding.layoutClassTask) {
                val accountName = UserSession.nickName
                // Without a nickname the click does nothing, because the page address carries the
                // user name as a URI-encoded query parameter.
                if (accountName.isNullOrEmpty()) {
                    return@setOnDebouncedClickListeners
                }
                val url =
                    "https://school.portal.example/#/learningMngForMobile?userName=${Uri.encode(accountName)}"
                // The web page's more option is shown only while flag 256 of CacheStateTask is
                // clear.
                CommonWebActivity.start(
                    requireActivity(),
                    WebConfig(
                        "布置任务",
                        url,
                        isShowMore = !CacheStateTask.hasFlag(256)
                    )
                )
            } else if (it == binding.layoutMyTask) {
                MyTaskListActivity.start(requireActivity())
            } else if (it == binding.layoutBindZxhx) {
                // Started through accountLauncher so that a successful return redraws the bind
                // state.
                UserAccountListActivity.start(requireActivity(), accountLauncher)
            } else if (it == binding.layoutPwdUpdate) {
                AccountActivity.start(requireActivity())
            } else if (it == binding.layoutTeenMode) {
                TeenagerPwdActivity.start(2)
            } else if (it == binding.layoutPrivacySetting) {
                PrivacySettingActivity.start(requireActivity())
            } else if (it == binding.layoutNotification) {
                MessageSettingActivity.start(requireActivity())
            } else if (it == binding.layoutComplaintsSuggestions) {
                SuggestActivity.start(requireActivity())
            } else if (it == binding.layoutAbout) {
                AboutActivity.start(requireActivity())
            } else if (it == binding.layoutCardPackTool) {
                AppToolsActivity.start(requireActivity())
            }
        }
    }

}
