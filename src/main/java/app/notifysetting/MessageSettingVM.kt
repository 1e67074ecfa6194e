/*
 * Fetches the user's push status from the server and uploads changes to it, keeping the locally
 * stored push flag and the push SDK in step with the server value. A load applies the result to
 * the SDK, saves it, then publishes it to observers; an update uploads first and only then saves
 * and applies.
 */
package app.notifysetting

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.download.FlowBuilders
import app.push.PushManager
import app.rxhttp.RequestBuilder
import app.storage2.NotificationConfig
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.NotificationState

class MessageSettingVM : BaseViewModel() {
    /**
     * Set only by loadNotificationState, so observers do not see the value after an update.
     */
    val notificationState = MutableLiveData<NotificationState>()

    fun loadNotificationState() {
        rxHttpRequest {
            requestBlock = {
                val result = FlowBuilders.createLoader(RequestBuilder.requestBuilder("https://api.example/public/userInfo/getUserStatus"),
                    NotificationStateType())
                    .load()
                applySystemPush(result.isPush)
                // 保存推送状态
                NotificationConfig.instance.setPushEnabled(result.isPush)
                notificationState.value = result
            }
            loadingType = 2
        }
    }

    /**
     * Returns early while PushManager is uninitialised, so the SDK is not changed and only the
     * stored flag records the state.
     */
    private fun applySystemPush(enabled: Boolean) {
        if (!PushManager.isInitialized()) return
        if (enabled) {
            PushManager.resumePush()
        } else {
            PushManager.stopPush()
        }
    }

    /**
     * If load() throws, the lines after it do not run, so the stored flag and SDK keep their
     * previous state.
     */
    fun updateNotificationState(isEnable: Boolean) {
        rxHttpRequest {
            requestBlock = {
                FlowBuilders.createLoader(RequestBuilder.bodyUploadBuilder("https://api.example/public/userInfo/updateIsPush")
                    .addField("isPush", isEnable),
                    BooleanType())
                    .load()
                NotificationConfig.instance.setPushEnabled(isEnable)
                applySystemPush(isEnable)
            }
            tag = "public/userInfo/updateIsPush"
            loadingType = 1
        }
    }

}
