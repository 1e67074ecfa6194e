/*
 * Wraps JPush SDK calls, each made against the application context, and matches asynchronous alias
 * replies back to callers. Each alias operation type sends a fixed sequence number and parks its
 * optional callback under that number in a concurrent map. handleAliasResult receives the SDK's
 * alias reply, finds the callback by the reply's sequence, invokes it and then drops the entry. A
 * second request of the same type sent before the reply replaces the earlier callback. initPush
 * must run before setBadgeNumber has any effect.
 */
package app.push

import app.base.getApplication
import app.callback2.ResultCallback
import app.util3.logDebug
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import app.storage2.NotificationConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * 统一极光推送管理入口，负责初始化、通知开关、别名下发与回调分发。
 */
object PushManager {
    /** getAlias 的请求序列，同时用于回调匹配。 */
    const val GET_ALIAS_SEQ = 1

    /** setAlias 的请求序列，便于回调匹配。 */
    const val SET_ALIAS_SEQ = 2

    /** deleteAlias 的请求序列，确保响应可识别。 */
    const val DELETE_ALIAS_SEQ = 3
    /**
     * Only stored and returned by isEnabled; no method here starts or stops the push service from
     * it.
     */
    private var enabled = false

    /**
     * Set to true at the end of initPush and never reset here; setBadgeNumber is gated on it.
     */
    private var initialized = false
    /**
     * Keyed by sequence number, so at most one pending callback per alias operation type.
     */
    private val callbacks = ConcurrentHashMap<Int, ResultCallback>()

    /** 清空极光已展示的通知栏消息。 */
    fun clearNotifications() {
        JPushInterface.clearAllNotifications(getApplication())
    }

    /**
     * 删除别名，可选传入回调感知结果。
     */
    fun deleteAlias(callback: ResultCallback?) {
        // With a null callback, a callback left from an earlier delete request stays registered
        // and receives this reply.
        if (callback != null) {
            callbacks[DELETE_ALIAS_SEQ] = callback
        }
        JPushInterface.deleteAlias(getApplication(), DELETE_ALIAS_SEQ)
    }

    /**
     * 查询当前别名，可选传入回调接收结果。
     */
    fun getAlias(callback: ResultCallback?) {
        if (callback != null) {
            callbacks[GET_ALIAS_SEQ] = callback
        }
        JPushInterface.getAlias(getApplication(), GET_ALIAS_SEQ)
    }

    /** 跳转到系统通知设置页。 */
    fun openNotificationSettings() {
        JPushInterface.goToAppNotificationSettings(getApplication())
    }

    /**
     * 初始化极光推送，并按通知配置恢复推送服务。
     */
    fun initPush() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(getApplication())
        // Push is resumed only when the stored notification config allows it; otherwise the SDK's
        // stopped or running state is left untouched.
        if (NotificationConfig.instance.isPushEnabled) {
            resumePush()
        }
        // Set only after init and the optional resume finish, so badge updates made before this
        // point are dropped.
        initialized = true
    }

    /** 标识极光推送SDK是否初始化完成。 */
    fun isInitialized(): Boolean = initialized

    /**
     * 判断系统级通知权限是否已开启。
     */
    fun isNotificationEnabled(): Boolean {
        // The SDK reports an int, and only the value 1 counts as enabled.
        return JPushInterface.isNotificationEnabled(getApplication()) == 1
    }

    /** 返回通过 setEnabled 设置的推送开关状态。 */
    fun isEnabled(): Boolean = enabled

    /** 判断极光推送服务是否已停止。 */
    fun isPushStopped(): Boolean {
        return JPushInterface.isPushStopped(getApplication())
    }

    /**
     * 解析 alias 操作回调并分发给调用方。
     */
    fun handleAliasResult(jPushMessage: JPushMessage) {
        val seq: Int = jPushMessage.sequence
        var logs = "push operator alias,"
        logs += "sequence:$seq"
        logs += ",alias:" + jPushMessage.alias
        logs += ",code:" + jPushMessage.errorCode
        logs.logDebug("devXXX")
        // A reply whose sequence has no registered callback is only logged.
        val callback = callbacks[seq]
        if (callback != null) {
            callback.onResult(jPushMessage.errorCode,jPushMessage.alias)
        }
        // Removal runs whether or not a callback existed, so each registration is consumed by the
        // first reply carrying its sequence.
        callbacks.remove(seq)
    }


    /** 清空所有已登记的回调。 */
    fun clearCallbacks() {
        callbacks.clear()
    }

    /** 重新拉起极光推送服务。 */
    fun resumePush() {
        JPushInterface.resumePush(getApplication())
    }

    /**
     * 为设备设置别名，可传回调追踪结果。
     */
    fun setAlias(alias: String, callback: ResultCallback?) {
        if (callback != null) {
            callbacks[SET_ALIAS_SEQ] = callback
        }
        JPushInterface.setAlias(getApplication(), SET_ALIAS_SEQ, alias)
    }

    /** 设置应用角标数字，未初始化时忽略。 */
    fun setBadgeNumber(count: Int) {
        // Calls made before initPush are silently ignored rather than queued.
        if (!initialized) {
            return
        }
        JPushInterface.setBadgeNumber(getApplication(), count)
    }

    /** 指定推送通道。 */
    fun setChannel(channel: String) {
        JPushInterface.setChannel(getApplication(), channel)
    }

    /** 设置推送开关状态。 */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** 推送服务未停止时停止极光推送。 */
    fun stopPush() {
        // Stopping is skipped when the SDK already reports the service as stopped.
        if (!isPushStopped()) {
            JPushInterface.stopPush(getApplication())
        }
    }

}
