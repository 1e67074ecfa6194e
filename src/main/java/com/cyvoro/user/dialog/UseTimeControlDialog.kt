/*
 * Shows a full-screen rest countdown that stays up until the rest period ends or a reload event
 * arrives. startRestTime and totalRestTime are milliseconds compared with
 * System.currentTimeMillis, so the remaining time is computed afresh on every tick rather than
 * counted down. onShow starts the icon and fade animations and posts timeTicker to the main-thread
 * handler. The ticker updates the mm:ss text and re-posts itself at each whole uptime second; when
 * time runs out it dismisses and resets use time. onDetachedFromWindow removes any pending tick.
 */
package com.cyvoro.user.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.cyvoro.user.activity.TeenagerPwdActivity
import com.cyvoro.user.databinding.DialogUseTimeControlLayoutBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.util.XPopupUtils
import res.R
import app.user.PrivacyManager
import app.user.UseTimeManager
import app.util3.ClickUtils

class UseTimeControlDialog(
    context: Context, val startRestTime: Long,
    val totalRestTime: Long
) : CenterPopupView(context) {

    private val binding by lazy {
        DialogUseTimeControlLayoutBinding.bind(contentView)
    }

    private val handler = Handler(Looper.getMainLooper())

    init {
        // Full screen; neither back nor an outside tap closes it, only the rest's end or the
        // guardian password.
        popupInfo = PopupInfo()
        with(popupInfo) {
            isDismissOnBackPressed = false
            isDismissOnTouchOutside = false
            hasShadowBg = true
            maxWidth = XPopupUtils.getAppWidth(context)
            maxHeight = XPopupUtils.getAppHeight(context)
        }
    }

    private fun updateTimeText(millisUntilFinished: Long) {
        // Minutes are not capped at 59, and division truncates: 125,000 ms shows 02:05 and 1,999
        // ms shows 00:01.
        val minutes = millisUntilFinished / (1000 * 60)
        val seconds = (millisUntilFinished / 1000) % 60
        val timeText = String.format("%02d:%02d", minutes, seconds)
        binding.txtTime.text = timeText
    }

    override fun onShow() {
        super.onShow()
        // Sizes are read here, after layout. Over one second the icon moves up by half its height
        // while shrinking to 80% toward its bottom edge.
        val translation: Float = binding.imgControlTime.height / 2f
        // 设置图标的缩放中心点在底部中间
        binding.imgControlTime.pivotX = binding.imgControlTime.width / 2f
        binding.imgControlTime.pivotY = binding.imgControlTime.height.toFloat()

        val animatorSet = AnimatorSet()
        val scaleXAnimator =
            ObjectAnimator.ofFloat(binding.imgControlTime, "scaleX", 1.0f, 0.8f)
        val scaleYAnimator =
            ObjectAnimator.ofFloat(binding.imgControlTime, "scaleY", 1.0f, 0.8f)
        val translationAnimator = ObjectAnimator.ofFloat(
            binding.imgControlTime,
            "translationY",
            0f,
            -translation
        )
        animatorSet.play(translationAnimator).with(scaleXAnimator).with(scaleYAnimator)
        animatorSet.duration = 1000

        // 启动组合动画
        animatorSet.start()

        // 显示的动画效果
        val fadeInAnimator = ObjectAnimator.ofFloat(binding.layoutControlTime, "alpha", 0f, 1f)
        fadeInAnimator.duration = 2000
        fadeInAnimator.start()

        handler.post(timeTicker)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_use_time_control_layout
    }

    override fun onCreate() {
        super.onCreate()
        ClickUtils.setOnDebouncedClickListeners(binding.btnLearn) {
            TeenagerPwdActivity.start(3)
        }
        // A true reload event ends the rest early. Use time is reset, then the dialog closes.
        PrivacyManager.reloadEvents.observe(this) {
            // The value is compared with true, so a null or false event is ignored.
            if (it == true) {
                UseTimeManager.resetUseTime()
                dismiss()
            }
        }
    }

    // 计时器任务
    private val timeTicker = object : Runnable {
        override fun run() {
            val currentTime = System.currentTimeMillis()
            // Example: start 10,000, total 60,000 and now 25,500 give 44,500 ms, shown as 00:44. A
            // clock set back before the start yields more than the total.
            val remainingTime = totalRestTime - (currentTime - startRestTime)
            if (remainingTime <= 0) {
                dismiss()
                UseTimeManager.resetUseTime()
            } else {
                updateTimeText(remainingTime)
                val uptimeMillis = SystemClock.uptimeMillis()
                val millisecondsPerSecond = 1000L
                // 对齐到下一个整秒再刷新
                val next =
                    uptimeMillis + (millisecondsPerSecond - uptimeMillis % millisecondsPerSecond)
                handler.postAtTime(this, next)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this, a tick already queued with postAtTime could still run after the popup
        // leaves the window and call dismiss and resetUseTime.
        handler.removeCallbacks(timeTicker)
    }
}
