package social

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Third-party sign-in over Umeng share: set up once with init, then login asks the platform for
 * the user's account and tells the listener.
 */
object Initializer {

    private var application: Application? = null

    fun init(application: Application) {
        if (this.application == null) {
            this.application = application
            UMShareAPI.get(application)
        }
    }

    fun isAvailable(): Boolean = application != null

    fun login(activity: Activity, platform: LoginPlatform, listener: LoginListeners.LoginListener) {
        val media = if (platform == LoginPlatform.QQ) SHARE_MEDIA.QQ else SHARE_MEDIA.WEIXIN
        UMShareAPI.get(activity).getPlatformInfo(activity, media, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(media: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                listener.onAuthSuccess(platform, LoginListeners.LoginResult(data))
            }

            override fun onError(media: SHARE_MEDIA, action: Int, t: Throwable) {
                listener.onAuthError(platform, t)
            }

            override fun onCancel(media: SHARE_MEDIA, action: Int) {
                listener.onAuthCancel(platform)
            }
        })
    }

    /** QQ's and WeChat's sign-in screens answer through the activity result. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }
}
