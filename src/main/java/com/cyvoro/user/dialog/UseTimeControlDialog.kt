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
import com.lxj.xpopup.util.h_2
import ff.b_2
import res.R
import app.user.PrivacyManager
import app.user.UseTimeManager
import app.util3.ClickUtils

/**
 * startRestTime is compared with System.currentTimeMillis(), so it must be in epoch milliseconds.
 * totalRestTime is the rest length in milliseconds.
 */
class UseTimeControlDialog(
    context: Context, val startRestTime: Long,
    val totalRestTime: Long
) : CenterPopupView(context) {

    private val binding by lazy {
        DialogUseTimeControlLayoutBinding.bind(contentView)
    }

    private val handler = Handler(Looper.getMainLooper())

    init {
        a_5 = b_2()
        with(a_5) {
            v = false
            u = true
            y = 1
            c = false
            b = false
            M = false
            K = true
            e = true
            m = h_2.z(context)
            n = h_2.y(context)
            k = h_2.z(context)
            l = h_2.y(context)
        }
    }

    /**
     * Minutes are not wrapped at 60. For example, 3,725,000 ms gives 62 minutes and 5 seconds,
     * shown as "62:05".
     */
    private fun updateTimeText(millisUntilFinished: Long) {
        val minutes = millisUntilFinished / (1000 * 60)
        val seconds = (millisUntilFinished / 1000) % 60
        val timeText = String.format("%02d:%02d", minutes, seconds)
        binding.txtTime.text = timeText
    }

    override fun H() {
        super.H()
        // Uses the view's current size, so before layout this value and both pivots are zero.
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
        // The icon shrinks to 80% around its bottom edge while rising by half its height, all over
        // one second.
        animatorSet.play(translationAnimator).with(scaleXAnimator).with(scaleYAnimator)
        animatorSet.duration = 1000

        // 启动组合动画
        animatorSet.start()

        // 显示的动画效果
        val fadeInAnimator = ObjectAnimator.ofFloat(binding.layoutControlTime, "alpha", 0f, 1f)
        fadeInAnimator.duration = 2000
        fadeInAnimator.start()

        k.post(timeTicker)
    }

    override fun Q(): Int {
        return R.layout.dialog_use_time_control_layout
    }

    override fun i0() {
        super.i0()
        ClickUtils.setOnDebouncedClickListeners(binding.btnLearn) {
            TeenagerPwdActivity.start(3)
        }
        // A true reload event ends the rest early. Use time is reset, then D() runs.
        PrivacyManager.reloadEvents.observe(this) {
            if (it == true) {
                UseTimeManager.resetUseTime()
                D()
            }
        }
    }

    // 计时器任务
    private val timeTicker = object : Runnable {
        override fun run() {
            val currentTime = System.currentTimeMillis()
            val remainingTime = totalRestTime - (currentTime - startRestTime)
            // Once the time runs out, the ticker stops rescheduling itself.
            if (remainingTime <= 0) {
                D()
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
        // Drops a pending tick so the ticker does not keep running after the dialog is detached.
        handler.removeCallbacks(timeTicker)
    }
}
