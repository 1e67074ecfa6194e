/*
 * Decides which screen a launch or a re-entry opens, then hands off to it. onCreate sorts the
 * intent: on a non-root instance, a launcher MAIN intent just closes and a browsable link goes to
 * handleDeepLink; every other case goes to handleLaunch. Paths that show the splash layout turn
 * the intent into an action code and an optional string, then call startNextActivities. That
 * method waits a second, chooses home or login from the login state, and may put an advertising
 * screen above it.
 */
package com.cyvoro.miaocard.ui

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.content.Intent.ACTION_MAIN
import android.content.Intent.CATEGORY_BROWSABLE
import android.content.Intent.CATEGORY_LAUNCHER
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.storage2.AdPictureCache
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import com.cyvoro.miaocard.ui.other.activity.AdvertisingActivity
import com.cyvoro.user.activity.LoginActivity
import app.common.CommonVM
import app.common.PushUtils
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import app.user.UserSession
import app.util3.getVersionName

/**
 * @文件功能:闪屏页
 */
@SuppressLint("CustomSplashScreen") class SplashActivity : AppCompatActivity() {

    //屏蔽返回键
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 正常启动（检查是否是Launcher启动）
        if (!isTaskRoot && intent != null) {
            // On a non-root instance, a launcher MAIN intent only finishes, so the task already
            // running stays on top and no second splash is stacked.
            if (intent.hasCategory(CATEGORY_LAUNCHER) && ACTION_MAIN == intent.action) {
                finish()
                return
            }
            if (intent.hasCategory(CATEGORY_BROWSABLE)) {
                handleDeepLink(intent)
                return
            }
        }

        handleLaunch(isTaskRoot)
    }

    private fun handleDeepLink(intent: Intent) {
        setContentView(R.layout.activity_splash_layout)
        findViewById<TextView>(R.id.txt_splash_name).text =
            getString(R.string.app_name) + " V" + getVersionName(this)

        // Action 3 is set only when codeType is "1", and cardPackId is passed on only if it is all
        // digits: ?codeType=1&cardPackId=42 gives (3, "42"), while cardPackId=4a gives (3, null);
        // any other link gives (null, null).
        var action: Int? = null
        var action2: String? = null
        val uri = intent.data
        if (null != uri) {
            val codeType = uri.getQueryParameter("codeType")
            val cardPackId = uri.getQueryParameter("cardPackId")
            if ("1" == codeType) {
                action = 3
                if (!cardPackId.isNullOrEmpty() && TextUtils.isDigitsOnly(cardPackId)) {
                    action2 = cardPackId
                }
            }
        }
        startNextActivities(action, action2)
    }

    private fun handleLaunch(isTaskRoot: Boolean) {
        val mainAction = intent?.getStringExtra("type")
        if (!isTaskRoot) {
            // The infix and evaluates both sides; a push opens home with action 2 only when logged
            // in, and this instance finishes either way.
            if (UserSession.AuthTokenStore.isLogin() and (mainAction == "push")) {
                val pushExtras = PushUtils.getPushExtras(intent)
                val pushStatus = PushUtils.parseStatus(pushExtras)
                HomeActivity.start(
                    this, actionType = 2, mcExtras = pushStatus.toString()
                )
            }
            // 非任务栈根页面 直接关闭当前页面
            finish()
        } else {
            // 主Activity 展示启动页
            setContentView(R.layout.activity_splash_layout)
            findViewById<TextView>(R.id.txt_splash_name).text =
                getString(R.string.app_name) + " V" + getVersionName(this)

            // Action 2 carries the parsed push status as a string, and action 1 marks the scan
            // shortcut; anything else passes null.
            var action: Int? = null
            var action2: String? = null
            if (mainAction == "push") {
                action = 2
                val pushExtras = PushUtils.getPushExtras(intent)
                action2 = PushUtils.parseStatus(pushExtras).toString()
            } else if (intent.action == "com.cyvoro.miaocard.shortcut.scan") {
                action = 1
            }
            // 延迟处理启动逻辑
            startNextActivities(action, action2)
        }
    }

    private fun startNextActivities(action: Int? = null, action2: String? = null) {
        // The block runs in lifecycleScope, so it is cancelled if the activity is destroyed during
        // the delay.
        lifecycleScope.launchWhenCreated {
            val topActivities = ArrayList<Intent>()
            // Login state is read once, so the prepare call and the chosen target always agree.
            val isLogin = UserSession.AuthTokenStore.isLogin()
            if (isLogin) {
                CommonVM.prepare()
            }
            delay(1000)
            val targetClass = if (isLogin) HomeActivity.createIntent(
                this@SplashActivity, action, action2
            ) else Intent(
                this@SplashActivity, LoginActivity::class.java
            )
            topActivities.add(targetClass)
            var bundle: Bundle? = null
            // With a cached ad picture, the ad intent goes last so it sits above home or login,
            // which it reveals when closed; the zero-animation bundle drops the transition.
            if (AdPictureCache.hasPictureCached()) {
                bundle = ActivityOptions.makeCustomAnimation(
                    this@SplashActivity, 0, 0
                ).toBundle()
                topActivities.add(Intent(this@SplashActivity, AdvertisingActivity::class.java))
            }
            ContextCompat.startActivities(this@SplashActivity, topActivities.toTypedArray(), bundle)
            finish()
        }
    }
}
